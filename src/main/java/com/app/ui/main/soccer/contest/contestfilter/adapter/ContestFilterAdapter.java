/*
 * Binds a list of ContestModel entries to contest cards in a RecyclerView, through the
 * AppBaseRecycleAdapter base, which asks getViewHolder for holders and getDataCount for the row
 * count. Each ViewHolder finds its views once, then setData reads one model and sets the prize
 * pool, the bonus or discount badge, the entry fee and struck-through fee, slot progress, the join
 * label and optional badges. Stagger bonus data for the next team to join can then override the
 * entry fee and bonus shown. The clickable views carry their row position as a tag, and onClick
 * either shows a tooltip or hands that position to performItemClick. The context must be an
 * AppBaseActivity, because the currency symbol is read through a cast.
 */
package com.app.ui.main.soccer.contest.contestfilter.adapter;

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
     * Cast to AppBaseActivity in setData to read currency_symbol, so passing any other Context
     * throws ClassCastException on the first bind.
     */
    Context context;
    /**
     * Held by reference, not copied, so changes made by the caller show up on the next bind or
     * count.
     */
    List<ContestModel> list;

    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Each holder inflates the item layout; every id looked up in the ViewHolder constructor
        // must exist in that layout or its field stays null.
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }


    public int getLastItemBottomMargin()
    {
        return 0;
    }

    public boolean isDiscountedCategory()
    {
        return false;
    }


    /**
     * Rebinds a row only when its holder is currently attached; rows that are off screen are
     * skipped and get bound fresh when they scroll into view.
     */
    public void notifyView(int index) {

        // An empty list returns early, so no lookup runs for an index that cannot exist.
        if (getDataCount() == 0)
            return;

        if (getRecyclerView() != null) {
            ViewHolder view = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(index);
            if (view != null) {
                notifyItemChanged(index);
            }
        }
    }


    /**
     * A new balloon is built on each tap and shown below the anchor, with its arrow pointing up at
     * it.
     */
    private void showConfirmWinToolTip(View anchor) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(anchor);
    }


    /**
     * Holders are recycled across positions, so setData must reset every view whose state differs
     * between contests.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_contest_share, ll_winners,ll_bonus_lay,ll_discount_lay,ll_multi_join,ll_first_rank_data, ll_teams_wing, ll_confirm_winning, ll_sbbonus_lay;

        ImageView iv_contest_share, iv_compress, iv_bouns, iv_fav_contest, iv_leaderboard;

        TextView tv_price_pool_title, tv_price_pool, tv_total_teams, tv_teams_left, tv_first_winner, tv_teams_win;

        TextView tv_bonus_value,tv_discount_value, tv_entry, tv_join, tv_single_multi, tv_single_multi_title, tv_price_pool_practice, tv_more_entry;

        ProgressBar pb_teams;
        ShimmerTextView tv_offer_entry;

        /**
         * View lookups happen once per holder here instead of on every bind.
         */
        public ViewHolder(View v) {
            super(v);

            ll_bonus_lay = v.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = v.findViewById(R.id.ll_discount_lay);
            tv_discount_value = v.findViewById(R.id.tv_discount_value);
            ll_contest_share = v.findViewById(R.id.ll_contest_share);
            iv_contest_share = v.findViewById(R.id.iv_contest_share);
            tv_price_pool_title = v.findViewById(R.id.tv_price_pool_title);
            ll_winners = v.findViewById(R.id.ll_winners);
            tv_price_pool = v.findViewById(R.id.tv_price_pool);
            tv_price_pool_practice = v.findViewById(R.id.tv_price_pool_practice);
            iv_compress = v.findViewById(R.id.iv_compress);
            pb_teams = (ProgressBar) v.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) v.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView) v.findViewById(R.id.tv_total_teams);
            iv_bouns = v.findViewById(R.id.iv_bouns);
            tv_bonus_value = v.findViewById(R.id.tv_bonus_value);
            tv_more_entry = v.findViewById(R.id.tv_more_entry);
            tv_entry = v.findViewById(R.id.tv_entry);
            tv_join = v.findViewById(R.id.tv_join);

            iv_fav_contest = v.findViewById(R.id.iv_fav_contest);
            ll_multi_join = v.findViewById(R.id.ll_multi_join);

            tv_single_multi = v.findViewById(R.id.tv_single_multi);
            tv_single_multi_title = v.findViewById(R.id.tv_single_multi_title);

            ll_first_rank_data = v.findViewById(R.id.ll_first_rank_data);
            tv_first_winner = v.findViewById(R.id.tv_first_winner);

            ll_teams_wing = v.findViewById(R.id.ll_teams_wing);
            tv_teams_win = v.findViewById(R.id.tv_teams_win);

            ll_confirm_winning = v.findViewById(R.id.ll_confirm_winning);

            ll_sbbonus_lay = v.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = v.findViewById(R.id.tv_offer_entry);

            iv_leaderboard = v.findViewById(R.id.iv_leaderboard);

        }

        @Override
        public void setData(int position) {

            // The first-rank row is hidden at the start of every bind, while tv_first_winner
            // further down is still filled.
            updateViewVisibitity(ll_first_rank_data, View.GONE);

            // Positions are stored as tags before the null check so onClick can read them; they
            // are refreshed on each bind because a recycled holder may now show another row.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel mdl = list.get(position);

            if (mdl != null) {

                // Click listeners are attached only when the model exists; a null model leaves the
                // views as the last bind set them.
                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests show only the practice label, and the winners row loses its
                // listener so it cannot be opened.
                if (mdl.isPracticeContest()) {
                    ll_winners.setOnClickListener(null);
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(tv_price_pool, View.GONE);
                    updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
                } else {
                    ll_winners.setOnClickListener(this);
                    updateViewVisibitity(tv_price_pool_practice, View.GONE);
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    updateViewVisibitity(tv_price_pool, View.VISIBLE);
                    // A first-rank gadget text takes priority; otherwise the currency symbol is
                    // prefixed to the total prize text.
                    if (isValidString(mdl.getFirst_rank_gadget())) {
                        tv_price_pool.setText(mdl.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + mdl.getTotalPriceText());
                    }
                }

                // A fresh listener replaces any earlier one on each bind, and the tooltip is shown
                // below the compress icon with its arrow 30% along.
                if (mdl.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Balloon balloon = new Balloon.Builder(context)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.30f)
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

                 String cash_bonus = mdl.getCashBonusValueString();
                String discount_value = mdl.getDiscountValueString();

                // When either value exists, each badge shows independently; when neither exists,
                // the bonus layout is reused as an ENTRY FEE label with the entry-fee icon and the
                // discount layout is hidden.
                if(isValidString(cash_bonus) || isValidString(discount_value)){

                    if(isValidString(cash_bonus)){
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(cash_bonus);
                        // The icon is reset here because the else branch below may have swapped it
                        // on a previous bind of this holder.
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    }else{
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if(isValidString(discount_value)){
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discount_value);
                    }else{
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }

                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                // A higher fee, when present, is shown with the currency symbol and a
                // strikethrough paint flag, so it reads as the old price next to the entry fee.
                String more_entry_fee = mdl.getMoreEntryFeesText();
                if(isValidString(more_entry_fee)){
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_entry_fee);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // Set before the stagger block so that block can replace it with FREE.
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + mdl.getEntryFeesText());

                // Uses the stagger data for the next team to join. Any exception, such as a
                // missing key or a null object, is swallowed, and the entry fee and bonus set
                // above stay as they are.
                if (mdl.getStagger_bonus() != null) {
                    try {

                        JSONObject obj = mdl.getNextJoinedTeamStaggerData();
                        double bonus = obj.getDouble("bonus");
                        String bonus_type = obj.getString("bonusType");
                        String free_entry = obj.getString("freeEntry");

                        // Only the exact string "Y" means a free entry; the normal fee is then
                        // shown struck through, unless a struck fee is already visible.
                        if (free_entry.equals("Y")) {
                            tv_entry.setText("FREE");

                            if(tv_more_entry.getVisibility() != View.VISIBLE){
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + mdl.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                        } else if (bonus > 0) {

                            String cash_bonus2 = mdl.getCashBonusValueString2(bonus, bonus_type);

                            if(isValidString(cash_bonus2)){
                                tv_bonus_value.setText(cash_bonus2);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            }else{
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


                // Join label cases: not full and more joins allowed gives JOIN+ after at least one
                // team has joined and JOIN before; not full with no more joins gives JOINED; full
                // gives JOINED for a joiner and FULL otherwise.
                if (!mdl.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (mdl.isMoreJoinAvailable()) {
                        if (mdl.isAtleastOneTeamJoin())
                            tv_join.setText("JOIN+");
                        else
                            tv_join.setText("JOIN");
                    } else {
                        tv_join.setText("JOINED");
                    }
                } else {
                    // Sharing a full contest is switched off and its icon faded to 20% opacity.
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.20f);
                    if (mdl.isAtleastOneTeamJoin())
                        tv_join.setText("JOINED");
                    else {
                        tv_join.setText("FULL");
                    }
                }

                // Progress counts filled slots, for example 100 total and 40 left gives 60 of 100.
                pb_teams.setMax(mdl.getTotal_team());
                pb_teams.setProgress(mdl.getTotal_team() - mdl.getTotal_team_left());

                tv_teams_left.setText(mdl.getTotal_team_left() + " slots left");
                tv_total_teams.setText(mdl.getTotal_team() + " Slots");

                if (mdl.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }

                // Multi-join contests show M and the per-user team limit; single-join contests
                // show S and clear the title left over from a recycled bind.
                if (mdl.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + mdl.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }


                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + mdl.getFirst_rank_prize());

                // The winning percentage is shown only for paid contests with a valid value, with
                // a percent sign appended.
                if (!mdl.isPracticeContest() && isValidString(mdl.getTeamWinningPercent())) {
                    tv_teams_win.setText(mdl.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }


                if (mdl.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    // for shimmer
                    Shimmer shimmer_reload = (Shimmer) tv_offer_entry.getTag(R.id.shimmer_text);
                    if (shimmer_reload == null) {
                        shimmer_reload = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, shimmer_reload);
                    }

                    // Starting only when idle avoids restarting an animation already running on
                    // this view.
                    if (!shimmer_reload.isAnimating()) {
                        shimmer_reload.start(tv_offer_entry);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the offer layout's space, so card layout
                    // does not shift between contests.
                    updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
                }

                if (mdl.isConfirmWin())
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                else
                    updateViewVisibitity(ll_confirm_winning, View.GONE);

                // The share row appears only after the user has joined with at least one team.
                if (mdl.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_contest_share, View.GONE);
                }

                if (mdl.isLeaderboardAvailable()) {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }

            }
        }

        @Override
        public void onClick(View view) {
            // The confirmed badge shows its tooltip instead of an item click.
            if(view.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(view);
            } else {
                // The cast unboxes the Integer position stored in setData; every view given this
                // listener there also receives a tag.
                performItemClick((int) view.getTag(), view);
            }
        }


    }

}
