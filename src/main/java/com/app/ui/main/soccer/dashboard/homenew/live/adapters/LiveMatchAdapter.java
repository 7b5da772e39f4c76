/*
 * Shows one row per match from a list of match models, using an item layout inflated once per
 * holder by the base recycler adapter. Each holder finds its views once, and setData binds the
 * match at its position: it resets a few views, toggles badges, fills texts and loads both team
 * images through the hosting activity. A tap on the affiliate badge opens a short tooltip. Other
 * tapped views are passed on through performItemClick with the position stored in their tag, so
 * setData must have run for that holder first. The list is kept by reference, so edits to it
 * appear once the adapter is notified.
 */
package com.app.ui.main.soccer.dashboard.homenew.live.adapters;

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
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

public class LiveMatchAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * May be null; getDataCount then reports zero rows, so setData is never asked to bind from it.
     */
    List<MatchModel> upcomingMatches;

    public LiveMatchAdapter(Context context,List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }


    /**
     * Recycled holder: every field is looked up once in the constructor, and setData must set
     * every view it touches, or a row keeps values from the match it showed before.
     */
    private class ViewHolder extends BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_team1_name;
        TextView tv_team2_name;
        ImageView iv_team2;
        ProgressBar pb_image2;
        TextView tv_match_squad;
        TextView tv_timer_time;
        TextView tv_team1_name_full;
        TextView tv_match_date;
        TextView tv_team2_name_full;

        LinearLayout ll_joined_contest;
        LinearLayout ll_customer_affiliate;
        LinearLayout ll_annoucment;
        TextView tv_match_note;
        TextView tv_customer_affiliate_per;
        LinearLayout ll_lineup_out;
        LinearLayout ll_duo_contest;
        LinearLayout ll_mega_contest;
        TextView tv_mega_contest_price;
        ImageView iv_leaderboard_active;

        public ViewHolder(View view) {
            super(view);
            view_disable_layer  = view.findViewById(R.id.view_disable_layer);
            ll_view  = view.findViewById(R.id.ll_view);
            iv_team1  = view.findViewById(R.id.iv_team1);
            pb_image1  = view.findViewById(R.id.pb_image1);
            tv_match_name  = view.findViewById(R.id.tv_match_name);
            tv_team1_name  = view.findViewById(R.id.tv_team1_name);
            tv_team1_name_full  = view.findViewById(R.id.tv_team1_name_full);
            tv_team2_name  = view.findViewById(R.id.tv_team2_name);
            tv_team2_name_full  = view.findViewById(R.id.tv_team2_name_full);
            tv_timer_time  = view.findViewById(R.id.tv_timer_time);
            iv_team2  = view.findViewById(R.id.iv_team2);
            pb_image2  = view.findViewById(R.id.pb_image2);
            ll_joined_contest  = view.findViewById(R.id.ll_joined_contest);
            tv_match_squad  = view.findViewById(R.id.tv_match_squad);
            tv_match_date  = view.findViewById(R.id.tv_match_date);
            ll_customer_affiliate  = view.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per  = view.findViewById(R.id.tv_customer_affiliate_per);
            ll_annoucment  = view.findViewById(R.id.ll_annoucment);
            tv_match_note  = view.findViewById(R.id.tv_match_note);
            ll_lineup_out  = view.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = view.findViewById(R.id.ll_duo_contest);
            ll_mega_contest  = view.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price  = view.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = view.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {
            // These three views are reset on every bind, whatever the match, before any early
            // return below.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.VISIBLE);

            // The tag is set before the null check, so onClick always reads this row's position;
            // it is unboxed back to an int there.
            ll_duo_contest.setTag(position);

            MatchModel matchModel = upcomingMatches.get(position);

            // A null entry stops binding here, after the resets above.
            if (matchModel==null)
                return;

            if(matchModel.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if(isValidString(matchModel.getNote())){
                tv_match_note.setText(matchModel.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            }else {
                // INVISIBLE keeps the announcement's space in the row, unlike the GONE used for
                // the mega badge below.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if (isValidString(matchModel.getMega_price())){
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            // The percent text is set even when the badge is hidden, so the tooltip anchor always
            // holds this match's value.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            // The listener is set only while the badge is visible and cleared otherwise, so a
            // recycled holder cannot open the tooltip for a match without an affiliate offer.
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            }else{
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // Only a count of exactly 0 hides the duo badge; any other value shows it and routes
            // its taps to the item click listener.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            tv_match_date.setText(matchModel.getMatchDateText());
            tv_match_squad.setText(matchModel.getRemainTimeText());
            // getTimerColor2 is used as a color resource id, resolved through the context's
            // resources.
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));


            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            // getName(1) fills the short team view and getName(0) the full-name view. The context
            // is cast to AppBaseActivity to load the image, so this adapter needs such an activity
            // as its context.
            TeamModel player = matchModel.getTeam1();
            if (player != null) {
                tv_team1_name.setText(player.getName(1));
                tv_team1_name_full.setText(player.getName(0));
                ((AppBaseActivity)  context).loadImage(context, iv_team1, pb_image1,player.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Without a team, the progress bar is hidden and the launcher icon and empty texts
                // replace whatever a recycled row showed.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            player = matchModel.getTeam2();
            if (player != null) {
                tv_team2_name.setText(player.getName(1));
                tv_team2_name_full.setText(player.getName(0));

                ((AppBaseActivity)  context).loadImage(context, iv_team2, pb_image2, player.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Same fallback as team 1, for the second team's views.
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }

        }

        @Override
        public void onClick(View v) {
            // The affiliate tap builds a new balloon each time: arrow on top at 15% of its width,
            // dark background, white text, dismissed after 1500 ms, shown below the percent text.
            // Any other view routed here must carry an Integer tag; in setData only ll_duo_contest
            // gets both a tag and this listener.
            if(v.getId() == R.id.ll_customer_affiliate){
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
                balloon.showAlignBottom(tv_customer_affiliate_per);
            }else
                performItemClick((int) v.getTag(), v);
        }
    }
}
