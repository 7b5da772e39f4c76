/*
 * A RecyclerView adapter that binds a list of ContestModel into contest cards. Each card shows the
 * prize pool or a practice label, the entry fee with any struck-through original fee, bonus and
 * discount badges, stagger-bonus overrides, the join button label, slot progress, favourite,
 * single or multi entry, win percentage, the confirmed badge, share and leaderboard.
 * ViewHolder.setData reads the model at its position and tags each clickable view with that
 * position. onClick passes those positions to performItemClick, except for the confirmed badge,
 * which shows a tooltip instead. notifyView rebinds a row only while its holder is attached.
 */
package com.app.ui.main.cricket.contest.adapter;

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
     * The caller's list is kept as given, not copied, so changes the caller makes appear after a
     * notify call.
     */
    List<ContestModel> list;
    boolean viewMoreEnable = false;
    /**
     * Must be an AppBaseActivity: setData casts it to read currency_symbol, and any other Context
     * fails with a ClassCastException on bind.
     */
    Context context;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    // at most 3 contests are shown unless view more is enabled
    @Override
    public int getDataCount() {
        // For example, a list of 5 with viewMoreEnable false gives 3 rows and with it true gives
        // 5; a list of 2 gives 2; a null list gives 0.
        if (list == null)
            return 0;

        int dataCount = 0;
        if (list.size() > 3) {
            if (viewMoreEnable) {
                dataCount = list.size();
            } else {
                dataCount = 3;
            }
        } else {
            dataCount = list.size();
        }
        return dataCount;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {


        LinearLayout ll_discount_lay, ll_contest_share, ll_winners, ll_multi_join, ll_first_rank_data, ll_confirm_winning, ll_sbbonus_lay, ll_teams_wing,
                ll_bonus_lay;
        TextView tv_price_pool, tv_price_pool_practice, tv_entry, tv_bonus_value, tv_discount_value, tv_more_entry, tv_first_winner, tv_teams_win,
                tv_join, tv_teams_left, tv_total_teams, tv_single_multi_title, tv_single_multi, tv_price_pool_title;
        ProgressBar pb_teams;
        ImageView iv_compress, iv_contest_share, iv_bouns, iv_fav_contest,iv_leaderboard;
        ShimmerTextView tv_offer_entry;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_bonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = (LinearLayout) itemView.findViewById(R.id.ll_discount_lay);
            tv_discount_value = (TextView) itemView.findViewById(R.id.tv_discount_value);
            ll_contest_share = (LinearLayout) itemView.findViewById(R.id.ll_contest_share);
            iv_contest_share = (ImageView) itemView.findViewById(R.id.iv_contest_share);
            tv_price_pool_title = (TextView) itemView.findViewById(R.id.tv_price_pool_title);
            ll_winners = (LinearLayout) itemView.findViewById(R.id.ll_winners);
            tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);
            tv_price_pool_practice = (TextView) itemView.findViewById(R.id.tv_price_pool_practice);
            iv_compress = (ImageView) itemView.findViewById(R.id.iv_compress);
            pb_teams = (ProgressBar) itemView.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView) itemView.findViewById(R.id.tv_total_teams);
            iv_bouns = (ImageView) itemView.findViewById(R.id.iv_bouns);
            tv_bonus_value = (TextView) itemView.findViewById(R.id.tv_bonus_value);
            tv_more_entry = (TextView) itemView.findViewById(R.id.tv_more_entry);
            tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join);
            iv_fav_contest = (ImageView) itemView.findViewById(R.id.iv_fav_contest);
            ll_multi_join = (LinearLayout) itemView.findViewById(R.id.ll_multi_join);
            tv_single_multi = (TextView) itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_title = (TextView) itemView.findViewById(R.id.tv_single_multi_title);
            ll_first_rank_data = (LinearLayout) itemView.findViewById(R.id.ll_first_rank_data);
            tv_first_winner = (TextView) itemView.findViewById(R.id.tv_first_winner);
            ll_teams_wing = (LinearLayout) itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) itemView.findViewById(R.id.tv_teams_win);
            ll_confirm_winning = (LinearLayout) itemView.findViewById(R.id.ll_confirm_winning);
            ll_sbbonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = (ShimmerTextView) itemView.findViewById(R.id.tv_offer_entry);
            iv_leaderboard = (ImageView) itemView.findViewById(R.id.iv_leaderboard);


        }

        @Override
        public void setData(final int position) {

            // The first-rank row is always hidden on bind, even though tv_first_winner is still
            // filled further down.
            updateViewVisibitity(ll_first_rank_data, View.GONE);

            // Positions are stored as tags before the null check so that onClick can read a
            // position back from whichever view was clicked.
            tv_join.setTag(position);

            ll_winners.setTag(position);

            iv_contest_share.setTag(position);

            ll_confirm_winning.setTag(position);

            iv_fav_contest.setTag(position);

            ll_sbbonus_lay.setTag(position);

            final ContestModel modelData = list.get(position);

            if (modelData != null) {
                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests show no prize breakdown: winners are not clickable, and the
                // prize pool and its title give way to the practice label.
                if(modelData.isPracticeContest())
                {
                    ll_winners.setOnClickListener(null);

                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(tv_price_pool, View.GONE);
                    updateViewVisibitity(tv_price_pool_practice,View.VISIBLE);
                }
                else
                {
                    ll_winners.setOnClickListener(this);

                    updateViewVisibitity(tv_price_pool_practice, View.GONE);
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    updateViewVisibitity(tv_price_pool, View.VISIBLE);

                    // A non-empty gadget prize is shown as plain text in place of a currency
                    // amount.
                    if(isValidString(modelData.getFirst_rank_gadget()))
                    {
                        tv_price_pool.setText(""+modelData.getFirst_rank_gadget());
                    }
                    else {
                        tv_price_pool.setText("" + ((AppBaseActivity) context).currency_symbol + modelData.getTotalPriceText());
                    }
                }

                if (modelData.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    // A new listener is attached on each bind; the tooltip explains that the prize
                    // pool may change with how full the contest gets.
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Balloon.Builder builder = new Balloon.Builder(context)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.3f)
                                    .setCornerRadius(4f)
                                    .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                    .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                    .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                    .setPadding(5);
                            Balloon balloon = builder.build();
                            balloon.showAlignBottom(iv_compress);
                        }
                    });
                } else {
                    updateViewVisibitity(iv_compress, View.GONE);
                }


                String cash_bonus = modelData.getCashBonusValueString();
                String discount = modelData.getDiscountValueString();
                // If either a cash bonus or a discount exists, each badge is shown only when its
                // own value is present. If neither exists, the bonus slot is reused as an "ENTRY
                // FEE" label with the entry-fee icon, and the discount badge is hidden.
                if (isValidString(cash_bonus) || isValidString(discount)) {

                    if (isValidString(cash_bonus)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(cash_bonus);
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


                String moretEntryFee = modelData.getMoreEntryFeesText();

                // The original fee is shown struck through, next to the actual entry fee set
                // below.
                if (isValidString(moretEntryFee)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + "" + moretEntryFee);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                tv_entry.setText(((AppBaseActivity) context).currency_symbol + "" + modelData.getEntryFeesText());

                // Stagger data for the user's next team overrides the labels set above. With
                // freeEntry "Y" the entry reads "FREE" and, if no original fee is already shown,
                // the real fee appears struck through. Otherwise a bonus above 0 replaces the
                // bonus label, and anything else shows "ENTRY FEE". Any exception, such as a
                // missing JSON key (getDouble and getString throw JSONException) or a null object,
                // leaves the labels as they were set above.
                if (modelData.getStagger_bonus() != null) {
                    try {
                        JSONObject staggerOBJ = modelData.getNextJoinedTeamStaggerData();
                        double bonus = staggerOBJ.getDouble("bonus");
                        String bonusType = staggerOBJ.getString("bonusType");
                        String freeEntry = staggerOBJ.getString("freeEntry");

                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + "" + modelData.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            if (bonus > 0) {
                                String cash_bonus_string = modelData.getCashBonusValueString2(bonus, bonusType);
                                if (isValidString(cash_bonus_string)) {
                                    tv_bonus_value.setText(cash_bonus_string);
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


                // Join label: if the contest is not full, it reads "JOIN+" when more joins are
                // allowed and one team has already joined, "JOIN" when none has, and "JOINED" when
                // no more joins are allowed. If it is full, it reads "JOINED" when the user has a
                // team and "FULL" otherwise. A full contest also disables and dims the share icon.
                if (!modelData.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (modelData.isMoreJoinAvailable()) {
                        if (modelData.isAtleastOneTeamJoin()) {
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

                    if (modelData.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }
                // The bar fills with slots already taken. For example, 100 total and 30 left gives
                // max 100, progress 70, "30 slots left" and "100 Slots".
                pb_teams.setMax(modelData.getTotal_team());
                pb_teams.setProgress(modelData.getTotal_team() - modelData.getTotal_team_left());
                tv_teams_left.setText("" + modelData.getTotal_team_left() + " slots left");
                tv_total_teams.setText(modelData.getTotal_team() + " Slots");

                if (modelData.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }


                // "M" marks multi-entry contests, with the per-user team limit shown as "Upto N";
                // "S" marks single entry and leaves the title blank.
                if (modelData.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + modelData.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }


                tv_first_winner.setText("" + ((AppBaseActivity) context).currency_symbol + modelData.getFirst_rank_prize());

                // The win percentage is hidden for practice contests and whenever the value is
                // empty; otherwise "%" is added to it.
                if (modelData.isPracticeContest() || !isValidString(modelData.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }
                else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(modelData.getTeamWinningPercent() + "%");
                }

                if (modelData.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    // The Shimmer is kept in the view's tag under R.id.shimmer_text, so a recycled
                    // row reuses its one instance and does not start a second animation on the
                    // same text.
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

                if (modelData.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }

                // The share area appears only after the user has joined this contest with at least
                // one team.
                if (modelData.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_contest_share, View.GONE);
                }

                if(modelData.isLeaderboardAvailable())
                {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }
            }


        }

        @Override
        public void onClick(View v) {
            // The confirmed badge is handled here rather than passed on. Every other view that
            // uses this listener was given an Integer position tag in setData, so the cast holds
            // for them.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else{
                int position = (int) v.getTag();
                performItemClick(position, v);
            }
        }
    }

    /**
     * Refreshes a row only while its holder is attached at that position; rows off screen are
     * rebound anyway when they scroll back in. An adapter with no rows returns at once.
     */
    public void notifyView(int position) {
        if (getDataCount() == 0)
            return;

        ViewHolder vHolder = null;
        if (getRecyclerView() != null)
            vHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);

        if (vHolder != null) {
            notifyItemChanged(position);
        }
    }


    /**
     * The Balloon is built with the adapter's stored context, while its colours are resolved
     * through getContext().
     */
    private void showConfirmWinToolTip(View v) {
        Balloon.Builder builder = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5);

        Balloon balloon = builder.build();
        balloon.showAlignBottom(v);
    }


    public boolean isDiscountedCategory() {
        return false;
    }

}
