/*
 * Drives a selectable list of a user's fantasy cricket teams, where each row shows a team's name,
 * player split between the two sides, role counts, and captain and vice-captain. The adapter keeps
 * one shared selected-teams list: the select-all, clear and tap-to-toggle methods change it, and
 * the view holder reads it on every bind to draw each row's selected state. Teams reported as
 * already joined are skipped by select-all and shown dimmed and disabled. Several hooks return
 * fixed defaults (single join, no joined teams, no match, zero last margin), and with no match a
 * row is only tagged and left unbound.
 */
package com.app.ui.main.cricket.myteam.chooseteam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {

    /**
     * The caller's list is kept by reference, so changes to it appear after the next notify call.
     * The selected list starts empty and getSelectedTeams hands it out directly, so callers see
     * and share the live selection.
     */
    List<CustomerTeamModel> list, selectedTeams = new ArrayList<CustomerTeamModel>();
    Context context;
    /**
     * Bottom margin in pixels for every row except the last; the constructor sets it from 10dp
     * through the screen density helper.
     */
    int defaultMargiBottomItem = 0;

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
    }

    public List<CustomerTeamModel> getSelectedTeams() {
        return selectedTeams;
    }

    /**
     * Returns true only if every team is either already joined or in the selection; an empty team
     * list gives true, since no team clears the flag.
     */
    public boolean isAllTeamSelected() {
        boolean isAllTeamSelected = true;
        // Membership is tested with indexOf, which goes by CustomerTeamModel.equals, so an equal
        // but distinct object counts as selected.
        for (CustomerTeamModel team : list) {
            if (isTeamAlreadyJoined(team.getId()) ||
                    selectedTeams.indexOf(team) > -1) {
                //already selected team
            } else {
                isAllTeamSelected = false;
            }
        }

        return isAllTeamSelected;
    }

    /**
     * Adds each team that is neither joined nor already selected, so calling this twice adds no
     * duplicates and joined teams never enter the selection.
     */
    public void selectAll() {
        for (CustomerTeamModel team : list) {
            if (isTeamAlreadyJoined(team.getId()) ||
                    selectedTeams.indexOf(team) > -1) {
                //already selected team
            } else {
                selectedTeams.add(team);
            }
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Clears the whole selection and redraws all rows.
     */
    public void unSelectAll() {
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the team at a position. In multi-join mode the tap adds or removes just that team
     * and redraws one row.
     */
    public void setSelectedTeam(int position) {
        CustomerTeamModel team = list.get(position);
        if (isMultiJoinAllowed()) {
            int index = selectedTeams.indexOf(team);
            if (index == -1) {
                // new item. add in list
                selectedTeams.add(team);
            } else {
                // remove item from selected list
                selectedTeams.remove(index);
            }
            notifyItemChanged(position);
        } else {
            //user selects one team for join
            if (selectedTeams.size() > 0) {
                CustomerTeamModel oldSelectedTeam = selectedTeams.get(0);
                // The old row's position is taken from the current list so the old row can be
                // redrawn unselected.
                int oldPosition = list.indexOf(oldSelectedTeam);
                // remove the previous selection before selecting one
                selectedTeams.clear();
                if (oldPosition != position) {
                    //select other team
                    selectedTeams.add(team);
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(position);
                } else {
                    //deselect the same team
                    notifyItemChanged(position);
                }
            } else {
                selectedTeams.add(team);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns false, so setSelectedTeam keeps a single selection unless an overriding class allows
     * several.
     */
    public boolean isMultiJoinAllowed() {
        return false;
    }

    /**
     * Bottom margin for the last row, letting it clear anything drawn over the list's end; zero
     * here.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Returns false here, so no team is treated as joined and every row stays enabled.
     */
    public boolean isTeamAlreadyJoined(long teamid) {
        return false;
    }

    /**
     * Returns null here, which makes setData stop right after tagging the row's clickable views.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View convertView = inflateLayout(R.layout.item_choose_team_adapter);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches every child view of one row, binds a team into them, and turns clicks on the checkbox
     * image and the preview area into item clicks.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_team_player, ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added, tv_captain_name, tv_vicecaptain_name;

        ImageView iv_caption_image, iv_vc_caption_image;

        TextView tv_team1, tv_team2, tv_team1_tot, tv_team2_tot;

        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;
        LinearLayout ll_preview;

        public ViewHolder(View convertView) {
            super(convertView);
            ll_team_player = (LinearLayout) convertView.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) convertView.findViewById(R.id.ll_team_points);
            fl_frame_lay = (FrameLayout) convertView.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) convertView.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) convertView.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) convertView.findViewById(R.id.tv_already_added);
            // The "already added" label starts hidden; setData shows it only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);
            tv_captain_name = (TextView) convertView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) convertView.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = (ImageView) convertView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) convertView.findViewById(R.id.iv_vc_caption_image);

            tv_team1 = (TextView) convertView.findViewById(R.id.tv_team1);
            tv_team2 = (TextView) convertView.findViewById(R.id.tv_team2);
            tv_team1_tot = (TextView) convertView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = (TextView) convertView.findViewById(R.id.tv_team2_tot);

            tv_tot_wk = (TextView) convertView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) convertView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) convertView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) convertView.findViewById(R.id.tv_tot_bow);

            ll_preview = (LinearLayout) convertView.findViewById(R.id.ll_preview);
        }

        @Override
        public void setData(int position) {
            // Both clickable views carry the row position in their tag, which onClick reads back;
            // tagging happens before the early return below.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            MatchModel matchModel = getSelectedMatchModel();
            // Without a match, captain sides can't be compared to team one, so no further binding
            // is done.
            if (matchModel == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // Only the last row takes the hook margin; the others get the fixed 10dp margin,
            // written back so a recycled holder drops any old value.
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = defaultMargiBottomItem;
            }
            fl_frame_lay.setLayoutParams(layoutParams);

            CustomerTeamModel teamModel = list.get(position);

            // The points block is always hidden and the player block shown in this adapter.
            updateViewVisibitity(ll_team_points, View.GONE);
            updateViewVisibitity(ll_team_player, View.VISIBLE);

            // A null entry resets every field, image, alpha and listener, because holders are
            // reused and would otherwise keep an earlier team's content.
            if (teamModel == null) {
                updateViewVisibitity(tv_already_added, View.GONE);
                cv_data.setSelected(false);
                cb_team_name.setSelected(false);
                tv_team_name.setText("");
                tv_captain_name.setText("");
                tv_vicecaptain_name.setText("");
                tv_tot_wk.setText("");
                tv_tot_bat.setText("");
                tv_tot_ar.setText("");
                tv_tot_bow.setText("");
                tv_team1.setText("");
                tv_team2.setText("");
                tv_team1_tot.setText("");
                tv_team2_tot.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                cv_data.setAlpha(1f);
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            } else {
                // A joined team is drawn as selected but disabled at half opacity with its label
                // shown, whatever the selection list holds.
                if (isTeamAlreadyJoined(teamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    // A free team is enabled at full opacity and drawn selected only if the shared
                    // selection contains it.
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1f);
                    if (selectedTeams.indexOf(teamModel) >= 0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                // Listeners are set on every bind, joined teams included; the disabled checkbox
                // image is the only thing that blocks their taps.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                tv_team_name.setText("TEAM " + teamModel.getName());

                tv_team1.setText(teamModel.getTeam1().getSort_name());
                tv_team1_tot.setText(teamModel.getTeam1().getPlayer_counter());
                tv_team2.setText(teamModel.getTeam2().getSort_name());
                tv_team2_tot.setText(teamModel.getTeam2().getPlayer_counter());

                // Role totals are the sizes of the team's player lists for each role.
                tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));

                PlayerModel captainModel = teamModel.getCaptain();
                PlayerModel vicecaptainModel = teamModel.getVise_captain();

                if (captainModel != null) {
                    tv_captain_name.setText(captainModel.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captainModel.getImage(), R.drawable.no_image);
                    long teamid = captainModel.getTeam_id();
                    // Activated state marks a captain from the match's team one; any other team
                    // id, team two included, leaves it off.
                    if (teamid == matchModel.getTeam1().getId()) {
                        //captain in team one
                        tv_captain_name.setActivated(true);
                    } else {
                        //captain in team two
                        tv_captain_name.setActivated(false);
                    }
                } else {
                    // With no captain, the name, image and activated state are cleared so a reused
                    // row shows nothing stale.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                if (vicecaptainModel != null) {
                    tv_vicecaptain_name.setText(vicecaptainModel.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vicecaptainModel.getImage(), R.drawable.no_image);
                    long teamid = vicecaptainModel.getTeam_id();
                    // Same side test as the captain: activated only when the vice-captain belongs
                    // to the match's team one.
                    if (teamid == matchModel.getTeam1().getId()) {
                        //vicecaptain in team one
                        tv_vicecaptain_name.setActivated(true);
                    } else {
                        //vicecaptain in team two
                        tv_vicecaptain_name.setActivated(false);
                    }
                } else {
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set in setData; the view goes along too, so the receiver
            // can tell a checkbox tap from a preview tap.
            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }
}
