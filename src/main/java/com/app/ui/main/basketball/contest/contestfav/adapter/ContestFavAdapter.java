/*
 * Binds a list of ContestModel entries to contest cards, one card per entry. Each bind sets
 * visibility, text and click targets from the model, and stores the adapter position as a tag on
 * the clickable views. onClick forwards that tag through performItemClick, except for the
 * confirmed badge, which opens a local tooltip. The entry-fee, bonus and stagger-bonus steps run
 * in order, so the stagger step can override fee and bonus text set earlier in the same bind.
 * notifyView and removeView act only on rows that currently have a view holder.
 */
package com.app.ui.main.basketball.contest.contestfav.adapter;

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

    /**
     * Cast to AppBaseActivity for its currency_symbol during binding, so it must be such an
     * activity.
     */
    Context context;
    /**
     * Held by reference, so removeView removes the entry from the caller's list too.
     */
    List<ContestModel> list;

    public ContestFavAdapter(Context context, List<ContestModel> list){
        this.context = context;
        this.list = list;
    }

    public int getLastItemBottomMargin(){
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Notifies only when the row has a view holder at that position. A position without one is
     * skipped, and that row shows current data when it is next bound.
     */
    public void notifyView(int position){
        if(getDataCount() == 0){
            return;
        }

        if (getRecyclerView() != null) {
            ViewHolder itemViewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (itemViewHolder != null) {
                notifyItemChanged(position);
            }
        }
    }

    public void removeView(int position){
        if(getDataCount() == 0){
            return;
        }

        if (getRecyclerView() != null) {
            ViewHolder itemViewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (itemViewHolder != null) {
                // The entry is removed before notifying. The range change then rebinds the rows
                // from this position on, so their position tags match their shifted indices.
                list.remove(position);
                notifyItemRemoved(position);
                if (list.size() > 0) {
                    notifyItemRangeChanged(position, list.size());
                }
            }
        }
    }

    /**
     * Builds a new balloon on each tap and shows it below the tapped badge. The builder takes the
     * context field, while the colours come from getContext().
     */
    private void showConfirmWinToolTip(View anchor){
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

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_bonus_lay, ll_discount_lay, ll_contest_share, ll_winners, ll_multi_join, ll_first_rank_data, ll_teams_wing, ll_confirm_winning, ll_sbbonus_lay;
        TextView tv_discount_value, tv_price_pool_title, tv_price_pool, tv_price_pool_practice, tv_teams_left, tv_total_teams, tv_bonus_value, tv_more_entry, tv_entry, tv_join, tv_single_multi, tv_single_multi_title, tv_first_winner, tv_teams_win;
        ImageView iv_contest_share, iv_compress, iv_bouns, iv_fav_contest, iv_leaderboard;
        ShimmerTextView tv_offer_entry;
        ProgressBar pb_teams;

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
        public void onClick(View view) {
            // Every other view registered with this listener must carry an Integer position tag,
            // which setData sets. The view is passed along so the item listener can tell which
            // control was tapped.
            if (view.getId() == R.id.ll_confirm_winning){
                showConfirmWinToolTip(view);
            }else {
                performItemClick((Integer) view.getTag(), view);
            }
        }

        @Override
        public void setData(int position) {
            // The first-rank row is hidden on every bind, whatever the model holds.
            updateViewVisibitity(ll_first_rank_data, View.GONE);

            // Tags are set before the null check, so even a row with a null model carries its
            // current position.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel contestModel = list.get(position);
            if (contestModel == null)
                return;

            tv_join.setOnClickListener(this);
            ll_confirm_winning.setOnClickListener(this);
            iv_fav_contest.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);

            // Practice contests replace the prize pool with the practice label and detach the
            // winners click. For paid contests, a non-empty first-rank gadget text is shown
            // instead of the currency amount.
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
                if (isValidString(contestModel.getFirst_rank_gadget())){
                    tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                }else {
                    tv_price_pool.setText(((AppBaseActivity)context).currency_symbol + contestModel.getTotalPriceText());
                }
            }

            // Attaches a tooltip listener only when compression is allowed; otherwise the icon is
            // hidden.
            if (contestModel.isCompressionAllow()) {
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

            String bonusText = contestModel.getCashBonusValueString();
            String discountText = contestModel.getDiscountValueString();
            // If either string is non-empty, the bonus and discount boxes are each shown or hidden
            // on their own. If both are empty, the bonus box is reused as an "ENTRY FEE" label
            // with its icon, and the discount box is hidden.
            if(isValidString(bonusText) || isValidString(discountText)){
                if(isValidString(bonusText)){
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(bonusText);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                }else{
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }

                if(isValidString(discountText)){
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discountText);
                }else{
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }
            }else{
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);
            }

            // A non-empty higher fee is shown with a currency prefix and strike-through next to
            // the actual fee.
            String moreFessString = contestModel.getMoreEntryFeesText();
            if(isValidString(moreFessString)){
                tv_more_entry.setText(((AppBaseActivity)context).currency_symbol+moreFessString);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }

            tv_entry.setText(((AppBaseActivity)context).currency_symbol + contestModel.getEntryFeesText());

            // Stagger data for the next joined team can override the fee and bonus text. With
            // freeEntry "Y" the fee reads FREE, and the regular fee is shown struck through unless
            // a struck-through fee is already visible. Otherwise a bonus above zero shows the
            // second bonus string when it is non-empty. A bonus of 0 falls back to "ENTRY FEE",
            // even if step one had shown a bonus. Any exception, such as a missing JSON key,
            // leaves the text from the earlier steps.
            if(contestModel.getStagger_bonus() != null) {
                try {
                    JSONObject joinFeeData = contestModel.getNextJoinedTeamStaggerData();
                    double bonus = joinFeeData.getDouble("bonus");
                    String bonusType = joinFeeData.getString("bonusType");
                    String freeEntry = joinFeeData.getString("freeEntry");

                    if (freeEntry.equals("Y")){
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE){
                            tv_more_entry.setText(((AppBaseActivity)context).currency_symbol + contestModel.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }else {
                        if (bonus > 0) {
                            String bonusText2 = contestModel.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(bonusText2)) {
                                tv_bonus_value.setText(bonusText2);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            } else {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        }else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Join label: if the contest is not full, "JOIN+" when more joins are allowed and a
            // team has joined, "JOIN" when none has, and "JOINED" when no more joins are allowed.
            // If it is full, "JOINED" when a team has joined, otherwise "FULL", and sharing is
            // detached and dimmed to 0.2 alpha.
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

            // Progress counts filled slots: with 100 total and 30 left, the bar shows 70 of 100.
            pb_teams.setMax(contestModel.getTotal_team());
            pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
            tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
            tv_total_teams.setText(contestModel.getTotal_team() + " Slots");

            if (contestModel.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }

            // Multi-join contests show "M" with the per-user team limit, for example "Upto 6";
            // single-join contests show "S" with an empty title.
            if (contestModel.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }

            tv_first_winner.setText(((AppBaseActivity)context).currency_symbol+contestModel.getFirst_rank_prize());

            // The team winning percentage shows only for non-practice contests that have a
            // non-empty value.
            if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())){
                tv_teams_win.setText(contestModel.getTeamWinningPercent()+"%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }

            if(contestModel.getStagger_bonus() != null) {
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);

                // The Shimmer is kept in the view's tag under R.id.shimmer_text, so a recycled row
                // reuses its animation and does not start a second one while it is running.
                Object tag = tv_offer_entry.getTag(R.id.shimmer_text);
                Shimmer mShimmer = tag == null ? new Shimmer() : (Shimmer) tag;
                tv_offer_entry.setTag(R.id.shimmer_text, mShimmer);
                if (!mShimmer.isAnimating()) {
                    mShimmer.start(tv_offer_entry);
                }
            }else {
                // INVISIBLE rather than GONE keeps the stagger box's space, so the card layout
                // does not shift between rows.
                updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
            }

            if (contestModel.isConfirmWin()){
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }

            // The share row shows only after the user has joined at least one team.
            if (contestModel.isAtleastOneTeamJoin()){
                updateViewVisibitity(ll_contest_share, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_contest_share, View.GONE);
            }

            if (contestModel.isLeaderboardAvailable()){
                updateViewVisibitity(iv_leaderboard, View.VISIBLE);
            }else {
                updateViewVisibitity(iv_leaderboard, View.GONE);
            }
        }
    }
}
