/*
 * Binds a list of saved basketball fantasy teams to recycler rows, one card per CustomerTeamModel.
 * The ViewHolder fills each card from that list and from the MatchModel returned by
 * getSelectedMatchModel. Taps on edit, share, preview and clone go back through performItemClick
 * with the row position. isFixtureMatch, isCloneAvailable, getLastItemBottomMargin and
 * getSelectedMatchModel are overridable hooks. As written, getSelectedMatchModel returns null, so
 * each row gets only its background, role labels and margin until a subclass supplies a match.
 */
package com.app.ui.main.basketball.myteam.myteams.adapter;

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
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyTeamsAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity at bind time, because setData casts it to load player images.
     */
    Context context;
    /**
     * Shared with the ViewHolder, which reads it by position; a null list gives zero rows through
     * getDataCount.
     */
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty instead of failing.
        if (list == null)
            return 0;
        return list.size();
    }



    /**
     * Hook that picks the row's controls: true shows view-teams, edit, clone, preview and the
     * player block; false shows the points block instead.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * Bottom margin in pixels for the final row only; every other row gets 5dp.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Looks up the card's views once, when the row is inflated, and rebinds them for each position
     * the recycler requests.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_caption_image, iv_trump_image, iv_vc_caption_image, iv_team_list_bg;
        LinearLayout ll_bowl_others, ll_team_share, ll_clone, ll_preview, ll_edit, ll_team_player, ll_team_points, ll_view_teams;
        TextView tv_team_name, tv_captain_name, tv_vicecaptain_name, tv_trump_name, tv_wk, tv_bat, tv_all, tv_bowl, tv_bowl_other,
                tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_tot_bow_other, tv_team_total_points, tv_team1, tv_team1_tot, tv_team2, tv_team2_tot;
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
            ll_bowl_others = itemLayoutView.findViewById(R.id.ll_bowl_others);
            tv_wk = itemLayoutView.findViewById(R.id.tv_wk);
            tv_bat = itemLayoutView.findViewById(R.id.tv_bat);
            tv_all = itemLayoutView.findViewById(R.id.tv_all);
            tv_bowl = itemLayoutView.findViewById(R.id.tv_bowl);
            tv_bowl_other = itemLayoutView.findViewById(R.id.tv_bowl_other);
            tv_tot_wk = itemLayoutView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemLayoutView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemLayoutView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = itemLayoutView.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_other = itemLayoutView.findViewById(R.id.tv_tot_bow_other);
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

            // Background, labels and visibility are set on every bind, because a recycled row may
            // still carry values from an earlier position.
            iv_team_list_bg.setImageResource(R.drawable.team_list_bg_basketball);

            updateViewVisibitity(ll_bowl_others, View.VISIBLE);

            // The five role labels are fixed. The counts below are read in the same order from the
            // team's five player lists, so each label stays above its matching count.
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            tv_bowl.setText("PF");
            tv_bowl_other.setText("C");

            RelativeLayout.LayoutParams cvParam = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Example: with three teams, position 2 gets getLastItemBottomMargin (0 here) and
            // positions 0 and 1 get 5dp, so space appears only between cards.
            if (position == list.size() - 1) {
                cvParam.bottomMargin = getLastItemBottomMargin();
            } else {
                cvParam.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            cv_data.setLayoutParams(cvParam);

            final MatchModel selectedMatchModel = getSelectedMatchModel();

            // Without a match, the row keeps the layout set above, but no team data or click
            // handlers are bound for this position.
            if (selectedMatchModel == null) {
                return;
            }
            if (isFixtureMatch()) {
                updateViewVisibitity(ll_view_teams, View.VISIBLE);
                updateViewVisibitity(ll_edit, View.VISIBLE);
                updateViewVisibitity(ll_clone, View.VISIBLE);
                updateViewVisibitity(ll_preview, View.VISIBLE);

                updateViewVisibitity(ll_team_points, View.GONE);
                updateViewVisibitity(ll_team_player, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_view_teams, View.GONE);
                updateViewVisibitity(ll_edit, View.GONE);
                updateViewVisibitity(ll_clone, View.GONE);
                updateViewVisibitity(ll_preview, View.GONE);

                updateViewVisibitity(ll_team_points, View.VISIBLE);
                updateViewVisibitity(ll_team_player, View.GONE);
            }


            // Each tag stores the row position so onClick can report which team was tapped. Tags
            // are reset on every bind because holders are reused.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);

            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);

            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);

            // Runs after the fixture branch and sets clone's final state: it hides the button and
            // removes its listener when either hook returns false.
            ll_clone.setTag(position);
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            final CustomerTeamModel customerTeamModel = list.get(position);
            // Runs before any getter below is read.
            customerTeamModel.updateTeamInfo();
            tv_team_name.setText("TEAM " + customerTeamModel.getName());
            tv_team_total_points.setText(customerTeamModel.getTeam_total_pointsText());
            tv_team1.setText(customerTeamModel.getTeam1().getSort_name());
            tv_team1_tot.setText(customerTeamModel.getTeam1().getPlayer_counter());
            tv_team2.setText(customerTeamModel.getTeam2().getSort_name());
            tv_team2_tot.setText(customerTeamModel.getTeam2().getPlayer_counter());

            tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
            tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
            tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
            tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
            tv_tot_bow_other.setText(String.valueOf(customerTeamModel.getCenters().size()));

            // Captain, vice captain and trump are bound the same way. When present, they get a
            // name and an image; otherwise the text is cleared and the placeholder image is shown,
            // so a reused row shows nothing stale.
            PlayerModel dM = customerTeamModel.getCaptain();
            if (dM != null) {
                // Marks the name activated when the player's team id equals the match's first team
                // id, so state-based styling can tell the two sides apart; any other id leaves it
                // not activated.
                tv_captain_name.setText(dM.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, dM.getImage(), R.drawable.no_image);
                int dTID = dM.getTeam_id();
                int fT = selectedMatchModel.getTeam1().getId();
                if (dTID == fT) {
                    tv_captain_name.setActivated(true);
                } else {
                    tv_captain_name.setActivated(false);
                }
            } else {
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            dM = customerTeamModel.getVise_captain();
            if (dM != null) {
                tv_vicecaptain_name.setText(dM.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, dM.getImage(), R.drawable.no_image);
                int dTID = dM.getTeam_id();
                int fT = selectedMatchModel.getTeam1().getId();
                if (dTID == fT) {
                    tv_vicecaptain_name.setActivated(true);
                } else {
                    tv_vicecaptain_name.setActivated(false);
                }
            } else {
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);
            }

            dM = customerTeamModel.getTrump();
            if (dM != null) {
                tv_trump_name.setText(dM.getName());
                ((AppBaseActivity) context).loadImage(context, iv_trump_image, null, dM.getImage(), R.drawable.no_image);
                int dTID = dM.getTeam_id();
                int fT = selectedMatchModel.getTeam1().getId();
                if (dTID == fT) {
                    tv_trump_name.setActivated(true);
                } else {
                    tv_trump_name.setActivated(false);
                }
            } else {
                tv_trump_name.setText("");
                iv_trump_image.setImageResource(R.drawable.no_image);
                tv_trump_name.setActivated(false);
            }

        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in setData, and every view given this listener
            // has one.
            performItemClick((int) v.getTag(), v);
        }

    }


    /**
     * Hook that gates the clone button together with isFixtureMatch.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    /**
     * Hook for the match whose first team decides each player name's activated state; null stops
     * setData before any team data is bound.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

}
