/*
 * Binds a list of ContestModel items to contest cards in a RecyclerView, capping the list at three
 * rows unless view-more is enabled. Each bind works out from the model the prize pool or practice
 * label, the bonus and discount badges or an entry-fee fallback, a struck-through higher fee,
 * stagger-bonus overrides for the next join, the join button label, slot progress and several flag
 * icons. Clicks on the confirmed-contest badge show a tooltip inside the adapter; every other
 * click view carries its adapter position as a tag and is passed to performItemClick. The context
 * is cast to AppBaseActivity to read its currency symbol, so it must be that type.
 */
package com.app.ui.main.kabaddi.contest.adapter;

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
     * Used for the currency symbol, through a cast to AppBaseActivity, and for building tooltips.
     */
    Context context;
    List<ContestModel> list;
    /**
     * When false, the list acts as a preview and shows at most three contests.
     */
    boolean viewMoreEnable=false;

    public ContestAdapter(Context context,List<ContestModel> list, boolean viewMore) {
        this.context=context;
        this.list = list;
        this.viewMoreEnable = viewMore;
    }

    @Override
    public int getDataCount() {
        // Example: 10 contests show 3 rows when view-more is off and 10 when it is on; 2 contests
        // show 2 rows either way.
        if (list == null)
            return 0;
        else {
            if (list.size()>3 && !viewMoreEnable)
                return 3;
            else
                return list.size();
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    /**
     * Rebinds the row at pos only when a holder for it is currently attached; rows that are not
     * laid out are skipped and get fresh data when they are next bound.
     */
    public void notifyView(int pos) {
        if (getDataCount() == 0 || getRecyclerView() == null)
            return;

        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(pos);

        if (viewHolder != null)
            notifyItemChanged(pos);
    }

    /**
     * Always false here.
     */
    public boolean isDiscountedCategory(){
        return false;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ShimmerTextView tv_offer_entry;
        LinearLayout ll_winners, ll_bonus_lay, ll_discount_lay, ll_contest_share, ll_multi_join, ll_confirm_winning, ll_teams_wing, ll_first_rank_data, ll_sbbonus_lay;
        TextView tv_single_multi, tv_single_multi_title, tv_price_pool, tv_price_pool_title, tv_price_pool_practice, tv_teams_win, tv_discount_value, tv_first_winner, tv_bonus_value, tv_entry, tv_join, tv_total_teams, tv_teams_left, tv_more_entry;
        ImageView iv_compress, iv_fav_contest, iv_bouns, iv_leaderboard, iv_contest_share;
        ProgressBar pb_teams;

        public ViewHolder(View convertView) {
            super(convertView);

            ll_bonus_lay = convertView.findViewById(R.id.ll_bonus_lay);
            ll_discount_lay = convertView.findViewById(R.id.ll_discount_lay);
            tv_discount_value = convertView.findViewById(R.id.tv_discount_value);
            ll_contest_share = convertView.findViewById(R.id.ll_contest_share);
            iv_contest_share = convertView.findViewById(R.id.iv_contest_share);
            tv_price_pool_title = convertView.findViewById(R.id.tv_price_pool_title);
            ll_winners = convertView.findViewById(R.id.ll_winners);
            tv_price_pool = convertView.findViewById(R.id.tv_price_pool);
            tv_price_pool_practice = convertView.findViewById(R.id.tv_price_pool_practice);
            iv_compress = convertView.findViewById(R.id.iv_compress);
            pb_teams = convertView.findViewById(R.id.pb_teams);
            tv_teams_left = convertView.findViewById(R.id.tv_teams_left);
            tv_total_teams = convertView.findViewById(R.id.tv_total_teams);
            iv_bouns = convertView.findViewById(R.id.iv_bouns);
            tv_bonus_value = convertView.findViewById(R.id.tv_bonus_value);
            tv_more_entry = convertView.findViewById(R.id.tv_more_entry);
            tv_entry = convertView.findViewById(R.id.tv_entry);
            tv_join = convertView.findViewById(R.id.tv_join);
            iv_fav_contest = convertView.findViewById(R.id.iv_fav_contest);
            ll_multi_join = convertView.findViewById(R.id.ll_multi_join);
            tv_single_multi = convertView.findViewById(R.id.tv_single_multi);
            tv_single_multi_title = convertView.findViewById(R.id.tv_single_multi_title);
            ll_first_rank_data = convertView.findViewById(R.id.ll_first_rank_data);
            tv_first_winner = convertView.findViewById(R.id.tv_first_winner);
            ll_teams_wing = convertView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = convertView.findViewById(R.id.tv_teams_win);
            ll_confirm_winning = convertView.findViewById(R.id.ll_confirm_winning);
            ll_sbbonus_lay = convertView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry = convertView.findViewById(R.id.tv_offer_entry);
            iv_leaderboard = convertView.findViewById(R.id.iv_leaderboard);
        }

        @Override
        public void setData(int position) {
            // The first-rank block is hidden on every bind, and nothing later in this method shows
            // it again.
            updateViewVisibitity(ll_first_rank_data,View.GONE);
            // Tags store the adapter position so onClick can tell which contest was tapped; they
            // are reset on every bind because holders are recycled across positions.
            tv_join.setTag(position);
            ll_winners.setTag(position);
            iv_contest_share.setTag(position);
            ll_confirm_winning.setTag(position);
            iv_fav_contest.setTag(position);
            ll_sbbonus_lay.setTag(position);
            // When the model is null, listeners and content left over from the holder's previous
            // bind stay as they are.
            final ContestModel model = list.get(position);
            if (model != null) {
                tv_join.setOnClickListener(this);
                ll_confirm_winning.setOnClickListener(this);
                iv_fav_contest.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // Practice contests get no winners click and show the practice label in place of
                // the prize pool title and amount.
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

                    // A gadget prize text takes priority over the currency amount of the total
                    // prize.
                    if(isValidString(model.getFirst_rank_gadget())) {
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                    }
                }

                // The prize-variation tooltip is built anew on each tap and anchored below the
                // icon.
                if (model.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Balloon balloon = new Balloon.Builder(context)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.3f)
                                    .setCornerRadius(4f)
                                    .setText("The Actual prize pool shown may vary (Decrease or Increase)" + " If the contest does not fill or exceeds the spot limit.")
                                    .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                    .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                    .setPadding(5)
                                    .build();

                            balloon.showAlignBottom(iv_compress);
                        }
                    });
                } else
                    updateViewVisibitity(iv_compress, View.GONE);


                // Example: bonus "10%" and an empty discount shows only the bonus badge. If both
                // are empty, the bonus layout is reused as an "ENTRY FEE" label with the entry-fee
                // icon, and the discount badge is hidden.
                String bonusValue = model.getCashBonusValueString();
                String discValue = model.getDiscountValueString();
                if (isValidString(bonusValue) || isValidString(discValue)) {
                    if (isValidString(bonusValue)){
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonusValue);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if (isValidString(discValue)) {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discValue);
                    } else
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }

                // A higher fee, when present, is shown struck through next to the entry fee;
                // otherwise the text is emptied and hidden.
                String moreFess = model.getMoreEntryFeesText();
                if (isValidString(moreFess)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreFess);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());

                // Stagger-bonus data for the next joined team overrides the values set above.
                // freeEntry "Y" shows "FREE" and, if no struck-through fee is showing, shows the
                // normal fee struck through. Otherwise a positive bonus replaces the badge text,
                // and anything else falls back to "ENTRY FEE". Any exception, such as a missing
                // key, leaves the earlier values.
                if (model.getStagger_bonus() != null) {
                    try {
                        JSONObject object = model.getNextJoinedTeamStaggerData();
                        double bonusValueFromStagger = object.getDouble("bonus");
                        String bonusTypeFromStagger = object.getString("bonusType");
                        String freeEntryFromStagger = object.getString("freeEntry");

                        if (freeEntryFromStagger.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility()!= View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity)context).currency_symbol+model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                                if (bonusValueFromStagger > 0) {
                                    String bonus = model.getCashBonusValueString2(bonusValueFromStagger, bonusTypeFromStagger);
                                    if (isValidString(bonus)) {
                                        tv_bonus_value.setText(bonus);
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
                    } catch (Exception e) {}
                }

                // Join label: if not full, "JOIN+" when the user has joined once and may join
                // more, "JOIN" when the user may join and has not yet, "JOINED" when no more joins
                // are allowed. If full, "JOINED" when the user has a team in it, otherwise "FULL".
                // A full contest also gets a share icon dimmed to 0.2 with no click.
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

                // The bar shows filled slots; for example, 100 total with 30 left gives progress
                // 70 of 100, "30 slots left" and "100 Slots".
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + " slots left");
                tv_total_teams.setText(model.getTotal_team() + " Slots");

                if (model.isFavourite())
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                else
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);

                // "M" with "Upto n" marks a contest allowing n entries per user; "S" marks single
                // entry with an empty title.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }

                tv_first_winner.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_rank_prize());

                // Team winning percentage is hidden for practice contests and when the model has
                // no percentage text.
                if (model.isPracticeContest() || !isValidString(model.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                } else {
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                }

                // One Shimmer per text view is kept in the tag keyed by R.id.shimmer_text, so
                // recycled holders reuse it, and it starts only when not already animating, which
                // avoids starting a second animation on rebind.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);

                    Shimmer shimmer;
                    Object viewShimmer = tv_offer_entry.getTag(R.id.shimmer_text);
                    if (viewShimmer == null) {
                        shimmer = new Shimmer();
                        tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                    } else {
                        shimmer = (Shimmer) viewShimmer;
                    }

                    if (!shimmer.isAnimating())
                        shimmer.start(tv_offer_entry);
                } else
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);

                if (model.isConfirmWin())
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                else
                    updateViewVisibitity(ll_confirm_winning, View.GONE);

                // The share block appears only once the user has at least one team in the contest.
                if (model.isAtleastOneTeamJoin())
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                else
                    updateViewVisibitity(ll_contest_share, View.GONE);

                if (model.isLeaderboardAvailable())
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                else
                    updateViewVisibitity(iv_leaderboard, View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            // The confirmed-contest badge is handled here with a tooltip. The other registered
            // views (join, winners, share, favourite, stagger bonus) read their position tag from
            // setData and pass the view to performItemClick for the owner to act on.
            if (v.getId() == R.id.ll_confirm_winning) {
                showConfirmWinToolTip(v);
            } else {
                int postion = (int) v.getTag();
                performItemClick(postion, v);
            }
        }
    }

    /**
     * Shows a "Confirmed Contest" balloon on the primary color below the tapped view; it is built
     * anew on each tap.
     */
    private void showConfirmWinToolTip(View v){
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
