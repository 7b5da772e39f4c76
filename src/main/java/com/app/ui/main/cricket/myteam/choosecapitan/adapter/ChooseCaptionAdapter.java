/*
 * Backs a player list in which the user marks one captain, one vice-captain and one trump player,
 * and shows each player's row with the matching choices highlighted. Each selection is held twice,
 * as a player id string and as the chosen PlayerModel. The three update methods move a role to the
 * player at a position and take any other role away from that player, then redraw every row. Row
 * binding compares each player id with the three stored ids to set the C, VC and T buttons and
 * pick the multiplier badge. Header ids come from the player type, so rows are grouped under
 * player-type headers.
 */
package com.app.ui.main.cricket.myteam.choosecapitan.adapter;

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
     * Rows are read from this list by index, so positions given to the update methods and view
     * holders must be valid indexes into it.
     */
    private List<PlayerModel> list;
    /**
     * Selected player ids for captain, vice-captain and trump; null means that role is not chosen
     * yet, and row binding compares each row's player id against these.
     */
    String caption, vcCaption, trumpPlayer;
    /**
     * Kept alongside the id strings so callers can read the whole chosen player; the update
     * methods always set or clear an id and its model together.
     */
    PlayerModel captionModel, vccaptionModel;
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
     * Keeps the given list as the data source; getDataCount reports 0 while it is null.
     */
    public ChooseCaptionAdapter(List<PlayerModel> itemlist) {
        list = itemlist;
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
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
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
     * Makes the player at position the captain. If that player was vice-captain or trump, the role
     * is cleared first, so the update methods never leave one player holding two roles; e.g.
     * calling this for the current vice-captain leaves the vice-captain empty. All rows are
     * redrawn because the previous captain's row also changes.
     */
    public void updateCaption(int position) {
        PlayerModel model = list.get(position);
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
        notifyDataSetChanged();
    }

    /**
     * Same pattern as updateCaption for vice-captain: the player's captain or trump role is
     * cleared before the vice-captain id and model are replaced, then every row is rebound.
     */
    public void updateVcCaption(int position) {
        PlayerModel model = list.get(position);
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
     * Makes the player at position the trump player, first clearing any vice-captain or captain
     * role that player held, then rebinds all rows so both the old and the new trump rows refresh.
     */
    public void updateTrumpPlayer(int position) {
        PlayerModel model = list.get(position);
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

    /**
     * Rows that share a player type return the same header id, which groups them under one header;
     * a position equal to the list size has no player, so it returns the no-header id instead of
     * reading past the end.
     */
    @Override
    public long getHeaderId(int position) {
        if (position == list.size()) {
            return HeaderDecoration.NO_HEADER_ID;
        }
        return list.get(position).getPlayerType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ViewHolderHeader(inflateLayout(R.layout.item_playertype_header_adapter));
    }

    /**
     * The header holder's setData receives the adapter position and looks up the player type
     * itself.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderHeader) holder).setData(position);
    }

    /**
     * Holds the views of one player row; the C, VC and T buttons report clicks back through the
     * adapter's item-click path.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        //define view here
        private RelativeLayout rl_layout;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_type;
        private TextView tv_player_points, tv_captain;
        private TextView tv_vice_captain, tv_trump_selected_by, tv_captain_selected_by;
        private ImageView iv_player_c_vc_image;
        private TextView tv_vice_captain_selected_by;
        private View view_bottom_seprate;
        private TextView tv_trump;

        public ViewHolder(View itemView) {
            super(itemView);
            //set id here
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

        //perform operation on view here
        @Override
        public void setData(int position) {
            // With no list there is nothing to bind, so the row's views keep whatever they showed
            // before.
            if (list == null)
                return;
            // The position goes into each button's tag so onClick can report which row was tapped;
            // the tag is reset on every bind because recycled holders move between positions.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);
            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);
            tv_trump.setTag(position);
            tv_trump.setOnClickListener(this);

            PlayerModel model = list.get(position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bottom_seprate.getLayoutParams();

            // Only the last row gets a 60 dp bottom margin on its separator and every other row is
            // set back to 0; the reset matters because a recycled holder may have been the last
            // row earlier.
            int size = getDataCount();
            if (position == size - 1) {
                layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(60.0F);
            } else {
                layoutParams.bottomMargin = 0;
            }
            view_bottom_seprate.setLayoutParams(layoutParams);

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, model.getImage(), R.drawable.no_image, 100);
            tv_player_name.setText(model.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));
            // A team type of 1 gets the black background and any other value the tan one.
            if (getPlayerTeamType(model.getTeam_id()) == 1) {
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_blackcolor_5radius_team));
            } else {
                tv_team_type.setBackground(getContext().getResources().getDrawable(R.drawable.bg_tan_5radius));
            }

            tv_player_type.setText(getPlayerTypeShortName(model.getPlayerType()));
            // The selected-by values are shown as given, with a percent sign appended.
            tv_captain_selected_by.setText(model.getCaptionSelected_byText() + "%");
            tv_vice_captain_selected_by.setText(model.getViceCaptionSelected_byText() + "%");
            tv_trump_selected_by.setText(model.getTrumpSelected_byText() + "%");
            tv_player_points.setText("Points - " + model.getTotalPointsText());

            // These flags record which roles this row's player holds, and together they choose the
            // badge below.
            boolean caption_selected = false;
            boolean vc_caption_selected = false;
            boolean trump_player_selected = false;

            // The button text is the same in all three branches; only the activated state differs.
            // A null captain id leaves every row inactive.
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            } else if (model.getPlayer_id().equals(caption)) {
                tv_captain.setActivated(true);
                tv_captain.setText("C");
                caption_selected = true;
            } else {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            }

            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            } else if (model.getPlayer_id().equals(vcCaption)) {
                tv_vice_captain.setActivated(true);
                tv_vice_captain.setText("VC");
                vc_caption_selected = true;
            } else {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
            }

            if (trumpPlayer == null) {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
            } else if (model.getPlayer_id().equals(trumpPlayer)) {
                tv_trump.setActivated(true);
                tv_trump.setText("T");
                trump_player_selected = true;
            } else {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
            }

            // With no role the badge is hidden; otherwise one drawable is chosen by precedence.
            // Captain plus trump is checked first, then vice-captain plus trump, then trump alone,
            // then captain, then vice-captain. Since the update methods clear overlapping roles,
            // the combined cases arise only when the setters put one id into two roles; a player
            // set as both captain and vice-captain gets the captain-only drawable.
            if (caption_selected || vc_caption_selected || trump_player_selected) {
                if (caption_selected && trump_player_selected) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
                } else if (vc_caption_selected && trump_player_selected) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
                } else if (trump_player_selected) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
                } else if (caption_selected) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
                } else if (vc_caption_selected) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
                }

                updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player_c_vc_image, View.GONE);
            }
        }

        /**
         * The tag holds the row position set in setData, and the clicked view tells the listener
         * whether C, VC or T was tapped.
         */
        @Override
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }
    }

    /**
     * Binds a player-type header, using the same position as the row it precedes.
     */
    private class ViewHolderHeader extends BaseRecycleAdapter.BaseViewHolder {
        //define view here
        TextView tv_name;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            //set id here
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        //perform operation on view here
        @Override
        public void setData(int position) {
            // Matches getHeaderId: the position just past the last player gets empty text, while
            // any other position shows the long name for that player's type.
            if (position == list.size()) {
                tv_name.setText("");
            } else {
                PlayerModel model = list.get(position);
                tv_name.setText(getPlayerTypeLongName(model.getPlayerType()));
            }
        }
    }

    public String getPlayerTypeName(long teamType) {
        return "";
    }

    public String getPlayerTypeShortName(int playerType) {
        return "";
    }

    public String getPlayerTypeLongName(int playerType) {
        return "";
    }

    public int getPlayerTeamType(long teamId) {
        return 0;
    }
}
