/*
 * Binds each PlayerModel of the list it was handed to one row of item_players_adapter, keeping the
 * same list object, so edits made to it elsewhere show after the next notify. ViewHolder.setData
 * fills the row and picks between a selected look (activated, full opacity, red minus) and an
 * unselected one (plus, faded when any limit check is true). The limit checks and the team name
 * and team-type hooks return neutral values here, so rows only fade or get a team label when a
 * subclass overrides them.
 */
package com.app.ui.main.soccer.myteam.createteam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;

import java.util.List;

/**
 * Rows of one position tab of the create-team screen. The list is the fragment's own, sorted in
 * place by its filter. The limit checks are answered by the fragment: a player that is not
 * selected and that one of them forbids is drawn faded. A tap on rl_player_image and a tap on the
 * row both reach the fragment's ItemClickSupport, told apart by the view id.
 */
public class PlayersAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Must be an AppBaseActivity, because setData casts it to reach loadImage and
     * getValidDecimalFormat.
     */
    Context context;
    /**
     * Held by reference, not copied. getDataCount and getItem treat a null list as empty, but
     * setData reads it directly.
     */
    List<PlayerModel> list;

    public PlayersAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing for a null list or a position
     * outside 0..size-1, for example position 5 on a 5-item list.
     */
    public PlayerModel getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Each limit check returns false here, so without an override no unselected row is ever faded
     * by setData.
     */
    public boolean isMaxPlayerSelected() {
        return false;
    }

    public boolean isMaxFrom1Team(long teamId) {
        return false;
    }

    public boolean isMaxPlayerType() {
        return false;
    }

    public boolean isMinPlayerFailed() {
        return false;
    }

    public boolean isCreditExceed(float credits) {
        return false;
    }

    /**
     * setData parses this text as HTML for the team label, so the empty default leaves the label
     * blank.
     */
    public String getPlayerTypeName(long teamId) {
        return "";
    }

    /**
     * setData gives the team label the black background only for a return of 1. Any other value,
     * the default 0 included, gets the tan one.
     */
    public int getPlayerTeamType(long teamId) {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_data_lay;
        RelativeLayout rl_player_image;
        ImageView iv_player_image;
        ProgressBar pb_image;
        TextView tv_player_name, tv_team_type, tv_selected_by, tv_player_points, tv_player_credits,
                tv_playing, tv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_data_lay = itemView.findViewById(R.id.ll_data_lay);
            rl_player_image = itemView.findViewById(R.id.rl_player_image);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_team_type = itemView.findViewById(R.id.tv_team_type);
            tv_selected_by = itemView.findViewById(R.id.tv_selected_by);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_player_credits = itemView.findViewById(R.id.tv_player_credits);
            tv_playing = itemView.findViewById(R.id.tv_playing);
            tv_select = itemView.findViewById(R.id.tv_select);
        }

        @Override
        public void onClick(View v) {
            // The tag is the position that setData stores on rl_player_image. That is the only
            // view setData gives this listener, so the tag is set whenever this runs.
            performItemClick((int) v.getTag(), v);
        }

        @Override
        public void setData(int position) {
            PlayerModel playerModel = list.get(position);
            // Rewritten on every bind, so a recycled holder reports its current position rather
            // than the one it was first bound to.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);

            AppBaseActivity activity = (AppBaseActivity) context;
            activity.loadImage(context, iv_player_image, pb_image, playerModel.getImage(), R.drawable.no_image, 100);
            tv_player_name.setText(playerModel.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel.getTeam_id())));
            tv_team_type.setBackgroundResource(getPlayerTeamType(playerModel.getTeam_id()) == 1 ?
                    R.drawable.bg_blackcolor_5radius_team : R.drawable.bg_tan_5radius);
            tv_selected_by.setText("Sel by " + activity.getValidDecimalFormat(playerModel.getSelected_by()) + "%");
            tv_player_points.setText(playerModel.getTotalPointsText());
            tv_player_credits.setText(playerModel.getCreditText());

            // Before the line-ups are out nothing is said about playing.
            if (playerModel.isInPlayingSquadUpdated()) {
                tv_playing.setText(playerModel.isInPlayingSquad() ? "Playing" : "Not playing");
                updateViewVisibitity(tv_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_playing, View.GONE);
            }

            // A selected row skips the limit checks entirely, so they never fade a player who is
            // already in the team.
            if (playerModel.isSelected()) {
                ll_data_lay.setActivated(true);
                ll_data_lay.setAlpha(1.0f);
                tv_select.setText("-");
                tv_select.setBackgroundResource(R.drawable.bg_red_oval);
            } else {
                ll_data_lay.setActivated(false);
                // The || chain stops at the first true check, so isCreditExceed is asked with this
                // player's own credits only when the others pass. Any true result drops the row to
                // 0.5 alpha.
                boolean blocked = isMaxPlayerSelected() || isMaxFrom1Team(playerModel.getTeam_id())
                        || isMaxPlayerType() || isMinPlayerFailed() || isCreditExceed(playerModel.getCredits());
                ll_data_lay.setAlpha(blocked ? 0.5f : 1.0f);
                tv_select.setText("+");
                tv_select.setBackgroundResource(R.drawable.bg_primary_oval);
            }
        }
    }
}
