/*
 * Binds a list of contests to cards, each showing prize pool, entry fee, spots filled, offer
 * badges and a nested list of the user's own teams in that contest. The outer ViewHolder fills one
 * card per ContestModel and, on every bind, builds a new MyTeamsRunningAdapter for that contest's
 * teams. Both levels read the match state through getMatchProgress, which returns "F" in this
 * class, so the team rows take the fixture branch unless a subclass overrides it. Currency text is
 * read from the constructor's context after a cast to AppBaseActivity, so that context must be
 * one. Taps on the winners and stagger-bonus areas go to performItemClick with the bound position,
 * while the confirm badge opens a tooltip.
 */
package com.app.ui.main.basketball.mycontest.adapter;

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

public class MyContestAdapter extends AppBaseRecycleAdapter {

    /**
     * Used to build Balloon tooltips and, cast to AppBaseActivity, to read currency_symbol for
     * every amount shown.
     */
    Context context;
    /**
     * Kept by reference as passed, so changes the caller makes to this list show on the next bind;
     * null is treated as empty.
     */
    List<ContestModel> list;

    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * True only for the progress code "F"; with getMatchProgress as written here this always
     * holds.
     */
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * "IR" counts as live as well as "L", so a match in review takes the live branch in the team
     * rows.
     */
    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    /**
     * An abandoned match ("AB") is neither fixture nor live, so team rows fall into the
     * final-result branch for it.
     */
    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    /**
     * The team rows test this before rank movement, so a match in review always gets the yellow
     * rank icon.
     */
    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of failing on size().
        return list == null ? 0 : list.size();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Only inflates the card and finds its views; all per-contest content is applied later in
        // setData.
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    /**
     * Views are looked up once here; setData sets most of them in both branches of each test, so
     * what an earlier contest showed does not leak into the next one.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_bonus_lay, ll_discount_lay, ll_slots;
        TextView tv_discount_value, tv_slots_filled;
        CardView cv_data;

        TextView tv_single_multi_title, tv_price_pool_title, tv_price_pool, tv_entry, tv_teams_left, tv_total_teams, tv_join, tv_more_entry, tv_teams_win, tv_bonus_value;
        ShimmerTextView tv_offer_entry;
        TextView tv_first_winner, tv_single_multi;

        RecyclerView recycler_view_my_team;
        MyTeamsRunningAdapter myTeamsRunningAdapter;

        LinearLayout ll_winners, ll_winners_count, ll_contest_share, ll_teams_wing, ll_sbbonus_lay, ll_confirm_winning, ll_multi_join, ll_first_rank_data;
        ProgressBar pb_teams;
        View view_seprator;
        ImageView iv_contest_share, iv_bouns, iv_leaderboard, iv_compress, iv_flag;
        TextView tv_confirm_win, tv_price_pool_practice;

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
            // Vertical list for the user's teams inside this card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                    false);
            recycler_view_my_team.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the inner team list does not take part in
            // scrolling along with the outer contest list.
            recycler_view_my_team.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            // Position is stored as a tag on each clickable area; onClick reads it back as an
            // Integer for performItemClick, so the tags are set before listeners can fire.
            ll_winners.setTag(position);
            ll_confirm_winning.setTag(position);
            ll_sbbonus_lay.setTag(position);

            // Separator and share area are hidden on every bind, whatever the contest.
            updateViewVisibitity(view_seprator, View.GONE);
            updateViewVisibitity(ll_contest_share, View.GONE);

            // For a null entry, only the tags and these two hidden views change; every other view
            // keeps its previous content.
            ContestModel data = list.get(position);
            if (data != null) {
                // The holder itself is the listener; onClick tells the areas apart by view id.
                ll_confirm_winning.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests have no prize pool: winners is not clickable, the practice
                // label replaces the pool text, and the slot counter is hidden.
                if(data.isPracticeContest()){
                    ll_winners.setOnClickListener(null);

                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(tv_price_pool, View.GONE);

                    updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);

                    updateViewVisibitity(ll_slots, View.GONE);
                    updateViewVisibitity(ll_first_rank_data, View.GONE);
                }else {
                    ll_winners.setOnClickListener(this);

                    updateViewVisibitity(tv_price_pool_practice, View.GONE);

                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    updateViewVisibitity(tv_price_pool, View.VISIBLE);
                    // A gadget prize for first rank, when present, replaces the currency amount in
                    // the pool text.
                    if(isValidString(data.getFirst_rank_gadget())){
                        tv_price_pool.setText(data.getFirst_rank_gadget());
                    }else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol+""+data.getTotalPriceText());
                    }
                    // Filled spots are total minus left, e.g. 100 total and 37 left shows "63".
                    tv_slots_filled.setText(""+(data.getTotal_team()-data.getTotal_team_left()));
                    updateViewVisibitity(ll_slots, View.VISIBLE);
                    // First-rank data stays hidden in both branches, even though tv_first_winner
                    // is still filled below.
                    updateViewVisibitity(ll_first_rank_data, View.GONE);
                }

                // The same fee text goes into both the entry label and the join button.
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + data.getEntryFeesText());
                tv_join.setText(((AppBaseActivity) context).currency_symbol + data.getEntryFeesText());

                //team left process
                pb_teams.setMax(data.getTotal_team());
                // With 100 total and 37 left, the bar reads 63 of 100, with "37 spots left" and
                // "100 Spots".
                pb_teams.setProgress(data.getTotal_team() - data.getTotal_team_left());
                tv_teams_left.setText(data.getTotal_team_left() + " spots left");
                tv_total_teams.setText(data.getTotal_team() + " Spots");

                // Vertical two-colour gradient from the top of the text to its text-size height,
                // clamped at both ends; it is rebuilt on each bind because it depends on the
                // current text size.
                Shader textShader =
                        new LinearGradient(
                                0, 0, 0, tv_total_teams.getTextSize(),
                                new int[]{
                                        Color.parseColor("#e4226b"),
                                        Color.parseColor("#fd4932")
                                }, null,
                                Shader.TileMode.CLAMP);
                // Setting the shader on the TextView's paint colours the glyphs with the gradient
                // instead of a flat colour.
                tv_total_teams.getPaint().setShader(textShader);

                if (data.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    // A new tooltip is built on each tap, shown below the icon with its arrow a
                    // third of the way along.
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Balloon balloonBottom = new Balloon.Builder(context)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.3F)
                                    .setCornerRadius(4f)
                                    .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                    .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                    .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                    .setPadding(5)
                                    .build();
                            balloonBottom.showAlignBottom(iv_compress);
                        }
                    });
                } else {
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                //join contest data
                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol +""+ data.getFirst_rank_prize());
                // Winning percentage shows only for paid contests that have a value, e.g. "45"
                // becomes "45%".
                if(!data.isPracticeContest() && isValidString(data.getTeamWinningPercent())){
                    tv_teams_win.setText(data.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }

                //multi join view work
                if(data.isMultiJoinContest()){
                    // Multi-entry shows "M" with the per-user limit, e.g. "Upto 11"; single-entry
                    // shows "S" with an empty title; the badge is visible either way.
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto "+data.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                //bonus and entry fee work tv_bonus_value
                String cash_bonus_value = data.getCashBonusValueString();
                String discount_value = data.getDiscountValueString();
                // Bonus and discount are shown independently when either exists. When neither
                // exists, the label and icon switch to the entry-fee form, the bonus layout is
                // shown and the discount layout is hidden.
                if(isValidString(cash_bonus_value) || isValidString(discount_value)){
                    if(isValidString(cash_bonus_value)){
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(cash_bonus_value);
                        // The bonus icon is set back here because the entry-fee branch below swaps
                        // the icon on this same view.
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if(isValidString(discount_value)){
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discount_value);
                    } else {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                //stagger bouns work
                if (data.getStagger_bonus() != null) {
                    // The stagger-bonus offer row appears only when the model has a stagger bonus
                    // object.
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    // A Shimmer stored in the view's tag under R.id.shimmer_text is read first.
                    // Otherwise a new one is made and stored there. It is started only when not
                    // already animating.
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
                // Confirm badge visibility follows isConfirmWin; tapping it opens the "Confirmed
                // Contest" tooltip through onClick.
                if (data.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }


                // A higher original fee, when present, is shown next to the actual fee and struck
                // through.
                String more_entry = data.getMoreEntryFeesText();
                if(isValidString(more_entry)){
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_entry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // The strike flag is added with a bitwise OR so any other paint flags already
                    // set stay on.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // The leaderboard icon follows isLeaderboardAvailable on each bind.
                if(data.isLeaderboardAvailable()){
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }

                // A new team adapter is created for every bind, carrying this contest's teams and
                // its winner count for the winning-zone test.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(data.getMyteams(), data.getTotal_winners());
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }

        @Override
        public void onClick(View v) {
            // The confirm badge shows a tooltip instead of an item click; the winners and
            // stagger-bonus areas pass their tagged position, and the cast needs that tag to be an
            // Integer.
            if(v.getId() == R.id.ll_confirm_winning){
                showConfirmWinToolTip(v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }

    /**
     * Shows the confirmed-contest tooltip below the tapped view; the builder uses the stored
     * context and the colours come from getContext.
     */
    private void showConfirmWinToolTip(View anchorView) {
        Balloon balloonBottom = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloonBottom.showAlignBottom(anchorView);
    }

