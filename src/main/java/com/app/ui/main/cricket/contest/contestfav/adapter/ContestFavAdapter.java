/*
 * Binds a list of contest models into contest cards in a recycler. Each card shows the prize pool
 * or practice label, the entry fee with optional strike-through, bonus or discount chips, a slot
 * progress bar, join state and several badges. Clickable views carry their adapter position as a
 * tag, and every click goes through performItemClick with that position, except the
 * confirmed-contest badge, which opens a tooltip. The compression icon opens a tooltip through its
 * own listener. removeView and notifyView change or refresh the list only when the holder at that
 * position is currently found in the attached recycler.
 */
package com.app.ui.main.cricket.contest.contestfav.adapter;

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
     * The context must be an AppBaseActivity, because binding casts it to read currency_symbol.
     * The list is kept by reference, and removeView removes entries from it.
     */
    public ContestFavAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }


    public boolean isDiscountedCategory() {
        return false;
    }


    @Override
    public int getDataCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }


    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_bonus_lay, ll_discount_lay;
        TextView tv_discount_value, tv_total_teams, tv_teams_left, tv_first_winner, tv_price_pool, tv_price_pool_title, tv_teams_win, tv_price_pool_practice;
        TextView tv_bonus_value, tv_more_entry;
        TextView tv_entry, tv_join;
        ProgressBar pb_teams;
        ImageView iv_bouns, iv_fav_contest, iv_compress, iv_leaderboard, iv_contest_share;
        LinearLayout ll_confirm_winning, ll_sbbonus_lay, ll_winners, ll_multi_join, ll_first_rank_data, ll_teams_wing, ll_contest_share;
        TextView tv_single_multi, tv_single_multi_title;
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
            // The first-rank row is hidden on every bind and is never shown again anywhere in this
            // adapter.
            updateViewVisibitity(ll_first_rank_data, View.GONE);
            // Tags are set before the null check, so onClick can read the position from any tagged
            // view. For a null entry no listeners or contents are updated.
            tv_join.setTag(position);

            ll_winners.setTag(position);
            iv_contest_share.setTag(position);

            ll_confirm_winning.setTag(position);

            iv_fav_contest.setTag(position);

            ll_sbbonus_lay.setTag(position);


            ContestModel model = list.get(position);
            if (model == null) {
                return;
            }
            tv_join.setOnClickListener(this);

            ll_confirm_winning.setOnClickListener(this);

            iv_fav_contest.setOnClickListener(this);

            ll_sbbonus_lay.setOnClickListener(this);

            // Practice contests drop the winners click and show the practice label instead of the
            // prize pool.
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

                // A first-rank gadget text takes the place of the currency amount when it is
                // non-empty.
                String first_rank_gadget = model.getFirst_rank_gadget();
                if (isValidString(first_rank_gadget)) {
                    tv_price_pool.setText(first_rank_gadget);
                } else {
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                }

            }

            // The icon gets a new listener on every bind, and each tap builds and shows a new
            // balloon below the icon.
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
                                .showAlignBottom(iv_compress)
                        ;
                    }
                });
            } else {
                updateViewVisibitity(iv_compress, View.GONE);
            }

            String bonusValue = model.getCashBonusValueString();
            String discountValue = model.getDiscountValueString();

            // This branch runs when there is neither a bonus nor a discount. The card then falls
            // back to a plain "ENTRY FEE" chip.
            if (!isValidString(bonusValue) && !isValidString(discountValue)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);

            } else {
                // If only a discount exists, the bonus chip is hidden and only the discount chip
                // shows. If both exist, both chips show.
                if (isValidString(bonusValue)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(bonusValue);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }


                if (isValidString(discountValue)) {
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discountValue);
                } else {
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }


            }


