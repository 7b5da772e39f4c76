/*
 * Binds each match in the list given at construction to a match card row, filling series and team
 * names, logos, dates, the remaining-time text, contest counts and the optional note, mega-price,
 * affiliate and duo sections. getDataCount and setData read that list on every bind, so changes to
 * it show once the owner notifies the adapter. getViewHeight returns 0 unless a subclass overrides
 * it. In a row, a tap on the affiliate section shows a short tooltip, and a tap on the duo section
 * passes the row position on through performItemClick.
 */
package com.app.ui.main.cricket.dashboard.mymatches.result.adapters;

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
     * Must be an AppBaseActivity, because setData casts it to load team logos; it also supplies
     * colours and the tooltip's context.
     */
    Context context;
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
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_view;
        ProgressBar pb_image1,pb_image2;
        View view_disable_layer;
        TextView tv_team1_name, tv_team2_name, tv_timer_time, tv_match_name, tv_team1_name_full, tv_team2_name_full,tv_joined_contest_count,tv_match_date, tv_match_squad,tv_customer_affiliate_per,tv_match_note,tv_mega_contest_price;
        ImageView iv_team1, iv_team2,iv_leaderboard_active;
        LinearLayout ll_duo_contest,ll_mega_contest,ll_joined_contest, ll_customer_affiliate,ll_annoucment,ll_lineup_out;

        public ViewHolder(View view) {
            super(view);

            view_disable_layer = view.findViewById(R.id.view_disable_layer);
            ll_view = view.findViewById(R.id.ll_view);
            iv_team1 = (ImageView) view.findViewById(R.id.iv_team1);
            pb_image1 = (ProgressBar) view.findViewById(R.id.pb_image1);
            tv_match_name = (TextView) view.findViewById(R.id.tv_match_name);
            tv_team1_name = (TextView) view.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = (TextView) view.findViewById(R.id.tv_team1_name_full);
            tv_team2_name = (TextView) view.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = (TextView) view.findViewById(R.id.tv_team2_name_full);
            tv_timer_time = (TextView) view.findViewById(R.id.tv_timer_time);
            iv_team2 = (ImageView) view.findViewById(R.id.iv_team2);
            pb_image2 = (ProgressBar) view.findViewById(R.id.pb_image2);
            ll_joined_contest = view.findViewById(R.id.ll_joined_contest);
            tv_joined_contest_count = (TextView) view.findViewById(R.id.tv_joined_contest_count);
            tv_match_squad = (TextView) view.findViewById(R.id.tv_match_squad);
            tv_match_date = (TextView) view.findViewById(R.id.tv_match_date);
            ll_customer_affiliate = (LinearLayout) view.findViewById(R.id.ll_customer_affiliate);
            tv_customer_affiliate_per = (TextView) view.findViewById(R.id.tv_customer_affiliate_per);
            ll_annoucment = (LinearLayout) view.findViewById(R.id.ll_annoucment);
            tv_match_note = (TextView) view.findViewById(R.id.tv_match_note);
            ll_lineup_out = (LinearLayout) view.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = view.findViewById(R.id.ll_duo_contest);
            ll_mega_contest = view.findViewById(R.id.ll_mega_contest);
            tv_mega_contest_price = (TextView) view.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = view.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {

            // Rows are recycled, so each bind first hides the disable layer and lineup section;
            // nothing in this adapter makes them visible again.
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.GONE);

            // The tag is set before the null check, so the duo section always carries the current
            // position, which onClick reads back as the item position.
            ll_duo_contest.setTag(position);

            MatchModel match = list.get(position);

            // A null entry returns early, leaving the rest of a recycled row showing what it last
            // bound.
            if (match == null) {
                return;

            }



            if(match.isLeaderboardActiveOnMatch()){
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            }else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);

            }

            // An empty note uses INVISIBLE rather than GONE, so the announcement section keeps its
            // space and the card height stays the same.
            if(isValidString(match.getNote())) {
                tv_match_note.setText(match.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if(isValidString(match.getMega_price())) {
                tv_mega_contest_price.setText(match.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }


            // The affiliate text is set even when the section is hidden below.
            tv_customer_affiliate_per.setText(match.getCustomerAffiliatePercentText());

            if(match.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The listener is attached only while the section is visible and cleared
                // otherwise, so a recycled row never keeps a click from an earlier match.
                ll_customer_affiliate.setOnClickListener(this);
            }else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }



            // A duo count of 0 hides the section and removes its listener, so its taps cannot
            // reach onClick; any other count shows it and routes taps there.
            if (match.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);

            } else{
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);

            }


            tv_match_date.setText(match.getMatchDateText());
            // The same remaining-time text fills both tv_match_squad and tv_timer_time; only the
            // squad label gets the colour resource from getTimerColor2.
            tv_match_squad.setText(match.getRemainTimeText());
            tv_match_squad.setTextColor(context.getResources().getColor(match.getTimerColor2()));


            SeriesModel series = match.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous series name.
                tv_match_name.setText("");
            }

            tv_timer_time.setText(match.getRemainTimeText());

            TeamModel team1 = match.getTeam1();
            if (team1 != null) {
                // Argument 1 fills the short-name view and 0 the full-name view; the logo load
                // gets ic_launcher_round as its default image.
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));
                ((AppBaseActivity) context).loadImage(context,iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);

            } else {
                // With no first team, the progress bar is hidden, the launcher icon is shown and
                // both names are cleared, so no earlier match's team stays visible.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");

            }

            TeamModel team2 = match.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                tv_team2_name_full.setText(team2.getName(0));
                ((AppBaseActivity) context).loadImage(context,iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);

            } else {
                // Same reset for a missing second team.
                updateViewVisibitity(pb_image2, View.INVISIBLE);

                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");

            }

            // The total contest count is shown as text, so a count of 0 displays "0".
            tv_joined_contest_count.setText(String.valueOf(match.getContest_count()));


        }

        @Override
        public void onClick(View v) {
            // The tooltip sits below the affiliate percentage text, with its top arrow 15% along
            // its width, and closes by itself after 1500 ms.
            if (v.getId() == R.id.ll_customer_affiliate) {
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
                        .build().showAlignBottom(tv_customer_affiliate_per);
            }else {
                // Apart from the affiliate section, only the duo section has this listener, and
                // its tag holds the position set in setData. The fragment checks the clicked
                // view's id against ll_duo_contest to choose the duo screen.
                performItemClick((Integer) v.getTag(), v);
            }
        }




    }
}
