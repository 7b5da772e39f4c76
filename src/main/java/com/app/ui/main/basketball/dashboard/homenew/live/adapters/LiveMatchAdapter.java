/*
 * Binds a list of MatchModel entries into rows built from one row layout, counting zero rows when
 * the list is null. Each ViewHolder looks up its child views once and rebinds them for every
 * position it is recycled to. setData sets each section's visibility and click listener from the
 * match: leaderboard icon, note strip, mega price, affiliate percent, duo contest, timer text,
 * series name and both teams. Team images are loaded by casting the context to AppBaseActivity, so
 * the context must be that kind of activity. A tap on the affiliate section shows a short tooltip
 * balloon, and any other handled tap goes to performItemClick with the position stored in the
 * view's tag.
 */
package com.app.ui.main.basketball.dashboard.homenew.live.adapters;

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
     * Stored by reference, not copied, and read on every count and bind, so the owner must notify
     * the adapter after changing it.
     */
    List<MatchModel> upcomingMatches;
    /**
     * Used for resources and strings, and cast to AppBaseActivity for image loading.
     */
    Context context;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses this one layout, so there is a single view type.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty rather than throwing.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    /**
     * Always returns 0 in this class.
     */
    public int getViewHeight() {
        return 0;
    }

    /**
     * Holders are recycled across positions, so setData sets each view it touches in both
     * branches, or stale state from an earlier match would show.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name, tv_team1_name, tv_team1_name_full;
        TextView tv_timer_time, tv_team2_name, tv_team2_name_full;
        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_joined_contest;
        TextView tv_match_squad, tv_match_date;
        LinearLayout ll_customer_affiliate;
        TextView tv_customer_affiliate_per;
        LinearLayout ll_annoucment;
        TextView tv_match_note;
        LinearLayout ll_lineup_out, ll_duo_contest, ll_mega_contest;
        TextView tv_mega_contest_price;
        ImageView iv_leaderboard_active;

        /**
         * findViewById returns null for an id the row layout lacks, and setData would then fail on
         * that field, so the layout must declare every id used here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);

            iv_team1 = (ImageView) itemView.findViewById(R.id.iv_team1);
            pb_image1 = (ProgressBar) itemView.findViewById(R.id.pb_image1);
            tv_match_name = (TextView) itemView.findViewById(R.id.tv_match_name);
            tv_team1_name = (TextView) itemView.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = (TextView) itemView.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = (TextView) itemView.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = (TextView) itemView.findViewById(R.id.tv_team2_name_full);
            tv_timer_time = (TextView) itemView.findViewById(R.id.tv_timer_time);
            iv_team2 = (ImageView) itemView.findViewById(R.id.iv_team2);
            pb_image2 = (ProgressBar) itemView.findViewById(R.id.pb_image2);

            ll_joined_contest = (LinearLayout) itemView.findViewById(R.id.ll_joined_contest);
            tv_match_squad = (TextView) itemView.findViewById(R.id.tv_match_squad);
            tv_match_date = (TextView) itemView.findViewById(R.id.tv_match_date);
            ll_customer_affiliate = (LinearLayout) itemView.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = (TextView) itemView.findViewById(R.id.tv_customer_affiliate_per);

            ll_annoucment = (LinearLayout) itemView.findViewById(R.id.ll_annoucment);
            tv_match_note = (TextView) itemView.findViewById(R.id.tv_match_note);

            ll_lineup_out = (LinearLayout) itemView.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = (LinearLayout) itemView.findViewById(R.id.ll_duo_contest);
            ll_mega_contest = (LinearLayout) itemView.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price = (TextView) itemView.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = (ImageView) itemView.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {
            // Reset on every bind: the joined-contest section and disable layer are always hidden
            // in this list, and the lineup section is always shown.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.VISIBLE);
            // The position tag is read back in onClick for taps routed to performItemClick; it is
            // set before the null check so it stays current even for a null entry.
            ll_duo_contest.setTag(position);
            MatchModel matchModel = upcomingMatches.get(position);
            // For a null entry only the resets above are applied; the rest of the row keeps what
            // an earlier bind set.
            if (matchModel == null) {
                return;
            }

            if (matchModel.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                // Selecting the TextView is what lets a marquee-ellipsized note scroll.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE keeps the note strip's space, so rows with and without a note keep the
                // same height, unlike the mega section, which collapses with GONE.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }


            if (isValidString(matchModel.getMega_price())) {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }


            // The percent text is set whether or not the section is shown; only visibility and the
            // listener depend on availability.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The listener is attached and cleared together with visibility so a recycled row
                // never keeps a click handler for a hidden section.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A duo contest count of exactly zero hides the section; any other value, negative
            // included, shows it and makes it clickable.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            tv_match_date.setText(matchModel.getMatchDateText());
            tv_match_squad.setText(matchModel.getRemainTimeText());
            // getTimerColor2 supplies a color resource id, which is resolved to a color value
            // here.
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));

            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            TeamModel team1Model = matchModel.getTeam1();
            if (team1Model != null) {
                // getName(1) fills the short name view and getName(0) the full name view; the
                // image load that follows shows pb_image1 and falls back to the launcher icon.
                tv_team1_name.setText(team1Model.getName(1));
                tv_team1_name_full.setText(team1Model.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1Model.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team the progress bar is hidden, the launcher icon is shown and both
                // names are blanked, so no name from a recycled row remains.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel team2Model = matchModel.getTeam2();
            if (team2Model != null) {
                tv_team2_name.setText(team2Model.getName(1));
                tv_team2_name_full.setText(team2Model.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2Model.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // The affiliate section shows a balloon below the percent text, with its arrow at 15%
            // along the balloon, dismissing itself after 1500 ms.
            if (v.getId() == R.id.ll_customer_affiliate) {
                Balloon balloon = new Balloon.Builder(context)
                        .setArrowOrientation(ArrowOrientation.TOP)
                        .setArrowVisible(true)
                        .setArrowPosition(0.15f)
                        .setCornerRadius(4f)
                        .setText(context.getString(R.string.referral_on_match_msg))
                        .setTextColor(LiveMatchAdapter.this.getContext().getResources().getColor(R.color.colorWhite))
                        .setBackgroundColor(LiveMatchAdapter.this.getContext().getResources().getColor(R.color.colorBlack))
                        .setPadding(5)
                        .setMarginRight(20)
                        .setAutoDismissDuration(1500L)
                        .build();
                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else {
                // The position comes from the tag set in setData.
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }


}
