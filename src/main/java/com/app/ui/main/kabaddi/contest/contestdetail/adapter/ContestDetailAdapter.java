/*
 * Shows the teams in a contest as leaderboard rows, optionally followed by one load-more row at
 * index list.size(). Each row's prize text, rank icon, visible sections and card colour depend on
 * getMatchProgress, getUserModel and the compare-team flag; the defaults here return "F" and null,
 * so without a subclass every row renders as a fixture with no team marked as the user's.
 * setLoadMore and setCompareTeamActive change state and notify RecyclerView so the extra row
 * appears or disappears, or all rows rebind. Taps on a team image or on the switch-team icon reach
 * performItemClick with the row position.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestTeamModel;
import com.app.model.UserModel;

import java.util.List;

public class ContestDetailAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestTeamModel> list;
    /**
     * Read in setData to pick card colours; the setter's notifyDataSetChanged repaints rows
     * already on screen.
     */
    boolean isCompareTeamActive=false;
    public void setCompareTeamActive(boolean isCompareTeamActive) {
        this.isCompareTeamActive = isCompareTeamActive;
        notifyDataSetChanged();
    }
    public boolean isCompareTeamActive() {
        return isCompareTeamActive;
    }

     /**
      * When true, one extra row follows the data; getDataCount and getViewType must agree on it.
      */
     private boolean loadMore = false;
    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The load-more row sits at index list.size(), e.g. with 20 teams row 20 is inserted or
     * removed; with a null list only the flag changes and nothing is notified.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (list == null) {
            return;
        }
        if (this.loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }
    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets a team row and any other type gets the load-more layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    // 1 is a data row, 404 the trailing load-more row
    @Override
    public int getViewType(int position) {
        // A null list reports type 1, though getDataCount then gives 0 rows.
        if (list == null) {
            return 1;
        } else if (loadMore && position ==  list.size()) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return 1;
        }
    }

    @Override
    public int getDataCount() {
        // Counts the extra row only while loading more, e.g. 20 teams become 21 rows.
        return list == null ? 0 : (loadMore ? (list.size() + 1) : list.size());
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_won_msg;
        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name,tv_player_win,tv_player_win_gadget,tv_player_rank,tv_player_points;
        LinearLayout ll_points,ll_winner_trophy,ll_team_rank_data,team_rank_detail,ll_win_amount_lay;
        ImageView iv_switch_team,iv_rank;
        View view_seprator;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_won_msg =(TextView) itemView.findViewById(R.id.tv_won_msg);
            cv_data =(CardView) itemView.findViewById(R.id.cv_data);

            rl_player_image = (RelativeLayout) itemView.findViewById(R.id.rl_player_image);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
            ll_points = (LinearLayout) itemView.findViewById(R.id.ll_points);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            ll_winner_trophy = (LinearLayout) itemView.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
            tv_player_win = (TextView) itemView.findViewById(R.id.tv_player_win);
            tv_player_win_gadget = (TextView) itemView.findViewById(R.id.tv_player_win_gadget);
            iv_rank = (ImageView) itemView.findViewById(R.id.iv_rank);
            ll_team_rank_data = (LinearLayout) itemView.findViewById(R.id.ll_team_rank_data);
            team_rank_detail = (LinearLayout) itemView.findViewById(R.id.team_rank_detail);
            ll_win_amount_lay = (LinearLayout) itemView.findViewById(R.id.ll_win_amount_lay);
            iv_switch_team = (ImageView) itemView.findViewById(R.id.iv_switch_team);
            view_seprator = itemView.findViewById(R.id.view_seprator);
        }

        @Override
        public void setData(int position) {
            // The position tag is what onClick passes to performItemClick.
            rl_player_image.setTag(position);
            ContestTeamModel contestTeamModel = list.get(position);
            // A null team resets all text, icons and sections so a recycled row shows no leftover
            // data.
            if (contestTeamModel == null) {
                iv_player.setImageResource(R.drawable.no_image);
                tv_player_name.setText("");
                tv_player_points.setText("");
                tv_player_rank.setText("");
                tv_player_win.setText("");
                tv_player_win_gadget.setText("");
                iv_rank.setImageResource(R.drawable.red_icon_3x);
                rl_player_image.setOnClickListener(null);
                updateViewVisibitity(ll_points,View.GONE);
                updateViewVisibitity(ll_winner_trophy,View.GONE);
                updateViewVisibitity(ll_team_rank_data,View.GONE);
            } else {
                // With no user model, as in the default, no row counts as the user's own team.
                UserModel userModel = getUserModel();
                boolean isMyTeam = false;
                if (userModel != null) {
                    isMyTeam = contestTeamModel.isMyTeam(userModel.getId());
                }
                rl_player_image.setOnClickListener(this);
                iv_switch_team.setTag(position);
                iv_switch_team.setOnClickListener(this);
                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, contestTeamModel.getImage(), R.drawable.no_image);
                // Duo entries show the player name; other entries show the full team name.
                if(contestTeamModel.isForDuo()){
                    tv_player_name.setText(contestTeamModel.getName_player());
                }else{
                    tv_player_name.setText(contestTeamModel.getFullTeamName());
                }
                tv_player_points.setText(contestTeamModel.getTotalPointstext());
                tv_player_rank.setText(contestTeamModel.getNewRankText());
                // Prize text: both prize and cash give "gadget/ " plus currency and amount, e.g.
                // "Watch/ " and "100" make "YOU WON Watch/ " followed by the symbol and 100 for
                // the user's team, or "WON ..." for others; gadget-only or cash-only show just
                // that part. A refund shows the refunded amount with no won message; otherwise 0
                // is shown.
                if(contestTeamModel.getWin_amount()>0 || isValidString(contestTeamModel.getWin_gadget())){
                    if(contestTeamModel.getWin_amount()>0 && isValidString(contestTeamModel.getWin_gadget()) ){
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget()+"/ ");
                        tv_player_win.setText(((AppBaseActivity)context).currency_symbol+contestTeamModel.getWinAmountText());

                        tv_won_msg.setText((isMyTeam == false ? "WON " : "YOU WON ")+tv_player_win_gadget.getText().toString()+ tv_player_win.getText().toString());
                    }else if (isValidString(contestTeamModel.getWin_gadget())){
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget());
                        tv_player_win.setText("");
                        tv_won_msg.setText((isMyTeam == false ? "WON " : "YOU WON ")+tv_player_win_gadget.getText().toString()+ tv_player_win.getText().toString());
                    }else{
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity)context).currency_symbol+contestTeamModel.getWinAmountText());
                        tv_won_msg.setText((isMyTeam == false ? "WON " : "YOU WON ")+tv_player_win_gadget.getText().toString()+ tv_player_win.getText().toString());
                    }
                }else if(contestTeamModel.getRefund_amount()>0){
                    tv_player_win_gadget.setText("");
                    tv_player_win.setText(((AppBaseActivity)context).currency_symbol+contestTeamModel.getRefundAmountText());
                    tv_won_msg.setText("");
                }
                else{
                    tv_player_win_gadget.setText("");
                    tv_player_win.setText(((AppBaseActivity)context).currency_symbol + "0");
                }

                // Review status overrides rank movement: in review always yellow, otherwise green
                // for up, red for down and yellow when unchanged.
                if (isMatchInReview()) {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                } else if (contestTeamModel.isNewRankUp()) {
                    iv_rank.setImageResource(R.drawable.green_3x);
                } else if (contestTeamModel.isNewRankDown()) {
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                } else {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }

                // Fixture rows hide points and the trophy, and offer the switch-team icon only on
                // the user's own non-duo team; live or in-review rows show points, rank detail and
                // rank icon; any other state hides the rank icon and shows the trophy when there
                // is a win, refund or gadget prize.
                if (isFixtureMatch()) {
                    updateViewVisibitity(ll_points,View.GONE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    if (isMyTeam) {
                        if(contestTeamModel.isForDuo()){
                            updateViewVisibitity(iv_switch_team,View.GONE);
                        }else{
                            updateViewVisibitity(iv_switch_team,View.VISIBLE);
                        }
                    } else {
                        updateViewVisibitity(iv_switch_team,View.GONE);
                    }
                    updateViewVisibitity(team_rank_detail,View.GONE);
                    updateViewVisibitity(ll_winner_trophy,View.GONE);
                } else if (isLiveMatch()) {
                    updateViewVisibitity(ll_points,View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    updateViewVisibitity(iv_switch_team,View.GONE);
                    updateViewVisibitity(team_rank_detail,View.VISIBLE);
    updateViewVisibitity(ll_win_amount_lay,View.GONE);
    updateViewVisibitity(ll_winner_trophy,View.GONE);
                    updateViewVisibitity(iv_rank,View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_points,View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    updateViewVisibitity(iv_switch_team,View.GONE);
                    updateViewVisibitity(team_rank_detail,View.VISIBLE);
                    updateViewVisibitity(iv_rank,View.GONE);
                    if (contestTeamModel.getWin_amount() > 0 || contestTeamModel.getRefund_amount() > 0 || isValidString(contestTeamModel.getWin_gadget())) {
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }
                // In compare mode the user's team at row 0 is white at half opacity and every
                // other row is light blue; outside compare mode the user's teams use bg_color_bg2
                // and others white. Alpha is reset to 1 in the other branches because recycled
                // cards keep it.
                if (isMyTeam){
                    if (isCompareTeamActive) {
                        if (position == 0) {
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                            cv_data.setAlpha(0.5f);
                        } else {
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));
                            cv_data.setAlpha(1.0f);
                        }
                    } else {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.bg_color_bg2));
                        cv_data.setAlpha(1.0f);
                    }
                } else {
                    if (isCompareTeamActive) {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));
                    } else {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    cv_data.setAlpha(1.0f);
                }
            }
        }

        /**
         * Both the image row and the switch-team icon carry the row position as their tag, so one
         * handler serves both.
         */
        public void onClick(View view) {
            performItemClick((Integer) view.getTag(), view);
        }
    }

    /**
     * Returns null for any index at or past the end, such as the load-more row's index.
     */
    public ContestTeamModel getPositionData(int position){
        if(list!=null && list.size()>position){
            return list.get(position);
        }
        return null;
    }

    /**
     * Default null means setData never marks a team as the user's.
     */
    public UserModel getUserModel() {
        return null;
    }

    public boolean isBeatExpertContest() {
        return false;
    }

    /**
     * Compares against the progress code; the default "F" makes rows render as a fixture.
     */
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        // "IR" counts as live here and also as in review, so in-review rows get the live layout
        // with the yellow rank icon.
        return (getMatchProgress().equals("L") || getMatchProgress().equals("IR"));
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    public String getMatchProgress() {
        return "F";
    }
}
