/*
 * Backs a RecyclerView list of a user's saved basketball teams for a match, letting them pick one
 * team or, when multi-join is allowed, several. selectedTeams holds the chosen models and is the
 * only selection state. setSelectedTeam, selectAll and unSelectAll change it and then notify the
 * adapter, so ViewHolder.setData re-reads it when redrawing. Teams reported as already joined are
 * dimmed, flagged, and skipped both when selecting and when checking whether all are selected.
 * Match data, bottom spacing, multi-join mode and joined status come from public hook methods that
 * return fixed defaults here.
 */
package com.app.ui.main.basketball.myteam.chooseteam.adapter;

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

public class ChooseTeamAdapter extends AppBaseRecycleAdapter
{
    Context context;
    List<CustomerTeamModel> list;
    /**
     * Teams in the order they were picked. Membership is tested with indexOf, so it relies on
     * CustomerTeamModel's equals, and getSelectedTeams hands out this same list object.
     */
    List<CustomerTeamModel> selectedTeams = new ArrayList<>();
    /**
     * Bottom margin in pixels for every row except the last, computed once in the constructor from
     * 10dp so setData only assigns it.
     */
    int defaultMargiBottomItem = 0;

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list)
    {
        this.context = context;
        this.list = list;

        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    /**
     * Returns the live selection list, so changes a caller makes to it bypass the adapter's notify
     * calls.
     */
    public List<CustomerTeamModel> getSelectedTeams()
    {
        return selectedTeams;
    }

    /**
     * Returns false at the first team that is neither joined nor selected; joined teams are
     * skipped since they cannot be picked. An empty or all-joined list yields true.
     */
    public boolean isAllTeamSelected()
    {
        boolean isSelectAll = true;
        for (CustomerTeamModel temp : list)
        {
            if (!isTeamAlreadyJoined(temp.getId()) && selectedTeams.indexOf(temp) == -1)
            {
                isSelectAll = false;
                break;
            }
        }
        return isSelectAll;
    }

    /**
     * Adds every unjoined team not yet present, so a second call adds no duplicates. It then
     * redraws the whole list because many rows may change.
     */
    public void selectAll()
    {
        for (CustomerTeamModel temp : list)
        {
            if (!isTeamAlreadyJoined(temp.getId())) if (selectedTeams.indexOf(temp) == -1) selectedTeams.add(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection, including a single-select choice, and redraws all rows.
     */
    public void unSelectAll()
    {
        selectedTeams.clear();
        notifyDataSetChanged();

    }

    /**
     * Toggles the team at position. With multi-join, a selection of [A] becomes [A, B] when B is
     * tapped, then [B] when A is tapped again; only the tapped row is redrawn.
     */
    public void setSelectedTeam(int position)
    {
        CustomerTeamModel item = list.get(position);
        if (isMultiJoinAllowed())
        {
            int index = selectedTeams.indexOf(item);
            if (index == -1) selectedTeams.add(item);
            else selectedTeams.remove(index);
            notifyItemChanged(position);
        }
        else
        {
            // Single-select keeps at most one entry. Tapping row 5 while row 2 is selected clears
            // it, selects row 5 and redraws both rows; tapping row 2 again instead leaves nothing
            // selected.
            if (selectedTeams.size() > 0)
            {
                CustomerTeamModel selectedModel = selectedTeams.get(0);
                // The old row is found by looking the stored model up in list, since only models
                // are kept, not positions.
                int oldSelectedIndex = list.indexOf(selectedModel);
                selectedTeams.clear();
                if (oldSelectedIndex != position)
                {
                    selectedTeams.add(item);
                    notifyItemChanged(oldSelectedIndex);
                    notifyItemChanged(position);
                }
                else
                {
                    notifyItemChanged(position);
                }
            }
            else
            {
                selectedTeams.add(item);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Holds one row's views. Rows are recycled, so every branch of setData resets the state an
     * earlier team may have left.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        LinearLayout ll_team_player;
        LinearLayout ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added;
        TextView tv_captain_name;
        TextView tv_vicecaptain_name;
        ImageView iv_caption_image, iv_vc_caption_image;
        TextView tv_team1, tv_team2;
        TextView tv_team1_tot;
        TextView tv_team2_tot;
        LinearLayout ll_bowl_others;
        TextView tv_wk;
        TextView tv_bat;
        TextView tv_all;
        TextView tv_bowl, tv_bowl_other;
        TextView tv_tot_wk;
        TextView tv_tot_bat;
        TextView tv_tot_ar;
        TextView tv_tot_bow, tv_tot_bow_other;
        LinearLayout ll_preview;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ll_team_player = itemView.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) itemView.findViewById(R.id.ll_team_points);
            fl_frame_lay = (FrameLayout) itemView.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // Hidden by default; setData shows it only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);
            tv_captain_name = itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = itemView.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = itemView.findViewById(R.id.iv_vc_caption_image);

            tv_team1 = itemView.findViewById(R.id.tv_team1);
            tv_team2 = itemView.findViewById(R.id.tv_team2);

            tv_team1_tot = itemView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = itemView.findViewById(R.id.tv_team2_tot);
            ll_bowl_others = itemView.findViewById(R.id.ll_bowl_others);
            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            tv_bowl = itemView.findViewById(R.id.tv_bowl);
            tv_bowl_other = itemView.findViewById(R.id.tv_bowl_other);

            tv_tot_wk = itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = itemView.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_other = itemView.findViewById(R.id.tv_tot_bow_other);
            ll_preview = itemView.findViewById(R.id.ll_preview);
        }

        @Override
        public void setData(int position)
        {
            //region basketball position labels
            updateViewVisibitity(ll_bowl_others, View.VISIBLE);
            // Reuses five slots for the basketball positions. The counts filled below come from
            // the model's five player lists in the same order.
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            tv_bowl.setText("PF");
            tv_bowl_other.setText("C");
            //endregion

            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            MatchModel matchModel = getSelectedMatchModel();

            // getSelectedMatchModel returns null here, and in that case binding stops after the
            // labels and tags.
            if (matchModel == null) return;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // The last row takes its margin from getLastItemBottomMargin (0 here) and every other
            // row takes the 10dp default. Both cases are assigned each time because rows are
            // recycled.
            if (position == list.size() - 1)
                layoutParams.bottomMargin = getLastItemBottomMargin();
            else layoutParams.bottomMargin = defaultMargiBottomItem;

            fl_frame_lay.setLayoutParams(layoutParams);
            CustomerTeamModel model = list.get(position);
            // Points are hidden and the player summary is shown for every bound row.
            updateViewVisibitity(ll_team_points, View.GONE);

            updateViewVisibitity(ll_team_player, View.VISIBLE);
            // A null entry blanks all text, shows placeholder images and disables the checkbox, so
            // a recycled row shows nothing from an earlier team.
            if (model == null)
            {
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
                tv_tot_bow_other.setText("");
                tv_team1.setText("");
                tv_team2.setText("");
                tv_team1_tot.setText("");
                tv_team2_tot.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                cv_data.setAlpha(1.0f);
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            }
            else
            {
                // Joined teams show as selected at half opacity with the checkbox disabled, though
                // the preview listener below is still attached.
                if (isTeamAlreadyJoined(model.getId()))
                {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                }
                else
                {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1.0f);
                    // Unjoined teams mirror selectedTeams. Alpha and the flag are reset because a
                    // recycled row may have shown a joined team.
                    if (selectedTeams.indexOf(model) >= 0)
                    {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    }
                    else
                    {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                // Both sides' short names and player counters come from the team model, not from
                // matchModel.
                tv_team_name.setText("TEAM " + model.getName());
                tv_team1.setText(model.getTeam1().getSort_name());
                tv_team1_tot.setText(model.getTeam1().getPlayer_counter());
                tv_team2.setText(model.getTeam2().getSort_name());
                tv_team2_tot.setText(model.getTeam2().getPlayer_counter());

                tv_tot_wk.setText(String.valueOf(model.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(model.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(model.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(model.getBowlers().size()));
                tv_tot_bow_other.setText(String.valueOf(model.getCenters().size()));

                PlayerModel player = model.getCaptain();
                if (player != null)
                {
                    tv_captain_name.setText(player.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, player.getImage(), R.drawable.no_image);
                    // Activated marks a captain from the match's first team; any other team id
                    // leaves it off.
                    tv_captain_name.setActivated(player.getTeam_id() == matchModel.getTeam1().getId());
                }
                else
                {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                PlayerModel viceCaptain = model.getVise_captain();
                if (viceCaptain != null)
                {
                    tv_vicecaptain_name.setText(viceCaptain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, viceCaptain.getImage(), R.drawable.no_image);
                    int team_id = viceCaptain.getTeam_id();
                    // Applies the same first-team test as for the captain, written out as an if.
                    if (team_id == matchModel.getTeam1().getId())
                    {
                        tv_vicecaptain_name.setActivated(true);
                    }
                    else
                    {
                        tv_vicecaptain_name.setActivated(false);
                    }
                }
                else
                {
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }
            }
        }

        @Override
        public void onClick(View view)
        {
            // Reads the position stored by setData. Both the preview and the checkbox route here,
            // and the clicked view is passed on with the position.
            int pos = (int) view.getTag();
            performItemClick(pos, view);
        }
    }

    /**
     * Hook that supplies the match used during binding; it returns null here.
     */
    public MatchModel getSelectedMatchModel()
    {
        return null;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder()
    {
        // Each holder inflates the item_choose_team_adapter row layout.
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount()
    {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Hook for the last row's bottom margin in pixels; it returns 0 here.
     */
    public int getLastItemBottomMargin()
    {
        return 0;
    }

    /**
     * Hook that chooses the mode in setSelectedTeam; returning false here means single-select.
     */
    public boolean isMultiJoinAllowed()
    {
        return false;
    }

    /**
     * Hook that reports whether a team id is already joined; it returns false here, so no row is
     * dimmed or skipped.
     */
    public boolean isTeamAlreadyJoined(long id)
    {
        return false;
    }
}
