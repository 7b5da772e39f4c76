/*
 * Turns a list of contest models into recycler rows, one item layout per contest. The row count
 * comes from the list size, and each bound row gets its labels, visibility, click tags and
 * listeners set from the model at that position. Taps on the confirmed-win badge show a tooltip
 * here. Other registered taps send the row position stored in the view's tag to performItemClick.
 * The context must be an AppBaseActivity, because binding casts it to read currency_symbol for
 * every price text.
 */
package com.app.ui.main.cricket.contest.contestfilter.adapter;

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

/**
 * Rows never keep a model. They look it up again in the shared list on each bind, so edits to that
 * list show only after the affected rows are notified.
 */
public class ContestFilterAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Held by reference, not copied, so the caller and the adapter see the same items. A null list
     * is allowed and gives zero rows.
     */
    List<ContestModel> list;



    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each new holder inflates the contest item layout, and its constructor looks up every
        // child view once so that later binds only update them.
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    /**
     * Always reports false; nothing in this adapter changes that answer.
     */
    public boolean isDiscountedCategory() {
        return false;
    }



    @Override
    public int getDataCount() {
        // Returning 0 for a null list means setData is never called, so list.get in the holder
        // cannot hit a null list through normal binding.
        if (list == null)
            return 0;

        return list.size();
    }

    /**
     * Always 0, so the last row gets no extra bottom margin from this adapter.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Refreshes a single row, and only when the list is non-empty and a holder is currently
     * attached at that adapter position. Rows that are not on screen are skipped here.
     */
    public void notifyView(int itemposition) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            // The cast is valid because getViewHolder only ever creates this adapter's ViewHolder
            // type.
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(itemposition);
            if (holder != null) {
                notifyItemChanged(itemposition);
            }
        }

    }

    /**
     * Caches one row's child views and rebinds all of them from the list on every setData call. It
     * is also the click listener for the join, winners, share, favourite, confirmed-win and
     * stagger-bonus views.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView  tv_more_entry, tv_teams_left,  tv_entry, tv_bonus_value, tv_price_pool, tv_discount_value;
        TextView tv_price_pool_title, tv_price_pool_practice, tv_total_teams;
        TextView tv_single_multi, tv_single_multi_title, tv_first_winner, tv_teams_win;
        ShimmerTextView tv_offer_entry;
        ProgressBar pb_teams;
        ImageView iv_leaderboard;
        ImageView iv_contest_share, iv_fav_contest, iv_compress, iv_bouns;
        TextView tv_join;
        LinearLayout ll_first_rank_data;
        LinearLayout ll_discount_lay;
        LinearLayout ll_bonus_lay;
        LinearLayout ll_winners;
        LinearLayout ll_multi_join;


        LinearLayout ll_teams_wing;
        LinearLayout ll_confirm_winning;

        LinearLayout ll_contest_share;
        LinearLayout ll_sbbonus_lay; //staggered bonus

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
        public void setData(int pos) {
            // The first-rank block is hidden at the start of every bind, and nothing later in
            // setData shows it again.
            updateViewVisibitity(ll_first_rank_data, View.GONE);


            // Tags are set before the null check so every clickable view carries this row's
            // position. onClick later reads that tag back with an Integer cast.
            tv_join.setTag(pos);
            ll_winners.setTag(pos);
            iv_contest_share.setTag(pos);
            ll_confirm_winning.setTag(pos);
            iv_fav_contest.setTag(pos);
            ll_sbbonus_lay.setTag(pos);

            // A null model ends the bind early. The recycled views keep whatever texts and
            // visibility the previous model left in them.
            ContestModel model = list.get(pos);
            if (model == null)
                return;

            tv_join.setOnClickListener(this);
            ll_confirm_winning.setOnClickListener(this);
            iv_fav_contest.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);

            // A practice contest hides the prize pool, shows the practice label and removes the
            // winners click. A paid contest restores all three, so a recycled row never keeps the
            // other mode's state.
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
                // When a first-rank gadget text is present it replaces the prize amount. Otherwise
                // the amount is currency_symbol followed by the total price text.
                if (isValidString(model.getFirst_rank_gadget())) {
                    tv_price_pool.setText(model.getFirst_rank_gadget());
                } else {
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());

                }
            }


            if (model.isCompressionAllow())
            {
                updateViewVisibitity(iv_compress, View.VISIBLE);
                // A new listener is attached on each bind, and each tap builds a fresh balloon
                // that it anchors under the compression icon.
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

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


            // When both strings are empty, the bonus slot is reused as a plain "ENTRY FEE" label
            // with the entry-fee icon, and the discount slot is hidden.
            String bonus_value = model.getCashBonusValueString();
            String discount_value = model.getDiscountValueString();
            if (isValidString(bonus_value) || isValidString(discount_value)) { //case -1 either cash_bonus or discount or both
                if (isValidString(bonus_value)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(bonus_value);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }

                if (isValidString(discount_value)) {
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discount_value);

                } else {
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }

            } else {
                //case -2 neither cash_bonus nor discount
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);
            }


            // The old fee is drawn struck through by OR-ing the strike flag into the view's
            // existing paint flags. An empty value clears the text and hides the view.
            String more_fees = model.getMoreEntryFeesText();
            if (isValidString(more_fees)) {
                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_fees);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }
            // This default entry-fee text can be replaced below by "FREE" when the stagger data
            // marks a free entry.
            tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());


            // Stagger data for the next team to join overrides the bonus and entry labels set
            // above. A missing key or a null object throws, and the empty catch leaves the earlier
            // texts in place.
            if (model.getStagger_bonus() != null) {
                try {
                    JSONObject staggerData = model.getNextJoinedTeamStaggerData();
                    double staggered_bonus = staggerData.getDouble("bonus");
                    String staggered_bonus_type = staggerData.getString("bonusType");
                    String freeEntry = staggerData.getString("freeEntry");
                    // Example: there is no more_fees text and the entry fee text is 49. The entry
                    // becomes "FREE", and the struck-through view shows currency_symbol + "49". An
                    // already visible struck-through fee is left unchanged.
                    if (freeEntry.equals("Y")) {
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        // Only the bonus text and icon change here, not ll_bonus_lay's visibility.
                        // If the earlier block hid that layout, a positive stagger bonus stays
                        // hidden.
                        if (staggered_bonus > 0) { //use staggered bonus
                            String cash_bonus = model.getCashBonusValueString2(staggered_bonus, staggered_bonus_type);
                            if (isValidString(cash_bonus)) {
                                tv_bonus_value.setText(cash_bonus);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            } else {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        } else { //default entry fee
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    }

                } catch (Exception e) {
                }
            }

            // Join label by state. Not full with more joins allowed: "JOIN+" if the user has
            // joined at least one team, else "JOIN". Not full with no more joins: "JOINED". Full:
            // "JOINED" if the user has joined, else "FULL". A full contest also dims the share
            // icon and removes its click.
            if (!model.isContestFull()) {
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1.0f);
                if (model.isMoreJoinAvailable()) {
                    if (model.isAtleastOneTeamJoin())
                        tv_join.setText("JOIN+");
                    else
                        tv_join.setText("JOIN");
                } else
                    tv_join.setText("JOINED");
            } else {
                iv_contest_share.setOnClickListener(null);
                iv_contest_share.setAlpha(0.2f);
                if (model.isAtleastOneTeamJoin())
                    tv_join.setText("JOINED");
                else
                    tv_join.setText("FULL");


            }

            // Progress counts filled slots. With a total of 100 and 30 left, the bar max is 100
            // and its progress is 70.
            pb_teams.setMax(model.getTotal_team());
            pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());

            tv_teams_left.setText(model.getTotal_team_left() + " slots left");
            tv_total_teams.setText(model.getTotal_team() + " Slots");


            if (model.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }

            // "M" marks a contest that allows several teams per user, with its per-user cap shown.
            // "S" clears the title so a recycled row drops the old cap.
            if (model.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }

            // The first-rank prize is always prefixed with the currency symbol, even when the
            // prize pool above showed a gadget text.
            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());


            // The winning percentage is shown only for non-practice contests that have a non-empty
            // percent value.
            if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                tv_teams_win.setText(model.getTeamWinningPercent()+ "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }


            // A visible stagger-bonus row animates its offer text with a Shimmer kept on the
            // view's own tag. That way the same view reuses one instance across binds.
            if (model.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                Shimmer shimmer = (Shimmer) tv_offer_entry.getTag(R.id.shimmer_text);
                if (shimmer == null) {
                    shimmer = new Shimmer();
                    // keep the shimmer on the view so a rebind reuses it
                    tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                }
                // Starting only when it is not already animating keeps rebinds of the same row
                // from restarting the effect.
                if (!shimmer.isAnimating()) {
                    shimmer.start(tv_offer_entry);
                }

            } else {
                // INVISIBLE, unlike the GONE used elsewhere, keeps the stagger-bonus space in the
                // layout, so rows line up whether or not they have that bonus.
                updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
            }
            if (model.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }

            // The share block shows only once the user has joined at least one team in this
            // contest.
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

        /**
         * The compression icon is not routed here because it has its own listener. Every view that
         * is routed here had its position tag set in setData, so the Integer cast finds a tag.
         */
        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.ll_confirm_winning) {
                showConfirmWinToolTip(view);
            }
            else
            {
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }


    /**
     * Builds and shows a new balloon under the tapped view on each call. The builder takes the
     * context field, while the colors are read through getContext().
     */
    private void showConfirmWinToolTip(View view)
    {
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
