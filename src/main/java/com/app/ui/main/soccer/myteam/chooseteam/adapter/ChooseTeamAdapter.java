/*
 * Shows a user's saved soccer teams as selectable cards in a RecyclerView list and tracks which
 * ones are chosen in selectedTeams. setSelectedTeam, selectAll and unSelectAll change that
 * selection and ask for rows to be redrawn. setData then reads the selection and the hook methods
 * (isTeamAlreadyJoined, getSelectedMatchModel, getLastItemBottomMargin, isMultiJoinAllowed) to
 * style each row. Each row's tap is passed to performItemClick with the row position stored in the
 * tapped view's tag. The hooks return fixed defaults here, so with a null match model a row only
 * gets its role headers and tags.
 */
package com.app.ui.main.soccer.myteam.chooseteam.adapter;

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
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {
    /**
     * list is the caller's own list, kept by reference, so outside changes show after the next
     * redraw. selectedTeams starts empty, and membership is tested with indexOf, which relies on
     * CustomerTeamModel equality.
     */
    List<CustomerTeamModel> list, selectedTeams = new ArrayList<>();
    /**
     * Holds 10dp converted to pixels once in the constructor. setData uses it as the bottom margin
     * of every row except the last.
     */
    int defaultMargiBottomItem = 0;
    /**
     * Chooses the branch in setSelectedTeam: false keeps at most one team selected there, true
     * lets each tap toggle its row independently.
     */
    public boolean isMultiJoinAllowed() {
        return false;
    }

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        this.defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    /**
     * Returns the live selection list, not a copy, so a caller that changes it also changes how
     * rows draw on the next bind.
     */
    public List<CustomerTeamModel> getSelectedTeams() {
        return selectedTeams;
    }

    /**
     * Skips joined teams, so they never make this return false. An empty list returns true.
     */
    public boolean isAllTeamSelected() {
        for (CustomerTeamModel teamModel : list) {
            if (!isTeamAlreadyJoined(teamModel.getId())) {
                if (selectedTeams.indexOf(teamModel) == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds every unjoined team not already present, which avoids duplicates, then redraws all rows
     * because many may change at once.
     */
    public void selectAll() {
        for (CustomerTeamModel teamModel : list) {
            if (!isTeamAlreadyJoined(teamModel.getId())) {
                if (selectedTeams.indexOf(teamModel) == -1) {
                    selectedTeams.add(teamModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * In single mode, with row 2 selected, tapping row 5 makes the selection [team 5] and redraws
     * rows 2 and 5. Tapping row 2 again clears the selection, so a second tap deselects. In multi
     * mode each tap adds or removes only the tapped team.
     */
    public void setSelectedTeam(int position) {
        CustomerTeamModel teamModel = list.get(position);
        if (isMultiJoinAllowed()) {
            int index = selectedTeams.indexOf(teamModel);
            if (index == -1) {
                selectedTeams.add(teamModel);
            } else {
                selectedTeams.remove(index);
            }
            notifyItemChanged(position);
        } else {
            if (selectedTeams.size() > 0) {
                CustomerTeamModel oldModel = selectedTeams.get(0);
                // Finds the old row's position so that row can be redrawn without its selected
                // state.
                int index = list.indexOf(oldModel);
                selectedTeams.clear();
                if (index != position) {
                    selectedTeams.add(teamModel);
                    notifyItemChanged(index);
                    notifyItemChanged(position);
                }else{
                    notifyItemChanged(position);
                }
            } else {
                selectedTeams.add(teamModel);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Cast to AppBaseActivity in setData to load images, so it must be that type or binding throws
     * ClassCastException.
     */
    Context context;

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, giving zero rows.
        if (list == null) return 0;
        return list.size();
    }
    /**
     * Default hook returning null. setData stops early on null, so rows show only the role headers
     * and tags.
     */
    public MatchModel getSelectedMatchModel(){
        return null;
    }

    /**
     * Default hook that reports nothing as joined. A joined team is drawn dimmed, locked as
     * selected and not clickable, and it is left out of selectAll and isAllTeamSelected.
     */
    public boolean isTeamAlreadyJoined(long teamID){
        return false;
    }
    /**
     * Bottom margin for the final row, used in place of defaultMargiBottomItem. It is 0 by
     * default.
     */
    public int getLastItemBottomMargin(){
        return 0;
    }
    // region ViewHolder
    private class ViewHolder extends BaseViewHolder {
        ImageView iv_team_image_bg;
        LinearLayout ll_team_player;
        LinearLayout ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name;
        TextView tv_already_added;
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

        public ViewHolder(View view) {
            super(view);
            iv_team_image_bg = (ImageView) view.findViewById(R.id.iv_team_image_bg);
            ll_team_player = (LinearLayout) view.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) view.findViewById(R.id.ll_team_points);
            fl_frame_lay = (FrameLayout) view.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) view.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) view.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) view.findViewById(R.id.tv_already_added);
            // Hidden at creation. Only setData makes it visible, and only for a joined team.
            updateViewVisibitity(tv_already_added,View.GONE);

            tv_captain_name = (TextView) view.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) view.findViewById(R.id.tv_vicecaptain_name);

            iv_caption_image = (ImageView) view.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) view.findViewById(R.id.iv_vc_caption_image);

            tv_team1 = (TextView) view.findViewById(R.id.tv_team1);
            tv_team2 = (TextView) view.findViewById(R.id.tv_team2);
            tv_team1_tot = (TextView) view.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = (TextView) view.findViewById(R.id.tv_team2_tot);

            tv_wk = (TextView) view.findViewById(R.id.tv_wk);
            tv_bat = (TextView) view.findViewById(R.id.tv_bat);
            tv_all = (TextView) view.findViewById(R.id.tv_all);
            tv_bowl = (TextView) view.findViewById(R.id.tv_bowl);
            tv_tot_wk = (TextView) view.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) view.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) view.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) view.findViewById(R.id.tv_tot_bow);
            ll_preview = (LinearLayout) view.findViewById(R.id.ll_preview);

        }

        @Override
        public void setData(int position) {
            // Fixed role headers. They sit above the counts from getWicketkeapers, getBatsmans,
            // getAllrounders and getBowlers.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            tv_bowl.setText("ST");

            // The tags store the adapter position, which onClick reads back. They are set before
            // the early return so the views always carry the current position.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            MatchModel matchModel = getSelectedMatchModel();
            if (matchModel == null) return;
            // The cast needs fl_frame_lay's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // With four teams, position 3 gets getLastItemBottomMargin() and positions 0 to 2 get
            // the 10dp default.
            if (position == (list.size() - 1)) {
                params.bottomMargin = getLastItemBottomMargin();
            } else {
                params.bottomMargin = defaultMargiBottomItem;
            }
            fl_frame_lay.setLayoutParams(params);
            CustomerTeamModel teamModel = list.get(position);
            updateViewVisibitity(ll_team_points,View.GONE);
            updateViewVisibitity(ll_team_player,View.VISIBLE);
            // A recycled holder keeps the last row's text, state and listeners. A null entry
            // therefore resets every field, blanks the text, shows placeholder images and removes
            // the click handlers.
            if (teamModel == null) {
                updateViewVisibitity(tv_already_added,View.GONE);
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
                tv_team1_tot.setText("");
                tv_team2.setText("");
                tv_team2_tot.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                cv_data.setAlpha(1.0f);
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            }else{
                // A joined team shows as selected at half alpha with the selector disabled,
                // whatever selectedTeams holds.
                if(isTeamAlreadyJoined(teamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added,View.VISIBLE);
                }else{
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added,View.GONE);
                    cv_data.setAlpha(1.0f);
                    // Selection state comes only from selectedTeams, so rows redrawn after
                    // setSelectedTeam or selectAll match the list.
                    if (selectedTeams.indexOf(teamModel) >= 0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                // The preview area and the selector share one handler. The view passed to
                // performItemClick tells the listener which one was tapped.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                tv_team_name.setText("TEAM " + teamModel.getName());
                tv_team1.setText(teamModel.getTeam1().getSort_name());
                // getPlayer_counter is passed straight to setText. If it returned an int, Android
                // would read it as a string resource id, not as text.
                tv_team1_tot.setText(teamModel.getTeam1().getPlayer_counter());
                tv_team2.setText(teamModel.getTeam2().getSort_name());
                tv_team2_tot.setText(teamModel.getTeam2().getPlayer_counter());

                tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));

                PlayerModel playerModel = teamModel.getCaptain();
                if (playerModel != null) {
                    tv_captain_name.setText(playerModel.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                    // Marks the captain as activated when his team_id equals the match's first
                    // team id, so the view's state can tell the two sides apart.
                    tv_captain_name.setActivated(playerModel.getTeam_id() == matchModel.getTeam1().getId());
                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                playerModel = teamModel.getVise_captain();
                if (playerModel != null) {
                    tv_vicecaptain_name.setText(playerModel.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, playerModel.getImage(), R.drawable.no_image);
                    // Uses the same team check as the captain line, written as an explicit branch.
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
            // Unboxes the Integer position stored by setData. A view without that tag would throw
            // here.
            performItemClick((int) v.getTag(), v);
        }

    }
    // endregion
}
