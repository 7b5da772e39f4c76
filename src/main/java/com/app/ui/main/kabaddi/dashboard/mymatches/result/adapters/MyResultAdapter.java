/*
 * Binds each match in the given list to one row of the item_upcoming_tournament_adapter layout.
 * getDataCount takes the row count from the list, getViewHolder creates a ViewHolder, and setData
 * fills that holder from the MatchModel at its position. A tap on the duo-contest section goes
 * through performItemClick with the row position stored in the view's tag; that is where the
 * owning fragment's click listener picks it up. A tap on the affiliate section shows a tooltip
 * balloon instead. getViewHeight returns 0 unless overridden, as the fragment does.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.result.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.SeriesModel;
import com.app.model.TeamModel;
import com.base.BaseRecycleAdapter;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

public class MyResultAdapter extends AppBaseRecycleAdapter {
    /**
     * setData casts this to AppBaseActivity to load team images, so it must be such an activity.
     */
    Context context;

    /**
     * Held by reference. Changes made to it by the owner appear only after the owner calls
     * notifyDataSetChanged.
     */
    List<MatchModel> list;


    public MyResultAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows rather than an exception.
        return list == null ? 0 : list.size();
    }

    /*
     Override to get the view height of the holder
     */
    public int getViewHeight() {
        // Default height of 0, meant to be overridden by the owner.
        return 0;
    }

    /**
     * A non-static inner class, so it reads the adapter's list and context directly.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_view, ll_duo_contest, ll_customer_affiliate, ll_mega_contest;
        ImageView iv_team1;
        ImageView iv_team2;
        ProgressBar pb_image1;
        ProgressBar pb_image2;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_match_name, tv_joined_contest_count, tv_match_squad, tv_match_date, tv_mega_contest_price;
        TextView tv_team2_name;
        TextView tv_team2_name_full;
        TextView tv_match_note;
        TextView tv_timer_time;
        TextView tv_customer_affiliate_per;
        View view_disable_layer;
        LinearLayout ll_joined_contest;
        LinearLayout ll_annoucment, ll_lineup_out;
        ImageView iv_leaderboard_active;

        public ViewHolder(View itemView) {
            super(itemView);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = itemView.findViewById(R.id.ll_view);
            iv_team1 = itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = itemView.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = itemView.findViewById(R.id.tv_team2_name_full);
            tv_timer_time = itemView.findViewById(R.id.tv_timer_time);
            iv_team2 = itemView.findViewById(R.id.iv_team2);
            pb_image2 = itemView.findViewById(R.id.pb_image2);

            ll_joined_contest = itemView.findViewById(R.id.ll_joined_contest);
            tv_joined_contest_count = itemView.findViewById(R.id.tv_joined_contest_count);
            tv_match_squad = itemView.findViewById(R.id.tv_match_squad);

            tv_match_date = itemView.findViewById(R.id.tv_match_date);

            ll_customer_affiliate = itemView.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = itemView.findViewById(R.id.tv_customer_affiliate_per);

            ll_annoucment = itemView.findViewById(R.id.ll_annoucment);
            tv_match_note = itemView.findViewById(R.id.tv_match_note);


            ll_lineup_out = itemView.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = itemView.findViewById(R.id.ll_duo_contest);
            ll_mega_contest = itemView.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price = itemView.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = itemView.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {
            // Holders are recycled, so these sections are reset on every bind.
            updateViewVisibitity(view_disable_layer, View.GONE);

            updateViewVisibitity(ll_lineup_out, View.GONE);

            // The tag is set before the null check, so onClick can always read the position back
            // from the duo view.
            ll_duo_contest.setTag(position);

            MatchModel item = list.get(position);
            // A null entry skips the rest of the binding.
            if (item == null)
                return;

            if (item.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            // setSelected(true) is what lets a TextView run marquee scrolling. INVISIBLE, unlike
            // GONE, keeps the announcement's space in the row when there is no note.
            if (isValidString(item.getNote())) {
                tv_match_note.setText(item.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if (isValidString(item.getMega_price())) {
                tv_mega_contest_price.setText(item.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            tv_customer_affiliate_per.setText(item.getCustomerAffiliatePercentText());
            // Each branch sets or clears the listener, so a recycled row never keeps a listener
            // from an earlier match.
            if (item.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // The duo section appears only when the duo contest count is non-zero. Its click
            // listener is this holder, which routes the tap to performItemClick.
            if (item.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }
            tv_match_date.setText(item.getMatchDateText());
            // The same remaining-time text also goes to tv_timer_time below. Here its colour comes
            // from the resource id returned by getTimerColor2.
            tv_match_squad.setText(item.getRemainTimeText());
            tv_match_squad.setTextColor(context.getResources().getColor(item.getTimerColor2()));
            SeriesModel seriesModel = item.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }
            tv_timer_time.setText(item.getRemainTimeText());
            TeamModel teamModel = item.getTeam1();
            // getName(1) fills tv_team1_name and getName(0) fills tv_team1_name_full. The launcher
            // icon is passed to loadImage as the fallback image.
            if (teamModel != null) {
                tv_team1_name.setText(teamModel.getName(1));
                tv_team1_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, teamModel.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Without a team, the progress bar is hidden and the launcher icon is set
                // directly, so no load is started.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel teamModel1 = item.getTeam2();
            // The second team follows the same rules as the first: names by index 1 and 0,
            // otherwise blank text and the launcher icon.
            if (teamModel1 != null) {
                tv_team2_name.setText(teamModel1.getName(1));
                tv_team2_name_full.setText(teamModel1.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, teamModel1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


            // Shows the overall contest count, separate from the duo count used above for
            // visibility.
            tv_joined_contest_count.setText(String.valueOf(item.getContest_count()));
        }

        @Override
        public void onClick(View view) {
            // A new balloon is built on every tap. Its arrow is on top, 15% across its width, it
            // is placed below the percentage text, and it dismisses itself after 1500 ms.
            if (view.getId() == R.id.ll_customer_affiliate) {
                Balloon balloon = new Balloon.Builder(context)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(0.15f)
                        .setCornerRadius(4f)
                        .setText(context.getString(R.string.referral_on_match_msg))
                        .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(1500)
                        .build();
                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else {
                // For the duo section the tag holds the row position set in setData. A view
                // without an Integer tag would fail this cast. The view is passed along so the
                // fragment can tell the duo section from other views by its id.
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }

}
