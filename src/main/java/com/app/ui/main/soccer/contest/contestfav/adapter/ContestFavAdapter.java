/*
 * Binds ContestModel rows into contest cards. Each card shows the prize text, the entry fee with
 * an optional struck-through original price, bonus and discount badges, and an override taken from
 * the stagger bonus of the next team to join. It also shows a join label that depends on fullness
 * and the user's entries, a filled-slots bar, the favourite icon and a single or multi marker.
 * Clickable views carry their row position in their tag, and onClick forwards that position to
 * performItemClick, except for the confirmed badge, which opens a tooltip. notifyView and
 * removeView act only on rows that currently have a bound holder, and removeView changes the list
 * the caller passed in.
 */
package com.app.ui.main.soccer.contest.contestfav.adapter;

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

public class ContestFavAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * Holds the caller's list by reference, so a removal in removeView is also seen by whoever
     * owns the list.
     */
    List<ContestModel> list;

    public ContestFavAdapter(Context context , List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        return list==null?0:list.size();
    }

    /**
     * Refreshes a row only when its holder is currently laid out; positions with no holder are
     * skipped because they are bound anyway when they scroll into view.
     */
    public void notifyView(int pos){
        if(getDataCount()==0){
            return;
        }
        RecyclerView rv = getRecyclerView();
        if(rv!=null){
            ViewHolder holder = (ViewHolder) rv.findViewHolderForAdapterPosition(pos);
            if(holder!=null){
                notifyItemChanged(pos);
            }
        }
    }

    public void removeView(int pos){
        if(getDataCount()==0){
            return;
        }
        RecyclerView rv = getRecyclerView();
        if(rv!=null){
            ViewHolder holder = (ViewHolder) rv.findViewHolderForAdapterPosition(pos);
            if(holder!=null){
                // After the removal, the rows from pos onward are rebound so that their position
                // tags match again. For example, removing position 2 of 5 leaves 4 rows, and the
                // former rows 3 and 4 are rebound as 2 and 3.
                list.remove(pos);
                notifyItemRemoved(pos);
                if(list.size()>0) {
                    notifyItemRangeChanged(pos, list.size());
                }
            }
        }
    }

    /**
     * Holds every view of one contest card; setData rewrites all of them on each bind because
     * recycled holders keep the state of an earlier row.
     */
    private class ViewHolder extends BaseViewHolder{
        TextView tv_price_pool,tv_price_pool_practice,tv_price_pool_title,tv_teams_left,tv_total_teams
        ,tv_single_multi,tv_single_multi_title,tv_more_entry,tv_entry,tv_first_winner,tv_teams_win,tv_bonus_value,tv_join,tv_discount_value;
        LinearLayout ll_offer_entry, ll_winners,ll_first_rank_data,ll_teams_wing,ll_multi_join,ll_confirm_winning,ll_contest_share,ll_bonus_lay,ll_discount_lay;
        ShimmerTextView tv_offer_entry_s;
        ImageView iv_fav_contest,iv_compress,iv_contest_share,iv_bouns, iv_leaderboard;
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
            ll_offer_entry = itemView.findViewById(R.id.ll_sbbonus_lay);
            tv_offer_entry_s = itemView.findViewById(R.id.tv_offer_entry);
            iv_leaderboard = itemView.findViewById(R.id.iv_leaderboard);

        }

        @Override
        public void setData(int pos) {
            // The first-rank block is hidden for every row, whatever the model holds.
            updateViewVisibitity(ll_first_rank_data,View.GONE);
            // These tags carry the adapter position that onClick hands to performItemClick; they
            // are written before the null-model check.
            tv_join.setTag(pos);
            ll_winners.setTag(pos);
            iv_contest_share.setTag(pos);
            ll_confirm_winning.setTag(pos);
            iv_fav_contest.setTag(pos);
            ll_offer_entry.setTag(pos);
            final ContestModel contestModel = list.get(pos);

            if(contestModel==null){
                return;
            }
            tv_join.setOnClickListener(this);
            ll_confirm_winning.setOnClickListener(this);
            iv_fav_contest.setOnClickListener(this);
            ll_offer_entry.setOnClickListener(this);

            // Practice contests show the practice prize label and make the winners area not
            // clickable; other contests make it clickable and show the real prize.
            if(contestModel.isPracticeContest()){
                ll_winners.setOnClickListener(null);
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(tv_price_pool, View.GONE);
                updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
            }else {
                ll_winners.setOnClickListener(this);
                updateViewVisibitity(tv_price_pool_practice, View.GONE);
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                updateViewVisibitity(tv_price_pool, View.VISIBLE);
                // A gadget prize text takes precedence over the currency symbol joined to the
                // total prize text.
                if(isValidString(contestModel.getFirst_rank_gadget())){
                    tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                }else {
                    // The context is cast to AppBaseActivity to read currency_symbol, so the
                    // adapter must be created with such an activity, or this cast throws.
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                }
            }

            if(contestModel.isCompressionAllow()){
                updateViewVisibitity(iv_compress,View.VISIBLE);
                // A new listener is attached on each bind, and the tooltip is built afresh on
                // every tap.
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Balloon tooltip = new Balloon.Builder(context)
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(0.3f)
                                .setCornerRadius(4f)
                                .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                .setTextColor(context.getResources().getColor(R.color.colorWhite))
                                .setBackgroundColor(context.getResources().getColor(R.color.colorBlack))
                                .setPadding(5)
                                .build();
                        tooltip.showAlignBottom(iv_compress);
                    }
                });
            }else{
                updateViewVisibitity(iv_compress,View.GONE);
            }
            
            String bonusText = contestModel.getCashBonusValueString();
            String discountText = contestModel.getDiscountValueString();
            // When neither text is valid, the bonus slot is reused as an "ENTRY FEE" label with
            // the entry-fee icon, and the discount slot is hidden.
            if(!isValidString(bonusText) && !isValidString(discountText)){
                updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                updateViewVisibitity(ll_discount_lay,View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);

            }else {

                // Otherwise the bonus and the discount badges are shown or hidden independently,
                // each on its own text.
                if (isValidString(bonusText)){
                    updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                    tv_bonus_value.setText(bonusText);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                }else{
                    updateViewVisibitity(ll_bonus_lay,View.GONE);
                }

                if(isValidString(discountText)){
                    updateViewVisibitity(ll_discount_lay,View.VISIBLE);
                    tv_discount_value.setText(discountText);
                }else{
                    updateViewVisibitity(ll_discount_lay,View.GONE);
                }
            }

            String moreEntryfText = contestModel.getMoreEntryFeesText();
            // The extra fee text is shown with a strike-through as the original price, next to the
            // current fee in tv_entry.
            if(isValidString(moreEntryfText)){
                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol
                        + moreEntryfText);
                updateViewVisibitity(tv_more_entry,View.VISIBLE);
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry,View.GONE);
            }

            tv_entry.setText(((AppBaseActivity) context).currency_symbol
                    + contestModel.getEntryFeesText());

            // Stagger bonus of the next team to join may make the entry free or change the bonus shown
            if(contestModel.getStagger_bonus()!=null){
                // Any exception, such as a missing key or a null object, is swallowed, and the
                // texts set above stay in place. When freeEntry is "Y", the entry reads "FREE".
                // Otherwise, a positive bonus with a non-empty text from getCashBonusValueString2
                // replaces the bonus label. Any other case falls back to "ENTRY FEE".
                try {
                    JSONObject object = contestModel.getNextJoinedTeamStaggerData();
                    double bouns = object.getDouble("bonus");
                    String bonusType = object.getString("bonusType");
                    String free = object.getString("freeEntry");
                    if(free.equals("Y")){
                        tv_entry.setText("FREE");
                        // The normal fee is struck through only when no higher original price is
                        // already shown, so an existing struck-through price wins.
                        if (tv_more_entry.getVisibility() != View.VISIBLE){
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol
                                    + contestModel.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry,View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }else{
                        if(bouns>0) {
                            String bonusText2 = contestModel.getCashBonusValueString2(bouns,bonusType);
                            if(isValidString(bonusText2)) {
                                tv_bonus_value.setText(bonusText2);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            }else{
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        }else{
                            // A zero or negative bonus resets the slot to the entry-fee label even
                            // if a bonus text was set above.
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    }
                }catch (Exception e){}
            }

            // When the contest is not full, sharing is enabled. The label reads "JOIN+" if more
            // joins are allowed and the user already has a team, "JOIN" if more joins are allowed
            // and the user has none, and "JOINED" if no more joins are allowed. When the contest
            // is full, sharing is dimmed to 0.2 and disabled, and the label reads "JOINED" if the
            // user has a team, else "FULL".
            if(!contestModel.isContestFull()) {
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1);
                if (contestModel.isMoreJoinAvailable()) {
                    if(contestModel.isAtleastOneTeamJoin()){
                        tv_join.setText("JOIN+");
                    }else {
                        tv_join.setText("JOIN");
                    }
                } else {
                    tv_join.setText("JOINED");
                }
            }else{
                iv_contest_share.setOnClickListener(null);
                iv_contest_share.setAlpha(0.2f);
                if(contestModel.isAtleastOneTeamJoin()){
                    tv_join.setText("JOINED");
                }else {
                    tv_join.setText("FULL");
                }
            }
            // The bar shows filled slots: for 100 total and 30 left, the max is 100, the progress
            // is 70, and the texts read "30 slots left" and "100 Slots".
            pb_teams.setMax(contestModel.getTotal_team());
            pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
            tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
            tv_total_teams.setText(contestModel.getTotal_team() + " Slots");
            if(contestModel.isFavourite()){
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            }else{
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }

            // Multi-join contests show "M" with the per-user team limit, for example "Upto 6";
            // single-join contests show "S" with an empty title.
            if(contestModel.isMultiJoinContest()){
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto "+contestModel.getPer_user_team_allowed());
            }else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }
            tv_first_winner.setText(((AppBaseActivity) context).currency_symbol
                    + contestModel.getFirst_rank_prize());

            // The winning percentage is hidden for practice contests and when the percentage text
            // is empty.
            if(contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())){
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }else{
                tv_teams_win.setText(contestModel.getTeamWinningPercent()+"%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            }
            if(contestModel.getStagger_bonus()!=null){
                updateViewVisibitity(ll_offer_entry,View.VISIBLE);
                // One Shimmer is cached in the view's tag under R.id.shimmer_text, so a recycled
                // holder reuses it; it is started only when not already running, so rebinding does
                // not restart it.
                Object object =  tv_offer_entry_s.getTag(R.id.shimmer_text);
                Shimmer shimm;
                if(object==null){
                    shimm = new Shimmer();
                    tv_offer_entry_s.setTag(R.id.shimmer_text, shimm);
                }else {
                    shimm = (Shimmer) object;
                }
                if(!shimm.isAnimating()) {
                    shimm.start(tv_offer_entry_s);
                }
            }else{
                // INVISIBLE rather than GONE keeps the offer area's space, so the card layout
                // stays the same height whether or not a stagger bonus exists.
                updateViewVisibitity(ll_offer_entry,View.INVISIBLE);
            }
            if(contestModel.isConfirmWin()){
                updateViewVisibitity(ll_confirm_winning,View.VISIBLE);
            }else {
                updateViewVisibitity(ll_confirm_winning,View.GONE);
            }
            if(contestModel.isAtleastOneTeamJoin()){
                updateViewVisibitity(ll_contest_share,View.VISIBLE);
            }else {
                updateViewVisibitity(ll_contest_share,View.GONE);
            }

            if(contestModel.isLeaderboardAvailable()){
                updateViewVisibitity(iv_leaderboard,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_leaderboard,View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Every other clickable view must hold an Integer position tag, set in setData, or the
            // cast fails.
            if(view.getId()==R.id.ll_confirm_winning){
                showConfirmWinToolTip(view);
            }else{
                performItemClick((Integer) view.getTag(), view);
            }
        }
    }

    /**
     * Builds a new tooltip on each tap, anchored below the tapped badge.
     */
    private void showConfirmWinToolTip(View view) {
        Balloon tooltip = new Balloon.Builder(context)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        tooltip.showAlignBottom(view);

    }

    public boolean isDiscountedCategory() {
        return false;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }
}
