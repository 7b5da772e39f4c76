/*
 * Binds each MatchModel in the given list to one row, filling team names and images, series name,
 * date, remaining time and contest count, and showing or hiding the note, mega price, affiliate
 * and duo sections. The list is held by reference and read on every count and bind, so the owner
 * changes it and then notifies the adapter. The holder handles taps on the affiliate section
 * itself with a tooltip balloon; duo taps are passed on as item clicks using the position stored
 * in the view's tag. getViewHeight returns 0 unless a subclass overrides it, as the live fragment
 * does.
 */
package com.app.ui.main.soccer.dashboard.mymatches.live.adapters;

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

public class MyLiveAdapter extends AppBaseRecycleAdapter {
    /**
     * This is the caller's list, not a copy; changes made by the owner appear after a notify.
     */
    List<MatchModel> list;
    Context context;

    public MyLiveAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1, iv_team2;
        ProgressBar pb_image1, pb_image2;
        TextView tv_match_name, tv_team1_name, tv_team2_name, tv_team1_name_full, tv_team2_name_full, tv_timer_time, tv_match_date, tv_match_squad, tv_joined_contest_count;
        LinearLayout ll_joined_contest, ll_customer_affiliate, ll_annoucment, ll_lineup_out;
        LinearLayout ll_mega_contest;
        TextView tv_customer_affiliate_per, tv_match_note, tv_mega_contest_price;
        LinearLayout ll_duo_contest;
        ImageView iv_leaderboard_active;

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
            tv_joined_contest_count = (TextView) itemView.findViewById(R.id.tv_joined_contest_count);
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
            // Rows are recycled, so both views are reset to hidden on every bind; this list never
            // shows them.
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.GONE);
            // Only this view gets a position tag, and onClick casts the tag to int for any view
            // other than the affiliate section, so ll_duo_contest is the only other view this
            // holder listens on.
            ll_duo_contest.setTag(position);
            MatchModel matchModel = list.get(position);
            // A null entry returns early, so a recycled row keeps the rest of its previous match's
            // content.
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
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE keeps the announcement's space in the row, while the mega contest
                // section below collapses with GONE.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }
            if (isValidString(matchModel.getMega_price())) {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }


            // The percentage text is set even when the section is hidden.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                // The listener is removed along with the section so a recycled row does not keep a
                // stale one.
                ll_customer_affiliate.setOnClickListener(null);
            }

            // The duo section appears only when the duo contest count is non-zero.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }
            tv_match_date.setText(matchModel.getMatchDateText());
            // The same remaining-time text also fills tv_timer_time below; only this view takes
            // the colour from getTimerColor2.
            tv_match_squad.setText(matchModel.getRemainTimeText());
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));
            SeriesModel series = matchModel.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                tv_match_name.setText("");
            }
            tv_timer_time.setText(matchModel.getRemainTimeText());

            TeamModel team1 = matchModel.getTeam1();
            // The context must be an AppBaseActivity, because team images load through its
            // loadImage with the launcher icon as the fallback.
            if (team1 != null) {
                // getName(1) fills the short-name view and getName(0) fills the full-name view.
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team, the progress bar is hidden, the launcher icon stands in as the
                // image and both names are cleared.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel team2 = matchModel.getTeam2();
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
            // This shows the regular contest count; the duo count only controls whether the duo
            // section is visible.
            tv_joined_contest_count.setText(String.valueOf(matchModel.getContest_count()));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_customer_affiliate) {
                // The tooltip sits under the percentage text with its arrow 15% along the top
                // edge, and it closes by itself after 1500 ms.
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
                // The tag was set at bind time, so the position reported is the one the row had
                // when it was last bound.
                performItemClick((int) v.getTag(), v);
            }
        }
    }

}
