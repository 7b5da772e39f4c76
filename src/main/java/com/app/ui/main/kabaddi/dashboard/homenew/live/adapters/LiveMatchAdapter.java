/*
 * Shows each MatchModel of a list as a recycled row with series name, both teams, match date,
 * remaining-time text and optional banners for a note, a mega-contest price, customer affiliate
 * and duo contests. The adapter keeps the context and the list passed to its constructor, and the
 * row count reads that list on every call, so changes the owner makes to it show after a
 * data-change notification. Because rows are reused, setData resets per-row visibility and clears
 * or sets every text before it reads the model. A tap on the affiliate strip shows a tooltip
 * balloon, and a tap on the duo strip goes to performItemClick with the row position read from its
 * tag.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.live.adapters;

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

public class LiveMatchAdapter extends AppBaseRecycleAdapter {

    /**
     * Also used to read colors and strings and to load team images, so it must be an
     * AppBaseActivity whenever a row has a team.
     */
    Context context;
    /**
     * The list object itself, not a copy, so the row count and row data follow whatever the caller
     * puts into it.
     */
    List<MatchModel> upcomingMatches;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder gets its own inflated row, and getDataCount decides how many rows exist.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of failing.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    /**
     * Returns 0 in this class; an anonymous subclass can override it to size rows.
     */
    public int getViewHeight() {
        return 0;
    }

    /**
     * Finds all row views once, fills them per position in setData, and receives its own clicks
     * for the affiliate and duo strips.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_team1_name_full, tv_team2_name_full;
        TextView tv_match_name, tv_team1_name, tv_team2_name, tv_match_note, tv_match_date, tv_match_squad, tv_timer_time, tv_mega_contest_price;
        ImageView iv_team1, iv_team2, iv_leaderboard_active;
        ProgressBar pb_image1, pb_image2;
        LinearLayout ll_mega_contest, ll_view, ll_joined_contest, ll_duo_contest, ll_customer_affiliate, ll_annoucment,ll_lineup_out;
        View view_disable_layer;
        TextView tv_customer_affiliate_per;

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
            tv_match_squad = itemView.findViewById(R.id.tv_match_squad);
            tv_match_date = itemView.findViewById(R.id.tv_match_date);
            ll_customer_affiliate = itemView.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = itemView.findViewById(R.id.tv_customer_affiliate_per);

            ll_annoucment = itemView.findViewById(R.id.ll_annoucment);
            tv_match_note = itemView.findViewById(R.id.tv_match_note);
            ll_lineup_out=itemView.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = itemView.findViewById(R.id.ll_duo_contest);
            ll_mega_contest = itemView.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price = itemView.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = itemView.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {
            // These resets and the position tag run before the null check, so even a null model
            // leaves the joined-contest strip and disable layer hidden, the lineup strip shown and
            // a valid Integer tag for onClick.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out,View.VISIBLE);
            ll_duo_contest.setTag(position);
            MatchModel model = upcomingMatches.get(position);
            if (model == null) return;

            if (model.isLeaderboardActiveOnMatch())
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            else
                updateViewVisibitity(iv_leaderboard_active, View.GONE);

            // Selecting the note view lets a single-line marquee scroll; with no note the strip
            // turns INVISIBLE rather than GONE, so it keeps its space and the row height stays the
            // same.
            if (isValidString(model.getNote())) {
                tv_match_note.setText(model.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);

            if (isValidString(model.getMega_price())) {
                tv_mega_contest_price.setText(model.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else
                updateViewVisibitity(ll_mega_contest, View.GONE);
            // The percent text is set whether or not the strip is shown, since the balloon anchors
            // below this view.
            tv_customer_affiliate_per.setText(model.getCustomerAffiliatePercentText());

            // The listener is set only while the strip is visible and cleared otherwise, so a
            // recycled row does not keep a handler from an earlier match.
            if (model.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A duo contest count of 0 hides the strip and drops its listener; any other count
            // shows it and routes taps through onClick.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            tv_match_date.setText(model.getMatchDateText());
            tv_match_squad.setText(model.getRemainTimeText());
            // getTimerColor2 returns a color resource id, resolved here through the context's
            // resources.
            tv_match_squad.setTextColor(context.getResources().getColor(model.getTimerColor2()));

            SeriesModel seriesModel = model.getSeries();
            // A missing series sets an empty name so a reused row shows no stale title.
            if (seriesModel != null)
                tv_match_name.setText(seriesModel.getName());
            else
                tv_match_name.setText("");

            // getName(1) fills the short-name view and getName(0) the full-name view; the image
            // loader gets the progress bar to manage and the round launcher icon as fallback.
            TeamModel teamModel = model.getTeam1();
            if (teamModel != null) {
                tv_team1_name.setText(teamModel.getName(1));
                tv_team1_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, teamModel.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team the progress bar is hidden, the launcher icon is set directly and
                // both names are cleared.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            teamModel = model.getTeam2();
            if (teamModel != null) {
                tv_team2_name.setText(teamModel.getName(1));
                tv_team2_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, teamModel.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }

        }

        @Override
        public void onClick(View v) {
            // The balloon sits under the percent text with its arrow 15% along its top edge and
            // dismisses itself after 1500 ms; any other clicked view is the duo strip, whose
            // Integer tag set in setData is the position passed on.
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
                        .setAutoDismissDuration(1500)
                        .build();
                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else
                performItemClick((Integer) v.getTag(), v);
        }

    }


}