//          Used For price drop
            String moreEntryFees = model.getMoreEntryFeesText();
            // The price-drop amount is drawn struck through next to the real fee. When there is
            // none, the text is cleared and the view hidden so a recycled card shows no stale
            // amount.
            if (isValidString(moreEntryFees)) {
                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryFees);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }

            tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());


            // Stagger data can override the entry text and bonus chip set above. If
            // getNextJoinedTeamStaggerData returns null or lacks "bonus", "bonusType" or
            // "freeEntry", the exception is swallowed and the card keeps the earlier values.
            if (model.getStagger_bonus() != null) {
                try {
                    JSONObject staggerObject = model.getNextJoinedTeamStaggerData();

                    double bonus = staggerObject.getDouble("bonus");
                    String bonusType = staggerObject.getString("bonusType");
                    String freeEntry = staggerObject.getString("freeEntry");

                    // A free entry shows "FREE". The full fee is struck through only when no
                    // price-drop amount is already shown; otherwise the price-drop text is kept.
                    if (freeEntry.equals("Y")) {
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags()
                                    | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {


                        // Only the chip's text and icon change here, and the visibility of
                        // ll_bonus_lay stays as decided above. A bonus of 0 or a non-empty-less
                        // result falls back to "ENTRY FEE".
                        if (bonus > 0) {
                            String bonusVal = model.getCashBonusValueString2(bonus, bonusType);

                            if (isValidString(bonusVal)) {
                                tv_bonus_value.setText(bonusVal);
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

            // Open contests are shareable: "JOIN+" after at least one team has joined, "JOIN"
            // before that, or "JOINED" when no more joins are available. Full contests dim the
            // share icon to 0.2 alpha, remove its click, and show "JOINED" or "FULL" depending on
            // whether a team has joined.
            if (!model.isContestFull()) {
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1);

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

            // The bar shows filled slots. For example, with 100 slots and 30 left, the max is 100,
            // the progress is 70, and the labels read "30 slots left" and "100 Slots".
            pb_teams.setMax(model.getTotal_team());
            pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
            tv_teams_left.setText(model.getTotal_team_left() + " slots left");
            tv_total_teams.setText(model.getTotal_team() + " Slots");

            if (model.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }


            // Multi-join cards show "M" with the per-user team limit, for example "Upto 6".
            // Single-join cards show "S" with an empty title.
            if (model.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }

            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());
            // The winning-percent row is shown only for paid contests that have a non-empty
            // percent, with "%" appended.
            if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }


            // One Shimmer is kept per text view under the shimmer_text tag and reused across
            // rebinds. It is started only when it is not already animating, so rebinding does not
            // restart it.
            if (model.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);

                Object data = tv_offer_entry.getTag(R.id.shimmer_text);

                Shimmer shimmer;
                if (data == null) {
                    shimmer = new Shimmer();
                    tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                } else {
                    shimmer = (Shimmer) data;
                }

                if (!shimmer.isAnimating()) {
                    shimmer.start(tv_offer_entry);
                }
            } else {
                // INVISIBLE rather than GONE keeps the offer row's space in the layout.
                updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
            }

            if (model.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);

            } else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }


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
            // The confirmed-contest badge is tagged like the other views but shows a tooltip
            // instead of an item click.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else {
                // The Integer tag set in setData is unboxed as the position passed to the
                // item-click handler.
                performItemClick((int) v.getTag(), v);
            }
        }
    }

    /**
     * function to remove item at specific position
     */
    public void removeView(int position) {
        // Does nothing when the holder for the position is not found. In that case the list entry
        // is not removed either.
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                list.remove(position);
                notifyItemRemoved(position);
                if (list.size() > 0) {
                    // Rebinding from the removed position onward refreshes the position tags of
                    // the shifted cards. For example, removing position 2 of 5 leaves 4 items and
                    // rebinds starting at 2.
                    notifyItemRangeChanged(position, list.size());
                }
            }
        }
    }


    /**
     * function to notify item at specific position
     */
    public void notifyView(int position) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            BaseViewHolder holder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                // Refreshes the card only when its holder is currently found in the recycler.
                notifyItemChanged(position);
            }
        }
    }

    public int getLastItemBottomMargin() {
        return 0;
    }


    private void showConfirmWinToolTip(View v) {
        // Each tap builds a new balloon with the "Confirmed Contest" text on the primary colour
        // and shows it below the tapped view.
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
}
