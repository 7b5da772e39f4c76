/*
 * Binds a list of ContestModel entries to contest cards in a RecyclerView built on
 * AppBaseRecycleAdapter. The adapter supplies the row count and creates ViewHolders; each holder
 * finds its views once, then setData reads the contest at its position and fills in the prize
 * pool, fees, bonus or discount labels, staggered-bonus offer, join button text, slot progress,
 * favourite icon and badges. Clickable views carry their row position as a tag, and onClick hands
 * that position to performItemClick, except for the confirmed-winning badge, which only shows a
 * tooltip. The context passed in is cast to AppBaseActivity to read currency_symbol, so it must be
 * an instance of that activity.
 */
package com.app.ui.main.basketball.contest.contestfilter.adapter;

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

public class ContestFilterAdapter extends AppBaseRecycleAdapter {

    /**
     * Used to build the tooltip balloons and cast to AppBaseActivity for the currency symbol;
     * showConfirmWinToolTip reads colours through getContext() instead.
     */
    Context context;

    /**
     * Kept as the same reference the caller passed in, so later changes to that list show up in
     * getDataCount and setData on the next bind.
     */
    List<ContestModel> list;

    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same card layout, and the ViewHolder constructor looks up all of its
        // child views once here rather than on each bind.
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));

    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, so the adapter shows zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }


    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }


    /**
     * Refreshes one row, but only while its holder is laid out on screen;
     * findViewHolderForAdapterPosition returns null for rows that are off screen or not yet laid
     * out, and those rows are bound fresh when they scroll in anyway.
     */
    public void notifyView(int i) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ContestFilterAdapter.ViewHolder holder = (ContestFilterAdapter.ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(i);
            if (holder != null) {
                notifyItemChanged(i);
            }
        }
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_bonus_lay;
        LinearLayout ll_discount_lay;
        TextView tv_discount_value;
        LinearLayout ll_contest_share;
        ImageView iv_contest_share;
        TextView tv_price_pool_title;
        LinearLayout ll_winners;
        TextView tv_price_pool;
        TextView tv_price_pool_practice;
        ImageView iv_compress;
        ProgressBar pb_teams;
        TextView tv_teams_left;
        TextView tv_total_teams;
        ImageView iv_bouns;
        TextView tv_bonus_value;
        TextView tv_more_entry;
        TextView tv_entry;
        TextView tv_join;
        ImageView iv_fav_contest;
        LinearLayout ll_multi_join;
        TextView tv_single_multi;
        TextView tv_single_multi_title;
        LinearLayout ll_first_rank_data;
        TextView tv_first_winner;
        LinearLayout ll_teams_wing;
        TextView tv_teams_win;
        LinearLayout ll_confirm_winning;
        LinearLayout ll_sbbonus_lay;
        ShimmerTextView tv_offer_entry;
        ImageView iv_leaderboard;


        /**
         * Resolves every child view once so setData, which runs on every bind of a recycled
         * holder, only sets values and does not search the view tree.
         */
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
            // The first-rank row is hidden on every bind, and nothing later in setData makes it
            // visible again.
            updateViewVisibitity(ll_first_rank_data, View.GONE);
            // Positions are stored as tags before the null check, because onClick casts the tag of
            // the clicked view back to an int to report which row was tapped.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);


            // A null entry stops binding here, after the first-rank row is hidden and the tags are
            // set; listeners and text are left as they were.
            ContestModel contest = list.get(position);
            if (contest == null) return;

            tv_join.setOnClickListener(this);
            ll_confirm_winning.setOnClickListener(this);
            iv_fav_contest.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);

            // Practice contests hide the paid prize-pool views and clear the winners listener,
            // since a recycled holder may still have the listener from a paid contest.
            if (contest.isPracticeContest()) {
                ll_winners.setOnClickListener(null);

                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(tv_price_pool, View.GONE);
                updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);

            } else {
                ll_winners.setOnClickListener(this);

                updateViewVisibitity(tv_price_pool_practice, View.GONE);
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                updateViewVisibitity(tv_price_pool, View.VISIBLE);


                // A gadget prize text takes precedence over the currency amount, for example
                // showing the gadget name instead of "₹1000".
                if (isValidString(contest.getFirst_rank_gadget())) {
                    tv_price_pool.setText(contest.getFirst_rank_gadget());
                } else {
                    // Throws ClassCastException if the adapter was created with a context that is
                    // not an AppBaseActivity.
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contest.getTotalPriceText());
                }


            }


            // When compression is allowed, the info icon shows a balloon below it explaining that
            // the prize pool varies with how full the contest gets; a new listener is attached on
            // each bind.
            if (contest.isCompressionAllow()) {
                updateViewVisibitity(iv_compress, View.VISIBLE);

                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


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


            // Three outcomes: bonus only, discount only, or both, each shown in its own layout; if
            // neither is present, the bonus slot is reused as a plain "ENTRY FEE" label with the
            // fee icon.
            String bonusText2 = contest.getCashBonusValueString();
            String discountText = contest.getDiscountValueString();
            if (isValidString(bonusText2) || isValidString(discountText)) {

                if (isValidString(bonusText2)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(bonusText2);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }
                if (isValidString(discountText)) {
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discountText);
                } else {
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }

            } else {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);

            }


            // A non-empty higher fee is shown with a strike-through beside the real fee; the flag
            // is ORed into the existing paint flags so other flags are kept.
            String moreEntryText = contest.getMoreEntryFeesText();
            if (isValidString(moreEntryText)) {
                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryText);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }

            // The entry fee is set before the staggered-bonus block because that block may replace
            // it with "FREE".
            tv_entry.setText(((AppBaseActivity) context).currency_symbol + contest.getEntryFeesText());

            /*staggered bonus*/
            if (contest.getStagger_bonus() != null) {
                // The stagger data for the next join must hold the keys bonus, bonusType and
                // freeEntry; a missing key or a null object throws, the exception is swallowed,
                // and the non-stagger fee and bonus text set above stay as they are.
                try {
                    JSONObject staggeredBonusObj = contest.getNextJoinedTeamStaggerData();
                    double bonusAmount = staggeredBonusObj.getDouble("bonus");
                    String bonusType = staggeredBonusObj.getString("bonusType");
                    String freeEntryFlg = staggeredBonusObj.getString("freeEntry");
                    // For a free entry, the regular fee is struck through only if tv_more_entry is
                    // not already showing a higher price, which depends on the visibility set a
                    // few lines earlier.
                    if (freeEntryFlg.equals("Y")) {
                        //free entry, show the regular entry fee struck through
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + contest.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() |
                                    Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                    } else if (bonusAmount > 0) {
                        //show bonus text as for stagger bonus
                        String bonusStr = contest.getCashBonusValueString2(bonusAmount, bonusType);
                        // A positive stagger bonus overrides the bonus label set earlier; if
                        // formatting returns nothing usable, the label falls back to "ENTRY FEE".
                        if (isValidString(bonusStr)) {
                            tv_bonus_value.setText(bonusStr);
                            iv_bouns.setImageResource(R.drawable.bonus_new);
                        } else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }


                    } else {
                        //no bonus for next stagger user slot, show default text
                        tv_bonus_value.setText("ENTRY FEE");
                        iv_bouns.setImageResource(R.drawable.img_entry_fee);
                    }
                } catch (Exception e) {
                }
            }
            /*end of staggered bonus*/


            if (!contest.isContestFull()) {
                // An open contest keeps sharing enabled at full opacity. The join text is "JOIN+"
                // when the user already has a team and may add more, "JOIN" when they have none,
                // and "JOINED" when no more joins are allowed.
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1);
                if (contest.isMoreJoinAvailable()) {
                    if (contest.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOIN+");
                    } else {
                        tv_join.setText("JOIN");
                    }
                } else {
                    tv_join.setText("JOINED");

                }

            } else {
                // A full contest disables sharing by removing the listener and dimming the icon to
                // 20% opacity; the button reads "JOINED" if the user is in and "FULL" otherwise.
                iv_contest_share.setOnClickListener(null);
                iv_contest_share.setAlpha((float) 0.2);
                if (contest.isAtleastOneTeamJoin()) {
                    tv_join.setText("JOINED");
                } else {
                    tv_join.setText("FULL");
                }
            }


            // The bar's maximum is the total slot count and its progress is the number of filled
            // slots; for example, 100 total with 30 left gives progress 70 of 100, "30 slots left"
            // and "100 Slots".
            pb_teams.setMax(contest.getTotal_team());
            pb_teams.setProgress(contest.getTotal_team() - contest.getTotal_team_left());

            tv_teams_left.setText(contest.getTotal_team_left() + " slots left");
            tv_total_teams.setText(contest.getTotal_team() + " Slots");

            if (contest.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }


            // Multi-join contests show "M" and the per-user team limit, for example "Upto 6";
            // single-join contests show "S" and clear the title so recycled text does not stay
            // behind.
            if (contest.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + contest.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }


            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + contest.getFirst_rank_prize());

            // The winning-percent row appears only for paid contests that have a percent string,
            // for example "55" is shown as "55%".
            if (!contest.isPracticeContest() && isValidString(contest.getTeamWinningPercent())) {
                tv_teams_win.setText(contest.getTeamWinningPercent() + "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }

            // One Shimmer per offer view is cached in the view's tag under R.id.shimmer_text and
            // reused across binds, and it is started only when not already running, so rebinding
            // does not restart the animation.
            if (contest.getStagger_bonus() != null) {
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
                // INVISIBLE rather than GONE keeps the offer area's space, so the card layout does
                // not shift between contests with and without staggered bonus.
                updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
            }


            if (!contest.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            } else {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            }


            // The share row is shown only once the user has joined at least one team in this
            // contest.
            if (contest.isAtleastOneTeamJoin()) {
                updateViewVisibitity(ll_contest_share, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_contest_share, View.GONE);
            }


            if (contest.isLeaderboardAvailable()) {
                updateViewVisibitity(iv_leaderboard, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard, View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The confirmed badge is handled inside the adapter with a tooltip and is never
            // reported through performItemClick, even though its tag is set.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
                return;
            }
            // Every view given this listener has had its position tag set in setData, so the int
            // cast succeeds for them.
            int clickPos = (int) v.getTag();
            performItemClick(clickPos, v);
        }


    }

    /**
     * A new balloon is built on each tap and anchored below the tapped badge.
     */
    private void showConfirmWinToolTip(View view) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(view);
    }

}
