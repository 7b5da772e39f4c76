/*
 * Binds a list of MatchModel entries to recycler rows, each showing the series name, both teams,
 * the match date, remaining-time text and optional note, mega-price, duo and affiliate panels. The
 * adapter holds the context and the list. The inner ViewHolder looks up its views once, and
 * setData sets each panel's visibility again from the match at the given position, so a recycled
 * row does not keep those states from the match it showed before. A click on the affiliate panel
 * shows a short tooltip balloon. Any other click routed to the holder goes to performItemClick
 * with the position stored in the clicked view's tag.
 */
package com.app.ui.main.cricket.dashboard.homenew.result.adapters;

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


    /**
     * Used for resources and the tooltip, and cast to AppBaseActivity to load team images, so when
     * a team is present it must be an AppBaseActivity or a ClassCastException is thrown.
     */
    Context context;
    /**
     * Held by reference as passed in; it may be null.
     */
    List<MatchModel> upcomingMatches;

    public ResultMatchAdapter(Context context, List<MatchModel> matchModels) {
        this.context = context;
        this.upcomingMatches = matchModels;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ResultMatchAdapter.ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        // Constant zero; no height is measured here.
        return 0;
    }

    /**
     * Caches the row's child views so that binding does not repeat findViewById on every scroll.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {


        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name, tv_team1_name, tv_team1_name_full;
        TextView tv_team2_name, tv_team2_name_full;
        TextView tv_timer_time;
        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_joined_contest;
        TextView tv_match_squad, tv_match_date;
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
        public void setData(int position) {

            // These resets run before the null check, so result rows always hide the
            // joined-contest panel and the disable layer and always show the lineup panel.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.VISIBLE);
            // onClick reads this tag back and casts it to int to report which row was clicked.
            ll_duo_contest.setTag(position);

            MatchModel currentMatch = upcomingMatches.get(position);
            if (currentMatch != null) {

                // Both branches are needed because a recycled row may still show the icon from an
                // earlier match.
                if (currentMatch.isLeaderboardActiveOnMatch())
                    updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
                else
                    updateViewVisibitity(iv_leaderboard_active, View.GONE);

                // INVISIBLE rather than GONE keeps the announcement's space reserved, so rows with
                // and without a note keep the same layout. The selected state is what a TextView
                // needs to run a marquee if its layout uses one.
                if (isValidString(currentMatch.getNote())) {
                    tv_match_note.setText(currentMatch.getNote());
                    tv_match_note.setSelected(true);
                    updateViewVisibitity(ll_annoucment, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_annoucment, View.INVISIBLE);
                }

                // An invalid price string hides the whole mega-contest panel, not only the price
                // text.
                if (isValidString(currentMatch.getMega_price())) {
                    tv_mega_contest_price.setText(currentMatch.getMega_price());
                    updateViewVisibitity(ll_mega_contest, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_mega_contest, View.GONE);
                }

                // The text is set even when the panel is then hidden.
                tv_customer_affiliate_per.setText(currentMatch.getCustomerAffiliatePercentText());
                // The listener is set or cleared together with visibility, so a hidden panel never
                // keeps a listener left over from a recycled row.
                if (currentMatch.isCustomerAffiliateAvailable()) {
                    updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                    ll_customer_affiliate.setOnClickListener(this);
                } else {
                    updateViewVisibitity(ll_customer_affiliate, View.GONE);
                    ll_customer_affiliate.setOnClickListener(null);
                }

                // Only a count of exactly zero hides the duo panel. Any other value, negative
                // included, shows it and makes it clickable.
                if (currentMatch.getContest_count_duo() == 0) {
                    updateViewVisibitity(ll_duo_contest, View.GONE);
                    ll_duo_contest.setOnClickListener(null);
                } else {
                    updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                    ll_duo_contest.setOnClickListener(this);
                }

                tv_match_date.setText(currentMatch.getMatchDateText());
                tv_match_squad.setText(currentMatch.getRemainTimeText());
                // getTimerColor2 supplies a color resource id, which is resolved through the
                // context's resources here.
                tv_match_squad.setTextColor(context.getResources().getColor(currentMatch.getTimerColor2()));

                // The empty-string branch clears a series name left over from a previous binding.
                SeriesModel currentTour = currentMatch.getSeries();
                if (currentTour != null) {
                    tv_match_name.setText(currentTour.getName());
                } else {
                    tv_match_name.setText("");
                }

                TeamModel team1 = currentMatch.getTeam1();
                if (team1 != null) {
                    // getName(1) fills the short name view and getName(0) fills the full name
                    // view.
                    tv_team1_name.setText(team1.getName(1));
                    tv_team1_name_full.setText(team1.getName(0));
                    ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    // With no team, no image load runs, so the spinner is hidden here and the
                    // launcher icon is shown as a placeholder.
                    updateViewVisibitity(pb_image1, View.INVISIBLE);
                    iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team1_name.setText("");
                    tv_team1_name_full.setText("");
                }

                TeamModel team2 = currentMatch.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getName(1));
                    tv_team2_name_full.setText(team2.getName(0));
                    ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    // Same fallback as for the first team: the spinner is hidden and the name
                    // views are cleared.
                    updateViewVisibitity(pb_image2, View.INVISIBLE);
                    iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team2_name.setText("");
                    tv_team2_name_full.setText("");
                }


            }
        }

        @Override
        public void onClick(View view) {

            // The affiliate panel gets a new balloon on each click, with its arrow on top at 15%
            // of its width and auto-dismissed after 1500 ms. Every other view using this listener
            // falls through to performItemClick, which depends on the integer tag set in setData.
            if (view.getId() == R.id.ll_customer_affiliate) {
                Balloon sampleBalloon = new Balloon.Builder(context)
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
                // The balloon is anchored below the percentage text rather than the whole panel.
                sampleBalloon.showAlignBottom(tv_customer_affiliate_per);

            } else
                performItemClick((int) view.getTag(), view);
        }
    }

}
