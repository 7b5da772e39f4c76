/*
 * Backs a RecyclerView list of players in which the user marks one captain, one vice-captain and
 * one trump player, each tracked by player id alongside its PlayerModel. Tapping the C, VC or T
 * label on a row passes that row's position to performItemClick. The update methods each assign
 * one role, free the chosen player from the other two roles and redraw every row. Row binding
 * compares each player's id with the three stored ids to activate the labels and choose a badge
 * image. A header decoration groups rows under headers keyed by player type.
 */
package com.app.ui.main.soccer.myteam.choosecapitan.adapter;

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
    private List<PlayerModel> list;
    /**
     * Player id of the current captain, or null when there is none. It is compared with
     * getPlayer_id() both in setData and in the update methods.
     */
    String caption;
    String vcCaption;
    String trumpPlayer;

    /**
     * Kept in step with caption by the update methods. The plain setters change an id or a model
     * alone, so code that sets the state directly must set both together.
     */
    PlayerModel captionModel;
    PlayerModel vccaptionModel;
    PlayerModel trumpPlayerModel;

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
     * Stores the list reference itself. A null list gives a data count of zero and makes row
     * binding return early.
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
        return list == null ? 0 : list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Makes the player at position the captain. If that player was vice-captain or trump, that
     * role is cleared first, so these methods never leave one player in two roles. For example, if
     * player 7 is vice-captain, choosing 7 as captain leaves caption 7 and vcCaption null. A
     * different previous captain is simply replaced. A position outside the list makes list.get
     * throw.
     */
    public void updateCaption(int position){
        PlayerModel playerModel = list.get(position);
        if(vcCaption!=null) {
            if (vcCaption.equals(playerModel.getPlayer_id())) {
                vcCaption = null;
                vccaptionModel = null;
            }
        }
        if(trumpPlayer!=null) {
            if (trumpPlayer.equals(playerModel.getPlayer_id())) {
                trumpPlayer = null;
                trumpPlayerModel = null;
            }
        }
        caption = playerModel.getPlayer_id();
        captionModel = playerModel;
        // Refreshes the whole list because the old and new role holders' rows both change and
        // their positions are not tracked.
        notifyDataSetChanged();
    }

    /**
     * Same pattern for the vice-captain: it clears the captain or trump role if this player held
     * it, then stores the id and model.
     */
    public void updateVcCaption(int position){
        PlayerModel playerModel = list.get(position);
        if(caption!=null) {
            if (caption.equals(playerModel.getPlayer_id())) {
                caption = null;
                captionModel = null;
            }
        }
        if(trumpPlayer!=null) {
            if (trumpPlayer.equals(playerModel.getPlayer_id())) {
                trumpPlayer = null;
                trumpPlayerModel = null;
            }
        }
        vcCaption = playerModel.getPlayer_id();
        vccaptionModel = playerModel;
        notifyDataSetChanged();
    }

    /**
     * Same pattern for the trump player: it clears the vice-captain or captain role if this player
     * held it.
     */
    public void updateTrumpPlayer(int position){
        PlayerModel playerModel = list.get(position);
        if(vcCaption!=null) {
            if (vcCaption.equals(playerModel.getPlayer_id())) {
                vcCaption = null;
                vccaptionModel = null;
            }
        }
        if(caption!=null) {
            if (caption.equals(playerModel.getPlayer_id())) {
                caption = null;
                captionModel = null;
            }
        }
        trumpPlayer = playerModel.getPlayer_id();
        trumpPlayerModel = playerModel;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // A position equal to the list size, one past the last player, gets no header. Any other
        // position uses the player's type as its header id.
        if(position==list.size()){
            return HeaderDecoration.NO_HEADER_ID;
        }
        return list.get(position).getPlayerType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ViewHolderHeader(inflateLayout(R.layout.item_playertype_header_adapter));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderHeader) holder).setData(position);
    }

    /**
     * As written, these four lookups return an empty string or 0. The header and row binding show
     * their results as the type labels and team text, and use them to choose the team background.
     */
    public String getPlayerTypeLongName(int playerType) {
        return "";
    }

    public String getPlayerTypeName(long teamId) {
        return "";
    }

    public String getPlayerTypeShortName(int playerType) {
        return "";
    }

    public int getPlayerTeamType(long teamId) {
        return 0;
    }

    private class ViewHolderHeader extends BaseViewHolder {
        TextView tv_name;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(int position) {
            // Matches getHeaderId: the position one past the last player shows blank text instead
            // of reading past the list.
            if (position == list.size()) {
                tv_name.setText("");
            } else {
                PlayerModel model = list.get(position);
                tv_name.setText(getPlayerTypeLongName(model.getPlayerType()));
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private RelativeLayout rl_layout;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name, tv_team_type, tv_player_type, tv_player_points, tv_captain, tv_vice_captain,tv_trump_selected_by, tv_captain_selected_by;
        private ImageView iv_player_c_vc_image;
        private TextView tv_vice_captain_selected_by;
        private View view_bottom_seprate;
        private TextView tv_trump;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_team_type = itemView.findViewById(R.id.tv_team_type);
            tv_player_type = itemView.findViewById(R.id.tv_player_type);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_captain = itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = itemView.findViewById(R.id.tv_vice_captain);
            tv_trump_selected_by = itemView.findViewById(R.id.tv_trump_selected_by);
            tv_captain_selected_by = itemView.findViewById(R.id.tv_captain_selected_by);
            iv_player_c_vc_image = itemView.findViewById(R.id.iv_player_c_vc_image);
            tv_vice_captain_selected_by = itemView.findViewById(R.id.tv_vice_captain_selected_by);
            view_bottom_seprate = itemView.findViewById(R.id.view_bottom_seprate);
            tv_trump = itemView.findViewById(R.id.tv_trump);
        }

        @Override
        public void setData(int position) {
            // With no list there is nothing to bind, so the row keeps whatever it showed before.
            if (list == null) {
                return;
            }

            // Each label carries its row position as a tag, which onClick reads back. It is set on
            // every bind because recycled holders move between positions.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);
            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);
            tv_trump.setTag(position);
            tv_trump.setOnClickListener(this);

            PlayerModel model = list.get(position);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bottom_seprate.getLayoutParams();
            // Only the last row gets a 60dp bottom margin under its separator. Every other row
            // resets the margin to 0 so that a recycled last-row holder does not keep the extra
            // space.
            if (position == getDataCount() - 1) {
                layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(60);
            } else {
                layoutParams.bottomMargin = 0;
            }
            view_bottom_seprate.setLayoutParams(layoutParams);


            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, model.getImage(), R.drawable.no_image, 100);
            tv_player_name.setText(model.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));
            // A team type of 1 gets the black background and any other value gets the tan one.
            if (getPlayerTeamType(model.getTeam_id()) == 1) {
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_blackcolor_5radius_team));
            } else {
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_tan_5radius));
            }
            tv_player_type.setText(getPlayerTypeShortName(model.getPlayerType()));
            // The selected-by texts are shown with a percent sign appended, and the points text is
            // prefixed with a label.
            tv_captain_selected_by.setText(model.getCaptionSelected_byText() + "%");
            tv_vice_captain_selected_by.setText(model.getViceCaptionSelected_byText() + "%");
            tv_trump_selected_by.setText(model.getTrumpSelected_byText() + "%");
            tv_player_points.setText("Points - " + model.getTotalPointsText());

            // These flags record which roles this row's player holds, so the badge can be chosen
            // after the three label checks.
            boolean isC = false;
            boolean isVC = false;
            boolean isT = false;
            // Both branches set the activated state and the text on every bind because holders are
            // recycled. Otherwise a row could keep another player's highlighted state.
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            } else {
                if (model.getPlayer_id().equals(caption)) {
                    isC = true;
                    tv_captain.setActivated(true);
                    tv_captain.setText("C");
                } else {
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                }
            }

            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else {
                if (model.getPlayer_id().equals(vcCaption)) {
                    isVC = true;
                    tv_vice_captain.setActivated(true);
                    tv_vice_captain.setText("VC");
                } else {
                    tv_vice_captain.setActivated(false);
                    tv_vice_captain.setText("VC");
                }
            }
            if (trumpPlayer == null) {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
            } else {
                if (model.getPlayer_id().equals(trumpPlayer)) {
                    isT = true;
                    tv_trump.setActivated(true);
                    tv_trump.setText("T");
                } else {
                    tv_trump.setActivated(false);
                    tv_trump.setText("T");
                }
            }
            // The badge is picked in this order: captain with trump, vice-captain with trump,
            // trump alone, captain alone, and otherwise vice-captain. For example, a row that is
            // both captain and trump shows points5x_3x. The badge is hidden when the player holds
            // no role.
            if (isC || isVC || isT) {
                if (isC && isT) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
                } else if(isVC && isT) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
                }else if (isT) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
                } else if (isC) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
                } else {
                    iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
                }

                updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player_c_vc_image, View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer position set in setData, so the click is reported against the
            // row that was bound most recently.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
