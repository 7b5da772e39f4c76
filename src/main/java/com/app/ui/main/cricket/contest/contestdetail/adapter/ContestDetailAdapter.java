/*
 * Binds a paged list of contest teams to a recycler list, with an optional load-more row at the
 * end. Each data row shows the team's image, name, points and rank, a win, gadget or refund line,
 * a rank-trend icon and a card colour. Which parts show depends on the match progress code from
 * getMatchProgress and on whether the row is the logged-in user's team, judged from getUserModel.
 * setLoadMore and getDataCount add or drop the extra row at index list.size(), and getViewType
 * tells it apart from data rows so getViewHolder inflates the matching layout. Taps on a row's
 * image or switch icon report the row's position through performItemClick.
 */
package com.app.ui.main.cricket.contest.contestdetail.adapter;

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
    List<ContestTeamModel> list;

    /**
     * When true, getDataCount reports one row more than the list, and getViewType gives that last
     * position VIEW_TYPE_LOAD_MORE.
     */
    private boolean loadMore = false;
    /**
     * Read by setData to choose card colours. Change it through setCompareTeamActive so the
     * visible rows are bound again.
     */
    boolean isCompareTeamActive = false;

    /**
     * setData casts the context to AppBaseActivity for image loading and the currency symbol, so
     * it must be such an activity or binding throws ClassCastException. The list is kept by
     * reference, not copied.
     */
    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Every row's card colour depends on this flag, so all rows are rebound rather than one.
     */
    public void setCompareTeamActive(boolean compareTeamActive) {
        isCompareTeamActive = compareTeamActive;
        notifyDataSetChanged();
    }

    public boolean isCompareTeamActive() {
        return isCompareTeamActive;
    }

    /**
     * The extra row sits just past the data, at index list.size(), so both insertion and removal
     * are notified at that index. For example, with 20 teams the load-more row is position 20.
     * With a null list only the flag changes.
     */
    public void setLoadMore(boolean isLoadMore) {
        this.loadMore = isLoadMore;

        if (list == null)
            return;

        if (isLoadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // Type 1 is a team row. Any other type, including VIEW_TYPE_LOAD_MORE, gets the load-more
        // layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        }else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }

    }

    @Override
    public int getViewType(int pos) {

        // With no list getDataCount is 0, so this fallback only keeps the method from failing.
        if (list == null)
            return 1;

        // the extra row after the list is the load-more row
        if (loadMore && pos == list.size()) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return 1;
        }
    }

    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name;
        TextView tv_player_points;
        TextView tv_player_rank;
        TextView tv_won_msg;
        TextView tv_player_win_gadget;
        TextView tv_player_win;
        ImageView iv_rank;
        LinearLayout team_rank_detail, ll_winner_trophy,ll_team_rank_data, ll_points, ll_win_amount_lay;
        ImageView iv_switch_team;
        View view_seprator;

        ViewHolder(View view) {
            super(view);

            tv_won_msg = view.findViewById(R.id.tv_won_msg);
            cv_data =  view.findViewById(R.id.cv_data);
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
            ll_win_amount_lay = view.findViewById(R.id.ll_win_amount_lay);
            iv_switch_team = view.findViewById(R.id.iv_switch_team);
            view_seprator = view.findViewById(R.id.view_seprator);

        }

        @Override
        public void setData(int pos) {

            // Both clickable views carry the position as a tag, so onClick can report which row
            // was tapped.
            rl_player_image.setTag(pos);

            ContestTeamModel contestTeamModel = list.get(pos);


            // A null entry blanks the row and drops the image click listener, because a reused
            // holder still holds the previous team's text, image and listener.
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
                updateViewVisibitity(ll_team_rank_data, View.GONE);
            } else {

               UserModel loginModel = getUserModel();
                boolean is_user_team = false;

                // With no user, is_user_team stays false, so the row gets the other-team colours,
                // no switch icon and the plain "WON " prefix.
                if (loginModel != null && contestTeamModel.isMyTeam(loginModel.getId())) {

                    is_user_team = true;
                }

                    rl_player_image.setOnClickListener(this);
                iv_switch_team.setTag(pos);
                iv_switch_team.setOnClickListener(this);

                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, contestTeamModel.getImage(), R.drawable.no_image);

                // Duo entries show the player name; all other entries show the full team name.
                if (contestTeamModel.isForDuo()) {

                    tv_player_name.setText(contestTeamModel.getName_player());
                } else {
                    tv_player_name.setText(contestTeamModel.getFullTeamName());
                }

                tv_player_points.setText(contestTeamModel.getTotalPointstext());

                  tv_player_rank.setText(contestTeamModel.getNewRankText());

                // The won message is built from the two TextViews after they are set, so it
                // repeats what the row shows. With both an amount and a gadget, the gadget gets a
                // "/ " suffix and the message reads "WON " (or "YOU WON " for the user's team),
                // then the gadget, "/ ", the currency symbol and the amount text. A gadget alone
                // gives "WON " plus the gadget, and an amount alone gives "WON " plus the symbol
                // and amount.
                if (contestTeamModel.getWin_amount() > 0 || isValidString(contestTeamModel.getWin_gadget())) {


                    if (contestTeamModel.getWin_amount() > 0 && isValidString(contestTeamModel.getWin_gadget())) {
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget() + "/ ");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        StringBuilder wonText = new StringBuilder();

                        if (is_user_team) {
                            wonText.append("YOU WON ");
                        } else {
                            wonText.append("WON ");

                        }
                        wonText.append(tv_player_win_gadget.getText().toString());
                        wonText.append(tv_player_win.getText().toString());
                        tv_won_msg.setText(wonText.toString());
                    } else if (isValidString(contestTeamModel.getWin_gadget())) {
                        tv_player_win_gadget.setText(contestTeamModel.getWin_gadget());
                        tv_player_win.setText("");
                        StringBuilder wonText = new StringBuilder();

                        if (is_user_team) {
                            wonText.append("YOU WON ");
                        } else {
                            wonText.append("WON ");

                        }
                        wonText.append(tv_player_win_gadget.getText().toString());
                        wonText.append(tv_player_win.getText().toString());
                        tv_won_msg.setText(wonText.toString());
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        StringBuilder wonText = new StringBuilder();

                        if (is_user_team) {
                            wonText.append("YOU WON ");
                        } else {
                            wonText.append("WON ");

                        }
                        wonText.append(tv_player_win_gadget.getText().toString());
                        wonText.append(tv_player_win.getText().toString());
                        tv_won_msg.setText(wonText.toString());
                    }
                } else {

                    // With no win amount and no gadget, a positive refund fills the amount field
                    // and the message is cleared. Otherwise the amount reads the currency symbol
                    // followed by 0.
                    if (contestTeamModel.getRefund_amount()>0) {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                        tv_won_msg.setText("");
                    } else {
                        tv_player_win_gadget.setText("");
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                    }
                }


                // During review ("IR") the icon stays yellow whatever the rank trend. Otherwise it
                // is green for a rise, red for a drop, and yellow when neither holds.
                if (isMatchInReview()) {

                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);

                } else {

                    if (contestTeamModel.isNewRankUp()) {

                        iv_rank.setImageResource(R.drawable.green_3x);

                    } else if (contestTeamModel.isNewRankDown()) {

                        iv_rank.setImageResource(R.drawable.red_icon_3x);

                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);

                    }

                }



                 // Live covers both "L" and "IR", so a match in review shows points and ranks as a
                 // live one does. In the fixture branch, points and trophy are hidden, and the
                 // switch icon appears only on the user's own team when that team is not a duo
                 // entry.
                 if (isFixtureMatch()) {

                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);

                    if(!is_user_team){
                        updateViewVisibitity(iv_switch_team, View.GONE);
                    }else {

                        if (contestTeamModel.isForDuo()){

                            updateViewVisibitity(iv_switch_team, View.GONE);

                        }else {

                            updateViewVisibitity(iv_switch_team, View.VISIBLE);

                        }
                    }

                    updateViewVisibitity(team_rank_detail, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);


                } else if (isLiveMatch()) {

                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(iv_rank, View.VISIBLE);

                } else {

                     // Any other progress code hides the rank-trend icon. It shows the trophy row
                     // when the team has a win amount, a refund or a gadget; the win amount layout
                     // stays hidden in both cases.
                     updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(iv_rank, View.GONE);

                    if (contestTeamModel.getWin_amount() > 0 || contestTeamModel.getRefund_amount() > 0 || isValidString(contestTeamModel.getWin_gadget())) {

                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {

                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }
                 // Alpha is set on every path because holders are reused: a row dimmed to 0.5
                 // would otherwise stay dimmed when bound again. In compare mode, the user's team
                 // at position 0 is white at half opacity and the user's other teams are light
                 // blue; outside compare mode they use bg_color_bg2. Other teams are light blue in
                 // compare mode and white otherwise.
                 if (is_user_team) {

                    if (isCompareTeamActive) {
                        if (pos == 0) {
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                            cv_data.setAlpha(0.5f);
                        } else {
                            cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));
                            cv_data.setAlpha(1f);
                        }
                    } else {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.bg_color_bg2));
                        cv_data.setAlpha(1f);
                    }
                } else {

                    if (isCompareTeamActive) {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue2));

                    } else {
                        cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));

                    }

                    cv_data.setAlpha(1f);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // The tag read here is the position stored in setData for the image and switch views.
            performItemClick((Integer) v.getTag(), v);

        }


    }

    /**
     * Returns null for a null list and for any index at or past the list size, which includes the
     * load-more position.
     */
    public ContestTeamModel getPositionData(int selPosition)
    {

        if(list != null && list.size() > selPosition) {
            return list.get(selPosition);

        }else {
            return null;
        }
    }

    public boolean isFixtureMatch() {
        return this.getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        return this.getMatchProgress().equals("L") || this.getMatchProgress().equals("IR");
    }

    public boolean isMatchInReview() {

        return this.getMatchProgress().equals("IR");
    }


    @Override
    public int getDataCount() {
        // For example, 20 teams with loadMore set give 21 rows, position 20 being the load-more
        // row. With loadMore clear they give 20.
        return list == null ? 0 : loadMore ? list.size() + 1 : list.size();
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Every match-state check reads this value. The "F" returned here makes isFixtureMatch true
     * and the other two false, so setData takes its fixture branch.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * setData treats a null result as no logged-in user, so no row counts as the user's team.
     */
    public UserModel getUserModel() {

        return null;
    }


}
