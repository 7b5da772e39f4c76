/*
 * Binds a list of match records to recycled rows, one row per match, all built from the same
 * layout. The adapter supplies the row count and the ViewHolder, and each bind resets a few views
 * before filling in the note, mega contest price, affiliate badge, duo contest button, date,
 * remaining time, series name and both teams. Clicks on the affiliate badge open a short-lived
 * tooltip balloon, and any other click routed here goes to performItemClick with the clicked
 * view's Integer tag as the position. The context must be an AppBaseActivity, because team images
 * are loaded through a cast to it.
 */
package com.app.ui.main.cricket.dashboard.homenew.live.adapters;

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
     * Held by reference, not copied, so getDataCount and setData always read the caller's current
     * list.
     */
    List<MatchModel> upcomingMatches;
    /**
     * Used for resources, for building the balloon and for the cast to AppBaseActivity when
     * loading images; any other Context type makes that cast throw ClassCastException.
     */
    Context context;

    public LiveMatchAdapter(Context context,List<MatchModel> upcomingMatch) {
        this.context = context;
        this.upcomingMatches = upcomingMatch;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows, so no row is bound against it.
        return upcomingMatches == null ? 0 :upcomingMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Looks up every child view once in the constructor so that each bind only sets values and
     * visibility.
     */
    private class ViewHolder extends BaseViewHolder{

        View view_disable_layer;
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

        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name,tv_team1_name,tv_team1_name_full;

        TextView tv_mega_contest_price,tv_team2_name,tv_team2_name_full,tv_timer_time;
        ImageView iv_team2,iv_leaderboard_active;
        ProgressBar pb_image2;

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
            ll_lineup_out = itemView.findViewById(R.id.ll_lineup_out);
            ll_duo_contest = itemView.findViewById(R.id.ll_duo_contest);
            ll_mega_contest = itemView.findViewById(R.id.ll_mega_contest);

            tv_mega_contest_price = itemView.findViewById(R.id.tv_mega_contest_price);
            iv_leaderboard_active = itemView.findViewById(R.id.iv_leaderboard_active);

        }

        @Override
        public void setData(int position) {
            // Rows are recycled, so these three views are reset on every bind, and this happens
            // before the null check; a null match leaves the row in this reset state plus whatever
            // else it last held.
            updateViewVisibitity(ll_joined_contest,View.GONE);
            updateViewVisibitity(view_disable_layer,View.GONE);
            updateViewVisibitity(ll_lineup_out,View.VISIBLE);

            // The tag is set before the null check, so a click on the duo button reports the row's
            // current position, which onClick passes to performItemClick.
            ll_duo_contest.setTag(position);
            MatchModel matchModel = upcomingMatches.get(position);
            if(matchModel == null)
                return;

            if(matchModel.isLeaderboardActiveOnMatch()){
                updateViewVisibitity(iv_leaderboard_active,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_leaderboard_active,View.GONE);
            }

            // An empty note hides the announcement strip as INVISIBLE rather than GONE, so it
            // keeps its space and the row height does not change; the selected state is what lets
            // a marquee-ellipsized TextView scroll.
            if(isValidString(matchModel.getNote())){

                tv_match_note.setText(matchModel.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_annoucment,View.INVISIBLE);
            }
            if(isValidString(matchModel.getMega_price())){

                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_mega_contest,View.GONE);
            }

            // The percentage text is set even when the badge is hidden, so it is also the anchor
            // the tooltip is shown under.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());

            if(matchModel.isCustomerAffiliateAvailable()){
                updateViewVisibitity(ll_customer_affiliate,View.VISIBLE);

                // The listener is attached only while the badge is visible and cleared otherwise,
                // so a recycled row cannot open the tooltip for a match without an affiliate
                // offer.
                ll_customer_affiliate.setOnClickListener(this);
            }else{
                updateViewVisibitity(ll_customer_affiliate,View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // Only a count of exactly 0 hides the duo button; any other value, including a
            // negative one, shows it and makes it clickable.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest,View.GONE);
                ll_duo_contest.setOnClickListener(null);
            }else{
                updateViewVisibitity(ll_duo_contest,View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            tv_match_date.setText(matchModel.getMatchDateText());
            tv_match_squad.setText(matchModel.getRemainTimeText());
            // getTimerColor2 gives a color resource id, which is resolved through the resources
            // before being applied.
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));

            SeriesModel seriesModel = matchModel.getSeries();
            // A missing series blanks the name so the row does not keep the text of the match it
            // showed before.
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            TeamModel team1Model = matchModel.getTeam1();
            if (team1Model != null) {
                // Argument 1 fills the short name view and argument 0 fills the full name view;
                // the image load shows the launcher icon as its fallback.
                tv_team1_name.setText(team1Model.getName(1));
                tv_team1_name_full.setText(team1Model.getName(0));
                ((AppBaseActivity)context).loadImage(context,iv_team1,pb_image1,team1Model.getImage(),R.mipmap.ic_launcher_round);
            } else {
                // With no team, the progress bar is hidden and the launcher icon is shown
                // directly, since no load will run to clear them.
                updateViewVisibitity(pb_image1,View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            // Team 2 follows the same steps as team 1, with its own image and progress bar.
            TeamModel team2Model = matchModel.getTeam2();
            if (team2Model != null) {
                tv_team2_name.setText(team2Model.getName(1));
                tv_team2_name_full.setText(team2Model.getName(0));
                ((AppBaseActivity)context).loadImage(context,iv_team2,pb_image2,team2Model.getImage(),R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2,View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


        }

        @Override
        public void onClick(View v) {
            // The affiliate badge is the only view handled here rather than forwarded.
            if(v.getId() == R.id.ll_customer_affiliate) {

                // The arrow points up from 15% of the balloon's width, and the balloon dismisses
                // itself after 1500 ms, so no dismiss call is kept.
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

                // Anchors the balloon below the percentage text, so the arrow points up at it.
                balloon.showAlignBottom(tv_customer_affiliate_per);

            }else {
                // In this code the duo button is the only other view given this listener, and its
                // tag holds the row position set in setData.
                performItemClick((Integer) v.getTag(),v);
            }
        }
    }
}
