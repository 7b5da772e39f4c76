/*
 * Binds a list of MatchModel rows to the item_upcoming_tournament_adapter layout, showing each
 * match's teams, series, date, remaining-time text and contest counts. The adapter keeps the list
 * reference it was given, so its count follows whatever the owner of that list adds or removes.
 * Taps on the duo-contest section are passed on through performItemClick with the row position
 * stored in that view's tag. A tap on the affiliate section shows a short tooltip balloon instead.
 */
package com.app.ui.main.basketball.dashboard.mymatches.result.adapters;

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

public class MyResultAdapter extends AppBaseRecycleAdapter
{
    List<MatchModel> list;
    /**
     * The context is cast to AppBaseActivity when images are loaded, so it must be an
     * AppBaseActivity.
     */
    Context context;

    public MyResultAdapter(Context context, List<MatchModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }


    @Override
    public int getDataCount()
    {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The base version returns 0; a subclass can supply a real height, as the results fragment
     * does by computing one from the list width.
     */
    public int getViewHeight()
    {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        View view_disable_layer;
        LinearLayout ll_view, ll_joined_contest, ll_customer_affiliate, ll_annoucment, ll_lineup_out, ll_duo_contest, ll_mega_contest;
        TextView tv_match_name, tv_team1_name, tv_match_squad, tv_timer_time, tv_team1_name_full,
                tv_team2_name, tv_team2_name_full, tv_joined_contest_count, tv_match_date,
                tv_match_note, tv_customer_affiliate_per, tv_mega_contest_price;
        ImageView iv_team1, iv_team2, iv_leaderboard_active;
        ProgressBar pb_image1, pb_image2;

        /**
         * Every view in the row is looked up once here, so that binding a recycled row does not
         * search again.
         */
        public ViewHolder(View itemView)
        {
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
        public void setData(int position)
        {
            // Rows are recycled, so the disable layer and the lineup marker are hidden again on
            // every bind.
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.GONE);
            // The position tag is set before the null check so the duo section always carries the
            // current row position, which onClick reads.
            ll_duo_contest.setTag(position);
            MatchModel matchModel = list.get(position);
            if (matchModel == null) return;

            if (matchModel.isLeaderboardActiveOnMatch())
            {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }


            //set Annoucemnt/
            if (isValidString(matchModel.getNote()))
            {
                tv_match_note.setText(matchModel.getNote());
                // Selecting the text view is what lets a marquee-ellipsized TextView scroll a long
                // note.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            }
            else
            {
                // A missing note uses INVISIBLE rather than GONE, so the note area keeps its space
                // and rows line up; a missing mega price below collapses with GONE.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            //mega contest price set
            if (isValidString(matchModel.getMega_price()))
            {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());

            // The affiliate click listener is attached only while the section is visible and is
            // cleared otherwise, so a recycled row does not keep an old handler.
            if (matchModel.isCustomerAffiliateAvailable())
            {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            }
            else
            {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A duo contest count of 0 hides the duo section and removes its listener; any other
            // count shows it and makes taps on it reach performItemClick.
            if (matchModel.getContest_count_duo() == 0)
            {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            }
            else
            {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            tv_match_date.setText(matchModel.getMatchDateText());
            // Both the squad label and the timer label show the remaining-time text; the squad
            // label also takes its colour from the match's getTimerColor2 resource.
            tv_match_squad.setText(matchModel.getRemainTimeText());
            tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));

            SeriesModel series = matchModel.getSeries();
            if (series != null)
                tv_match_name.setText(series.getName());
            else tv_match_name.setText("");

            tv_timer_time.setText(matchModel.getRemainTimeText());

            TeamModel team1 = matchModel.getTeam1();
            if (team1 != null)
            {
                // getName(1) fills the short-name view and getName(0) fills the full-name view;
                // the image loader is given the launcher icon and the progress bar for this slot.
                tv_team1_name.setText(team1.getName(1));
                tv_team1_name_full.setText(team1.getName(0));

                ((AppBaseActivity) context).loadImage(context, iv_team1,
                        pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);

            }
            else
            {
                // With no team, the progress bar is hidden, the launcher icon is shown as a
                // placeholder and both name views are cleared; team 2 below follows the same
                // steps.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel team2 = matchModel.getTeam2();
            if (team2 != null)
            {
                tv_team2_name.setText(team2.getName(1));
                tv_team2_name_full.setText(team2.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team2,
                        pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            }
            else
            {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


            // The total contest count is shown as a plain number, separately from the duo count
            // that decides whether the duo section is visible.
            tv_joined_contest_count.setText(String.valueOf(matchModel.getContest_count()));
        }

        @Override
        public void onClick(View v)
        {
            // The balloon's arrow points up at 15% of its width, it dismisses itself after 1500
            // ms, and it is anchored below the affiliate percentage text.
            if (v.getId() == R.id.ll_customer_affiliate)
            {
                Balloon balloon = null;
                balloon = new Balloon.Builder(context)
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
            }
            else
            {
                // Any other click is treated as a row tap, using the position stored in the
                // clicked view's tag; in setData only the duo section is given such a tag.
                performItemClick((int) v.getTag(), v);
            }
        }
    }
}