    /**
     * Non-static inner class, so its rows read the outer adapter's getMatchProgress, getUserModel
     * and context; its own list field hides the outer list.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        List<ContestTeamModel> list;
        /**
         * Rank threshold for the winning-zone marker during a live match.
         */
        long total_winners;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list, long total_winners) {
            this.list = list;
            this.total_winners = total_winners;
        }

        @Override
        public int getDataCount() {
            // A null team list shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public BaseViewHolder getViewHolder() {
            // Each team row inflates its own layout; all content is applied in setData.
            return new ViewHolder(inflateLayout(R.layout.item_contest_my_teams_adapter));
        }

        private class ViewHolder extends BaseViewHolder {
            TextView tv_player_name, tv_player_points, tv_player_rank, tv_player_win, tv_won_msg, tv_player_win_gadget;
            LinearLayout ll_team_rank_data, ll_win_amount_lay, ll_winner_trophy, ll_bottom_cell, ll_in_winningzone;
            ImageView iv_rank;
            View view_seprator;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_player_name = itemView.findViewById(R.id.tv_player_name);
                tv_player_points = itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
                tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
                tv_player_win = itemView.findViewById(R.id.tv_player_win);
                tv_player_win_gadget = itemView.findViewById(R.id.tv_player_win_gadget);
                ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                tv_won_msg = itemView.findViewById(R.id.tv_won_msg);
                ll_bottom_cell = itemView.findViewById(R.id.ll_bottom_cell);
                view_seprator = itemView.findViewById(R.id.view_seprator);
                ll_in_winningzone = itemView.findViewById(R.id.ll_in_winningzone);
            }

            @Override
            public void setData(int position) {
                // Only the last row gets a rounded bottom and no separator, e.g. with 3 teams,
                // rows 0 and 1 keep separators and row 2 is rounded.
                if (position == getDataCount() - 1) {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_radius);
                    updateViewVisibitity(view_seprator, View.GONE);
                } else {
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_without_radius);
                    updateViewVisibitity(view_seprator, View.VISIBLE);
                }

                ContestTeamModel data = list.get(position);
                // A null team clears every text, sets the red icon and hides points, trophy and
                // rank data.
                if (data == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);

                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                } else {
                    // The user's team name is copied onto the model before the name is read;
                    // getUserModel returns null here, so this step is skipped unless a subclass
                    // overrides it.
                    UserModel userModel = getUserModel();
                    if (userModel != null)
                        data.setCustomer_team_name(userModel.getTeam_name());

                    // Duo entries show the player name, other entries the full team name.
                    if (data.isForDuo()) {
                        tv_player_name.setText(data.getName_player());
                    } else {
                        tv_player_name.setText(data.getFullTeamName());
                    }
                    tv_player_points.setText(data.getTotalPointstext());
                    tv_player_rank.setText(data.getNewRankText());

                    // Win text is chosen by what was won: both a gadget and cash, only a gadget,
                    // or only cash; otherwise it shows a refund or zero.
                    if(data.getWin_amount()>0 || isValidString(data.getWin_gadget())){
                        // With gadget G and cash, the gadget view shows "G/ ", the amount view
                        // shows the currency symbol and amount, and the message joins them after
                        // "YOU WON ".
                        if (data.getWin_amount() > 0 && isValidString(data.getWin_gadget())) {
                            tv_player_win_gadget.setText(data.getWin_gadget()+"/ ");
                            tv_player_win.setText(((AppBaseActivity) context).currency_symbol+""+data.getWinAmountText());
                            // The message is built from the two views' current text, so both must
                            // be set before this line.
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+""+tv_player_win.getText().toString());
                        } else if(isValidString(data.getWin_gadget())) {
                            tv_player_win_gadget.setText(data.getWin_gadget());
                            tv_player_win.setText("");
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+""+tv_player_win.getText().toString());
                        } else {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity) context).currency_symbol+""+data.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+""+tv_player_win.getText().toString());
                        }
                    } else if(data.getRefund_amount() >0){
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol+""+data.getRefundAmountText());
                        tv_won_msg.setText("");
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol+""+0);
                        tv_won_msg.setText("");
                    }

                    // Review overrides rank movement: it shows yellow first, then green for a
                    // rise, red for a drop, and yellow when unchanged.
                    if (isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else if (data.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (data.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }

                    // Before the match starts, no points, rank, trophy or winning-zone marker are
                    // shown.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                    }  else if (isLiveMatch()) {
                        // The marker shows when the rank is within the winner count, e.g. 10
                        // winners: rank 10 shows it, rank 11 hides it.
                        if (data.getNew_rank() <= total_winners) {
                            updateViewVisibitity(ll_in_winningzone, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_in_winningzone, View.GONE);
                        }
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_in_winningzone, View.GONE);
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);
                        // The trophy shows for any cash win, refund or gadget; the win-amount
                        // layout is hidden in both cases.
                        if(data.getWin_amount()>0 || data.getRefund_amount() >0 || isValidString(data.getWin_gadget())){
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

    /**
     * Single source of the match state for both adapters; returns "F" here, so the fixture
     * branches apply unless a subclass overrides it.
     */
    public String getMatchProgress(){
        return "F";
    }

    /**
     * Returns null here, so team rows keep the model's own customer team name.
     */
    public UserModel getUserModel() {
        return null;
    }

    /**
     * Always reports a non-discounted category in this class.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
