/*
 * Shows a list of a customer's saved teams as selectable cards and tracks which one is chosen. The
 * host gives the adapter a context and a list of teams; the adapter keeps a reference to that
 * list. The base adapter creates one ViewHolder per row, and setData fills it from the list entry
 * at that position. setSelectedTeam switches the single selection and refreshes the affected rows,
 * and setData reads that selection back to mark the chosen card. Clicks on a card's checkbox image
 * or preview area pass the row position to performItemClick.
 */
package com.app.ui.main.basketball.myteam.switchteam.adapter;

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

import java.util.List;

public class SwitchTeamAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, because setData casts it to one to load captain and vice-captain
     * images.
     */
    Context context;
    List<CustomerTeamModel> list;
    /**
     * Computed once in the constructor from 10 by DeviceScreenUtil and used as the bottom margin
     * of every row except the last.
     */
    int defaultMargiBottomItem = 0;
    /**
     * Held by reference and matched with equals/indexOf against list entries, so it stays valid
     * only while an equal object remains in the list.
     */
    CustomerTeamModel selectedTeam;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are bound instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Toggles the selection at pos, which must be a valid index or list.get throws. For example,
     * with row 2 selected, a call with 5 selects row 5 and refreshes rows 2 and 5; a second call
     * with 5 finds lSelectPos equal to 5, clears the selection and refreshes only row 5.
     */
    public void setSelectedTeam(int pos) {
        int lSelectPos = -1;
        if (selectedTeam != null)
            lSelectPos = list.indexOf(selectedTeam);

        if (lSelectPos == pos) {
            selectedTeam = null;
            notifyItemChanged(pos);
        } else {
            selectedTeam = list.get(pos);
            // A lost or absent previous selection gives -1 from indexOf, so no old row is
            // refreshed.
            if (lSelectPos > -1) {
                notifyItemChanged(lSelectPos);
            }
            notifyItemChanged(pos);
        }

    }

    /**
     * Bottom margin for the final row; setData uses this value instead of defaultMargiBottomItem
     * for that row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }


    /**
     * setData needs the match returned here to compare captain team ids; the version in this class
     * returns null, which makes setData stop early.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * When true for a row's team id, setData shows that card as selected, half-transparent and
     * disabled.
     */
    public boolean isTeamAlreadyJoined(long teamId) {
        return false;
    }

    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_team_player, ll_team_points;
        FrameLayout fl_frame_lay;
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name;
        TextView tv_captain_name, tv_vicecaptain_name;
        ImageView iv_caption_image, iv_vc_caption_image;


        TextView tv_team1, tv_team2, tv_team1_tot, tv_team2_tot;
        LinearLayout ll_bowl_others;
        TextView tv_wk, tv_bat, tv_all, tv_bowl, tv_bowl_other, tv_tot_wk,
                tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_tot_bow_other;
        LinearLayout ll_preview;
        TextView tv_already_added;

        ViewHolder(View itemView) {
            super(itemView);

            ll_team_player = (LinearLayout) itemView.findViewById(R.id.ll_team_player);
            ll_team_points = (LinearLayout) itemView.findViewById(R.id.ll_team_points);
            fl_frame_lay = (FrameLayout) itemView.findViewById(R.id.fl_frame_lay);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) itemView.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) itemView.findViewById(R.id.tv_already_added);
            // The "already added" label starts hidden, and setData shows it only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);
            tv_captain_name = (TextView) itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) itemView.findViewById(R.id.tv_vicecaptain_name);
            iv_caption_image = (ImageView) itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) itemView.findViewById(R.id.iv_vc_caption_image);


            tv_team1 = (TextView) itemView.findViewById(R.id.tv_team1);
            tv_team2 = (TextView) itemView.findViewById(R.id.tv_team2);
            tv_team1_tot = (TextView) itemView.findViewById(R.id.tv_team1_tot);
            tv_team2_tot = (TextView) itemView.findViewById(R.id.tv_team2_tot);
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
            // The five position labels go into fixed views; the counts below follow the same
            // order, so the fifth label, C, pairs with the getCenters count.
            updateViewVisibitity(ll_bowl_others, View.VISIBLE);
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            tv_bowl.setText("PF");
            tv_bowl_other.setText("C");

            // The position is stored as an Integer tag on both clickable views so onClick can
            // report which row was tapped.
            cb_team_name.setTag((position));
            ll_preview.setTag((position));

            MatchModel match = getSelectedMatchModel();
            // Without a match, binding ends here after the labels and tags, leaving the rest of
            // the row as it was.
            if (match == null)
                return;
            // The cast assumes fl_frame_lay sits inside a RelativeLayout; any other parent layout
            // makes this throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_frame_lay.getLayoutParams();
            // With four teams, only position 3 gets getLastItemBottomMargin; positions 0 to 2 get
            // defaultMargiBottomItem.
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = defaultMargiBottomItem;
            }
            fl_frame_lay.setLayoutParams(layoutParams);

            CustomerTeamModel model = list.get(position);
            updateViewVisibitity(ll_team_points, View.GONE);
            updateViewVisibitity(ll_team_player, View.VISIBLE);
            // Holders are reused, so a null entry must blank every text and image and remove
            // listeners, or the previous team's data and clicks would remain.
            if (model == null) {
                updateViewVisibitity(tv_already_added, View.GONE);
                cv_data.setSelected(false);
                cb_team_name.setSelected(false);
                cv_data.setAlpha(1f);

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
                tv_tot_bow_other.setText("");

                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);

            } else {
                // A joined team is forced to look selected even when it is not selectedTeam, and
                // its checkbox is disabled so it cannot be picked.
                if (isTeamAlreadyJoined(model.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1f);
                    // Only the entry equal to selectedTeam is drawn selected, so at most one
                    // non-joined card shows as chosen at a time.
                    if (selectedTeam != null && selectedTeam.equals(model)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }

                // Listeners are attached in both branches above; for a joined team, cb_team_name
                // is disabled, so only the preview area still responds to taps.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                // getTeam1, getTeam2 and the four player lists plus getCenters must be non-null
                // here, as they are dereferenced without checks.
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


                PlayerModel captain = model.getCaptain();
                if (captain != null) {
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image,
                            null, captain.getImage(), R.drawable.no_image);

                    // Activated is true only when the captain's team id equals the match's first
                    // team id, so captains from the other team appear inactive.
                    tv_captain_name.setActivated(captain.getTeam_id() == match.getTeam1().getId());
                } else {
                    // The empty-captain branch also resets the activated state, so a reused holder
                    // does not keep the previous captain's styling.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                PlayerModel vise_captain = model.getVise_captain();
                if (vise_captain != null) {
                    tv_vicecaptain_name.setText(vise_captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image,
                            null, vise_captain.getImage(), R.drawable.no_image);
                    // Same rule as for the captain: activated marks a vice-captain from the
                    // match's first team.
                    long lvcCaptainTeamId = vise_captain.getTeam_id();
                    long lTeam1Id = match.getTeam1().getId();
                    if (lvcCaptainTeamId == lTeam1Id) {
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
            // The tag holds the position set during the last setData call, so the reported index
            // is the row as bound, not as currently laid out.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
