/*
 * Binds a list of CustomerTeamModel entries to cards, one per row, from layout
 * item_my_team_adapter. setData first sets the card's bottom margin, then needs a MatchModel from
 * getSelectedMatchModel; if that is null, the row keeps only its margin. With a match, it picks
 * which action and summary panels show from isFixtureMatch and isCloneAvailable. It then fills the
 * team name, points, side counts and role counts, and shows the captain, vice captain and trump,
 * with an activated flag for players of the match's team 1. Clicks on share, edit, preview and
 * clone all end in performItemClick, with the row position stored in the view's tag.
 */
package com.app.ui.main.cricket.myteam.myteams.adapter;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyTeamsAdapter extends AppBaseRecycleAdapter {

    /**
     * setData casts this context to AppBaseActivity to load player images, so it must be an
     * AppBaseActivity whenever a row with players is bound.
     */
    Context context;
    /**
     * Rows are read from this list directly by position; a null list gives a count of zero.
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
        if (list == null)
            return 0;

        return list.size();
    }

    // used to get bottom margin for last view
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * These hooks are public and non-final, so a subclass can replace the defaults: fixture mode
     * on, clone allowed, and no selected match.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    public boolean isCloneAvailable() {
        return true;
    }

    public MatchModel getSelectedMatchModel() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        TextView tv_team_name;
        CircleImageView iv_caption_image;
        ImageView iv_trump_image;
        CircleImageView iv_vc_caption_image;
        TextView tv_captain_name;
        TextView tv_trump_name;
        TextView tv_vicecaptain_name;
        TextView tv_tot_wk;
        TextView tv_tot_bat;
        TextView tv_tot_ar;
        TextView tv_tot_bow;

        LinearLayout ll_team_share;
        LinearLayout ll_edit;
        LinearLayout ll_clone;
        LinearLayout ll_preview;

        LinearLayout ll_team_player;
        LinearLayout ll_team_points;
        TextView tv_team_total_points;

        LinearLayout ll_view_teams;
        TextView tv_team1;
        TextView tv_team2;
        TextView tv_team1_tot;
        TextView tv_team2_tot;

        public ViewHolder(View view) {
            super(view);

            cv_data = view.findViewById(R.id.cv_data);
            tv_team_name = view.findViewById(R.id.tv_team_name);
            iv_caption_image = view.findViewById(R.id.iv_caption_image);
            iv_trump_image = view.findViewById(R.id.iv_trump_image);
            iv_vc_caption_image = view.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = view.findViewById(R.id.tv_captain_name);
            tv_trump_name = view.findViewById(R.id.tv_trump_name);
            tv_vicecaptain_name = view.findViewById(R.id.tv_vicecaptain_name);
            tv_tot_wk = view.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = view.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = view.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = view.findViewById(R.id.tv_tot_bow);

            ll_team_share = view.findViewById(R.id.ll_team_share);
            ll_edit = view.findViewById(R.id.ll_edit);
            ll_clone = view.findViewById(R.id.ll_clone);
            ll_preview = view.findViewById(R.id.ll_preview);

            ll_team_player = view.findViewById(R.id.ll_team_player);
            ll_team_points = view.findViewById(R.id.ll_team_points);
            tv_team_total_points = view.findViewById(R.id.tv_team_total_points);

            ll_view_teams = view.findViewById(R.id.ll_view_teams);
            tv_team1 = view.findViewById(R.id.tv_team1);
            tv_team2 = view.findViewById(R.id.tv_team2);
            tv_team1_tot = view.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = view.findViewById(R.id.tv_team2_tot);
        }

        @Override
        public void setData(int position) {

            // The card sits in a RelativeLayout, so its params are cast to that type. The last row
            // uses getLastItemBottomMargin and every other row gets 5dp; with three teams, rows 0
            // and 1 get 5dp and row 2 gets 0 from the default here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position==(list.size()-1)){
                layoutParams.bottomMargin = getLastItemBottomMargin();
            }else {
                layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            cv_data.setLayoutParams(layoutParams);

            MatchModel matchModel = getSelectedMatchModel();
            if (matchModel == null)
                return;

            // Fixture mode shows the side summary, edit, clone, preview and the player panel while
            // hiding points; otherwise only the points panel shows. Both branches set every one of
            // these views, so a recycled card keeps nothing from its last bind.
            if (isFixtureMatch() == true) {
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

            // The tag holds the row position as an Integer, which onClick unboxes; the listener is
            // the holder itself.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);

            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);

            ll_preview.setTag(position);
            ll_preview.setOnClickListener(this);

            // This overrides the clone visibility set above: the button is shown and clickable
            // only when both fixture mode and clone availability hold, and otherwise its listener
            // is removed.
            ll_clone.setTag(position);
            if (isFixtureMatch() == true && isCloneAvailable() == true) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel teamModel = list.get(position);
            // updateTeamInfo runs on the model on every bind, before any of the fields below are
            // read.
            teamModel.updateTeamInfo();

            tv_team_name.setText("TEAM " + teamModel.getName());
            tv_team_total_points.setText(teamModel.getTeam_total_pointsText());

            tv_team1.setText(teamModel.getTeam1().getSort_name());
            tv_team1_tot.setText(teamModel.getTeam1().getPlayer_counter());

            tv_team2.setText(teamModel.getTeam2().getSort_name());
            tv_team2_tot.setText(teamModel.getTeam2().getPlayer_counter());

            // Role counts are the sizes of the four player lists, shown as text.
            tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
            tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));
            tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
            tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));

            PlayerModel captain = teamModel.getCaptain();
            // The captain's name is activated only when the captain's team id equals team 1's id
            // in the selected match; with team 1 id 10, a captain with team id 10 is activated and
            // one with 12 is not.
            if (captain != null) {
                tv_captain_name.setText(captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);

                int captain_id = captain.getTeam_id();
                int team1_id = matchModel.getTeam1().getId();
                tv_captain_name.setActivated(captain_id == team1_id);
            } else {
                // With no captain, the name, image and activated state are reset, so a recycled
                // row shows nothing left from an earlier team.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            PlayerModel vise_captain = teamModel.getVise_captain();
            // The vice captain follows the same rule as the captain: the image is loaded with
            // no_image as fallback, and the name is activated only for a team 1 player.
            if (vise_captain != null) {
                tv_vicecaptain_name.setText(vise_captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vise_captain.getImage(), R.drawable.no_image);

                int vise_captain_id = vise_captain.getTeam_id();
                int team1_id = matchModel.getTeam1().getId();
                if (vise_captain_id == team1_id) {
                    tv_vicecaptain_name.setActivated(true);
                } else {
                    tv_vicecaptain_name.setActivated(false);
                }
            } else {
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);
            }

            PlayerModel trump = teamModel.getTrump();
            // The trump player uses the same team 1 test, and the same reset when absent.
            if (trump != null) {
                tv_trump_name.setText(trump.getName());
                ((AppBaseActivity) context).loadImage(context, iv_trump_image, null, trump.getImage(), R.drawable.no_image);

                int trump_id = trump.getTeam_id();
                int team1_id = matchModel.getTeam1().getId();
                if (trump_id == team1_id) {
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
            // The cast unboxes the position stored by setData; share, edit, preview and clone all
            // pass through here with their own view.
            performItemClick((int) v.getTag(), v);
        }
    }
}
