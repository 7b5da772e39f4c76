/*
 * Shows a list of saved customer teams as cards and lets the user pick at most one. The caller
 * passes in the list. setSelectedTeam records the chosen item and refreshes only the affected
 * rows, and the ViewHolder reads selectedTeam while binding to draw each row's check state.
 * Binding also calls getSelectedMatchModel and isTeamAlreadyJoined, which return null and false in
 * this class, so setData stops after the fixed labels and click tags unless a subclass returns a
 * match. Clicks on a card's check icon or preview area report that row's position through
 * performItemClick.
 */
package com.app.ui.main.kabaddi.myteam.switchteam.adapter;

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

import java.util.List;

public class SwitchTeamAdapter extends AppBaseRecycleAdapter {

    /**
     * Backing data shared with the caller. getDataCount treats null as empty, but setSelectedTeam
     * and setData index into it directly.
     */
    List<CustomerTeamModel> list;
    /**
     * The currently picked team, or null for none. Rows are matched against it with equals and
     * indexOf, so the first equal element in list is treated as selected.
     */
    CustomerTeamModel  selectedTeam;

    /**
     * Bottom spacing in pixels for every row except the last, computed once in the constructor.
     */
    int defaultMargiBottomItem = 0;
    /**
     * Cast to AppBaseActivity when player images are loaded, so it must be an instance of that
     * activity type.
     */
    Context context;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        // Converts 10dp to pixels once here instead of on every bind.
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
    }

     public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
     }

    /**
     * Toggles selection for the row at postion and notifies only the rows whose look changes.
     * Example: with row 2 selected, calling with 5 sets selectedTeam to list.get(5) and refreshes
     * rows 2 and 5. Calling with 5 again finds prevPosition 5, clears the selection and refreshes
     * row 5 only. postion must be a valid index into list.
     */
    public void setSelectedTeam(int postion){

        // Stays -1 when nothing is selected or the old team is no longer in list, so no row is
        // refreshed for it.
        int prevPosition = -1;
        if(selectedTeam != null) {
            prevPosition = list.indexOf(selectedTeam);
        }

        // selecting the already selected team clears the selection
        if(prevPosition ==postion){
            selectedTeam =null;
            notifyItemChanged(postion);
            return;
        }
        // From here on the tap picks a different row, replacing any earlier choice.
        selectedTeam = list.get(postion);

        // Skips the extra refresh when there was no earlier selection to redraw.
        if(prevPosition >-1){
            notifyItemChanged(prevPosition);
        }
        notifyItemChanged(postion);
    }

    /**
     * Bottom margin for the final row. It is 0 here, so only the other cards get
     * defaultMargiBottomItem.
     */
    public int getLastItemBottomMargin(){
        return 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return list==null? 0 : list.size();
    }


    /**
     * Match context used while binding. Returning null makes setData skip everything after the
     * labels and tags.
     */
    public MatchModel getSelectedMatchModel(){
        return null;
    }

    /**
     * Decides whether a team is shown as already added and locked. It always returns false in this
     * class, so every non-null team row stays selectable.
     */
    public boolean isTeamAlreadyJoined(long teamId){

        return false;
    }

    /**
     * Binds one team card. Its views are looked up once in the constructor and refilled on each
     * setData because rows are reused.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_team_player, ll_team_points;

        FrameLayout fl_frame_lay;

        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added;

        TextView tv_captain_name;
        TextView tv_vicecaptain_name;
        ImageView iv_caption_image,iv_vc_caption_image;

        TextView tv_team1, tv_team2, tv_team1_tot, tv_team2_tot;
        LinearLayout ll_bowl,ll_bowl_others;
        TextView tv_wk, tv_bat, tv_all, tv_bowl,tv_bowl_other;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow,tv_tot_bow_other;

        LinearLayout ll_preview;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_team_player = (LinearLayout) itemView.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) itemView.findViewById(R.id.ll_team_points);
            fl_frame_lay = (FrameLayout) itemView.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);

            cb_team_name = (ImageView) itemView.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);

            tv_already_added = (TextView) itemView.findViewById(R.id.tv_already_added);
            // Hidden up front. setData shows it only for teams that isTeamAlreadyJoined reports.
            updateViewVisibitity(tv_already_added, View.GONE);

            tv_captain_name = (TextView) itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) itemView.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = (ImageView) itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) itemView.findViewById(R.id.iv_vc_caption_image);

            tv_team1 = (TextView) itemView.findViewById(R.id.tv_team1);
            tv_team2 = (TextView) itemView.findViewById(R.id.tv_team2);
            tv_team1_tot = (TextView) itemView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = (TextView) itemView.findViewById(R.id.tv_team2_tot);

            ll_bowl = (LinearLayout) itemView.findViewById(R.id.ll_bowl);
            ll_bowl_others = (LinearLayout) itemView.findViewById(R.id.ll_bowl_others);

            tv_wk = (TextView) itemView.findViewById(R.id.tv_wk);
            tv_bat = (TextView) itemView.findViewById(R.id.tv_bat);
            tv_all = (TextView) itemView.findViewById(R.id.tv_all);
            tv_bowl = (TextView) itemView.findViewById(R.id.tv_bowl);
            tv_bowl_other = (TextView) itemView.findViewById(R.id.tv_bowl_other);

            tv_tot_wk = (TextView) itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) itemView.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_other = (TextView) itemView.findViewById(R.id.tv_tot_bow_other);

            ll_preview = (LinearLayout) itemView.findViewById(R.id.ll_preview);

        }


        @Override
        public void setData(int position) {

            // These resets run before the early return, so a reused row never keeps old content in
            // these views.
            updateViewVisibitity(ll_bowl, View.GONE);
            updateViewVisibitity(ll_bowl_others, View.GONE);

            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");
            tv_bowl.setText("");
            tv_bowl_other.setText("");
            // onClick reads these tags back as the row position, so they must be refreshed on
            // every bind of a reused view.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);

            MatchModel matchModel = getSelectedMatchModel();
            if(matchModel == null){
                return;
            }


            // The cast requires fl_frame_lay to sit inside a RelativeLayout. Example: with 4
            // teams, position 3 gets getLastItemBottomMargin() and positions 0 to 2 get the 10dp
            // value.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fl_frame_lay.getLayoutParams();
            if(position == list.size()-1){
                layoutParams.bottomMargin = getLastItemBottomMargin();
            }else{
                layoutParams.bottomMargin = defaultMargiBottomItem;
            }

            fl_frame_lay.setLayoutParams(layoutParams);


            CustomerTeamModel teamModel = list.get(position);
            updateViewVisibitity(ll_team_points, View.GONE);
            updateViewVisibitity(ll_team_player, View.VISIBLE);
            // A null entry clears every field and removes click handling, so a reused row shows no
            // team from an earlier bind.
            if (teamModel == null) {
                updateViewVisibitity(tv_already_added, View.GONE);
                cv_data.setSelected(false);
                cv_data.setAlpha(1f);
                cb_team_name.setSelected(false);
                tv_team_name.setText("");
                tv_team1.setText("");
                tv_team1_tot.setText("");
                tv_team2.setText("");
                tv_team2_tot.setText("");
                tv_tot_bow_other.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setText("");
                tv_vicecaptain_name.setText("");
                tv_tot_wk.setText("");
                tv_tot_bat.setText("");
                tv_tot_ar.setText("");
                tv_tot_bow.setText("");
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            } else {


                // Joined teams are shown checked, faded to half opacity and disabled, whatever
                // selectedTeam holds.
                if(isTeamAlreadyJoined(teamModel.getId())){
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                }else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1f);
                    // Uses equals to decide the check state, the same matching that
                    // setSelectedTeam uses through indexOf.
                    if (selectedTeam!=null && selectedTeam.equals(teamModel)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }

                // The holder listens for both views. The tags set above tell onClick which row was
                // hit.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                tv_team_name.setText("TEAM " + teamModel.getName());
                tv_team1.setText(teamModel.getTeam1().getSort_name());
                tv_team1_tot.setText(teamModel.getTeam1().getPlayer_counter());
                tv_team2.setText(teamModel.getTeam2().getSort_name());
                tv_team2_tot.setText(teamModel.getTeam2().getPlayer_counter());

                // Each count is the size of one role list in the team. The matching labels are set
                // at the top of setData.
                tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));
                tv_tot_bow_other.setText(String.valueOf(teamModel.getCenters().size()));

                PlayerModel playerModel = teamModel.getCaptain();
                if (playerModel != null) {
                    tv_captain_name.setText(playerModel.getName());
                    ((AppBaseActivity)context).loadImage(context, iv_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                    // Activated is true only when the captain's team id equals the id of the
                    // match's first team.
                    tv_captain_name.setActivated(playerModel.getTeam_id() == matchModel.getTeam1().getId());

                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                playerModel = teamModel.getVise_captain();
                if (playerModel != null) {
                    tv_vicecaptain_name.setText(playerModel.getName());
                    ((AppBaseActivity)context).loadImage(context, iv_vc_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                    // Same rule as for the captain: activated only for a player from the match's
                    // first team.
                    if (playerModel.getTeam_id() == matchModel.getTeam1().getId()) {
                        tv_vicecaptain_name.setActivated(true);
                    } else {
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
            // Casts the Integer tag set in setData and passes that position, with the clicked
            // view, to performItemClick.
            performItemClick((Integer) v.getTag(), v);
        }
    }


}
