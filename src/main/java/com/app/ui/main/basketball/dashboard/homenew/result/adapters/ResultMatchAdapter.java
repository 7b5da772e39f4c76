/*
 * Binds a list of MatchModel entries to rows of a recycler list through the base adapter's hooks:
 * getViewHolder inflates one row layout, getDataCount reports how many rows exist, and each
 * ViewHolder's setData fills the row for its position with team names and logos, series name,
 * date, timer text and optional badges. Taps on the duo-contest block go to the base adapter's
 * item-click path, using the row position stored in that view's tag. Taps on the affiliate block
 * show a short-lived tooltip instead. The Context passed in is cast to AppBaseActivity for image
 * loading, so it must be such an activity.
 */
package com.app.ui.main.basketball.dashboard.homenew.result.adapters;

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

public class ResultMatchAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<MatchModel> upcomingMatches;

    public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Looks up every row view once, in the constructor. Rows are recycled, so setData must reset
     * each view it touches for every position. That is why each optional block has both a show
     * branch and a hide branch.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        View view_disable_layer;
        LinearLayout ll_view;

        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_team2_name;
        TextView tv_team2_name_full;

        TextView tv_timer_time;

        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_joined_contest;
        TextView tv_match_squad;
        TextView tv_match_date;
        LinearLayout ll_customer_affiliate;
        TextView tv_customer_affiliate_per;

        LinearLayout ll_annoucment;
        TextView tv_match_note;
        LinearLayout ll_lineup_out;
        LinearLayout ll_duo_contest;


        LinearLayout ll_mega_contest;
        TextView tv_mega_contest_price;
        ImageView iv_leaderboard_active;

        public ViewHolder(View view) {
            super(view);
            view_disable_layer = view.findViewById(R.id.view_disable_layer);
            ll_view = view.findViewById(R.id.ll_view);
            iv_team1 = view.findViewById(R.id.iv_team1);
            pb_image1 = view.findViewById(R.id.pb_image1);
            tv_match_name = view.findViewById(R.id.tv_match_name);
            tv_team1_name = view.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = view.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = view.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = view.findViewById(R.id.tv_team2_name_full);

            tv_timer_time = view.findViewById(R.id.tv_timer_time);
            iv_team2 = view.findViewById(R.id.iv_team2);
            pb_image2 = view.findViewById(R.id.pb_image2);
            ll_joined_contest = view.findViewById(R.id.ll_joined_contest);
            tv_match_squad = view.findViewById(R.id.tv_match_squad);
            tv_match_date = view.findViewById(R.id.tv_match_date);
            ll_customer_affiliate = view.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = view.findViewById(R.id.tv_customer_affiliate_per);

            ll_annoucment = view.findViewById(R.id.ll_annoucment);
            tv_match_note = view.findViewById(R.id.tv_match_note);
            ll_lineup_out = view.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = view.findViewById(R.id.ll_duo_contest);

            ll_mega_contest = view.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price = view.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = view.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(final int position) {
            // These resets run before the null check, so a recycled row never keeps a
            // joined-contest badge or disabled overlay from an earlier match, even when the model
            // at this position is null.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.VISIBLE);

            // onClick reads the position back from this tag. It is set before the null check, so
            // the tag always matches the row currently bound.
            ll_duo_contest.setTag(position);


            // A null entry returns early and leaves the remaining views showing whatever the
            // recycled row last held.
            final MatchModel model = upcomingMatches.get(position);
            if (model == null) {
                return;
            }

            if (model.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if (isValidString(model.getNote())) {
                tv_match_note.setText(model.getNote());
                // A TextView runs marquee scrolling only while it is selected, so this call lets a
                // long note scroll.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the announcement strip's space, so the row
                // height stays the same whether or not a note exists.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if (isValidString(model.getMega_price())) {
                tv_mega_contest_price.setText(model.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            // The percent text is set every time; only the block's visibility and click listener
            // depend on availability.
            tv_customer_affiliate_per.setText(model.getCustomerAffiliatePercentText());
            if (model.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // Registering the holder sends taps to onClick, which shows the tooltip. Clearing
                // the listener in the other branch stops a recycled row from still reacting.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // For example, a duo count of 3 shows the block and wires its clicks, while 0 hides it
            // and drops the listener.
            if (model.getContest_count_duo() == 0L) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            tv_match_date.setText(model.getMatchDateText());
            tv_match_squad.setText(model.getRemainTimeText());
            // getTimerColor2 gives a color resource id, which is resolved to an actual color
            // through the resources here.
            tv_match_squad.setTextColor(context.getResources().getColor(model.getTimerColor2()));

            SeriesModel series = model.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                // Setting an empty string, rather than skipping the call, clears a series name
                // left over from a recycled row.
                tv_match_name.setText("");
            }

            TeamModel team1 = model.getTeam1();
            if (team1 != null) {
                // getName(1) feeds the short name view and getName(0) the full-name view; the same
                // pairing is used for team 2.
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Without a team, the progress bar is hidden and the same launcher-icon
                // placeholder that loadImage receives as its fallback is shown.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }


            TeamModel team2 = model.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                tv_team2_name_full.setText(team2.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }

        }


        /**
         * Dispatches on the view id among the views setData registers: the affiliate block opens a
         * tooltip, and the other registered view goes to the base item click.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ll_customer_affiliate) {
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
                        .setAutoDismissDuration(1500L)
                        .build();

                // The tooltip sits under the percent text, with its arrow 15% along from the left,
                // and closes itself after 1.5 seconds.
                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else {

                // The Integer cast relies on the tag set in setData; a clicked view without an
                // Integer tag would throw here.
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
