/*
 * Binds a list of matches to rows of a RecyclerView-style list, one row per match, built through
 * the app's base recycle adapter. The base adapter asks for the row count and for new view
 * holders. Each holder binds one match in setData: it shows or hides optional sections such as the
 * announcement, mega contest, affiliate and duo contest, and fills in the date, timer text, series
 * name and both teams. Clicks on the affiliate section open a short tooltip. Clicks on the duo
 * contest section go back to the base adapter with the row position.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.result.adapters;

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
    /**
     * Read on every bind and count query and never copied, so changes to the caller's list show up
     * on the next refresh.
     */
    List<MatchModel> upcomingMatches;

    public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same layout, so there is a single view type.
        return new ResultMatchAdapter.ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Holds the views of one row, looked up once when the row is created; setData then runs again
     * each time the row is reused for another position.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_view, ll_joined_contest, ll_duo_contest, ll_mega_contest, ll_customer_affiliate, ll_annoucment, ll_lineup_out;
        ImageView iv_team1, iv_team2, iv_leaderboard_active;
        ProgressBar pb_image1, pb_image2;
        View view_disable_layer;
        TextView tv_match_name, tv_team1_name, tv_team2_name, tv_team1_name_full, tv_team2_name_full, tv_match_squad, tv_match_date, tv_match_note, tv_mega_contest_price, tv_customer_affiliate_per;
        TextView tv_timer_time;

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
            // These visibility resets run before the null check below, so a reused row shows no
            // joined-contest section or disabled overlay even when its match is null.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);

            updateViewVisibitity(ll_lineup_out, View.VISIBLE);
            // The position is stored on the duo contest view because onClick reads it back from
            // the tag. It is set before the null check so the tag always matches the row being
            // bound.
            ll_duo_contest.setTag(position);
            final MatchModel matchModel = upcomingMatches.get(position);
            if (matchModel == null)
                return;

            if (matchModel.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the announcement's space in the layout, so rows
                // with and without a note keep the same height.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }
            if (isValidString(matchModel.getMega_price())) {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            // The percent text is set even when the section is about to be hidden, which keeps the
            // view filled for the moment it becomes visible.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The click listener is attached only while the section is shown and cleared
                // otherwise, so a reused row never reacts to a tap for a match without affiliate.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A duo contest count of zero hides the section and removes its listener, and any
            // other value, including a negative one, shows it.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            tv_match_date.setText(matchModel.getMatchDateText());
            tv_match_squad.setText(matchModel.getRemainTimeText());
            // getTimerColor2 is resolved as a color resource id through the context, so it must
            // return a valid color resource or the lookup throws.
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));

            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            TeamModel mtTeam1 = matchModel.getTeam1();
            // getName(1) fills the short name view and getName(0) the full name view. The image
            // load casts the context to AppBaseActivity, so the adapter must be built with such an
            // activity or a ClassCastException follows. The launcher icon serves as the
            // placeholder and fallback image.
            if (mtTeam1 != null) {
                tv_team1_name.setText(mtTeam1.getName(1));
                tv_team1_name_full.setText(mtTeam1.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, mtTeam1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team there is no image load, so the progress bar is hidden by hand and
                // the launcher icon is set directly; the names are cleared so text from a
                // previously bound match does not remain.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }


            TeamModel mtTeam2 = matchModel.getTeam2();
            if (mtTeam2 != null) {
                tv_team2_name.setText(mtTeam2.getName(1));
                tv_team2_name_full.setText(mtTeam2.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, mtTeam2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // The holder is the listener only for the affiliate and duo contest sections, so every
            // other click here comes from the duo contest view, whose tag holds the Integer
            // position set in setData.
            if (view.getId() == R.id.ll_customer_affiliate) {
                // Builds a tooltip below the affiliate percent text with its arrow on top at 15%
                // of its width. It uses white text on a black background and dismisses itself
                // after 1500 ms, so there is no handle to keep for closing it.
                new Balloon.Builder(context)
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
                        .build()
                        .showAlignBottom(tv_customer_affiliate_per);
            } else {
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }
}
