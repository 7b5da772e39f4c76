/*
 * Shows a list of CustomerTeamModel teams as selectable cards and tracks which ones are chosen.
 * Each ViewHolder's setData fills its card from the team at its position. It reads the shared
 * selectedTeams list and the isTeamAlreadyJoined and getSelectedMatchModel hooks to decide whether
 * the card is selected, dimmed or enabled. Taps on the checkbox image or the preview area reach
 * performItemClick with the row position. setSelectedTeam, selectAll and unSelectAll then change
 * selectedTeams and rebind the affected rows, and each setSelectedTeam call in single-join mode
 * leaves at most one team selected.
 */
package com.app.ui.main.kabaddi.myteam.chooseteam.adapter;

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
    List<CustomerTeamModel> list;
    Context context;
    /**
     * Teams the user has picked. Membership is tested with indexOf, so it relies on
     * CustomerTeamModel's equals. Every bind reads it to set the selected state of a card.
     */
    List<CustomerTeamModel> selectedTeams = new ArrayList<>();
    int defaultMargiBottomItem = 0;

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        // Computed once as 10dp in pixels for the current screen, then reused as the bottom margin
        // of every card except the last.
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are created instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one card's views and refills all of them on each bind, because recycled holders keep
     * whatever the previous team left behind.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_team_player, ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name, iv_caption_image, iv_vc_caption_image;
        TextView tv_team_name, tv_already_added, tv_bat, tv_bowl, tv_all, tv_wk, tv_bowl_other;
        TextView tv_captain_name, tv_vicecaptain_name, tv_team1, tv_team2, tv_team1_tot, tv_team2_tot, tv_tot_bat, tv_tot_bow, tv_tot_ar, tv_tot_wk, tv_tot_bow_other;
        LinearLayout ll_preview, ll_bowl_others, ll_bowl;

        public ViewHolder(View view) {
            super(view);
            ll_team_player = (LinearLayout) view.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) view.findViewById(R.id.ll_team_points);

            fl_frame_lay = (FrameLayout) view.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) view.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) view.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) view.findViewById(R.id.tv_already_added);
            // The label starts hidden; setData shows it again only for teams that are already
            // joined.
            ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added, View.GONE);
            tv_captain_name = (TextView) view.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) view.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = (ImageView) view.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) view.findViewById(R.id.iv_vc_caption_image);
            tv_team1 = (TextView) view.findViewById(R.id.tv_team1);
            tv_team2 = (TextView) view.findViewById(R.id.tv_team2);
            tv_team1_tot = (TextView) view.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = (TextView) view.findViewById(R.id.tv_team2_tot);
            ll_bowl = (LinearLayout) view.findViewById(R.id.ll_bowl);
            ll_bowl_others = (LinearLayout) view.findViewById(R.id.ll_bowl_others);
            tv_wk = (TextView) view.findViewById(R.id.tv_wk);
            tv_bat = (TextView) view.findViewById(R.id.tv_bat);
            tv_all = (TextView) view.findViewById(R.id.tv_all);
            tv_bowl = (TextView) view.findViewById(R.id.tv_bowl);
            tv_bowl_other = (TextView) view.findViewById(R.id.tv_bowl_other);
            tv_tot_wk = (TextView) view.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) view.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) view.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) view.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_other = (TextView) view.findViewById(R.id.tv_tot_bow_other);
            ll_preview = (LinearLayout) view.findViewById(R.id.ll_preview);
        }

        @Override
        public void setData(int position) {
            // These headers and hidden columns are reset on every bind before any early return, so
            // a recycled card never keeps other text.
            ChooseTeamAdapter.this.updateViewVisibitity(ll_bowl, View.GONE);
            ChooseTeamAdapter.this.updateViewVisibitity(ll_bowl_others, View.GONE);
            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");
            tv_bowl.setText("");
            tv_bowl_other.setText("");
            // The row position is stored as the tag on both clickable views so onClick can recover
            // it without asking the adapter.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            MatchModel matchModel = getSelectedMatchModel();
            // Without a match the card is left with only the header reset above. In this class
            // getSelectedMatchModel returns null, so the rest runs only when that hook supplies a
            // match.
            if (matchModel == null) return;
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // The last card gets getLastItemBottomMargin (0 here) in place of the usual 10dp, and
            // every other card is reset to the default so a recycled former last row does not keep
            // the other value.
            if (position == list.size() - 1)
                rllp.bottomMargin = getLastItemBottomMargin();
            else
                rllp.bottomMargin = defaultMargiBottomItem;
            fl_frame_lay.setLayoutParams(rllp);
            CustomerTeamModel customerTeamModel = list.get(position);
            ChooseTeamAdapter.this.updateViewVisibitity(ll_team_points, View.GONE);
            ChooseTeamAdapter.this.updateViewVisibitity(ll_team_player, View.VISIBLE);
            // A null entry becomes a blank, non-clickable card. Listeners are removed and the
            // checkbox is disabled so a tap cannot report this position.
            if (customerTeamModel == null) {
                ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added, View.GONE);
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
                cv_data.setAlpha(1f);
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            } else {
                // An already joined team is shown selected but at half opacity with the checkbox
                // disabled. Its listeners are still attached below, so the preview stays tappable.
                if (isTeamAlreadyJoined(customerTeamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);

                    ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1f);
                    // Selection follows selectedTeams rather than view state, so a scrolled-away
                    // card shows the right state when it is rebound.
                    if (selectedTeams.indexOf(customerTeamModel) >= 0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                tv_team_name.setText("TEAM " + customerTeamModel.getName());
                tv_team1.setText(customerTeamModel.getTeam1().getSort_name());
                tv_team1_tot.setText(customerTeamModel.getTeam1().getPlayer_counter());
                tv_team2.setText(customerTeamModel.getTeam2().getSort_name());
                tv_team2_tot.setText(customerTeamModel.getTeam2().getPlayer_counter());
                tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
                tv_tot_bow_other.setText(String.valueOf(customerTeamModel.getCenters().size()));
                // Each captain and vice-captain slot falls back to an empty name and the no_image
                // drawable when the model has none.
                PlayerModel cp = customerTeamModel.getCaptain();
                if (cp != null) {
                    tv_captain_name.setText(cp.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, cp.getImage(), R.drawable.no_image);
                    // The name is activated only when the captain's team id matches the match's
                    // team1 id, which lets the layout mark which side the player belongs to.
                    if (cp.getTeam_id() == matchModel.getTeam1().getId())
                        tv_captain_name.setActivated(true);
                    else
                        tv_captain_name.setActivated(false);
                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                PlayerModel vc = customerTeamModel.getVise_captain();
                if (vc != null) {
                    tv_vicecaptain_name.setText(vc.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vc.getImage(), R.drawable.no_image);
                    if (vc.getTeam_id() == matchModel.getTeam1().getId())
                        tv_vicecaptain_name.setActivated(true);
                    else
                        tv_vicecaptain_name.setActivated(false);
                } else {
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }

            }
        }

        @Override
        public void onClick(View view) {
            // The tag set in setData holds the position; the cast assumes only those two views use
            // this listener.
            performItemClick((Integer) view.getTag(), view);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by a caller also change
     * which cards render as selected.
     */
    public List<CustomerTeamModel> getSelectedTeams() {
        return selectedTeams;
    }

    /**
     * Hook that returns null here; setData shows team details only when it returns a match.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Hook for setSelectedTeam; false here, so selection behaves as single-choice.
     */
    public boolean isMultiJoinAllowed() {
        return false;
    }

    /**
     * Hook that returns false here. When it returns true, that team is dimmed and disabled and is
     * skipped by selectAll and isAllTeamSelected.
     */
    public boolean isTeamAlreadyJoined(long team_id) {
        return false;
    }

    /**
     * Bottom margin in pixels for the final card; 0 here.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Ignores joined teams and returns false at the first selectable team missing from
     * selectedTeams. An empty list, or a list where every team is joined, gives true.
     */
    public boolean isAllTeamSelected() {
        for (CustomerTeamModel ctm : list) {
            if (!isTeamAlreadyJoined(ctm.getId())) {
                if (selectedTeams.indexOf(ctm) == -1)
                    return false;
            }
        }
        return true;
    }

    /**
     * Adds each unjoined team not yet present, so repeated calls create no duplicates.
     * isMultiJoinAllowed is not checked, and all rows are rebound afterwards.
     */
    public void selectAll() {
        for (CustomerTeamModel ctm : list) {
            if (!isTeamAlreadyJoined(ctm.getId())) {
                if (selectedTeams.indexOf(ctm) == -1)
                    selectedTeams.add(ctm);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection and rebinds all rows so no card stays highlighted.
     */
    public void unSelectAll() {
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * In multi mode a tap toggles the team at position in or out of selectedTeams and rebinds only
     * that row.
     */
    public void setSelectedTeam(int position) {
        CustomerTeamModel tempCtm = list.get(position);
        if (isMultiJoinAllowed()) {
            int index = selectedTeams.indexOf(tempCtm);
            if (index == -1) {
                selectedTeams.add(tempCtm);
            } else {
                selectedTeams.remove(index);
            }
            notifyItemChanged(position);
        } else {
            // Single mode: the previous choice is cleared first. For example, with the team at
            // index 2 selected, tapping position 5 selects 5 and rebinds rows 2 and 5, while
            // tapping 2 again leaves nothing selected.
            if (selectedTeams.size() > 0) {
                CustomerTeamModel oldCtm = selectedTeams.get(0);
                int oldIndex = list.indexOf(oldCtm);
                selectedTeams.clear();
                // The old row must be rebound as well, otherwise it would keep showing as selected
                // after the list was cleared.
                if (oldIndex != position) {
                    selectedTeams.add(tempCtm);
                    notifyItemChanged(oldIndex);
                    notifyItemChanged(position);
                } else {
                    notifyItemChanged(position);
                }
            } else {
                selectedTeams.add(tempCtm);
                notifyItemChanged(position);
            }
        }
    }
}
