/*
 * Binds a list of ContestModel rows to contest cards in a RecyclerView. ViewHolder.setData fills
 * every card from the model at its position: prize text, bonus or discount badges, entry fee with
 * a struck-through older fee, stagger-bonus overrides, the join label, the slot progress bar and
 * several optional sections. Each clickable view is tagged with its position before any listener
 * is set. onClick then shows a tooltip for the confirmed-winning block, and hands the tag and view
 * to performItemClick for the other views. The context must be an AppBaseActivity, because
 * currency_symbol is read through a cast on every bind.
 */
package com.app.ui.main.kabaddi.contest.contestfilter.adapter;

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
     * Used both to build balloons and, cast to AppBaseActivity, to read the currency symbol.
     */
    Context context;
    /**
     * Held by reference, so later edits to the caller's list show up on the next bind; null counts
     * as empty.
     */
    List<ContestModel> list;


    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }



    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every holder inflates item_contest_view_adapter, so all rows share one layout and differ
        // only in what setData shows or hides.
        return (BaseRecycleAdapter.BaseViewHolder) new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }


    @Override
    public int getDataCount() {
        // A null list yields 0 rows, so no holder is ever asked to bind.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Rebinds a row only if there is data, a RecyclerView is attached and a holder currently
     * exists for that position. Rows that are off screen are skipped here and get fresh data when
     * they are bound again.
     */
    public void notifyView(int position) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() == null) {
            return;
        }
        ViewHolder view = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        if (view == null) {
            return;
        }
        notifyItemChanged(position);
    }

    private void showConfirmWinToolTip(View view){
        // Builds a new balloon on each tap and shows it under the tapped view. Text colour and
        // background come from the colorWhite and colorPrimary resources.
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

    public int getLastItemBottomMargin() {
        // Returns a fixed 0 margin for the last row.
        return 0;
    }

    public boolean isDiscountedCategory() {
        // Returns a fixed false for every row.
        return false;
    }

    /**
     * Caches all card views once per inflated row, so setData only updates them.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        /**
         * Many of these views are shown or hidden per bind. Each branch in setData sets both
         * states, so a recycled row does not keep the last contest's layout.
         */
        TextView tv_price_pool_title,tv_price_pool,tv_price_pool_practice,
                tv_teams_left,tv_total_teams,tv_bonus_value, tv_more_entry, tv_entry,tv_join,tv_single_multi,tv_single_multi_title,
                tv_first_winner,tv_teams_win,tv_discount_value;
        ProgressBar pb_teams;
        ImageView iv_fav_contest,iv_contest_share,iv_compress,iv_bouns,iv_leaderboard;
        LinearLayout ll_winners,ll_multi_join,ll_confirm_winning,ll_teams_wing
                ,ll_first_rank_data,ll_sbbonus_lay,ll_contest_share,ll_bonus_lay,ll_discount_lay;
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
            tv_price_pool_practice = (TextView)itemView.findViewById(R.id.tv_price_pool_practice);
            iv_compress = (ImageView) itemView.findViewById(R.id.iv_compress);
            pb_teams = (ProgressBar)itemView.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView)itemView.findViewById(R.id.tv_total_teams);
            iv_bouns = (ImageView)itemView.findViewById(R.id.iv_bouns);
            tv_bonus_value = (TextView)itemView.findViewById(R.id.tv_bonus_value);
            tv_more_entry = (TextView)itemView.findViewById(R.id.tv_more_entry);
            tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);
            tv_join = (TextView)itemView.findViewById(R.id.tv_join);
            iv_fav_contest = (ImageView) itemView.findViewById(R.id.iv_fav_contest);
            ll_multi_join = (LinearLayout)itemView.findViewById(R.id.ll_multi_join);
            tv_single_multi = (TextView)itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_title = (TextView) itemView.findViewById(R.id.tv_single_multi_title);
            ll_first_rank_data = (LinearLayout)itemView.findViewById(R.id.ll_first_rank_data);
            tv_first_winner = (TextView)itemView.findViewById(R.id.tv_first_winner);
            ll_teams_wing = (LinearLayout)itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView)itemView.findViewById(R.id.tv_teams_win);
            ll_confirm_winning = (LinearLayout)itemView.findViewById(R.id.ll_confirm_winning);
            ll_sbbonus_lay = (LinearLayout)itemView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = (ShimmerTextView) itemView.findViewById(R.id.tv_offer_entry);
            iv_leaderboard = (ImageView) itemView.findViewById(R.id.iv_leaderboard);
        }

        @Override
        public void setData(final int position) {
            // The first-rank block is hidden on every bind and is never made visible again in
            // setData.
            updateViewVisibitity(ll_first_rank_data,View.GONE);
            // Tags are set before the null check, so onClick can always cast a tag back to
            // Integer, even for a row whose model is null.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);
            final ContestModel model = list.get(position);
            // For a null model only the tags change, and every other view keeps what the recycled
            // row last showed.
            if (model != null) {
                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                // Practice contests show only the practice prize label, and the winners block
                // stops handling clicks.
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
                    // Non-blank gadget text takes the place of the money prize pool. Otherwise the
                    // pool shows as currency symbol plus total prize text.
                    if(isValidString(model.getFirst_rank_gadget())){
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                    }
                }
                // A new tooltip listener is attached on every bind. Rows without compression hide
                // the icon, so the old listener can't be triggered.
                if (model.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Balloon mBalloon = new Balloon.Builder(context)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.3f)
                                    .setCornerRadius(4f)
                                    .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                    .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                    .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                    .setPadding(5)
                                    .build();
                            mBalloon.showAlignBottom(iv_compress);
                        }
                    });
                } else {
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                String bonusValue = model.getCashBonusValueString();
                String discountValue = model.getDiscountValueString();
                // A non-blank bonus or discount shows its own badge and hides the other. If both
                // are blank, the bonus slot is reused as an "ENTRY FEE" label with the entry-fee
                // icon. For example, bonus "" with discount "10%" shows only the discount badge.
                if(isValidString(bonusValue) || isValidString(discountValue)){
                    if(isValidString(bonusValue)){
                        updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                        tv_bonus_value.setText(bonusValue);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay,View.GONE);
                    }
                    if(isValidString(discountValue)){
                        updateViewVisibitity(ll_discount_lay,View.VISIBLE);
                        tv_discount_value.setText(discountValue);
                    } else {
                        updateViewVisibitity(ll_discount_lay,View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay,View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                String moreEntryTxt = model.getMoreEntryFeesText();
                // A non-blank higher fee is shown struck through beside the real fee. If it is
                // blank, it is cleared and hidden.
                if (isValidString(moreEntryTxt)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryTxt);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                // Stagger data for the next team overrides the labels set above. "freeEntry" equal
                // to "Y" turns the fee into "FREE". A positive bonus recomputes the bonus text
                // from that amount and type. Anything else falls back to "ENTRY FEE".
                if (model.getStagger_bonus() != null) {
                    // Any exception, such as a missing key or null stagger data, is swallowed. The
                    // fee and bonus views then keep the values set earlier in this bind.
                    try {

                        JSONObject staggerData = model.getNextJoinedTeamStaggerData();
                        double sbBonus = staggerData.getDouble("bonus");
                        String sbBonusType = staggerData.getString("bonusType");

                        if (staggerData.getString("freeEntry").equals("Y")) {
                            tv_entry.setText("FREE");
                            // The struck-through fee is only added when none is shown yet. For
                            // example, with a fee of 50 and no higher fee, the card reads "FREE"
                            // and the symbol plus "50" struck through.
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (sbBonus > 0) {
                            bonusValue = model.getCashBonusValueString2(sbBonus,sbBonusType);
                            if(isValidString(bonusValue)){
                                tv_bonus_value.setText(bonusValue);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            } else {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        } else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    } catch (Exception e) {
                    }
                }
                // Join label: if the contest is not full, it reads JOIN+ when the user already has
                // a team and more joins are allowed, JOIN when they have none, and JOINED when no
                // more joins are allowed. If the contest is full, it reads JOINED when the user
                // joined and FULL otherwise. Sharing is disabled and dimmed to 0.2 alpha when
                // full.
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
                    iv_contest_share.setAlpha((float) 0.2);
                    if (model.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }
                // The bar fills with the slots already taken. For example, 100 total and 30 left
                // gives 70 of 100, with "30 slots left" and "100 Slots".
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress((model.getTotal_team() - model.getTotal_team_left()));
                tv_teams_left.setText(model.getTotal_team_left() + " slots left");
                tv_total_teams.setText(model.getTotal_team() + " Slots");
                if (model.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
                // "M" marks a multi-entry contest with its per-user team cap, and "S" a
                // single-entry one with an empty title.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed() );

                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }
                tv_first_winner.setText(((AppBaseActivity)context).currency_symbol + model.getFirst_rank_prize());
                // The winning-teams percentage shows only for paid contests with a non-blank
                // value, with "%" appended.
                if(!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())){
                    tv_teams_win.setText(model.getTeamWinningPercent()+"%");
                    updateViewVisibitity(ll_teams_wing,View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing,View.GONE);
                }

                // One Shimmer is stored in the view's tag under R.id.shimmer_text and reused
                // across rebinds. It is started only if it is not already animating, so scrolling
                // does not restart it.
                if (model.getStagger_bonus() != null) {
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
                    // INVISIBLE rather than GONE keeps the offer area's space, so card height does
                    // not change between contests with and without stagger bonuses.
                    updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
                }
                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }
                // The share section appears only once the user has joined with at least one team.
                if(model.isAtleastOneTeamJoin()){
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
        public void onClick(View view) {
            // The confirmed-winning block is handled here with a tooltip. Every other view
            // registered in setData forwards its position tag and the view to performItemClick.
            if(view.getId()==R.id.ll_confirm_winning){
                showConfirmWinToolTip(view);
            } else {
                performItemClick((Integer) view.getTag(), view);
            }
        }

    }
}
