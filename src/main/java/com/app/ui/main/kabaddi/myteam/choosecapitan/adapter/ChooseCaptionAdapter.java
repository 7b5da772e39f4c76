/*
 * Shows a player list where one player each can be marked captain, vice-captain and trump, with
 * rows grouped under player-type headers. Each role is held twice: as an id string, which setData
 * matches against getPlayer_id(), and as the chosen PlayerModel, which callers read back through
 * the getters. The three update methods take a list position, give the role to the player there,
 * take that player out of the other two roles and rebind every row. The C, VC and T buttons on
 * each row carry the row position in their tag, and clicks pass it on through performItemClick.
 * The caller must then call the update method for that role.
 */
package com.app.ui.main.kabaddi.myteam.choosecapitan.adapter;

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
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class ChooseCaptionAdapter extends AppBaseRecycleAdapter implements Filterable, HeaderDecorationAdapter {
    /**
     * Model of the current captain, null when none. The update methods keep it in step with
     * caption, but setCaption and setCaptionModel can set the two apart.
     */
    PlayerModel captionModel;
    PlayerModel vccaptionModel;
    PlayerModel trumpPlayerModel;
    /**
     * Player ids for the three roles, each null when no player holds that role; setData compares
     * them with getPlayer_id() on every bind.
     */
    String caption;
    String vcCaption;
    String trumpPlayer;
    /**
     * The constructor stores the caller's list itself, so the caller's later changes to it appear
     * after the next notify.
     */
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

    public ChooseCaptionAdapter(List<PlayerModel> playerlist) {
        this.list = playerlist;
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

    @Override

    public Filter getFilter() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_caption_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, though setData, getHeaderId and the update methods
        // still call list directly.
        return list == null ? 0 : list.size();
    }


    /**
     * This helper and the three below it return an empty string or 0 here. So the team badge text
     * is empty and, with team type 0, setData always gives it the tan background.
     */
    public String getPlayerTypeName(long p_Team_id) {
        return "";
    }


    public String getPlayerTypeLongName(int p_player_type) {
        return "";
    }

    public int getPlayerTeamType(long p_Team_id) {
        return 0;
    }

    public String getPlayerTypeShortName(int p_player_type) {
        return "";
    }

    /**
     * Example: if the player at pos is now vice-captain, vcCaption and vccaptionModel are cleared
     * first. The player then ends up as captain only. A pos outside the list throws from list.get
     * before any state changes.
     */
    public void updateCaption(int pos) {
        PlayerModel playerModel = list.get(pos);
        if (vcCaption != null && vcCaption.equals(playerModel.getPlayer_id())) {
            vcCaption = null;
            vccaptionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(playerModel.getPlayer_id())) {
            trumpPlayer = null;
            trumpPlayerModel = null;
        }
        caption = playerModel.getPlayer_id();
        captionModel = playerModel;
        // All rows are rebound, not just pos, because the previous captain's row must also lose
        // its active C button and badge.
        notifyDataSetChanged();
    }

    /**
     * Same steps as updateCaption, with the roles swapped: the player leaves the captain and trump
     * roles before becoming vice-captain.
     */
    public void updateVcCaption(int pos) {
        PlayerModel playerModel = list.get(pos);
        if (caption != null && caption.equals(playerModel.getPlayer_id())) {
            caption = null;
            captionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(playerModel.getPlayer_id())) {
            trumpPlayer = null;
            trumpPlayerModel = null;
        }
        vcCaption = playerModel.getPlayer_id();
        vccaptionModel = playerModel;
        notifyDataSetChanged();
    }


    /**
     * Clears the player's vice-captain and captain roles before making them trump, so a player set
     * through this path holds only the trump role.
     */
    public void updateTrumpPlayer(int pos) {
        PlayerModel playerModel = list.get(pos);
        if (vcCaption != null && vcCaption.equals(playerModel.getPlayer_id())) {
            vcCaption = null;
            vccaptionModel = null;
        }
        if (caption != null && caption.equals(playerModel.getPlayer_id())) {
            caption = null;
            captionModel = null;
        }
        trumpPlayer = playerModel.getPlayer_id();
        trumpPlayerModel = playerModel;
        notifyDataSetChanged();
    }

    public String getCaption() {
        return caption;
    }

    public String getVcCaption() {
        return vcCaption;
    }


    @Override
    public long getHeaderId(int pos) {
        // A position equal to the list size is one past the last player and gets no header. Every
        // other row uses its player type as header id, so rows sharing a type share a header.
        if (pos == list.size()) {
            return HeaderDecoration.NO_HEADER_ID;
        }
        PlayerModel playerModel = list.get(pos);
        return playerModel.getPlayerType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ViewHolderHeader(inflateLayout(R.layout.item_playertype_header_adapter));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
        // The cast holds only because onCreateHeaderViewHolder always creates a ViewHolderHeader.
        ViewHolderHeader vh = (ViewHolderHeader) viewholder;
        vh.setData(pos);
    }

    /**
     * Binds one player row: image, name, team and type labels, selection percentages, points, the
     * three role buttons and a badge for the player's roles.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private ImageView iv_player_c_vc_image;
        private TextView tv_player_points;
        private TextView tv_player_type;
        private TextView tv_team_type;
        private TextView tv_captain;
        private TextView tv_vice_captain;
        private TextView tv_trump;
        private TextView tv_captain_selected_by;
        private TextView tv_vice_captain_selected_by;
        private TextView tv_trump_selected_by;
        private RelativeLayout rl_layout;

        private View view_bottom_seprate;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
            tv_team_type = (TextView) itemView.findViewById(R.id.tv_team_type);
            tv_player_type = (TextView) itemView.findViewById(R.id.tv_player_type);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            tv_captain = (TextView) itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = (TextView) itemView.findViewById(R.id.tv_vice_captain);
            tv_trump_selected_by = (TextView) itemView.findViewById(R.id.tv_trump_selected_by);
            tv_captain_selected_by = (TextView) itemView.findViewById(R.id.tv_captain_selected_by);
            iv_player_c_vc_image = (ImageView) itemView.findViewById(R.id.iv_player_c_vc_image);
            tv_vice_captain_selected_by = (TextView) itemView.findViewById(R.id.tv_vice_captain_selected_by);
            view_bottom_seprate = itemView.findViewById(R.id.view_bottom_seprate);
            tv_trump = (TextView) itemView.findViewById(R.id.tv_trump);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer position that setData stored on the clicked button, unboxed
            // here. A view clicked without that tag would fail this cast.
            performItemClick((int) v.getTag(), v);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            // Tags and listeners are set on every bind because a recycled holder may now show a
            // different position.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);
            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);
            tv_trump.setTag(position);
            tv_trump.setOnClickListener(this);

            boolean isCaption = false, isViceCaption = false, isTrump = false;

            PlayerModel pModel = list.get(position);

            // The last row's separator gets a 60dp bottom margin, and every other row gets 0. The
            // reset matters because a recycled holder may earlier have been the last row.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view_bottom_seprate.getLayoutParams();
            int listSize = getDataCount();
            if (position == listSize - 1) {
                param.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(60);
            } else {
                param.bottomMargin = 0;
            }

            view_bottom_seprate.setLayoutParams(param);

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, pModel.getImage(), R.drawable.no_image, 100);
            tv_player_name.setText(pModel.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(pModel.getTeam_id())));
            if (getPlayerTeamType(pModel.getTeam_id()) == 1) {
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_blackcolor_5radius_team));
            } else
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_tan_5radius));
            tv_player_type.setText(getPlayerTypeShortName(pModel.getPlayerType()));
            // The three selected-by values are shown as given, with a percent sign added after
            // each.
            tv_captain_selected_by.setText(pModel.getCaptionSelected_byText() + "%");
            tv_vice_captain_selected_by.setText(pModel.getViceCaptionSelected_byText() + "%");
            tv_trump_selected_by.setText(pModel.getTrumpSelected_byText() + "%");
            tv_player_points.setText("Points - " + pModel.getTotalPointsText());


            // Each button is bound in all three branches, so a recycled row never keeps another
            // player's active state. Only a match on the role id activates it and sets the
            // matching flag.
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            } else if (pModel.getPlayer_id().equals(caption)) {
                tv_captain.setActivated(true);
                tv_captain.setText("C");
                isCaption = true;
            } else {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            }

            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else if (pModel.getPlayer_id().equals(vcCaption)) {
                tv_vice_captain.setActivated(true);
                tv_vice_captain.setText("VC");
                isViceCaption = true;
            } else {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            }

            if (trumpPlayer == null) {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
            } else if (pModel.getPlayer_id().equals(trumpPlayer)) {
                tv_trump.setActivated(true);
                tv_trump.setText("T");
                isTrump = true;
            } else {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
            }

            // The badge depends on which flags are set, checked in order: captain with trump, then
            // vice-captain with trump, then trump, captain, vice-captain. Example: a player who is
            // both captain and trump gets points5x_3x. Through the update methods at most one flag
            // is set, but the setters can mark one player for two roles. With no role the badge is
            // hidden.
            if (isCaption || isViceCaption || isTrump) {
                if (isCaption && isTrump) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
                } else if (isViceCaption && isTrump) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
                } else if (isTrump) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
                } else if (isCaption) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
                } else if (isViceCaption) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
                }
                updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player_c_vc_image, View.GONE);
            }
        }
    }

    /**
     * Header row that shows the long type name of the player at the first position of its group.
     */
    private class ViewHolderHeader extends BaseViewHolder {
        TextView tv_name;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(int pos) {
            // Matches the extra position that getHeaderId gives no header, clearing the text there
            // instead of reading past the end of the list.
            if (pos == list.size()) {
                tv_name.setText("");
            } else {
                PlayerModel pModel = list.get(pos);
                tv_name.setText(getPlayerTypeLongName(pModel.getPlayerType()));
            }
        }
    }


}
