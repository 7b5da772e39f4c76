/*
 * RecyclerView adapter that binds a list of contests into contest cards. These cards show the
 * prize pool, entry fee, bonus or discount, slot progress, join state and badges. Unless view-more
 * is enabled, only the first three contests are shown. Each bind sets every view both ways (shown
 * or hidden, listener or null), so recycled holders carry no state from an earlier row. Taps on
 * join, winners, share, favourite and the stagger-bonus strip pass the row position, stored in the
 * view tag, to performItemClick in the base adapter. A tap on the confirmed badge only shows a
 * tooltip. notifyView rebinds a single row when it is on screen.
 */
package com.app.ui.main.soccer.contest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.base.BaseRecycleAdapter;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

import org.json.JSONObject;

public class ContestAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity: setData casts it to read currency_symbol, so any other Context
     * fails with a ClassCastException at bind time.
     */
    Context context;
    List<ContestModel> list;
    boolean viewMoreEnable = false;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        // The list is kept by reference, not copied; changes made to it by the caller appear on
        // the next bind or notify.
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // Examples: a null list gives 0; five contests with viewMoreEnable false give 3; five with
        // it true give 5; two give 2 either way.
        if (list == null)
            return 0;
        else if (list.size() > 3 && !viewMoreEnable)
            return 3;
        else return list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_price_pool_title, tv_price_pool, tv_entry, tv_join, tv_teams_left, tv_total_teams, tv_bonus_value, tv_discount_value, tv_single_multi, tv_single_multi_title, tv_more_entry, tv_first_winner, tv_teams_win;
        LinearLayout ll_winners, ll_contest_share, ll_multi_join, ll_bonus_lay, ll_discount_lay, ll_teams_wing, ll_sbbonus_lay, ll_confirm_winning, ll_first_rank_data;
        ImageView iv_bouns, iv_fav_contest, iv_contest_share, iv_compress, iv_leaderboard;
        ProgressBar pb_teams;
        ShimmerTextView tv_offer_entry;
        TextView tv_price_pool_practice;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_bonus_lay = itemView.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = itemView.findViewById(R.id.ll_discount_lay);
            tv_discount_value = itemView.findViewById(R.id.tv_discount_value);

            ll_contest_share = itemView.findViewById(R.id.ll_contest_share);
            iv_contest_share = itemView.findViewById(R.id.iv_contest_share);
            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);

            ll_winners = itemView.findViewById(R.id.ll_winners);

            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            tv_price_pool_practice = itemView.findViewById(R.id.tv_price_pool_practice);
            iv_compress = itemView.findViewById(R.id.iv_compress);

            pb_teams = itemView.findViewById(R.id.pb_teams);
            tv_teams_left = itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = itemView.findViewById(R.id.tv_total_teams);

            iv_bouns = itemView.findViewById(R.id.iv_bouns);
            tv_bonus_value = itemView.findViewById(R.id.tv_bonus_value);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);

            tv_entry = itemView.findViewById(R.id.tv_entry);
            tv_join = itemView.findViewById(R.id.tv_join);
            iv_fav_contest = itemView.findViewById(R.id.iv_fav_contest);

            ll_multi_join = itemView.findViewById(R.id.ll_multi_join);
            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_title = itemView.findViewById(R.id.tv_single_multi_title);

            ll_first_rank_data = itemView.findViewById(R.id.ll_first_rank_data);

            tv_first_winner = itemView.findViewById(R.id.tv_first_winner);
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);

            ll_confirm_winning = itemView.findViewById(R.id.ll_confirm_winning);
            ll_sbbonus_lay = itemView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = itemView.findViewById(R.id.tv_offer_entry);

            iv_leaderboard = itemView.findViewById(R.id.iv_leaderboard);

        }

        @Override
        public void setData(final int position) {

            // The first-rank block is always hidden. Position tags are set before the null check
            // so that any listener left from an earlier bind still reads this row's position.
            updateViewVisibitity(ll_first_rank_data, View.GONE);
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel model = list.get(position);

            if (model == null)
                return;

            tv_join.setOnClickListener(this);
            ll_confirm_winning.setOnClickListener(this);
            iv_fav_contest.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);

            // Practice contests have no prize pool. The amount and title are swapped for a
            // practice label, and the winners area stops taking clicks.
            if (model.isPracticeContest()) {
                ll_winners.setOnClickListener(null);
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(tv_price_pool, View.GONE);
                updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
            } else {
                ll_winners.setOnClickListener(this);
                updateViewVisibitity(tv_price_pool_practice, View.GONE);
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                updateViewVisibitity(tv_price_pool, View.VISIBLE);

                // A first-rank gadget text takes precedence over the currency prize amount.
                if (isValidString(model.getFirst_rank_gadget())) {
                    tv_price_pool.setText(model.getFirst_rank_gadget());
                } else {
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                }
            }


            // The info icon shows only for contests whose prize pool can change. A new tooltip and
            // listener are built on each bind.
            if (model.isCompressionAllow()) {
                updateViewVisibitity(iv_compress, View.VISIBLE);

                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Balloon balloon = new Balloon.Builder(context)
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(0.3f)
                                .setCornerRadius(4f)
                                .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                .setPadding(5)
                                .build();
                        balloon.showAlignBottom(iv_compress);
                    }
                });
            } else {
                updateViewVisibitity(iv_compress, View.GONE);
            }

            String cashBonus = model.getCashBonusValueString();
            String discount = model.getDiscountValueString();
            // With neither a cash bonus nor a discount, the bonus slot is reused as a plain "ENTRY
            // FEE" label with its own icon. Otherwise the bonus and discount slots are each shown
            // or hidden on their own.
            if (!isValidString(cashBonus) && !isValidString(discount)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);
            } else {
                if (isValidString(cashBonus)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(cashBonus);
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
            }

            // A higher fee, when present, is shown struck through next to the actual fee. The
            // strike flag is added to the view's paint and stays set; the else branch only clears
            // and hides the text.
            String more_entry = model.getMoreEntryFeesText();
            if (isValidString(more_entry)) {

                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_entry);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }

            tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());

            //updating stagger data
            if (model.getStagger_bonus() != null) {
                try {
                    JSONObject sdata = model.getNextJoinedTeamStaggerData();
                    double bonus = sdata.getDouble("bonus");
                    String bonustype = sdata.getString("bonusType");
                    String freentry = sdata.getString("freeEntry");

                    // Free entry shows "FREE". If no struck-through fee is visible yet, the
                    // regular fee is shown struck through instead, so the saving stays visible.
                    if (freentry.equals("Y")) {
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else if (bonus > 0) {
                        // A bonus above zero is formatted from the amount and its type. If that
                        // yields no text, the slot falls back to "ENTRY FEE".
                        String s_cashBonus = model.getCashBonusValueString2(bonus, bonustype);
                        if (isValidString(s_cashBonus)) {
                            tv_bonus_value.setText(s_cashBonus);
                            iv_bouns.setImageResource(R.drawable.bonus_new);
                        } else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    } else {
                        tv_bonus_value.setText("ENTRY FEE");
                        iv_bouns.setImageResource(R.drawable.img_entry_fee);
                    }
                } catch (Exception ex) {

                }
            }

            // Join label rules. If the contest is not full: "JOIN+" when more joins are allowed
            // and one team is already in, "JOIN" when none is in yet, and "JOINED" when no more
            // joins are allowed. If it is full: "JOINED" when the user has a team, "FULL"
            // otherwise. In a full contest the share icon is dimmed to 0.2 alpha and stops taking
            // clicks.
            if (!model.isContestFull()) {
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1.0f);
                if (model.isMoreJoinAvailable()) {
                    if (model.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOIN+");
                    } else {
                        tv_join.setText("JOIN");
                    }
                } else {
                    tv_join.setText("JOINED");
                }

            } else {
                iv_contest_share.setAlpha(0.2f);
                iv_contest_share.setOnClickListener(null);

                if (model.isAtleastOneTeamJoin()) {
                    tv_join.setText("JOINED");
                } else {
                    tv_join.setText("FULL");
                }
            }

            pb_teams.setMax(model.getTotal_team());
            // Filled slots are the total minus the slots left. Example: total 100 and 30 left give
            // a bar at 70 of 100, "30 slots left" and "100 Slots".
            int progress = model.getTotal_team() - model.getTotal_team_left();
            pb_teams.setProgress(progress);
            tv_teams_left.setText(model.getTotal_team_left() + " slots left");
            tv_total_teams.setText(model.getTotal_team() + " Slots");

            if (model.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }

            // "M" with "Upto N" marks a contest where one user may enter up to N teams; "S" marks
            // single entry.
            if (model.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }

            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());

            // The winning-teams percentage is hidden for practice contests and when no percentage
            // is given.
            if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            } else updateViewVisibitity(ll_teams_wing, View.GONE);

            //stagger
            if (model.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                // One Shimmer is kept on the view under the R.id.shimmer_text tag, so a recycled
                // holder reuses it and starts it only when it is not already running. When the
                // bonus is absent, the strip is hidden but the shimmer is not stopped.
                Shimmer shimmer = null;
                Object s = tv_offer_entry.getTag(R.id.shimmer_text);
                if (s == null) {
                    shimmer = new Shimmer();
                    tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                } else shimmer = (Shimmer) s;
                if (!shimmer.isAnimating()) {
                    shimmer.start(tv_offer_entry);
                }
            } else {
                updateViewVisibitity(ll_sbbonus_lay, View.GONE);
            }

            //confirm winning
            if (model.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }

            // Sharing is offered only once the user has at least one team in the contest.
            if (model.isAtleastOneTeamJoin()) {
                updateViewVisibitity(ll_contest_share, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_contest_share, View.GONE);
            }

            if (model.isLeaderboardAvailable()) {
                updateViewVisibitity(iv_leaderboard, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

            // Every view given this listener in setData has an Integer position tag, which the
            // cast relies on. The confirmed badge is handled here and does not reach
            // performItemClick.
            int id = v.getId();

            if (id == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else {
                int position = (Integer) v.getTag();
                performItemClick(position, v);
            }


        }
    }

    /**
     * Shows a fixed "Confirmed Contest" tooltip under the tapped badge.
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
     * Rebinds one row, but only if its holder is currently laid out. Rows off screen, for which
     * findViewHolderForAdapterPosition returns null, are skipped because they bind fresh data when
     * scrolled back in.
     */
    public void notifyView(int position) {

        if (getDataCount() == 0)
            return;

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {

            ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                notifyItemChanged(position);
            }
        }
    }


    /**
     * Always returns false for this adapter.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
