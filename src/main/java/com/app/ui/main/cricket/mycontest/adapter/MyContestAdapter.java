/*
 * Binds a list of ContestModel entries to contest cards and, inside each card, a nested list of
 * the user's teams for that contest. The outer ViewHolder.setData fills the prize pool, entry fee,
 * spot progress and several badges. It then hands the contest's teams and winner count to a new
 * MyTeamsRunningAdapter. That inner adapter reads the match state through the outer
 * getMatchProgress and its is* helpers, so those helpers decide which rank, points and winnings
 * views each team row shows. Taps on the winners and stagger-bonus rows go to performItemClick
 * with the row position stored in the view tag. A tap on the confirmed-winning badge only shows a
 * tooltip.
 */
package com.app.ui.main.cricket.mycontest.adapter;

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
import com.base.BaseRecycleAdapter;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

/**
 * Outer adapter for contest cards. Its context is cast to AppBaseActivity wherever a currency
 * symbol is needed, so it must be an AppBaseActivity or binding throws ClassCastException.
 */
public class MyContestAdapter extends AppBaseRecycleAdapter {
    /**
     * Used both for building Balloon tooltips and, after a cast, for reading currency_symbol.
     */
    Context context;
    /**
     * May be null. getDataCount then reports zero rows, so setData is never reached.
     */
    List<ContestModel> list;


    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * True only when the progress code is "AB". With the progress code fixed at "F" below, this is
     * false unless a subclass overrides getMatchProgress.
     */
    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    /**
     * Every match-state check in this class reads this value, so overriding this one method
     * switches the nested team rows between layouts. For example, returning "IR" makes
     * isMatchInReview and isLiveMatch true and isFixtureMatch false.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * Counts both "L" and "IR" as live, so an in-review match also gets the live row layout in the
     * nested adapter.
     */
    public boolean isLiveMatch() {
        return (getMatchProgress().equals("L") || getMatchProgress().equals("IR"));
    }

    /**
     * Returns null here. The nested rows rename a team only when this is non-null, so as written
     * no team name is overwritten.
     */
    public UserModel getUserModel() {
        return null;
    }

