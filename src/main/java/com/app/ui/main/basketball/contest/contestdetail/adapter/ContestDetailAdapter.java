/*
 * Lists the teams that joined a contest, with an optional trailing load-more row. When loadMore is
 * true, getDataCount and getViewType reserve one extra position at index list.size() for that row,
 * and setLoadMore adds or removes it with an insert or remove notification. Each team row's layout
 * depends on the progress code from getMatchProgress, on whether the team belongs to the user
 * returned by getUserModel, and on compare-team mode. Subclasses supply that state by overriding
 * the hook methods. Taps on the team image and the switch icon go to performItemClick with the row
 * position taken from the view tag.
 */
package com.app.ui.main.basketball.contest.contestdetail.adapter;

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
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ContestDetailAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Affects the card colour of every row, which is why its setter rebinds the whole list.
     */
    boolean isCompareTeamActive = false;
    List<ContestTeamModel> list;
    private boolean loadMore = false;

    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setCompareTeamActive(boolean compareTeamActive) {
        isCompareTeamActive = compareTeamActive;
        notifyDataSetChanged();
    }

    public boolean isCompareTeamActive() {
        return isCompareTeamActive;
    }

    /**
     * The load-more row always lives at index list.size(). For a list of 20 teams, turning it on
     * inserts position 20 and raises the count to 21, and turning it off removes position 20
     * again. With a null list only the flag is stored.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if(list==null){
            return;
        }
        if(loadMore){
            notifyItemInserted(list.size());
        }else{
            notifyItemRemoved(list.size());
        }
    }
    /**
     * View type 1 builds a team row; any other type builds the shared load-more holder.
     */
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if(1 == viewType){
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        }else{
            return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return null;
    }

    // 1 is a team row, 404 the trailing load-more row
    @Override
    public int getViewType(int position) {
        // A null list reports the team-row type, although getDataCount is 0 in that case.
        if (list == null){
            return 1;
        }

        if (loadMore && position == list.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }else{
            return 1;
        }
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        } else {
            // The +1 is the load-more row, so positions 0..size-1 are teams and position size is
            // the spinner.
            return loadMore ? list.size() + 1 : list.size();
        }
    }

    public boolean isBeatExpertContest() {
        return false;
    }

    public UserModel getUserModel() {
        return null;
    }

    /**
     * Bounds-checked: returns null for the load-more position or anything past the list.
     */
    public ContestTeamModel getPositionData(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Defaults to "F", so unless overridden every row is laid out as a fixture.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * "IR" counts as live too, so an in-review match takes the live layout below and never reaches
     * the final branch.
     */
    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Team row. It is only bound for positions below list.size(), because the load-more position
     * gets a different holder.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name;
        TextView tv_player_points;
        TextView tv_player_rank;
        TextView tv_player_win;
        TextView tv_player_win_gadget;
        TextView tv_won_msg;
        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_rank;
        LinearLayout ll_team_rank_data;
        LinearLayout team_rank_detail;
        LinearLayout ll_winner_trophy;
        LinearLayout ll_points;
        LinearLayout ll_win_amount_lay;
        ImageView iv_switch_team;
        View view_seprator;

        public ViewHolder(View view) {
            super(view);
            tv_won_msg=view.findViewById(R.id.tv_won_msg);
            cv_data = view.findViewById(R.id.cv_data);
            rl_player_image = view.findViewById(R.id.rl_player_image);
            iv_player = view.findViewById(R.id.iv_player);
            pb_image = view.findViewById(R.id.pb_image);
            tv_player_name = view.findViewById(R.id.tv_player_name);
            ll_points = view.findViewById(R.id.ll_points);
            tv_player_points = view.findViewById(R.id.tv_player_points);
            ll_winner_trophy = view.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = view.findViewById(R.id.tv_player_rank);
            tv_player_win = view.findViewById(R.id.tv_player_win);
            tv_player_win_gadget = view.findViewById(R.id.tv_player_win_gadget);
            iv_rank = view.findViewById(R.id.iv_rank);
            ll_team_rank_data = view.findViewById(R.id.ll_team_rank_data);
            team_rank_detail = view.findViewById(R.id.team_rank_detail);
            ll_win_amount_lay=view.findViewById(R.id.ll_win_amount_lay);
            iv_switch_team=view.findViewById(R.id.iv_switch_team);
            view_seprator=view.findViewById(R.id.view_seprator);
        }

        @Override
        public void setData(int position) {
            // Both tappable views get the position as their tag so onClick can report it.
            rl_player_image.setTag(position);
            ContestTeamModel contestTeamModel = list.get(position);
            if (contestTeamModel == null) {
                iv_player.setImageResource(R.drawable.no_image);
                tv_player_name.setText("");
                tv_player_points.setText("");
                tv_player_rank.setText("");
                tv_player_win.setText("");
                tv_player_win_gadget.setText("");
                iv_rank.setImageResource(R.drawable.red_icon_3x);
                rl_player_image.setOnClickListener(null);
                updateViewVisibitity(ll_points, View.GONE);
                updateViewVisibitity(ll_winner_trophy, View.GONE);
                updateViewVisibitity(ll_team_rank_data,View.GONE);
            } else {
                // A row is the user's team only when getUserModel returns a user and the team
                // matches that user's id; with the default null user, no row is ever marked as the
                // user's own.
                boolean isMyTeam=false;
                UserModel userModel = getUserModel();
                if (userModel != null && contestTeamModel.isMyTeam(userModel.getId())) {
                    isMyTeam = true;
                } else {
                    isMyTeam = false;
                }
                rl_player_image.setOnClickListener(this);
                iv_switch_team.setTag(position);
                iv_switch_team.setOnClickListener(this);
                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, contestTeamModel.getImage(), R.drawable.no_image);
                // Duo entries show the player name and others show the full team name.
                if(contestTeamModel.isForDuo()) {
                    tv_player_name.setText(contestTeamModel.getName_player());
                }else{
                    tv_player_name.setText(contestTeamModel.getFullTeamName());
                }
                tv_player_points.setText(contestTeamModel.getTotalPointstext());
                tv_player_rank.setText(contestTeamModel.getNewRankText());
                // Three winning cases: both a gadget and an amount, gadget only, or amount only.
                // For the user's team with both, the gadget view gets the gadget plus "/ " and the
                // message becomes "YOU WON " + that text + currency symbol + amount text.
                if (contestTeamModel.getWin_amount() > 0 || isValidString(contestTeamModel.getWin_gadget())) {
                    if (contestTeamModel.getWin_amount() > 0 && isValidString(contestTeamModel.getWin_gadget())) {
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget() + "/ ");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        tv_won_msg.setText((isMyTeam ?"YOU WON " :"WON ") + tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                    }
                    else if (isValidString(contestTeamModel.getWin_gadget())) {
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget());
                        tv_player_win.setText("");
                        tv_won_msg.setText((isMyTeam ?"YOU WON " :"WON ") +tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                    }
                    else  {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        tv_won_msg.setText((isMyTeam ?"YOU WON " :"WON ") +tv_player_win_gadget.getText().toString() + tv_player_win.getText().toString());
                    }
                } else {
                    // With no win, the message is blank and the amount view shows the refund if it
                    // is positive, otherwise the currency symbol followed by "0".
                    tv_won_msg.setText("");
                    if (contestTeamModel.getRefund_amount() > 0) {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                    }
                }
                // During review the rank marker is yellow whatever the movement; otherwise it is
                // green for a rise, red for a drop and yellow when unchanged.
                if (isMatchInReview()){
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }else{
                    if (contestTeamModel.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (contestTeamModel.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }
                }
                // Fixture layout: points, rank detail and trophy are hidden, and the switch-team
                // icon appears only on the user's own non-duo team.
                if (isFixtureMatch()) {
                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    if (isMyTeam) {
                        if(contestTeamModel.isForDuo()){
                            updateViewVisibitity(iv_switch_team, View.GONE);
                        }else{
                            updateViewVisibitity(iv_switch_team, View.VISIBLE);
                        }
                    } else {
                        updateViewVisibitity(iv_switch_team, View.GONE);
                    }
                    updateViewVisibitity(team_rank_detail, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                } else if (isLiveMatch()) {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    updateViewVisibitity(iv_switch_team,View.GONE);
                    updateViewVisibitity(team_rank_detail,View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay,View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(iv_rank,View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data,View.VISIBLE);
                    updateViewVisibitity(iv_switch_team,View.GONE);
                    updateViewVisibitity(team_rank_detail,View.VISIBLE);
                    updateViewVisibitity(iv_rank,View.GONE);
                    if ((contestTeamModel.getWin_amount() > 0) || (contestTeamModel.getRefund_amount() > 0) ||
                            (isValidString(contestTeamModel.getWin_gadget()))) {
                        updateViewVisibitity(ll_win_amount_lay,View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_win_amount_lay,View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }
                // Card colour: in compare mode the user's team at position 0 is white at half
                // opacity and at other positions light blue; outside compare mode it uses
                // bg_color_bg2. Other teams are light blue in compare mode and white otherwise.
                // Alpha is set on every path so a recycled card never keeps 0.5.
                if(isMyTeam){
                    if(isCompareTeamActive){
                        if(position==0){
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                            cv_data.setAlpha(0.5f);
                        }else{
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));
                            cv_data.setAlpha(1f);
                        }
                    }else{
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.bg_color_bg2));
                        cv_data.setAlpha(1f);
                    }
                }else{
                    if(isCompareTeamActive){
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));
                        cv_data.setAlpha(1f);
                    }else{
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                        cv_data.setAlpha(1f);
                    }

                }
            }
        }

        /**
         * The image area and the switch icon share this handler, so the caller tells them apart by
         * the view passed along with the position tag.
         */
        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
