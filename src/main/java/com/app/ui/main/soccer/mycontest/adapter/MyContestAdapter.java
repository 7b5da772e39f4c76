/*
 * Shows the user's joined contests as cards in a RecyclerView, and each card holds a nested
 * vertical list of the user's teams in that contest. The outer adapter binds one ContestModel per
 * row: prize pool, spot counts and progress, entry fee, bonus or discount badges, the single or
 * multi entry marker, and tooltips for compression and confirmed winnings. On every bind it builds
 * a fresh MyTeamsRunningAdapter from the contest's teams and winner count. That inner adapter
 * calls back into the outer adapter's match-state checks, getUserModel and context to decide which
 * rank, points and winnings views each team row shows. Taps on the winners and stagger bonus areas
 * reach performItemClick through the position stored in each view's tag.
 */
package com.app.ui.main.soccer.mycontest.adapter;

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
     * Contests to show, held by reference. getDataCount treats null as empty, but setData reads
     * list.get(position) directly.
     */
    List<ContestModel> list;
    /**
     * Cast to AppBaseActivity wherever a currency symbol is needed, by this adapter and by
     * MyTeamsRunningAdapter. It must be that activity type, or binding throws ClassCastException.
     */
    Context context;

    public MyContestAdapter(Context context, List<ContestModel> list)
    {
        this.context = context;
        this.list = list;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * State code that the is...Match checks compare against. As written it returns "F", so
     * isFixtureMatch is true and the live, in-review and "AB" checks are false unless a subclass
     * overrides this method.
     */
    public String getMatchProgress()
    {
        return "F";
    }

    public boolean isFixtureMatch()
    {
        return getMatchProgress().equals("F");
    }

    public boolean isMatchInReview()
    {
        return getMatchProgress().equals("IR");
    }

    /**
     * "IR" counts as live as well as in review. Team rows for a match in review therefore take the
     * live visibility branch, but still get the yellow rank icon.
     */
    public boolean isLiveMatch()
    {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant()
    {
        return getMatchProgress().equals("AB");
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    /**
     * A null list yields zero rows instead of failing.
     */
    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * While this returns null, team rows keep their own customer team name. A non-null result
     * overwrites that name on every team model bound.
     */
    public UserModel getUserModel()
    {
        return null;
    }

    /**
     * Holds the views of one contest card. View lookups and the nested list's layout manager are
     * set once here. setData rewrites most content views on each bind, so a recycled card does not
     * keep the previous contest's state.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        LinearLayout ll_discount_lay;
        TextView tv_discount_value;
        LinearLayout ll_slots;
        TextView tv_slots_filled;
        CardView cv_data;
        TextView tv_single_multi_title;
        ImageView iv_leaderboard;
        View view_seprator;
        TextView tv_single_multi;

        ImageView iv_flag;
        TextView tv_more_entry;
        TextView tv_first_winner;
        TextView tv_teams_win;
        LinearLayout ll_teams_wing;
        TextView tv_join;
        TextView tv_total_teams;
        TextView tv_teams_left;
        ProgressBar pb_teams;
        TextView tv_entry;


        //header details
        LinearLayout ll_winners;
        LinearLayout ll_winners_count;
        LinearLayout ll_first_rank_data;
        TextView tv_price_pool_title;
        TextView tv_price_pool;
        TextView tv_price_pool_practice;
        TextView tv_confirm_win;
        LinearLayout ll_bonus_lay;
        LinearLayout ll_contest_share;
        ImageView iv_contest_share;
        LinearLayout ll_multi_join;
        LinearLayout ll_confirm_winning;

        LinearLayout  ll_sbbonus_lay;
        ImageView  iv_bouns;
        ShimmerTextView tv_offer_entry;
        TextView tv_bonus_value;
        ImageView iv_compress;

        //team list
        MyTeamsRunningAdapter myTeamsRunningAdapter;
        RecyclerView   recycler_view_my_team;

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
            pb_teams  = itemView.findViewById(R.id.pb_teams);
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
            iv_compress=itemView.findViewById(R.id.iv_compress);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            iv_leaderboard = itemView.findViewById(R.id.iv_leaderboard);

            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            // The layout manager is attached once per holder and survives recycling; setData only
            // swaps the adapter. Nested scrolling is off, so the team list lays out fully inside
            // the card and the outer list does the scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyContestAdapter.this.getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(linearLayoutManager);
            recycler_view_my_team.setNestedScrollingEnabled(false);

        }

        @Override
        public void setData(int position) {

            // Positions are stored as tags so the shared onClick can tell performItemClick which
            // contest was tapped. These three views are the only ones wired to this holder's
            // listener.
            ll_winners.setTag(position);
            ll_confirm_winning.setTag(position);
            ll_sbbonus_lay.setTag(position);
            // The separator and share area are hidden on every bind, before the null check,
            // whatever the contest.
            updateViewVisibitity(view_seprator,View.GONE);
            updateViewVisibitity(ll_contest_share, View.GONE);

            ContestModel model = list.get(position);
            if (model != null) {

                ll_confirm_winning.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests show the practice label instead of the prize amount and have
                // no spots-filled count. ll_winners loses its listener, so taps there do nothing.
                if (model.isPracticeContest()) {
                    ll_winners.setOnClickListener(null);
                    updateViewVisibitity(tv_price_pool_title,View.GONE);
                    updateViewVisibitity(tv_price_pool,View.GONE);
                    updateViewVisibitity(tv_price_pool_practice,View.VISIBLE);
                    updateViewVisibitity(ll_slots,View.GONE);
                    updateViewVisibitity(ll_first_rank_data,View.GONE);
                } else {
                    ll_winners.setOnClickListener(this);
                    updateViewVisibitity(tv_price_pool_practice,View.GONE);
                    updateViewVisibitity(tv_price_pool_title,View.VISIBLE);
                    updateViewVisibitity(tv_price_pool,View.VISIBLE);
                    // A gadget prize takes precedence over cash. The gadget text is shown as is;
                    // otherwise the currency symbol is prefixed to the total price text.
                    if (isValidString(model.getFirst_rank_gadget())) {
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity)context).currency_symbol + model.getTotalPriceText());
                    }
                    // Filled spots are total minus remaining. For example, 100 total and 30 left
                    // shows 70.
                    tv_slots_filled.setText(String.valueOf(model.getTotal_team()-model.getTotal_team_left()));


                    updateViewVisibitity(ll_slots,View.VISIBLE);
                    updateViewVisibitity(ll_first_rank_data,View.GONE);
                }

                // The entry fee appears both in the entry label and on the join button, each
                // prefixed by the activity's currency symbol.
                tv_entry.setText(((AppBaseActivity)context).currency_symbol + model.getEntryFeesText());
                tv_join.setText(((AppBaseActivity)context).currency_symbol + model.getEntryFeesText());

                // The bar uses the same count as the filled-spots text: max 100 and progress 70
                // for the example above.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team()-model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + " spots left");
                tv_total_teams.setText(model.getTotal_team() + " Spots");

                // The gradient runs vertically from the top of the text down one text-size height,
                // between the two colours, and CLAMP extends the end colours beyond that. It is
                // set on the TextView's own paint and rebuilt on every bind from the current text
                // size.
                Shader textShader=new LinearGradient(0, 0, 0, tv_total_teams.getTextSize(),new int[]{Color.parseColor("#e4226b"),Color.parseColor("#fd4932")}, null, Shader.TileMode.CLAMP);
                tv_total_teams.getPaint().setShader(textShader);


                // When compression is allowed, tapping the info icon opens a balloon below it
                // explaining that the prize pool can change with how many spots fill. A new
                // listener is created per bind and captures this holder's iv_compress.
                if(model.isCompressionAllow()){
                  updateViewVisibitity(iv_compress, View.VISIBLE);
                  iv_compress.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Balloon build = new Balloon.Builder(context)
                                  .setArrowOrientation(ArrowOrientation.TOP)
                                  .setArrowVisible(true)
                                  .setArrowPosition(0.3f)
                                  .setCornerRadius(4f)
                                  .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                  .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                  .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                  .setPadding(5)
                                  .build();

                          build.showAlignBottom(iv_compress);
                      }
                  });
                }else{
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                //winning lay
                tv_first_winner.setText(((AppBaseActivity)context).currency_symbol + model.getFirst_rank_prize());

                // The winning percentage is hidden for practice contests or an empty percent
                // string. Otherwise "%" is appended, so "60" shows as "60%".
                if(model.isPracticeContest() || !isValidString(model.getTeamWinningPercent())){
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }else {
                    tv_teams_win.setText(model.getTeamWinningPercent()+"%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                }

                // Multi-entry contests show "M" and the per-user team cap, e.g. "Upto 6". Single
                // entry shows "S" and clears the title, so a recycled card does not keep an old
                // cap.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto "+model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                String bonus = model.getCashBonusValueString();
                String discount = model.getDiscountValueString();
                // The bonus and discount badges show independently when their strings are present.
                // When neither is present, the bonus layout is reused as an "ENTRY FEE" badge with
                // its own icon. That is why the bonus branch resets the icon to bonus_new.
                if (isValidString(bonus) || isValidString(discount)) {

                    if (isValidString(bonus)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonus);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if (isValidString(discount)) {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discount);
                    } else {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }


                // The Shimmer is stored in tv_offer_entry's tag under R.id.shimmer_text, so
                // rebinding the same view reuses one instance. start runs only when it is not
                // already animating, which keeps animations from stacking on a recycled row.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);

                    Shimmer stagger_shemmer;
                    Object tag = tv_offer_entry.getTag(R.id.shimmer_text);
                    if (tag == null) {
                        stagger_shemmer = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, stagger_shemmer);
                    } else {
                        stagger_shemmer = ((Shimmer) tag);
                    }
                    if (!stagger_shemmer.isAnimating()) {
                        stagger_shemmer.start(tv_offer_entry);
                    }

                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                }


                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }

                String moreEntryFeesText = model.getMoreEntryFeesText();

                // A higher entry fee, when given, is shown struck through beside the actual fee.
                // The strike flag is OR-ed into the existing paint flags so the other flags are
                // kept.
                if (isValidString(moreEntryFeesText)) {
                    tv_more_entry.setText(((AppBaseActivity)context).currency_symbol+moreEntryFeesText);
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

                // A new team adapter is built on every bind with this contest's teams and winner
                // count. total_winners decides the live winning-zone marker in each team row.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(model.getMyteams(),model.getTotal_winners());
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);

            }
        }

        @Override
        public void onClick(View v) {

            // The confirm-win view shows a tooltip instead of an item click. ll_winners and
            // ll_sbbonus_lay go to performItemClick with the Integer position that setData stored
            // in their tag.
            if(v.getId() == R.id.ll_confirm_winning){
                showConfirmWinToolTip(v);
            }else {
                performItemClick((Integer) v.getTag(),v);
            }

        }
    }

    /**
     * Builds a new "Confirmed Contest" balloon on each tap and anchors it below the tapped view,
     * with the arrow on top.
     */
    private void showConfirmWinToolTip(View v) {
        Balloon build = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        build.showAlignBottom(v);
    }

    /**
     * Inner, non-static class, so its rows read the enclosing adapter's context, getUserModel and
     * match-state checks. Its own list field shadows the outer contest list inside this class.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        List<ContestTeamModel> list;
        /**
         * Number of winning ranks in the contest. While live, a team whose new rank is at or below
         * this count is marked as in the winning zone.
         */
        long total_winners;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list,long total_winners)
        {
            this.list = list;
            this.total_winners = total_winners;
        }

        @Override
        public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
            return new MyTeamsRunningAdapter.ViewHolder(inflateLayout(R.layout.item_contest_my_teams_adapter));
        }

        @Override
        public int getDataCount() {
            return (list == null) ? 0 : list.size();
        }

        private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
        {
            ImageView iv_rank;
            TextView tv_player_rank;
            TextView tv_player_points;
            TextView tv_player_name;
            TextView tv_player_win;
            TextView tv_won_msg;
            LinearLayout ll_winner_trophy;
            LinearLayout ll_team_rank_data;
            LinearLayout ll_win_amount_lay;
            LinearLayout ll_bottom_cell;
            TextView tv_player_win_gadget;
            View view_seprator;
            LinearLayout ll_in_winningzone;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_player_name = itemView.findViewById(R.id.tv_player_name);
                tv_player_points = itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
                tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
                tv_player_win = itemView.findViewById(R.id.tv_player_win);
                tv_player_win_gadget = itemView.findViewById(R.id.tv_player_win_gadget);
                tv_won_msg = itemView.findViewById(R.id.tv_won_msg);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
                ll_bottom_cell = itemView.findViewById(R.id.ll_bottom_cell);
                view_seprator = itemView.findViewById(R.id.view_seprator);
                ll_in_winningzone = itemView.findViewById(R.id.ll_in_winningzone);

            }

            @Override
            public void setData(int position) {

                // getDataCount here is this team adapter's own count. With 3 teams, only position
                // 2 gets the rounded bottom background and no separator, which closes the card
                // visually.
                if(position == getDataCount()-1){
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_radius);
                    updateViewVisibitity(view_seprator,View.GONE);
                } else{
                    ll_bottom_cell.setBackgroundResource(R.drawable.bg_bottom_without_radius);
                    updateViewVisibitity(view_seprator,View.VISIBLE);
                }

                ContestTeamModel model = list.get(position);
                // A null team entry blanks the texts, shows the red rank icon and hides points,
                // trophy and rank data.
                if (model == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points,View.GONE);
                    updateViewVisibitity(ll_winner_trophy,View.GONE);
                    updateViewVisibitity(ll_team_rank_data,View.GONE);

                } else {

                    // The team model itself is changed: when the outer adapter supplies a user,
                    // that user's team name is written into the model before the name is read.
                    UserModel userModel = getUserModel();
                    if(userModel != null){
                        model.setCustomer_team_name(userModel.getTeam_name());
                    }

                    // Duo teams show the player's name; other teams show the full team name.
                    if(model.isForDuo()){
                        tv_player_name.setText(model.getName_player());
                    }else{
                        tv_player_name.setText(model.getFullTeamName());
                    }

                    tv_player_points.setText(model.getTotalPointstext());
                    tv_player_rank.setText(model.getNewRankText());

                    // Winnings text has three cases: gadget plus cash, gadget only, or cash only.
                    // For example, gadget "Watch" with amount text "50" and symbol "$" gives
                    // "Watch/ " and "$50", and the message "YOU WON Watch/ $50". The message is
                    // built from the two TextViews after they are set, so it always matches what
                    // they show.
                    if (model.getWin_amount() > 0 || isValidString(model.getWin_gadget())) {

                        if (model.getWin_amount() > 0 && isValidString(model.getWin_gadget())) {
                            tv_player_win_gadget.setText(model.getWin_gadget() + "/ ");
                            tv_player_win.setText(((AppBaseActivity)context).currency_symbol + model.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+tv_player_win.getText().toString());
                        } else if (isValidString(model.getWin_gadget())) {
                            tv_player_win_gadget.setText(model.getWin_gadget());
                            tv_player_win.setText("");
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+tv_player_win.getText().toString());
                        } else {
                            tv_player_win_gadget.setText("");
                            tv_player_win.setText(((AppBaseActivity)context).currency_symbol + model.getWinAmountText());
                            tv_won_msg.setText("YOU WON " + tv_player_win_gadget.getText().toString()+tv_player_win.getText().toString());
                        }

                    } else if (model.getRefund_amount() > 0) {

                        // A refund with no winnings shows the refund amount and no won message.
                        // With neither, the row shows the currency symbol followed by "0".
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity)context).currency_symbol + model.getRefundAmountText());
                        tv_won_msg.setText("");
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity)context).currency_symbol + "0");
                        tv_won_msg.setText("");
                    }


                    // In review, every team gets the yellow icon whatever its rank movement.
                    // Otherwise green means the new rank went up, red means down, and yellow
                    // covers the rest.
                    if(isMatchInReview()){
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }else{
                        if (model.isNewRankUp()) {
                            iv_rank.setImageResource(R.drawable.green_3x);
                        } else if (model.isNewRankDown()) {
                            iv_rank.setImageResource(R.drawable.red_icon_3x);
                        } else {
                            iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                        }
                    }



                    // For a fixture, points, rank data, trophy and winning-zone marker are all
                    // hidden; only the team name and winnings texts stay.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points,View.GONE);
                        updateViewVisibitity(ll_team_rank_data,View.GONE);
                        updateViewVisibitity(ll_winner_trophy,View.GONE);
                        updateViewVisibitity(ll_in_winningzone,View.GONE);
                    } else if (isLiveMatch()) {
                        // Live rows show the winning-zone marker when the new rank is within
                        // total_winners. With 10 winners, rank 7 shows it and rank 11 hides it.
                        // Win amount and trophy stay hidden while live.
                        if (model.getNew_rank() <= total_winners) {
                            updateViewVisibitity(ll_in_winningzone,View.VISIBLE);
                        }else {
                            updateViewVisibitity(ll_in_winningzone,View.GONE);
                        }
                        updateViewVisibitity(tv_player_points,View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay,View.GONE);
                        updateViewVisibitity(ll_winner_trophy,View.GONE);
                        updateViewVisibitity(iv_rank,View.VISIBLE);


                    } else {
                        // Any other state, including "AB", shows points and rank data without the
                        // rank-movement icon. The trophy appears only when the team has winnings,
                        // a refund or a gadget, and ll_win_amount_lay is hidden either way.
                        updateViewVisibitity(ll_in_winningzone,View.GONE);
                        updateViewVisibitity(tv_player_points,View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                        updateViewVisibitity(iv_rank,View.GONE);

                        if (model.getWin_amount() > 0 || model.getRefund_amount() > 0 || isValidString(model.getWin_gadget())) {
                            updateViewVisibitity(ll_win_amount_lay,View.GONE);
                            updateViewVisibitity(ll_winner_trophy,View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_win_amount_lay,View.GONE);
                            updateViewVisibitity(ll_winner_trophy,View.GONE);
                        }
                    }


                }

            }
        }
    }

}