    /**
     * A single view type: every card inflates the same item layout.
     */
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {

        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }


    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Always false in this class.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * Views are looked up once in the constructor and reused across rebinds. For that reason
     * setData sets the visibility of each conditional view on every bind rather than assuming a
     * fresh layout.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_bonus_lay, ll_discount_lay, ll_slots, ll_winners, ll_contest_share, ll_teams_wing, ll_sbbonus_lay, ll_confirm_winning, ll_multi_join, ll_first_rank_data, ll_winners_count;
        CardView cv_data;
        TextView tv_entry, tv_teams_left, tv_bonus_value, tv_discount_value, tv_join, tv_teams_win,
                tv_price_pool, tv_price_pool_practice, tv_total_teams, tv_more_entry, tv_first_winner, tv_single_multi, tv_single_multi_title, tv_price_pool_title;
        ShimmerTextView tv_offer_entry;
        ImageView iv_bouns, iv_leaderboard, iv_contest_share, iv_compress, iv_flag;
        ProgressBar pb_teams;
        /**
         * Replaced with a new adapter on every bind, so it never carries teams over from the
         * previous contest shown in this holder.
         */
        MyTeamsRunningAdapter myTeamsRunningAdapter;
        RecyclerView recycler_view_my_team;
        View view_seprator;
        TextView tv_slots_filled;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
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
            // The nested team list is vertical. Nested scrolling is turned off so that the outer
            // list handles the scroll gestures.
            LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(MyContestAdapter.this.getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(linearLayoutManagers);
            recycler_view_my_team.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {


            // The position is stored in each clickable row's tag. onClick reads it back with an
            // Integer cast, so these tags must be set before any tap can arrive.
            ll_winners.setTag(position);
            ll_confirm_winning.setTag(position);
            ll_sbbonus_lay.setTag(position);

            // The separator and share row are hidden on every bind, whatever the contest.
            updateViewVisibitity(view_seprator, View.GONE);
            updateViewVisibitity(ll_contest_share, View.GONE);

            // If the entry is null, the block below is skipped entirely, and the recycled views
            // keep whatever the previously bound contest set.
            ContestModel model = list.get(position);
            if (model != null) {
                // The holder itself is the listener. onClick then tells the tooltip case apart
                // from the item-click case by view id.
                ll_confirm_winning.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests get no winners breakdown tap and show the practice pool text
                // instead of the prize title and amount. The filled-slots row is hidden too.
                if (model.isPracticeContest()) {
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
                    // A non-empty gadget prize text replaces the currency-prefixed total prize.
                    if (isValidString(model.getFirst_rank_gadget())) {
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                    }

                    // Filled slots are total minus remaining. For example, 100 total with 37 left
                    // shows "63".
                    tv_slots_filled.setText(String.valueOf(model.getTotal_team() - model.getTotal_team_left()));
                    updateViewVisibitity(ll_slots, View.VISIBLE);
                    updateViewVisibitity(ll_first_rank_data, View.GONE);
                }


                // The entry label and the join button show the same currency-prefixed fee text.
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                tv_join.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());

                // The bar's max is the total spots and its progress is the filled count. With 100
                // total and 37 left, it shows 63 of 100.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + " spots left");
                tv_total_teams.setText(model.getTotal_team() + " Spots");
                // A vertical gradient runs from y 0 to the text size, between the two parsed
                // colors. CLAMP repeats the end colors past that height. Because the shader is set
                // on the TextView's paint, it colours the "N Spots" text itself.
                final LinearGradient textShader = new LinearGradient(0, 0, 0, tv_total_teams.getTextSize(),
                        Color.parseColor("#e4226b"), Color.parseColor("#fd4932"), Shader.TileMode.CLAMP);
                tv_total_teams.getPaint().setShader(textShader);


                // Only prize-compression contests show this icon. Its click listener is recreated
                // on every bind and shows an explanatory balloon under the icon.
                if (model.isCompressionAllow()) {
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

                // Set on every bind for any contest type, including practice contests.
                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());


                // The win-percent row appears only for paid contests with a non-empty value. A
                // value of "60" is shown as "60%".
                if (model.isPracticeContest() == false && isValidString(model.getTeamWinningPercent())) {
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }

                // Both branches make the badge visible. The single-entry branch clears the title
                // so that a recycled "Upto N" text does not linger.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // The bonus and discount rows are decided independently, so either one, both, or
                // neither can show.
                String bonusValue = model.getCashBonusValueString();
                String discontValue = model.getDiscountValueString();

                if (isValidString(bonusValue) || isValidString(discontValue)) {
                    if (isValidString(bonusValue)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonusValue);
                        // The icon is reset here because the no-bonus branch below may have
                        // swapped in the entry-fee icon on this recycled view.
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if (isValidString(discontValue)) {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discontValue);
                    } else {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                } else {
                    // With neither bonus nor discount, the bonus row is reused as an "ENTRY FEE"
                    // label with its own icon. It is shown and the discount row is hidden.
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                // One Shimmer per text view is cached in the view's tag under R.id.shimmer_text,
                // so rebinding reuses it. It is started only when not already animating, so a
                // rebind does not restart the effect.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    Shimmer shimmer = (Shimmer) tv_offer_entry.getTag(R.id.shimmer_text);
                    if (shimmer == null) {
                        shimmer = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                    }
                    if (!shimmer.isAnimating()) {
                        shimmer.start(tv_offer_entry);
                    }

                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                }

                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }

                // When a higher original fee is present, it is shown struck through next to the
                // actual fee. The strike-through is added by OR-ing STRIKE_THRU_TEXT_FLAG into the
                // existing paint flags.
                String more_entry = model.getMoreEntryFeesText();
                if (isValidString(more_entry)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_entry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                if (model.isLeaderboardAvailable()) {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }


                // The contest's total winner count goes to the nested adapter, which compares each
                // team's rank against it to decide the winning-zone marker.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(model.getMyteams(), model.getTotal_winners());
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }

        /**
         * The confirmed-winning badge only shows a tooltip. Any other clicked view must carry an
         * Integer position tag from setData.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(view);
            } else {
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }


    /*tooltip  for confirm winning */
    private void showConfirmWinToolTip(View view) {
        // Builds a new balloon on each tap and anchors it below the tapped view, with its colours
        // read from resources.
        new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build()
                .showAlignBottom(view);
    }

    /**
     * Declared as an inner class so its rows can read the outer match state, getUserModel and
     * context.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {

        /**
         * This field shadows the outer adapter's contest list, so unqualified uses of list in this
         * class refer to the team list.
         */
        List<ContestTeamModel> list;
        /**
         * Ranks at or below this number count as inside the winning zone during a live match.
         */
        long total_winners;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list, long total_winners) {
            this.list = list;
            this.total_winners = total_winners;
        }

