/*
 * Binds ContestModel entries to contest cards in a RecyclerView. getDataCount caps the list at
 * three rows unless view-more is enabled. For each row, ViewHolder.setData fills the prize pool,
 * entry fee and struck-through fee, bonus and discount badges, stagger-bonus offer, join label,
 * slot progress, favourite icon and single/multi marker from the model at that position. Clickable
 * views carry their position as a tag so onClick can pass it to performItemClick, while the
 * confirmed-win badge and compression icon show Balloon tooltips instead. The context is cast to
 * AppBaseActivity wherever a currency symbol is needed, so it must be one.
 */
package com.app.ui.main.basketball.contest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
     * Held by reference; getDataCount reads its size on every call.
     */
    List<ContestModel> list;
    Context context;
    /**
     * When false, a list longer than three only shows its first three entries.
     */
    boolean viewMoreEnable = false;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    // at most three contests are shown unless view more is enabled
    @Override
    public int getDataCount() {

        int itemCount = list == null ? 0 : list.size();

        // For example, 5 contests give 3 rows with viewMoreEnable false and 5 rows with it true; 2
        // contests give 2 rows either way.
        if (itemCount > 3) {
            if (!viewMoreEnable)
                return 3;
        }

        return itemCount;
    }

    /**
     * Rebinds one row only if its holder is currently attached. Off-screen positions are skipped
     * and bind normally when scrolled into view, and an empty list is ignored.
     */
    public void notifyView(int position) {

        if (getDataCount() == 0)
            return;

        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                notifyItemChanged(position);
            }
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_contest_share;
        ImageView iv_contest_share, iv_compress, iv_bouns, iv_fav_contest,iv_leaderboard;
        TextView tv_total_teams, tv_teams_left, tv_price_pool_title, tv_more_entry, tv_price_pool, tv_bonus_value, tv_entry, tv_single_multi, tv_single_multi_title, tv_first_winner, tv_teams_win, tv_join, tv_discount_value;
        LinearLayout ll_winners, ll_teams_wing, ll_first_rank_data, ll_multi_join, ll_confirm_winning, ll_sbbonus_lay, ll_bonus_lay, ll_discount_lay;
        ShimmerTextView tv_offer_entry;
        ProgressBar pb_teams;
        TextView tv_price_pool_practice;

        public ViewHolder(View view) {
            super(view);

            ll_first_rank_data = (LinearLayout) view.findViewById(R.id.ll_first_rank_data);

            ll_winners = (LinearLayout) view.findViewById(R.id.ll_winners);
            ll_teams_wing = (LinearLayout) view.findViewById(R.id.ll_teams_wing);
            ll_multi_join = (LinearLayout) view.findViewById(R.id.ll_multi_join);
            ll_contest_share = (LinearLayout) view.findViewById(R.id.ll_contest_share);
            ll_confirm_winning = (LinearLayout) view.findViewById(R.id.ll_confirm_winning);
            ll_sbbonus_lay = (LinearLayout) view.findViewById(R.id.ll_sbbonus_lay);
            ll_bonus_lay = (LinearLayout) view.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = (LinearLayout) view.findViewById(R.id.ll_discount_lay);

            iv_bouns = (ImageView) view.findViewById(R.id.iv_bouns);
            iv_contest_share = (ImageView) view.findViewById(R.id.iv_contest_share);
            iv_compress = (ImageView) view.findViewById(R.id.iv_compress);
            iv_fav_contest = (ImageView) view.findViewById(R.id.iv_fav_contest);
            iv_leaderboard = (ImageView) view.findViewById(R.id.iv_leaderboard);

            tv_join = (TextView) view.findViewById(R.id.tv_join);
            tv_entry = (TextView) view.findViewById(R.id.tv_entry);
            tv_more_entry = (TextView) view.findViewById(R.id.tv_more_entry);
            tv_price_pool_practice = (TextView) view.findViewById(R.id.tv_price_pool_practice);
            tv_discount_value = (TextView) view.findViewById(R.id.tv_discount_value);
            tv_single_multi = (TextView) view.findViewById(R.id.tv_single_multi);
            tv_bonus_value = (TextView) view.findViewById(R.id.tv_bonus_value);
            tv_single_multi_title = (TextView) view.findViewById(R.id.tv_single_multi_title);
            tv_price_pool = (TextView) view.findViewById(R.id.tv_price_pool);
            tv_price_pool_title = (TextView) view.findViewById(R.id.tv_price_pool_title);
            tv_teams_win = (TextView) view.findViewById(R.id.tv_teams_win);
            tv_first_winner = (TextView) view.findViewById(R.id.tv_first_winner);
            tv_total_teams = (TextView) view.findViewById(R.id.tv_total_teams);
            tv_teams_left = (TextView) view.findViewById(R.id.tv_teams_left);

            pb_teams = (ProgressBar) view.findViewById(R.id.pb_teams);

            tv_offer_entry = (ShimmerTextView) view.findViewById(R.id.tv_offer_entry);
        }

        @Override
        public void setData(int position) {

            // The first-rank block is hidden on every bind.
            updateViewVisibitity(ll_first_rank_data, View.GONE);

            // Each clickable view stores its adapter position so onClick can tell which contest
            // was tapped. The tags are set before the null check, so they always match the current
            // position.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel contestModel = list.get(position);

            if (contestModel != null) {

                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);


                // Practice contests get no winners-breakdown click and show a practice label in
                // place of the prize pool.
                if (contestModel.isPracticeContest()) {
                    ll_winners.setOnClickListener(null);
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(tv_price_pool, View.GONE);
                    updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
                } else {
                    ll_winners.setOnClickListener(this);
                    updateViewVisibitity(tv_price_pool_practice, View.GONE);
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    updateViewVisibitity(tv_price_pool, View.VISIBLE);
                    // Gadget text, when present, replaces the currency amount as the prize.
                    if (isValidString(contestModel.getFirst_rank_gadget())) {
                        tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                    }

                }

                // The listener is attached again on each bind and opens a tooltip anchored under
                // the icon.
                if (contestModel.isCompressionAllow()) {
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
                } else {
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                String bonusValueString = contestModel.getCashBonusValueString();
                String discountValueString = contestModel.getDiscountValueString();

                // There are four cases. With a bonus only, the bonus badge shows; with a discount
                // only, the discount badge shows; with both, both show. With neither, the bonus
                // slot falls back to an "ENTRY FEE" label with the entry-fee icon.
                if (isValidString(bonusValueString) || isValidString(discountValueString)) {

                    if (isValidString(bonusValueString)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonusValueString);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }
                    if (isValidString(discountValueString)) {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discountValueString);
                    } else {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                // A higher fee text is shown with a currency symbol and strike-through next to the
                // real entry fee.
                String moreEntryFees = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFees)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryFees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());

                // The stagger bonus for the user's next team overrides the entry and badge text
                // set above. It must run after the bonus block so its values win.
                if (contestModel.getStagger_bonus() != null) {
                    // A failure while reading the stagger data, such as a missing key or a null
                    // object, abandons the override and keeps the values already set.
                    try {
                        JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");

                        // With free entry, the fee shows "FREE". If no higher fee was already
                        // struck through, the normal entry fee is shown struck through instead.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            if (bonus > 0) {
                                // The bonus amount and its type go to the model for formatting; a
                                // blank result falls back to the entry-fee badge.
                                String cashBonusValue = contestModel.getCashBonusValueString2(bonus, bonusType);
                                if (isValidString(cashBonusValue)) {
                                    tv_bonus_value.setText(cashBonusValue);
                                    iv_bouns.setImageResource(R.drawable.bonus_new);
                                } else {
                                    tv_bonus_value.setText("ENTRY FEE");
                                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                                }
                            } else {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // For an open contest, the label is JOINED when no more teams may join, JOIN+ when
                // the user already has a team, and JOIN otherwise. For a full contest, the label
                // is JOINED if the user has a team and FULL if not, and sharing is disabled and
                // dimmed to 0.2 alpha.
                if (!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (contestModel.isMoreJoinAvailable()) {
                        if (contestModel.isAtleastOneTeamJoin()) {
                            tv_join.setText("JOIN+");
                        } else {
                            tv_join.setText("JOIN");
                        }
                    } else {
                        tv_join.setText("JOINED");
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    if (contestModel.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }

                // The bar shows filled slots. For example, 100 total with 30 left gives a progress
                // of 70 out of 100.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
                tv_total_teams.setText(contestModel.getTotal_team() + " Slots");

                if (contestModel.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }

                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    // Multi-entry contests show how many teams one user may enter; single-entry
                    // contests clear that title.
                    tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }

                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + contestModel.getFirst_rank_prize());

                // The winning percentage is hidden for practice contests and when it is blank.
                if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())) {
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }

                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    // The Shimmer is kept as a view tag so a recycled holder reuses the same
                    // instance. It is only started when it is not already animating, so a rebind
                    // does not restart it.
                    Object tag = tv_offer_entry.getTag(R.id.shimmer_text);
                    Shimmer shimmer;
                    if (tag == null) {
                        shimmer = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                    } else {
                        shimmer = (Shimmer) tag;
                    }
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

                if (contestModel.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_contest_share, View.GONE);
                }

                if (contestModel.isLeaderboardAvailable()) {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // The confirmed-win badge is handled here with a tooltip. Every other registered view
            // passes its tagged position to performItemClick.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
                return;
            }
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Shows the "Confirmed Contest" tooltip under the tapped badge on the primary colour.
     */
    private void showConfirmWinToolTip(View view) {

        Balloon build = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        build.showAlignBottom(view);

    }

    /**
     * Returns false unconditionally.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
