/*
 * Binds a list of contests into cards, each holding a nested list of the user's teams in that
 * contest. The outer adapter's match-state checks (fixture, live, in review) all read
 * getMatchProgress, which returns "F" here. That means the base class treats every match as a
 * fixture unless a subclass overrides it. Each outer row builds a fresh MyTeamsRunningAdapter from
 * the contest's teams and winner count. That inner adapter is a non-static inner class, so it
 * reads the outer adapter's context, user model and match state on every bind. Taps on tagged
 * layouts go back through performItemClick with the row position, except the confirmed-win badge,
 * which opens a tooltip.
 */
package com.app.ui.main.kabaddi.mycontest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.UserModel;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

/**
 * MyContestAdapter lists the user's contests, each with a nested list of the user's joined teams.
 */
public class MyContestAdapter extends AppBaseRecycleAdapter {

    /**
     * Cast to AppBaseActivity wherever a currency symbol is prepended, so the adapter must be
     * constructed with that kind of activity or binding throws ClassCastException.
     */
    Context context;
    /**
     * Contest rows in display order; a null list gives zero rows instead of failing in
     * getDataCount.
     */
    List<ContestModel> list = null;

    /**
     * True only when the progress code is exactly "AB"; with the default getMatchProgress this is
     * always false.
     */
    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * "IR" counts as live as well as in review, so an in-review match also gets the live layout in
     * the team rows, with only its rank icon forced to yellow.
     */
    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }


    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View item_view = inflateLayout(R.layout.item_mycontest_view_adapter);
        return new ViewHolder(item_view);
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns false here.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * Progress code read by every match-state check above; this class returns "F", so
     * isFixtureMatch is true and the team rows always take the fixture branch unless this is
     * overridden.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * Returns null here, so team rows keep their own customer team name unless a subclass supplies
     * a user.
     */
    public UserModel getUserModel() {
        return null;
    }

    /**
     * Holds one contest card. setData rewrites most views on every bind because recycled holders
     * keep the state of whatever contest they showed last.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout
                ll_winners, ll_confirm_winning, ll_sbbonus_lay
                , ll_contest_share, ll_teams_wing, ll_slots, ll_first_rank_data
                , ll_multi_join, ll_winners_count, ll_bonus_lay, ll_discount_lay;
        TextView tv_price_pool_title, tv_price_pool, tv_price_pool_practice, tv_first_winner, tv_discount_value,
                tv_teams_win, tv_entry, tv_more_entry, tv_join, tv_total_teams, tv_teams_left, tv_single_multi, tv_slots_filled;
        private RecyclerView recycler_view_my_team;
        CardView cv_data;
        private ImageView iv_contest_share, iv_flag, iv_bouns, iv_compress, iv_leaderboard;
        TextView tv_single_multi_title;
        ProgressBar pb_teams;
        ShimmerTextView tv_offer_entry;
        private TextView tv_confirm_win;
        private TextView tv_bonus_value;
        /**
         * Replaced with a new instance on every bind, so it only ever reflects the contest most
         * recently bound to this holder.
         */
        private MyTeamsRunningAdapter myTeamsRunningAdapter;
        View view_seprator;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_bonus_lay = itemView.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = itemView.findViewById(R.id.ll_discount_lay);
            tv_discount_value = itemView.findViewById(R.id.tv_discount_value);
            ll_slots = itemView.findViewById(R.id.ll_slots);
            tv_slots_filled = itemView.findViewById(R.id.tv_slots_filled);
            cv_data = itemView.findViewById(R.id.cv_data);
            tv_single_multi_title = itemView.findViewById(R.id.tv_single_multi_title);
            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            tv_price_pool_practice = itemView.findViewById(R.id.tv_price_pool_practice);
            ll_winners = itemView.findViewById(R.id.ll_winners);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            pb_teams = itemView.findViewById(R.id.pb_teams);
            tv_teams_left = itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = itemView.findViewById(R.id.tv_total_teams);
            tv_join = itemView.findViewById(R.id.tv_join);
            view_seprator = itemView.findViewById(R.id.view_seprator);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);
            ll_contest_share = itemView.findViewById(R.id.ll_contest_share);
            iv_contest_share = itemView.findViewById(R.id.iv_contest_share);
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);
            ll_sbbonus_lay = itemView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = itemView.findViewById(R.id.tv_offer_entry);
            iv_bouns = itemView.findViewById(R.id.iv_bouns);
            tv_bonus_value = itemView.findViewById(R.id.tv_bonus_value);
            ll_confirm_winning = itemView.findViewById(R.id.ll_confirm_winning);
            ll_multi_join = itemView.findViewById(R.id.ll_multi_join);
            ll_first_rank_data = itemView.findViewById(R.id.ll_first_rank_data);
            tv_first_winner = itemView.findViewById(R.id.tv_first_winner);
            iv_compress = itemView.findViewById(R.id.iv_compress);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            iv_leaderboard = itemView.findViewById(R.id.iv_leaderboard);
            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            // The nested team list is laid out vertically with nested scrolling off, so it scrolls
            // as part of the outer list rather than on its own.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(mLayoutManager);
            recycler_view_my_team.setNestedScrollingEnabled(false);
        }

        public void setData(int position) {
            // The position stored in these tags is what onClick casts back to an int for
            // performItemClick, so tagging must happen before any listener can fire.
            ll_winners.setTag(position);
            ll_confirm_winning.setTag(position);
            ll_sbbonus_lay.setTag(position);
            // These two views are hidden before the null check, so even an empty row never shows a
            // stale separator or share button.
            updateViewVisibitity(view_seprator, View.GONE);
            updateViewVisibitity(ll_contest_share, View.GONE);
            ContestModel contestModel = list.get(position);
            // A null contest stops binding here, leaving every other view as the recycled holder
            // last set it.
            if (contestModel == null)
                return;
            ll_confirm_winning.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);
            // Practice contests drop the winners tap and the slot and first-rank sections, and
            // show the practice prize label in place of the money prize pool.
            if (contestModel.isPracticeContest()) {
                ll_winners.setOnClickListener(null);
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(tv_price_pool, View.GONE);
                updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
                updateViewVisibitity(ll_slots, View.GONE);
                updateViewVisibitity(ll_first_rank_data, View.GONE);
            } else {
                ll_winners.setOnClickListener(this);
                updateViewVisibitity(tv_price_pool_practice, View.GONE);
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                updateViewVisibitity(tv_price_pool, View.VISIBLE);
                // A first-rank gadget description takes priority over the cash pool; only when it
                // is blank is the currency symbol plus total price text shown.
                if (isValidString(contestModel.getFirst_rank_gadget())) {
                    tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                } else {
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                }
                // Filled slots are total minus remaining, e.g. 100 total with 30 left shows 70.
                // The progress bar below uses the same values as 70 of max 100.
                tv_slots_filled.setText(String.valueOf(contestModel.getTotal_team() - contestModel.getTotal_team_left()));
                updateViewVisibitity(ll_slots, View.VISIBLE);
                updateViewVisibitity(ll_first_rank_data, View.GONE);

            }
            tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
            tv_join.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
            pb_teams.setMax(contestModel.getTotal_team());
            pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
            tv_teams_left.setText(contestModel.getTotal_team_left() + " spots left");
            tv_total_teams.setText(contestModel.getTotal_team() + " Spots");
            // Vertical gradient from the top of the text to its text-size height between two fixed
            // colours; CLAMP repeats the end colours past that span. It is rebuilt and set on the
            // paint on every bind.
            Shader textShader = new LinearGradient(0, 0, 0, tv_total_teams.getTextSize(), Color.parseColor("#e4226b"), Color.parseColor("#fd4932"), Shader.TileMode.CLAMP);
            tv_total_teams.getPaint().setShader(textShader);
            // The info icon appears only for contests that allow compression; each tap builds a
            // new balloon anchored under the icon with its arrow 30% along.
            if (contestModel.isCompressionAllow()) {
                updateViewVisibitity(iv_compress, View.VISIBLE);
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Balloon.Builder(context)
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(0.3f)
                                .setCornerRadius(4f)
                                .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                .setPadding(5)
                                .build()
                                .showAlignBottom(iv_compress);
                    }
                });
            } else {
                updateViewVisibitity(iv_compress, View.GONE);
            }
            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + contestModel.getFirst_rank_prize());
            // The win-percentage badge is hidden for practice contests or a blank percent;
            // otherwise a value such as "60" is shown as "60%".
            if (contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            } else {
                tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            }

            // Both branches leave the badge visible and only change its letter, "M" with "Upto N"
            // for multi-join and "S" with a blank title otherwise, so a recycled row never keeps
            // the other type's title.
            if (contestModel.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
                updateViewVisibitity(tv_single_multi, View.VISIBLE);
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
                updateViewVisibitity(tv_single_multi, View.VISIBLE);
            }
            String bonus_text = contestModel.getCashBonusValueString();
            String discount_pc_text = contestModel.getDiscountValueString();
            // When a bonus or discount exists, each layout is shown only if its own text is
            // non-blank. When neither exists, the bonus layout is reused as an "ENTRY FEE" label
            // with a different icon, so both the icon and the text are reset in every branch.
            if (isValidString(bonus_text) || isValidString(discount_pc_text)) {
                if (isValidString(bonus_text)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(bonus_text);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }
                if (isValidString(discount_pc_text)) {
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discount_pc_text);
                } else {
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);
            }
            // A non-null stagger bonus shows the offer strip with a shimmer effect on its text.
            if (contestModel.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                Shimmer shimmer;
                // The Shimmer is cached in the text view's tag under R.id.shimmer_text, so a
                // recycled view reuses one instance. Starting it only when not already animating
                // keeps rebinds from restarting the effect.
                Object tag = tv_offer_entry.getTag(R.id.shimmer_text);
                if (tag == null) {
                    shimmer = new Shimmer();
                    tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                }
                else shimmer = (Shimmer) tag;
                if (!shimmer.isAnimating()) {
                    shimmer.start(tv_offer_entry);
                }
            } else {
                updateViewVisibitity(ll_sbbonus_lay, View.GONE);
            }
            if (contestModel.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }
            // An extra entry fee text is shown with the currency symbol and drawn struck through;
            // blank text clears and hides the view.
            String more_teams_chars = contestModel.getMoreEntryFeesText();
            if (isValidString(more_teams_chars)) {
                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_teams_chars);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the other paint flags
                // already set on the view.
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }
            if (contestModel.isLeaderboardAvailable()) {
                updateViewVisibitity(iv_leaderboard, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard, View.GONE);
            }
            // The nested list gets this contest's teams plus total winners, which the inner rows
            // compare against each team's rank while the match is live.
            myTeamsRunningAdapter = new MyTeamsRunningAdapter(contestModel.getMyteams(), contestModel.getTotal_winners());
            recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
        }

        @Override
        public void onClick(View v) {
            // The confirmed-win badge has a position tag but is routed to a tooltip; every other
            // view using this listener reports its tagged position to performItemClick.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else {
                // The cast unboxes the Integer tag set in setData, so any view wired to this
                // listener needs a position tag or this line throws.
                performItemClick((int) v.getTag(), v);
            }
        }
    }


    /**
     * Builds a new balloon on every call and shows it below the tapped view; nothing holds on to
     * it afterwards.
     */
    private void showConfirmWinToolTip(View v) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(v);
    }

    /**
     * Non-static so each team row can read the outer adapter's match state, user model and context
     * while binding.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        List<ContestTeamModel> list;
        /**
         * Number of winning positions in the contest; during a live match a team whose new rank is
         * at most this value is marked as in the winning zone.
         */
        long total_winners = 0;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list, long total_winners) {
            this.list = list;
            this.total_winners = total_winners;
        }

        @Override
        public BaseViewHolder getViewHolder() {
            View item_view = inflateLayout(R.layout.item_contest_my_teams_adapter);
            return new ViewHolder(item_view);
        }

        @Override
        public int getDataCount() {
            return list == null ? 0 : list.size();
        }


        private class ViewHolder extends BaseViewHolder {
            TextView tv_player_name, tv_player_rank, tv_player_win, tv_player_points, tv_player_win_gadget, tv_won_msg;
            LinearLayout ll_winner_trophy, ll_team_rank_data, ll_win_amount_lay, ll_bottom_cell;
            ImageView iv_rank;
            LinearLayout ll_in_winningzone;
            View view_seprator;

            private ViewHolder(View itemView) {
                super(itemView);
                tv_player_name = itemView.findViewById(R.id.tv_player_name);
                tv_player_points = itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
                tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
                tv_player_win = itemView.findViewById(R.id.tv_player_win);
                tv_player_win_gadget = itemView.findViewById(R.id.tv_player_win_gadget);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
                tv_won_msg = itemView.findViewById(R.id.tv_won_msg);
                ll_bottom_cell = itemView.findViewById(R.id.ll_bottom_cell);
                view_seprator = itemView.findViewById(R.id.view_seprator);
                ll_in_winningzone = itemView.findViewById(R.id.ll_in_winningzone);
            }

            @Override
            public void setData(int position) {
                // Only the last row gets the rounded bottom background and no separator, e.g. with
                // three teams that is position 2. Both branches set both views so a recycled row
                // loses its old styling.
                if (position == (getDataCount() - 1)) {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_radius);
                    updateViewVisibitity(view_seprator, View.GONE);
                } else {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_without_radius);
                    updateViewVisibitity(view_seprator, View.VISIBLE);
                }
                ContestTeamModel teamModel = list.get(position);
                // A null team clears the text and hides points, trophy and rank data, showing a
                // red rank icon.
                if (teamModel == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                } else {
                    UserModel userModel = MyContestAdapter.this.getUserModel();
                    // When a user model is available its team name is written into the team model
                    // itself, which getFullTeamName may then read.
                    if (userModel != null) teamModel.setCustomer_team_name(userModel.getTeam_name());
                    if (teamModel.isForDuo()) {
                        tv_player_name.setText(teamModel.getName_player());
                    } else {
                        tv_player_name.setText(teamModel.getFullTeamName());
                    }

                    tv_player_points.setText(teamModel.getTotalPointstext());
                    tv_player_rank.setText(teamModel.getNewRankText());

                    // Prize text depends on which rewards exist. With both an amount and a gadget,
                    // gadget G and amount 500 produce "YOU WON G/ " plus the currency symbol and
                    // 500. A gadget alone or an amount alone fills only its own field. The won
                    // message is built from the two views' text, so each branch sets both fields
                    // first.
                    if (teamModel.getWin_amount() > 0 || isValidString(teamModel.getWin_gadget())) {
                        if (teamModel.getWin_amount() > 0 && isValidString(teamModel.getWin_gadget())) {
                            tv_player_win_gadget.setText(teamModel.getWin_gadget() + "/ ");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + teamModel.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                        } else if (isValidString(teamModel.getWin_gadget())) {
                            tv_player_win_gadget.setText(teamModel.getWin_gadget());
                            tv_player_win.setText("");
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());

                        } else {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + teamModel.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());

                        }
                    } else if (teamModel.getRefund_amount() > 0) {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + teamModel.getRefundAmountText());
                        tv_won_msg.setText("");
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + "0");
                        tv_won_msg.setText("");
                    }
                    // In-review matches always show the yellow icon whatever the rank movement.
                    // Otherwise a rise is green, a fall red, and no change yellow.
                    if (MyContestAdapter.this.isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else if (teamModel.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (teamModel.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }
                    // Fixture matches hide points, rank, trophy and winning-zone views, since only
                    // the team name and prize fields apply before play.
                    if (MyContestAdapter.this.isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                    } else if (MyContestAdapter.this.isLiveMatch()) {
                        // Winning-zone check, e.g. with 10 winners rank 7 shows the marker and
                        // rank 11 hides it. A rank of 0 also passes this comparison.
                        if (teamModel.getNew_rank() <= total_winners) {
                            updateViewVisibitity(ll_in_winningzone, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_in_winningzone, View.GONE);
                        }
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        // During a live match the win amount layout and trophy stay hidden while
                        // points, rank and the rank-movement icon are shown.
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);
                        if (teamModel.getWin_amount() > 0 || teamModel.getRefund_amount() > 0 || isValidString(teamModel.getWin_gadget())) {
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    }
                }
            }
        }
    }
}
