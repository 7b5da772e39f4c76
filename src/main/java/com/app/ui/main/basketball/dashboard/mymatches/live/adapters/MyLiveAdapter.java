/*
 * Binds each match from the supplied list into a card: series name, team names and logos, date,
 * remaining time, contest count and optional panels for a note, a mega prize, an affiliate
 * percentage and duo contests. setData resets and refills every view because holders are recycled,
 * and attaches the holder as click listener only to panels that are shown. A tap on the duo panel
 * passes the row position, kept as the panel's tag, to performItemClick; a tap on the affiliate
 * panel shows a short tooltip instead. getViewHeight is meant to be overridden, as the live
 * fragment does.
 */
package com.app.ui.main.basketball.dashboard.mymatches.live.adapters;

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
    Context context;
    /**
     * Held by reference, not copied, so changes made to the caller's list and followed by a notify
     * call appear as rows.
     */
    List<MatchModel> list;

    public MyLiveAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_upcoming_tournament_adapter);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns 0 here; callers that need a size override it, as the live fragment does with a
     * width-based height.
     */
    public int getViewHeight() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_view;
        LinearLayout ll_lineup_out;
        LinearLayout ll_joined_contest;
        LinearLayout ll_duo_contest;
        LinearLayout ll_mega_contest;
        LinearLayout ll_customer_affiliate;
        LinearLayout ll_annoucment;

        TextView tv_match_name;
        TextView tv_timer_time;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_team2_name;
        TextView tv_team2_name_full;
        TextView tv_joined_contest_count;
        TextView tv_match_squad;
        TextView tv_match_date;
        TextView tv_mega_contest_price;
        TextView tv_match_note;
        TextView tv_customer_affiliate_per;

        ImageView iv_team1;
        ImageView iv_team2;
        ImageView iv_leaderboard_active;


        ProgressBar pb_image1;
        ProgressBar pb_image2;
        View view_disable_layer;

        /**
         * Looks up every child view once per holder so setData only sets values.
         */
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
            // Holders are reused across rows, so the disable layer and lineup badge are hidden on
            // every bind; this adapter never makes them visible.
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.GONE);
            // The tag is set before the null check, so the duo panel always carries this row's
            // position for onClick.
            ll_duo_contest.setTag(position);
            final MatchModel model = list.get(position);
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
                // Selection is what lets a marquee-ellipsized TextView scroll, if the layout uses
                // that mode.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE, unlike the GONE used for other panels, keeps the announcement row's
                // space so cards without a note keep the same height.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if (isValidString(model.getMega_price())) {
                tv_mega_contest_price.setText(model.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);

            }
            // The percentage text is set on every bind even when the panel is hidden, so a
            // recycled holder never keeps an old value.
            tv_customer_affiliate_per.setText(model.getCustomerAffiliatePercentText());
            // The listener is attached only while the panel is visible and removed otherwise, so a
            // recycled holder cannot react to taps for a match without an affiliate offer.
            if(model.isCustomerAffiliateAvailable()){
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            }else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }
            // A duo contest count of 0 hides the panel and drops its listener; any other value,
            // negative included, shows it.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            tv_match_date.setText(model.getMatchDateText());
            // The same remaining-time text goes to both the squad line and the timer line; the
            // squad line also takes a color resource chosen by the model.
            tv_match_squad.setText(model.getRemainTimeText());
            tv_match_squad.setTextColor(context.getResources().getColor(model.getTimerColor2()));
            SeriesModel series = model.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                // Cleared rather than skipped so a recycled holder does not show the previous
                // match's series.
                tv_match_name.setText("");
            }
            tv_timer_time.setText(model.getRemainTimeText());
            TeamModel team1 = model.getTeam1();
            // With a team, getName(1) fills the short name view and getName(0) the full one, and
            // the logo loads through the context, which must be an AppBaseActivity for the cast;
            // without one, the spinner is hidden and the launcher icon and empty names are shown.
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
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

            tv_joined_contest_count.setText(String.valueOf(model.getContest_count()));
        }

        /**
         * The affiliate panel opens a tooltip; any other view that reaches here must carry an
         * Integer position tag, which setData sets only on the duo panel.
         */
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ll_customer_affiliate){
                // The tooltip hangs below the percentage text with its top arrow 15% along its
                // width and closes itself after 1500 ms.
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
            }else {
                // Forwards the row position with the tapped view, so a listener can tell a
                // duo-panel tap by the view's id, as the live fragment does.
                performItemClick((Integer) v.getTag(), v);
            }

        }
    }
}