        @Override
        public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(R.layout.item_contest_my_teams_adapter));
        }

        @Override
        public int getDataCount() {
            // A null team list gives zero rows.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        /**
         * Each bind sets the background, separator, texts and visibility of every view, because
         * holders are recycled across teams and contests.
         */
        private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
            TextView tv_player_name, tv_player_points, tv_player_rank, tv_player_win, tv_won_msg, tv_player_win_gadget;
            LinearLayout ll_winner_trophy, ll_bottom_cell, ll_in_winningzone, ll_win_amount_lay, ll_team_rank_data;
            View view_seprator;
            ImageView iv_rank;

            public ViewHolder(View itemView) {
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
            public void setData(int i) {
                // Only the last row gets the rounded bottom background and no separator. With
                // three teams, index 2 is rounded and indices 0 and 1 keep their separators.
                if (i == getDataCount() - 1) {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_radius);
                    updateViewVisibitity(view_seprator, View.GONE);
                } else {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_without_radius);
                    updateViewVisibitity(view_seprator, View.VISIBLE);
                }

                ContestTeamModel model = list.get(i);

                // A null team entry blanks the texts, shows the red rank icon and hides the
                // points, trophy and rank sections.
                if (model == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);

                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);

                } else {
                    // When the outer adapter supplies a user model, its team name is written into
                    // the team model before the name is displayed.
                    UserModel muerModel = MyContestAdapter.this.getUserModel();
                    if (muerModel != null) {
                        model.setCustomer_team_name(muerModel.getTeam_name());
                    }

                    // Duo teams show the player's name; other teams show the full team name.
                    if (model.isForDuo()) {
                        tv_player_name.setText(model.getName_player());
                    } else {
                        tv_player_name.setText(model.getFullTeamName());
                    }
                    tv_player_points.setText(model.getTotalPointstext());
                    tv_player_rank.setText(model.getNewRankText());

                    // There are three cases for won prizes. With both an amount and a gadget, the
                    // message reads "YOU WON Watch/ " plus the currency symbol and amount text.
                    // With only a gadget, just the gadget is shown. With only an amount, just the
                    // currency amount is shown. The message is built from the two views' texts, so
                    // they must be set first.
                    if (model.getWin_amount() > 0 || isValidString(model.getWin_gadget())) {

                        if (model.getWin_amount() > 0 && isValidString(model.getWin_gadget())) {
                            tv_player_win_gadget.setText(model.getWin_gadget() + "/ ");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + model.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                        } else if (isValidString(model.getWin_gadget())) {
                            tv_player_win_gadget.setText(model.getWin_gadget());
                            tv_player_win.setText("");
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                        } else {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + model.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                        }

                    } else {
                        // Without a win, the refund amount is shown if positive; otherwise the
                        // currency symbol followed by "0" is shown. The won message is cleared in
                        // both cases.
                        if (model.getRefund_amount() > 0) {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + model.getRefundAmountText());
                            tv_won_msg.setText("");
                        } else {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity) MyContestAdapter.this.context).currency_symbol + "0");
                            tv_won_msg.setText("");
                        }
                    }


                    // In review, the icon is always yellow whatever the rank movement. Otherwise a
                    // rise is green, a drop is red, and no change is yellow.
                    if (MyContestAdapter.this.isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else if (model.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (model.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }

                    // In the fixture state, the points, rank, trophy and winning-zone sections are
                    // all hidden.
                    if (MyContestAdapter.this.isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                    } else if (MyContestAdapter.this.isLiveMatch()) {


                        // A rank of 10 with 10 winners shows the winning-zone marker; a rank of 11
                        // hides it.
                        if (model.getNew_rank() <= total_winners) {
                            updateViewVisibitity(ll_in_winningzone, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_in_winningzone, View.GONE);
                        }

                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        // Live rows show points, rank and the rank-movement icon, but hide the win
                        // amount and trophy.
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                    } else {
                        // Any other progress code, including "AB", uses this layout. The rank icon
                        // is hidden, and the trophy appears only when the team won an amount, won
                        // a gadget, or was refunded.
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);


                        if (model.getWin_amount() > 0 || model.getRefund_amount() > 0 || isValidString(model.getWin_gadget())) {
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
