/*
 * Binds a list of MatchModel entries to rows of a recycler list, using one item layout per row,
 * through the AppBaseRecycleAdapter hooks for holder creation and item count. Each ViewHolder
 * looks up its child views once. In setData it first resets the row's fixed parts, then shows or
 * hides the note, mega contest, affiliate, duo contest and leaderboard parts from the model at
 * that position. A missing team is shown with empty text and the launcher icon. A tap on the
 * affiliate strip shows a short tooltip, and a tap on the duo contest strip goes to
 * performItemClick with the row position stored in the view's tag.
 */
package com.app.ui.main.soccer.dashboard.homenew.result.adapters;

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
     * The list is kept by reference, so the caller's changes to it appear on the next bind; a null
     * list is allowed and counts as zero rows.
     */
    List<MatchModel> upcomingMatches;

    /**
     * context must be an AppBaseActivity, because setData casts it to load team images; any other
     * Context throws a ClassCastException when a row with a team is bound.
     */
    public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    public int getViewHeight() {
        return 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same item layout, so there is only one holder type.
        return new ResultMatchAdapter.ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        View view_disable_layer;
        ImageView iv_team1, iv_team2;
        ProgressBar pb_image1, pb_image2;
        TextView tv_match_name, tv_team1_name, tv_team1_name_full, tv_team2_name, tv_team2_name_full, tv_timer_time, tv_match_squad, tv_match_date, tv_customer_affiliate_per, tv_match_note;
        LinearLayout ll_view, ll_joined_contest, ll_customer_affiliate, ll_annoucment, ll_lineup_out, ll_duo_contest, ll_mega_contest;
        TextView tv_mega_contest_price;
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
            iv_leaderboard_active = (ImageView)itemView.findViewById(R.id.iv_leaderboard_active);
        }

        @Override
        public void setData(int position) {

            // These three run before the null check, so a reused row, even one bound to a null
            // model, never keeps the joined-contest panel or disable layer from its previous item
            // and always shows the lineup strip.
            updateViewVisibitity(ll_joined_contest, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.VISIBLE);

            // The tag is set before the null check and read back as an Integer in onClick, so it
            // must always be the adapter position; for example, a tap on the duo strip of row 3
            // calls performItemClick(3, v).
            ll_duo_contest.setTag(position);

            // A null entry leaves the row with only the reset state above, and every other view
            // keeps whatever the previous item put in it.
            MatchModel upcomingMatchModel = upcomingMatches.get(position);
            if (upcomingMatchModel == null)
                return;

            if(upcomingMatchModel.isLeaderboardActiveOnMatch() == true){
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            }else{
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if(isValidString(upcomingMatchModel.getNote()) == true){
                tv_match_note.setText(upcomingMatchModel.getNote());
                // Selecting the view lets a TextView with marquee ellipsizing scroll a long note.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            }else{
                // INVISIBLE keeps the announcement strip's space in the row, while the mega
                // contest strip below collapses with GONE when there is no price.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if(isValidString(upcomingMatchModel.getMega_price()) == true){
                tv_mega_contest_price.setText(upcomingMatchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            }else{
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            // The percentage text is set even when the strip is hidden, so the tooltip anchor
            // always holds the current match's value.
            tv_customer_affiliate_per.setText(upcomingMatchModel.getCustomerAffiliatePercentText());
            if(upcomingMatchModel.isCustomerAffiliateAvailable()){
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The listener is cleared when the strip is hidden, so a reused holder does not
                // keep a click handler from an earlier match.
                ll_customer_affiliate.setOnClickListener(this);
            }else{
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A duo count of 0 hides the strip and drops its listener; any other value, including
            // a negative one, shows it.
            if(upcomingMatchModel.getContest_count_duo() == 0){
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            }else{
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            tv_match_date.setText(upcomingMatchModel.getMatchDateText());
            tv_match_squad.setText(upcomingMatchModel.getRemainTimeText());
            // getTimerColor2 is passed to getColor, so it must return a color resource id and not
            // a raw color value.
            tv_match_squad.setTextColor(context.getResources().getColor(upcomingMatchModel.getTimerColor2()));

            SeriesModel seriesModel = upcomingMatchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            TeamModel team1 = upcomingMatchModel.getTeam1();
            // Both team blocks follow one rule. With a team, the short and full names come from
            // getName(1) and getName(0), and the logo is loaded with R.mipmap.ic_launcher_round
            // passed as the default image. Without a team, the progress bar is hidden and the
            // texts are cleared so nothing from the previous item remains.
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

            TeamModel team2 = upcomingMatchModel.getTeam2();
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

        @Override
        public void onClick(View v) {
            // Only two views get this holder as their listener: the affiliate strip, handled here,
            // and the duo contest strip, handled in the else branch.
            if (v.getId() == R.id.ll_customer_affiliate) {

                // A new Balloon is built on every tap, with the arrow on top at 0.15 of its width,
                // white text on black, and auto-dismiss after 1500 ms.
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

                // The tooltip is anchored below the percentage text, not below the tapped strip.
                balloon.showAlignBottom(tv_customer_affiliate_per);

            } else {
                // The cast relies on the Integer tag set in setData; only the duo strip reaches
                // this branch.
                performItemClick((Integer) v.getTag(), v);

            }

        }
    }
}
