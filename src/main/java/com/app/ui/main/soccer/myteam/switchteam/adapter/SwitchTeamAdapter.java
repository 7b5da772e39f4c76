/*
 * Binds a list of CustomerTeamModel entries to team cards and tracks at most one selected team.
 * setSelectedTeam toggles that selection and asks for only the affected rows to be redrawn. The
 * inner ViewHolder's setData then reads the list, selectedTeam and three overridable hooks
 * (getSelectedMatchModel, isTeamAlreadyJoined, getLastItemBottomMargin) to fill each card. Taps on
 * the card's check image and preview area carry the row position in the view tag and are passed on
 * through performItemClick.
 */
package com.app.ui.main.soccer.myteam.switchteam.adapter;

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

    Context context;
    /**
     * Holds the chosen team object itself, not its index, so setSelectedTeam finds the old row
     * again with list.indexOf, which relies on CustomerTeamModel equality.
     */
    CustomerTeamModel selectedTeam;
    List<CustomerTeamModel> list;
    /**
     * Bottom margin in pixels for every card except the last, computed once from 10dp in the
     * constructor.
     */
    int defaultMargiBottomItem = 0;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Toggles the selection. If index 2 is selected, calling with 2 clears it and redraws row 2
     * only. Calling with 4 then selects row 4 and redraws it; if row 2 had been selected, row 2 is
     * redrawn too so its highlight is cleared. The index must be within the list, since list.get
     * throws otherwise.
     */
    public void setSelectedTeam(int index) {
        int pastIndex = -1;
        if (selectedTeam != null) {
            pastIndex = list.indexOf(selectedTeam);
        }
        // When nothing is selected, pastIndex stays -1 and never matches a valid index, so the
        // call always selects.
        if (pastIndex == index) {
            selectedTeam = null;
            notifyItemChanged(index);
            return;
        }
        selectedTeam = list.get(index);
        // Skips the old row when there was no previous selection or the old team is no longer
        // found in the list.
        if (pastIndex > -1) {
            notifyItemChanged(pastIndex);
        }
        notifyItemChanged(index);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Hook for the last card's bottom margin; this class returns 0, so the last card sits flush
     * unless a subclass overrides it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * setData stops after setting labels and tags while this returns null, so cards are only fully
     * filled when a subclass supplies a match.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Hook deciding whether a team is shown dimmed and locked; here every team counts as not
     * joined.
     */
    public boolean isTeamAlreadyJoined(long cId) {
        return false;
    }

    /**
     * Holder for one team card, looked up once per inflated view and then reused across positions
     * by setData.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_team_image_bg;
        LinearLayout ll_team_player, ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added;
        TextView tv_captain_name;
        TextView tv_vicecaptain_name;
        ImageView iv_caption_image;
        ImageView iv_vc_caption_image;

        TextView tv_team1;
        TextView tv_team2;
        TextView tv_team1_tot;
        TextView tv_team2_tot;

        TextView tv_wk;
        TextView tv_bat;
        TextView tv_all;
        TextView tv_bowl;

        TextView tv_tot_wk;
        TextView tv_tot_bat;
        TextView tv_tot_ar;
        TextView tv_tot_bow;
        LinearLayout ll_preview;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_team_image_bg = itemView.findViewById(R.id.iv_team_image_bg);
            ll_team_player = itemView.findViewById(R.id.ll_team_player);
            ll_team_points = itemView.findViewById(R.id.ll_team_points);
            fl_frame_lay = itemView.findViewById(R.id.fl_frame_lay);
            cv_data = itemView.findViewById(R.id.cv_data);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // The already-added badge starts hidden; setData shows it again only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);
            tv_captain_name = itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = itemView.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = itemView.findViewById(R.id.iv_vc_caption_image);

            tv_team1 = itemView.findViewById(R.id.tv_team1);
            tv_team2 = itemView.findViewById(R.id.tv_team2);
            tv_team1_tot = itemView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = itemView.findViewById(R.id.tv_team2_tot);

            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            tv_bowl = itemView.findViewById(R.id.tv_bowl);

            tv_tot_wk = itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = itemView.findViewById(R.id.tv_tot_bow);

            ll_preview = itemView.findViewById(R.id.ll_preview);
        }

        /**
         * Fills the card for position pos. Because holders are recycled, each branch resets every
         * view it touches, including the null-team branch, so no text, selection or listener
         * carries over from a previous row.
         */
        @Override
        public void setData(int pos) {
            // The four role labels are set on every bind, before the early return, so they show
            // even when no match is available.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            tv_bowl.setText("ST");

            // Both clickable views store the position so onClick can recover it without another
            // lookup.
            cb_team_name.setTag(pos);
            ll_preview.setTag(pos);
            MatchModel matchModel = getSelectedMatchModel();
            if (matchModel == null) {
                return;
            }
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // Only the final row gets the hook's margin; every other row uses the 10dp default.
            if (pos == list.size() - 1) {
                params1.bottomMargin = getLastItemBottomMargin();
            } else {
                params1.bottomMargin = defaultMargiBottomItem;
            }
            fl_frame_lay.setLayoutParams(params1);


            CustomerTeamModel teamModel = list.get(pos);
            updateViewVisibitity(ll_team_points, View.GONE);
            updateViewVisibitity(ll_team_player, View.VISIBLE);
            if (teamModel == null) {
                updateViewVisibitity(tv_already_added, View.GONE);
                cv_data.setSelected(false);
                cb_team_name.setSelected(false);
                cv_data.setAlpha(1.0f);
                tv_team_name.setText("");
                tv_team1.setText("");
                tv_team1_tot.setText("");
                tv_team2.setText("");
                tv_team2_tot.setText("");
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
                // A joined team is forced to look selected, dimmed to half alpha and disabled,
                // regardless of selectedTeam.
                if (isTeamAlreadyJoined(teamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1.0f);
                    // An unjoined team is highlighted only when it equals the current selection,
                    // so a previously highlighted recycled card is cleared.
                    if (selectedTeam != null && selectedTeam.equals(teamModel)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                // Listeners are attached only for non-null teams; the null branch removes them so
                // empty cards stay inert.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                tv_team_name.setText("TEAM " + teamModel.getName());

                // The player counter value is passed to setText as returned by the model.
                tv_team1.setText(teamModel.getTeam1().getSort_name());
                tv_team1_tot.setText(teamModel.getTeam1().getPlayer_counter());
                tv_team2.setText(teamModel.getTeam2().getSort_name());
                tv_team2_tot.setText(teamModel.getTeam2().getPlayer_counter());

                // Counts come from the wicketkeeper, batsman, allrounder and bowler lists and
                // appear under the GK, DEF, MID and ST labels set above.
                tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));

                PlayerModel playerModel = teamModel.getCaptain();
                if (playerModel != null) {
                    tv_captain_name.setText(playerModel.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                    // The name is activated when the captain's team id matches the match's first
                    // team, letting the layout style the two sides differently.
                    if (playerModel.getTeam_id() == matchModel.getTeam1().getId()) {
                        tv_captain_name.setActivated(true);
                    } else {
                        tv_captain_name.setActivated(false);
                    }
                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                // Vice-captain handling mirrors the captain block, with the same first-team
                // activation rule and placeholder image.
                PlayerModel playerModel2 = teamModel.getVise_captain();
                if (playerModel2 != null) {
                    tv_vicecaptain_name.setText(playerModel2.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, playerModel2.getImage(), R.drawable.no_image);
                    if (playerModel2.getTeam_id() == matchModel.getTeam1().getId()) {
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

        /**
         * Shared by the check image and preview area; the position comes from the tag set in
         * setData, and passing the view lets the listener tell which of the two was tapped.
         */
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            performItemClick(pos, v);
        }
    }
}
