/*
 * Recycler adapter that shows leaderboard rows from a list of SelfModel, optionally followed by
 * one load-more footer row. setLoadMore toggles the footer and notifies an insert or removal at
 * index list.size(). getDataCount counts that extra slot, and getViewType marks it as
 * VIEW_TYPE_LOAD_MORE, which getViewHolder(parent, viewType) turns into a LoadMoreViewHolder.
 * Regular rows highlight ranks 1 to 3 with a trophy and gradient background and give every other
 * rank a white background. Taps on the player image report the bound position through
 * performItemClick.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class LeaderBoardAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<SelfModel> list;
    /**
     * When true, one footer row follows the data rows. getDataCount and getViewType both read this
     * flag, so it must change only through setLoadMore, which also sends the matching
     * notification.
     */
    private boolean loadMore = false;


    public LeaderBoardAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Returns early when the flag is unchanged, so the footer is never inserted or removed twice.
     * The footer always sits at index list.size(). With 20 rows, for example, it is inserted or
     * removed at position 20.
     */
    public void setLoadMore(boolean loadMore) {
        if (this.loadMore == loadMore) {
            return;
        }
        this.loadMore = loadMore;
        // With no list, getDataCount reports 0 regardless of the flag, so there is nothing to
        // notify.
        if (list == null) {
            return;
        }
        if (loadMore) {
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
        // 1 is a regular row, anything else is the load-more footer
        if (1 == viewType) {

            return new LeaderBoardAdapter.ViewHolder(inflateLayout(R.layout.item_leaderboard_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    /**
     * With loadMore on and 20 rows, position 20 is the footer and positions 0 to 19 are regular
     * rows (type 1).
     */
    @Override
    public int getViewType(int position) {
        if (list == null) {
            return 1;
        }
        if (loadMore&&position == list.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return 1;
    }

    @Override
    public int getDataCount() {
       // Adds one slot for the footer. For example, 20 rows with loadMore on gives a count of 21.
       return list == null ? 0 : list.size() + (loadMore ? 1 : 0);
    }
    /**
     * Returns the constant "F", so of the checks below only isFixtureMatch yields true.
     */
    public String getMatchProgress() {
        return "F";
    }


    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        return getMatchProgress().equals("L")  || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }
    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public UserModel getUserModel() {
        return null;
    }
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Binds one SelfModel row: avatar, name, points, rank text and the rank-dependent styling.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player_image;
        TextView user_name,tv_player_points,tv_player_rank;
        CardView cv_data;
        LinearLayout ll_main,ll_winner_trophy;
        ImageView iv_trophy;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            user_name = itemView.findViewById(R.id.user_name);
            cv_data = itemView.findViewById(R.id.cv_data);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
            iv_trophy = itemView.findViewById(R.id.iv_trophy);
            ll_main = itemView.findViewById(R.id.ll_main);

        }

        @Override
        public void setData(int position) {

            if (list == null) {
                return;
            }
            // The position is stored under image_position so that onClick can report which row's
            // image was tapped. The holder itself is the click listener.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);
            final SelfModel model = list.get(position);
            // Rows with no model return here and keep whatever the recycled views last showed.
            if (model == null) {
                return;
            }
            final CustomerProfileModel customerDetailsModel = model.getUser_detail();
            // new_rank is compared as a string and must be non-null here. For ranks "1", "2" and
            // "3", the trophy container is shown, the matching trophy drawable and gradient are
            // applied, and iv_trophy itself is set INVISIBLE.
            if (model.getNew_rank().equals("1")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.img_first_rank));
                updateViewVisibitity(iv_trophy, View.INVISIBLE);
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.bg_rank1_gradient));

            }
            else if (model.getNew_rank().equals("2")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.img_second_rank));
                updateViewVisibitity(iv_trophy, View.INVISIBLE);
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.bg_rank2_gradient));

            }
            else if (model.getNew_rank().equals("3")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(context.getResources().getDrawable(R.drawable.img_third_rank));
                updateViewVisibitity(iv_trophy, View.INVISIBLE);
                ll_main.setBackground(context.getResources().getDrawable(R.drawable.bg_rank3_gradient));

            }
            else {
                // Resetting both the container visibility and the background is needed because a
                // recycled view may still carry a previous top-three style.
                updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

            }

            // Without user details, the placeholder image is loaded and the name is cleared, so
            // recycled rows do not show another user's data.
            if (customerDetailsModel != null) {
                ((AppBaseActivity) context).loadImage(context, iv_player_image, null, customerDetailsModel.getImage(), R.drawable.no_image);
                user_name.setText(customerDetailsModel.getFullName());
            } else {
                ((AppBaseActivity) context).loadImage(context, iv_player_image, null, null, R.drawable.no_image);
                user_name.setText("");
            }
            tv_player_points.setText(model.getTotalPointstext());
            // Rank is shown with a "#" prefix, for example "12" becomes "#12".
            tv_player_rank.setText("#"+ model.getNew_rank());

        }

        @Override
        public void onClick(View view) {
            // Image taps read the position from the image_position tag. Any other view falls back
            // to its plain tag, which must hold an Integer for the cast to succeed.
            if (view.getId() == R.id.iv_player_image) {
                performItemClick((int) view.getTag(R.id.image_position), view);
            } else {
                performItemClick((int) view.getTag(), view);
            }
        }

    }
}
