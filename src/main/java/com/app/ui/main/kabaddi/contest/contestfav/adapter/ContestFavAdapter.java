/*
 * Binds a list of contests to RecyclerView rows. setData fills each row from the ContestModel at
 * its position: prize, entry fee, bonus or discount, the join button label, slot progress and
 * several badges. Clicks on the tagged views are passed on by position through performItemClick,
 * except the confirmed-contest badge, which shows a tooltip. The list is kept by reference, and
 * removeView changes it directly. The context is cast to AppBaseActivity to read the currency
 * symbol, so it has to be one.
 */
package com.app.ui.main.kabaddi.contest.contestfav.adapter;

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

public class ContestFavAdapter extends AppBaseRecycleAdapter {

    List<ContestModel> list;
    Context context;

    /**
     * The list is stored as given rather than copied, so changes the caller makes appear once the
     * adapter is notified.
     */
    public ContestFavAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Only a row whose holder is currently found in the RecyclerView is refreshed; other positions
     * are skipped.
     */
    public void notifyView(int position) {
        if (getDataCount() == 0)
            return;
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The item is removed only when its row's holder is found. The rows from that position on are
     * then rebound so that their stored position tags match the shifted indexes.
     */
    public void removeView(int position) {
        if (getDataCount() == 0)
            return;
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                list.remove(position);
                notifyItemRemoved(position);
                if (list.size() > 0) {
                    notifyItemRangeChanged(position, list.size());
                }
            }
        }
    }

    /**
     * Holds the views of one row; each clickable view carries its adapter position as its tag.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_bonus_lay, ll_discount_lay, ll_contest_share, ll_winners, ll_multi_join, ll_first_rank_data,
                ll_teams_wing, ll_confirm_winning, ll_sbbonus_lay;
        TextView tv_discount_value, tv_price_pool_title, tv_price_pool, tv_price_pool_practice,
                tv_single_multi, tv_single_multi_title, tv_first_winner, tv_teams_win,
                tv_teams_left, tv_total_teams, tv_bonus_value, tv_more_entry, tv_entry, tv_join;
        ProgressBar pb_teams;
        ImageView iv_compress, iv_bouns, iv_fav_contest, iv_contest_share, iv_leaderboard;
        ShimmerTextView tv_offer_entry;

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
        public void setData(int position) {
            // The first-rank row is hidden on every bind.
            updateViewVisibitity(ll_first_rank_data, View.GONE);
            // Position tags are set on every bind, so onClick reads the row's current index and
            // not a stale one.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);
            ContestModel model = list.get(position);
            if (model != null) {
                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                // Practice contests show only the practice label, and their winners row does not
                // respond to clicks.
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
                    // A gadget prize text, when present, replaces the currency amount.
                    if (isValidString(model.getFirst_rank_gadget())) {
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                    }
                }
                // Each bind sets a fresh listener that shows a balloon about prize pool variation
                // below the icon.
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

                String bonusvalue = model.getCashBonusValueString();
                String discount = model.getDiscountValueString();
                // With neither bonus nor discount the bonus row shows the entry fee label and
                // icon, and the discount row is hidden.
                if (!isValidString(bonusvalue) && !isValidString(discount)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                } else {
                    // With a bonus or a discount, each row is shown only if its own value is
                    // non-empty.
                    if (isValidString(bonusvalue)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonusvalue);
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

                // The higher fee is shown struck through next to the entry fee, as the original
                // price.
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

                // With stagger bonus data, the next joined team's entry overrides the fee and
                // bonus shown above. freeEntry "Y" shows FREE, and if no struck-through fee is
                // visible it shows the normal fee struck through. Otherwise a positive bonus with
                // non-empty text shows that bonus, and anything else shows the entry fee label.
                // Any exception, such as a missing JSON key or a null object, is swallowed and
                // leaves the texts set above.
                if (model.getStagger_bonus() != null) {
                    try {
                        JSONObject joinObject = model.getNextJoinedTeamStaggerData();
                        double bonus = joinObject.getDouble("bonus");
                        String bonusType = joinObject.getString("bonusType");
                        String strfreeentry = joinObject.getString("freeEntry");
                        if (strfreeentry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            if (bonus > 0) {
                                String sbbonusvalue = model.getCashBonusValueString2(bonus, bonusType);
                                if (isValidString(sbbonusvalue)) {
                                    tv_bonus_value.setText(sbbonusvalue);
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

                // Join label: if the contest is not full and more joins are allowed, it shows
                // JOIN+ once a team has joined and JOIN otherwise. If more joins are not allowed
                // it shows JOINED. A full contest shows JOINED if a team has joined and FULL
                // otherwise, and its share icon is dimmed and not clickable.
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
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);

                    if (model.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }

                // Progress counts filled slots: with 100 total and 30 left, the bar is at 70 of
                // 100, with the texts "30 slots left" and "100 Slots".
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + " slots left");
                tv_total_teams.setText(model.getTotal_team() + " Slots");
                if (model.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
                // Multi-join contests show M with the per-user team limit; single-join contests
                // show S with an empty title.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }
                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());
                // The winning-percentage row is hidden for practice contests or when the
                // percentage is empty.
                if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }

                // A Shimmer is reused only if one is stored on the view under R.id.shimmer_text.
                // A new one is created and stored there on first use. Starting is
                // skipped while it is animating.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    Shimmer shimmer;
                    Object object = tv_offer_entry.getTag(R.id.shimmer_text);
                    if (object == null) {
                        shimmer = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                    } else {
                        shimmer = (Shimmer) object;
                    }
                    if (!shimmer.isAnimating()) {
                        shimmer.start(tv_offer_entry);
                    }
                } else {
                    // INVISIBLE rather than GONE, so the row keeps its space in the layout.
                    updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
                }

                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }
                // The share row is shown only once at least one team has joined.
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
        }

        @Override
        public void onClick(View v) {
            // Every other view that uses this listener has a position tag set in setData, so the
            // cast reads that row's index.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else {
                int position = (int) v.getTag();
                performItemClick(position, v);
            }
        }
    }

    /**
     * The tooltip appears below the tapped badge.
     */
    private void showConfirmWinToolTip(View v) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5).build();
        balloon.showAlignBottom(v);
    }

    /**
     * Fixed values: there is no extra margin below the last row, and the list is never a
     * discounted category.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

}
