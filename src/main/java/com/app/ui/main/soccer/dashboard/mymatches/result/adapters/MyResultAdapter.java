/*
 * Binds each match in the given list to a row built from item_upcoming_tournament_adapter, reading
 * the list by position each time a row is bound. The ViewHolder fills team names and images,
 * series name, dates, note, mega price, affiliate badge and contest counts, showing or hiding
 * sections by the match's fields. Its onClick shows a tooltip balloon for the affiliate badge and
 * forwards any other click, from the duo section, through performItemClick with the row position
 * kept in that view's tag. The context must be an AppBaseActivity, since team images load through
 * a cast to it.
 */
package com.app.ui.main.soccer.dashboard.mymatches.result.adapters;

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
    Context context;
    /**
     * Kept as passed in, so the row count and bound data follow any later changes the caller makes
     * to this list object.
     */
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
        // A null list yields zero rows.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    // Overridden by the host to supply the item height
    public int getViewHeight() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * Holders are recycled, so setData sets or resets every section it controls, or the previous
     * row's state would show through.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view;

        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_team1_name;
        TextView tv_team1_name_full;
        TextView tv_timer_time;
        TextView tv_team2_name;
        TextView tv_team2_name_full;
        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_joined_contest;
        TextView tv_joined_contest_count;
        TextView tv_match_squad;
        TextView tv_match_date;
        LinearLayout ll_customer_affiliate;
        TextView tv_customer_affiliate_per;
        LinearLayout ll_annoucment;
        TextView tv_match_note;
        LinearLayout ll_lineup_out;
        LinearLayout ll_duo_contest;
        LinearLayout ll_mega_contest;
        TextView tv_mega_contest_price;
        ImageView iv_leaderboard_active;

        public ViewHolder(View itemView) {
            super(itemView);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = itemView.findViewById(R.id.ll_view);

            iv_team1 = itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team1_name_full = itemView.findViewById(R.id.tv_team1_name_full);
            tv_timer_time = itemView.findViewById(R.id.tv_timer_time);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);
            tv_team2_name_full = itemView.findViewById(R.id.tv_team2_name_full);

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
            // This adapter always hides the disable layer and the lineup section.
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(ll_lineup_out, View.GONE);
            // Set before the null check so a duo tap always reports this row's position.
            ll_duo_contest.setTag(position);

            MatchModel model = list.get(position);

            // A null entry skips the rest of the binding.
            if (model == null) {
                return;
            }

            if(model.isLeaderboardActiveOnMatch()){
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            }else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            if (isValidString(model.getNote())) {
                tv_match_note.setText(model.getNote());
                // Selecting the text view lets it scroll if the layout gives it a marquee
                // ellipsize.
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                // INVISIBLE keeps the note's space, so rows with and without notes line up, while
                // the mega section below collapses with GONE.
                updateViewVisibitity(ll_annoucment, View.INVISIBLE);
            }

            if (isValidString(model.getMega_price())) {
                tv_mega_contest_price.setText(model.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }

            tv_customer_affiliate_per.setText(model.getCustomerAffiliatePercentText());
            if (model.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                // The listener is set only while the badge is visible and cleared otherwise, so a
                // recycled row never keeps a stale click.
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // The duo section appears only for a nonzero duo contest count; its click reaches
            // onClick and then performItemClick.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }
            tv_match_date.setText(model.getMatchDateText());
            tv_match_squad.setText(model.getRemainTimeText());
            // getTimerColor2 supplies a color resource id, resolved through the context's
            // resources.
            tv_match_squad.setTextColor(context.getResources().getColor(model.getTimerColor2()));

            SeriesModel seriesModel = model.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            tv_timer_time.setText(model.getRemainTimeText());

            // getName(1) is the short name, getName(0) the full name
            TeamModel teamModel = model.getTeam1();
            if (teamModel != null) {
                tv_team1_name.setText(teamModel.getName(1));
                tv_team1_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, teamModel.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Without a team, the progress bar is hidden, the launcher icon stands in for the
                // logo and both names are blanked.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            TeamModel teamModel2 = model.getTeam2();
            if (teamModel2 != null) {
                tv_team2_name.setText(teamModel2.getName(1));
                tv_team2_name_full.setText(teamModel2.getName(0));

                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, teamModel2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }

            // Converted to a String because setText with an int would be read as a string resource
            // id.
            tv_joined_contest_count.setText(String.valueOf(model.getContest_count()));
        }

        @Override
        public void onClick(View v) {
            // The tooltip shows an arrow on top, 15% along its width, under the percentage text,
            // and closes by itself after 1500 ms.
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
                        .setAutoDismissDuration(1500L)
                        .build();

                balloon.showAlignBottom(tv_customer_affiliate_per);
            } else {
                // The tag is the Integer set in setData; the clicked view goes along so the
                // receiver can tell the duo section from the row by its id.
                performItemClick((Integer) (v.getTag()), v);
            }
        }
    }
}
