/*
 * Binds each CustomerTeamModel into a team card. setData first sets the kabaddi background, hides
 * two position columns, relabels the other three and sets the card's bottom margin, then stops
 * unless getSelectedMatchModel returns a match. With a match, it switches between the fixture
 * layout and the points layout and tags the edit, share, preview and clone views with the position
 * for onClick. It then fills the team name, points, per-team counts, position counts and the
 * captain, vice-captain and trump rows. isFixtureMatch, getLastItemBottomMargin, isCloneAvailable
 * and getSelectedMatchModel are hooks whose defaults an overriding subclass replaces.
 */
package com.app.ui.main.kabaddi.myteam.myteams.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Shows each CustomerTeamModel as a kabaddi team card, reusing the cricket-named position views
 * relabelled DEF, ALL and RAI. Taps on edit, clone and share go to performItemClick.
 */
public class MyTeamsAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero cards.
        return list == null ? 0 : list.size();
    }

    /**
     * Defaults to true, which selects the fixture layout in setData.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * Bottom margin in pixels for the last card only; the default 0 leaves no extra space below
     * it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Clone is offered only when both this and isFixtureMatch return true.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    /**
     * Subclasses supply the match; null stops setData early.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_caption_image, iv_trump_image, iv_vc_caption_image, iv_team_list_bg;
        LinearLayout ll_bowl, ll_bowl_others, ll_team_share, ll_clone, ll_preview, ll_edit, ll_team_player, ll_team_points, ll_view_teams;
        TextView tv_team_name, tv_captain_name, tv_vicecaptain_name, tv_trump_name, tv_wk, tv_bat, tv_all,
                tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_team_total_points, tv_team1, tv_team1_tot, tv_team2, tv_team2_tot;
        CardView cv_data;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cv_data = itemLayoutView.findViewById(R.id.cv_data);
            tv_team_name = itemLayoutView.findViewById(R.id.tv_team_name);
            iv_caption_image = itemLayoutView.findViewById(R.id.iv_caption_image);
            iv_trump_image = itemLayoutView.findViewById(R.id.iv_trump_image);
            iv_vc_caption_image = itemLayoutView.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = itemLayoutView.findViewById(R.id.tv_captain_name);
            tv_trump_name = itemLayoutView.findViewById(R.id.tv_trump_name);
            tv_vicecaptain_name = itemLayoutView.findViewById(R.id.tv_vicecaptain_name);
            ll_bowl = itemLayoutView.findViewById(R.id.ll_bowl);
            ll_bowl_others = itemLayoutView.findViewById(R.id.ll_bowl_others);
            tv_wk = itemLayoutView.findViewById(R.id.tv_wk);
            tv_bat = itemLayoutView.findViewById(R.id.tv_bat);
            tv_all = itemLayoutView.findViewById(R.id.tv_all);
            tv_tot_wk = itemLayoutView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemLayoutView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemLayoutView.findViewById(R.id.tv_tot_ar);
            ll_team_share = itemLayoutView.findViewById(R.id.ll_team_share);
            ll_edit = itemLayoutView.findViewById(R.id.ll_edit);
            ll_clone = itemLayoutView.findViewById(R.id.ll_clone);
            ll_preview = itemLayoutView.findViewById(R.id.ll_preview);
            ll_team_player = itemLayoutView.findViewById(R.id.ll_team_player);
            ll_team_points = itemLayoutView.findViewById(R.id.ll_team_points);
            tv_team_total_points = itemLayoutView.findViewById(R.id.tv_team_total_points);
            ll_view_teams = itemLayoutView.findViewById(R.id.ll_view_teams);
            tv_team1 = itemLayoutView.findViewById(R.id.tv_team1);
            tv_team2 = itemLayoutView.findViewById(R.id.tv_team2);
            tv_team1_tot = itemLayoutView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = itemLayoutView.findViewById(R.id.tv_team2_tot);
            iv_team_list_bg = itemLayoutView.findViewById(R.id.iv_team_list_bg);
        }

        @Override
        public void setData(int position) {
            // Set on every bind, so recycled holders always show the kabaddi background.
            iv_team_list_bg.setImageResource(R.drawable.team_list_bg_kabaddi);

            // Kabaddi has three positions, so the fourth and fifth columns are hidden.
            updateViewVisibitity(ll_bowl, View.GONE);
            updateViewVisibitity(ll_bowl_others, View.GONE);
            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");

            // The card's parent must be a RelativeLayout, or this cast fails.
            RelativeLayout.LayoutParams cvParam = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // For a list of 3 cards, positions 0 and 1 get 5dp below them and position 2 gets
            // getLastItemBottomMargin().
            if (position == list.size() - 1) {
                cvParam.bottomMargin = getLastItemBottomMargin();
            } else {
                cvParam.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            // The params object is changed in place and set back so the new margin takes effect in
            // layout.
            cv_data.setLayoutParams(cvParam);

            // Background, columns and margin are already set above, so they apply even when this
            // returns early.
            MatchModel selectedMatchModel = getSelectedMatchModel();
            if (selectedMatchModel == null) {
                return;
            }
            // The two branches show opposite sets: edit, preview, team view and player counts for
            // a fixture, and only the points block otherwise.
            if (isFixtureMatch()) {
                updateViewVisibitity(ll_view_teams, View.VISIBLE);
                updateViewVisibitity(ll_edit, View.VISIBLE);
                updateViewVisibitity(ll_preview, View.VISIBLE);
                updateViewVisibitity(ll_team_points, View.GONE);
                updateViewVisibitity(ll_team_player, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_view_teams, View.GONE);
                updateViewVisibitity(ll_edit, View.GONE);
                updateViewVisibitity(ll_preview, View.GONE);
                updateViewVisibitity(ll_team_points, View.VISIBLE);
                updateViewVisibitity(ll_team_player, View.GONE);
            }

            // Each tag is the position that onClick hands to performItemClick.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);
            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);
            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);
            // The tag is set even when clone is hidden, and in that case the listener is
            // explicitly cleared so a recycled holder cannot keep one from an earlier bind.
            ll_clone.setTag(position);
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel customerTeamModel = list.get(position);
            // Runs before any getter below reads the team.
            customerTeamModel.updateTeamInfo();
            // The title is "TEAM " plus the model's name, so a name of 2 shows "TEAM 2".
            tv_team_name.setText("TEAM " + customerTeamModel.getName());
            tv_team_total_points.setText(customerTeamModel.getTeam_total_pointsText());
            tv_team1.setText(customerTeamModel.getTeam1().getSort_name());
            tv_team1_tot.setText(customerTeamModel.getTeam1().getPlayer_counter());
            tv_team2.setText(customerTeamModel.getTeam2().getSort_name());
            tv_team2_tot.setText(customerTeamModel.getTeam2().getPlayer_counter());
            // The cricket-named lists are counted into tv_tot_wk, tv_tot_bat and tv_tot_ar, the
            // columns relabelled above.
            tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
            tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
            tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));

            // Each slot is filled or cleared by setPlayer, so a missing captain, vice-captain or
            // trump shows blank.
            setPlayer(customerTeamModel.getCaptain(), tv_captain_name, iv_caption_image, selectedMatchModel);
            setPlayer(customerTeamModel.getVise_captain(), tv_vicecaptain_name, iv_vc_caption_image, selectedMatchModel);
            setPlayer(customerTeamModel.getTrump(), tv_trump_name, iv_trump_image, selectedMatchModel);
        }

        /**
         * The name is activated when the player belongs to the first team of matchModel (never
         * when matchModel is null).
         */
        private void setPlayer(PlayerModel playerModel, TextView tv_name, ImageView iv_image, MatchModel matchModel) {
            if (playerModel != null) {
                tv_name.setText(playerModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_image, null, playerModel.getImage(), R.drawable.no_image);
                tv_name.setActivated(matchModel != null && playerModel.getTeam_id() == matchModel.getTeam1().getId());
            } else {
                // Text, image and activated state are all reset so a recycled holder shows no
                // player from an earlier bind.
                tv_name.setText("");
                iv_image.setImageResource(R.drawable.no_image);
                tv_name.setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            // v is one of the tagged views, so getTag holds this card's position.
            performItemClick((int) v.getTag(), v);
        }
    }
}
