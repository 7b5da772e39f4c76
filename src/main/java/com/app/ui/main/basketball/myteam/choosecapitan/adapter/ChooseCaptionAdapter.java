/*
 * Shows a player list in a RecyclerView where the user marks one captain, one vice-captain and one
 * trump player. Each role is kept as a player id string plus the chosen PlayerModel. Taps on a
 * row's C, VC or T label are passed to performItemClick with the row position. updateCaption,
 * updateVcCaption and updateTrumpPlayer assign a role, take any other role away from that player,
 * and redraw every row. Rows are grouped under sticky headers keyed by player type through
 * HeaderDecorationAdapter.
 */
package com.app.ui.main.basketball.myteam.choosecapitan.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.appbase.HeaderDecoration;
import com.app.appbase.HeaderDecorationAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class ChooseCaptionAdapter extends AppBaseRecycleAdapter implements Filterable, HeaderDecorationAdapter {

	/**
	 * Captain's player id, or null when none is chosen. setData compares it with each row's
	 * getPlayer_id using equals.
	 */
	String caption;
	/**
	 * Vice-captain and trump player ids, with the same null meaning as caption.
	 */
	String vcCaption, trumpPlayer;
	/**
	 * The update methods keep these models in step with the id fields. The plain setters change
	 * ids and models separately, so restoring a selection needs both set.
	 */
	PlayerModel captionModel;
	PlayerModel vccaptionModel;
	PlayerModel trumpPlayerModel;
	private List<PlayerModel> list;

	public PlayerModel getCaptionModel() {
		return captionModel;
	}

	public PlayerModel getVccaptionModel() {
		return vccaptionModel;
	}

	public PlayerModel getTrumpPlayerModel() {
		return trumpPlayerModel;
	}

	public void setTrumpPlayerModel(PlayerModel trumpPlayerModel) {
		this.trumpPlayerModel = trumpPlayerModel;
	}

	/**
	 * The list is held by reference, and row and header binding both read it directly.
	 */
	public ChooseCaptionAdapter(List<PlayerModel> list) {
		this.list = list;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setVcCaption(String vcCaption) {
		this.vcCaption = vcCaption;
	}

	public String getTrumpPlayer() {
		return trumpPlayer;
	}

	public void setTrumpPlayer(String trumpPlayer) {
		this.trumpPlayer = trumpPlayer;
	}

	public void setCaptionModel(PlayerModel captionModel) {
		this.captionModel = captionModel;
	}

	public void setVccaptionModel(PlayerModel vccaptionModel) {
		this.vccaptionModel = vccaptionModel;
	}

	public String getCaption() {
		return caption;
	}

	public String getVcCaption() {
		return vcCaption;
	}

	@Override
	public BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_choose_caption_adapter));
	}

	@Override
	public int getDataCount() {
		// A null list gives zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	/**
	 * The chosen player keeps only this role. For example, if player "7" is vice-captain, this
	 * call clears vcCaption and vccaptionModel, then sets caption to "7". A previous captain is
	 * simply replaced. The index must be valid for list.get.
	 */
	public void updateCaption(int index) {
		PlayerModel model = list.get(index);
		if (vcCaption != null && vcCaption.equals(model.getPlayer_id())) {
			vcCaption = null;
			vccaptionModel = null;
		}
		if (trumpPlayer != null && trumpPlayer.equals(model.getPlayer_id())) {
			trumpPlayer = null;
			trumpPlayerModel = null;
		}
		caption = model.getPlayer_id();
		captionModel = model;
		// Both the old and the new captain rows change, so every row is rebound.
		notifyDataSetChanged();
	}

	/**
	 * Same as updateCaption, but for vice-captain: it clears the captain or trump role if this
	 * player held it.
	 */
	public void updateVcCaption(int index) {
		PlayerModel model = list.get(index);
		if (caption != null && caption.equals(model.getPlayer_id())) {
			caption = null;
			captionModel = null;
		}
		if (trumpPlayer != null && trumpPlayer.equals(model.getPlayer_id())) {
			trumpPlayer = null;
			trumpPlayerModel = null;
		}
		vcCaption = model.getPlayer_id();
		vccaptionModel = model;
		notifyDataSetChanged();
	}

	/**
	 * Same pattern for the trump role: it clears the vice-captain or captain role if this player
	 * held it.
	 */
	public void updateTrumpPlayer(int index) {
		PlayerModel model = list.get(index);
		if (vcCaption != null && vcCaption.equals(model.getPlayer_id())) {
			vcCaption = null;
			vccaptionModel = null;
		}
		if (caption != null && caption.equals(model.getPlayer_id())) {
			caption = null;
			captionModel = null;
		}
		trumpPlayer = model.getPlayer_id();
		trumpPlayerModel = model;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	public String getPlayerTypeName(long id) {
		return "";
	}

	public int getPlayerTeamType(long id) {
		return 0;
	}

	public String getPlayerTypeLongName(int type) {
		return "";
	}

	public String getPlayerTypeShortName(int type) {
		return "";
	}

	/**
	 * Binds one player row and reports label taps through the base holder's click handling.
	 */
	private class ViewHolder extends BaseViewHolder {
		private ImageView iv_player_image;
		private TextView tv_captain;
		private TextView tv_vice_captain;
		private TextView tv_trump;
		private TextView tv_player_name;
		private TextView tv_player_type;
		private TextView tv_team_type;
		private ProgressBar pb_image;
		private TextView tv_player_points;
		private TextView tv_captain_selected_by;
		private TextView tv_vice_captain_selected_by;
		private TextView tv_trump_selected_by;
		private ImageView iv_player_c_vc_image;
		private View view_bottom_seprate;
		private RelativeLayout rl_layout;

		public ViewHolder(View view) {
			super(view);
			rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
			iv_player_image = (ImageView) view.findViewById(R.id.iv_player_image);
			pb_image = (ProgressBar) view.findViewById(R.id.pb_image);
			tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
			tv_team_type = (TextView) view.findViewById(R.id.tv_team_type);
			tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
			tv_player_points = (TextView) view.findViewById(R.id.tv_player_points);
			tv_captain = (TextView) view.findViewById(R.id.tv_captain);
			tv_vice_captain = (TextView) view.findViewById(R.id.tv_vice_captain);
			tv_trump_selected_by = (TextView) view.findViewById(R.id.tv_trump_selected_by);
			tv_captain_selected_by = (TextView) view.findViewById(R.id.tv_captain_selected_by);
			iv_player_c_vc_image = (ImageView) view.findViewById(R.id.iv_player_c_vc_image);
			tv_vice_captain_selected_by = (TextView) view.findViewById(R.id.tv_vice_captain_selected_by);
			view_bottom_seprate = view.findViewById(R.id.view_bottom_seprate);
			tv_trump = (TextView) view.findViewById(R.id.tv_trump);
		}

		@Override
		public void setData(int position) {
			// With no list there is nothing to bind.
			if (list == null) return;
			// The position is stored as a tag so onClick can tell which row was tapped. It is
			// reset on every bind because holders are recycled.
			tv_captain.setTag(position);
			tv_captain.setOnClickListener(this);
			tv_vice_captain.setTag(position);
			tv_vice_captain.setOnClickListener(this);
			tv_trump.setTag(position);
			tv_trump.setOnClickListener(this);

			PlayerModel model = list.get(position);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bottom_seprate
					.getLayoutParams();
			// Only the last row gets a 60dp bottom margin on its separator. The others are set
			// back to 0 explicitly, otherwise a recycled holder would keep the larger margin.
			if (position == getDataCount() - 1) {
				layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(60);
			} else {
				layoutParams.bottomMargin = 0;
			}
			view_bottom_seprate.setLayoutParams(layoutParams);
			((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, model.getImage(),
					R.drawable.no_image, 100);
			tv_player_name.setText(model.getName());
			tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));
			// Team type 1 gets the dark background, and any other value gets the tan one.
			if (getPlayerTeamType(model.getTeam_id()) == 1) {
				tv_team_type.setBackground(
						getContext().getResources().getDrawable(R.drawable.bg_blackcolor_5radius_team));
			} else {
				tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_tan_5radius));
			}
			tv_player_type.setText(getPlayerTypeShortName(model.getPlayerType()));
			tv_captain_selected_by.setText(model.getCaptionSelected_byText() + "%");
			tv_vice_captain_selected_by.setText(model.getViceCaptionSelected_byText() + "%");
			tv_trump_selected_by.setText(model.getTrumpSelected_byText() + "%");
			tv_player_points.setText("Points - " + model.getTotalPointsText());

			// These flags record which roles this row holds, and they drive the multiplier badge
			// below.
			boolean isCaptain = false, isVCaptain = false, isTrumpPlayer = false;
			// Every branch sets both the activated state and the text. A recycled holder may still
			// show another row's selection.
			if (caption == null) {
				tv_captain.setActivated(false);
				tv_captain.setText("C");
			} else if (model.getPlayer_id().equals(caption)) {
				isCaptain = true;
				tv_captain.setActivated(true);
				tv_captain.setText("C");
			} else {
				tv_captain.setActivated(false);
				tv_captain.setText("C");
			}
			if (vcCaption == null) {
				tv_vice_captain.setActivated(false);
				tv_vice_captain.setText("VC");
			} else if (model.getPlayer_id().equals(vcCaption)) {
				isVCaptain = true;
				tv_vice_captain.setActivated(true);
				tv_vice_captain.setText("VC");
			} else {
				tv_vice_captain.setActivated(false);
				tv_vice_captain.setText("VC");
			}

			// Same three-way check for the trump label: nothing chosen, this player chosen, or
			// someone else chosen.
			if(trumpPlayer == null){
				tv_trump.setActivated(false);
				tv_trump.setText("T");
			}else if(model.getPlayer_id().equals(trumpPlayer)){
				isTrumpPlayer = true;
				tv_trump.setActivated(true);
				tv_trump.setText("T");
			}else{
				tv_trump.setActivated(false);
				tv_trump.setText("T");
			}

			// Combinations are checked first. Captain plus trump shows points5x, and vice-captain
			// plus trump shows points45x. After that, trump alone wins, then captain, then
			// vice-captain. If setters give one id both captain and vice-captain without trump,
			// the captain badge is shown.
			if (isCaptain || isVCaptain || isTrumpPlayer) {
				if(isCaptain && isTrumpPlayer){
					iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
				}else if(isVCaptain && isTrumpPlayer){
					iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
				}else if(isTrumpPlayer){
					iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
				}else if (isCaptain) {
					iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
				}else if (isVCaptain) {
					iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
				}
				updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);
			} else {
				// Hidden when the row has no role, so a recycled badge does not linger.
				updateViewVisibitity(iv_player_c_vc_image, View.GONE);
			}
		}

		@Override
		public void onClick(View view) {
			// The tag is cast to int, so it depends on setData having tagged the view with its
			// position.
			performItemClick((int) view.getTag(), view);
		}

	}

	/**
	 * Rows with the same player type share one header id, so consecutive rows of a type group
	 * under one header. A position equal to list.size() gets NO_HEADER_ID instead of indexing past
	 * the end.
	 */
	@Override
	public long getHeaderId(int position) {
		if (position == list.size()) {
			return HeaderDecoration.NO_HEADER_ID;
		} else {
			PlayerModel playerModel = list.get(position);
			return playerModel.getPlayerType();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// Header rows use their own layout and holder, separate from player rows.
		return new ViewHolderHeader(inflateLayout(R.layout.item_playertype_header_adapter));
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		((ViewHolderHeader) viewholder).setData(position);
	}

	/**
	 * Shows the long player-type name for the group a header starts.
	 */
	private class ViewHolderHeader extends BaseViewHolder {

		TextView tv_name;

		public ViewHolderHeader(View view) {
			super(view);

			tv_name = (TextView) view.findViewById(R.id.tv_name);

		}

		@Override
		public void setData(int position) {

			// Same one-past-the-end guard as getHeaderId, leaving the header text blank.
			if (position == list.size()) {
				tv_name.setText("");
			} else {
				PlayerModel playerModel = list.get(position);
				tv_name.setText(getPlayerTypeLongName(playerModel.getPlayerType()));
			}
		}
	}

}
