/*
 * Binds SelfModel rows to item_series_leaderboard_adapter views and can add one load-more row at
 * index list.size(). getDataCount, getViewType and setLoadMore all rely on that extra index, so
 * the flag must change only through setLoadMore, which sends the matching insert or remove notice.
 * Name and avatar come from the optional user_detail, while rank and points come from the row
 * itself. Avatar taps reach performItemClick with the position stored on the image's tag.
 */
package com.app.ui.main.dashboard.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * Series leaderboard rows below the podium: rank, avatar (iv_player_image, reported with the row
 * position), name and points. While loadMore is on, a load-more row follows the last row.
 */
public class SeriesLeaderBoardAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<SelfModel> list;
    private boolean loadMore = false;

    public SeriesLeaderBoardAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A repeated value returns early, so notices are never doubled. The notice position is the
     * current list.size(), e.g. 30 for 30 rows, so turn the flag off before the list grows or the
     * removed index will not be the footer's.
     */
    public void setLoadMore(boolean loadMore) {
        if (this.loadMore == loadMore) {
            return;
        }
        this.loadMore = loadMore;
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
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
        return new ViewHolder(inflateLayout(R.layout.item_series_leaderboard_adapter));
    }

    @Override
    public int getViewType(int position) {
        // All data rows share type 1; only index list.size() while loadMore is on is the footer.
        return loadMore && position == list.size() ? VIEW_TYPE_LOAD_MORE : 1;
    }

    @Override
    public int getDataCount() {
        // A null list gives 0 items and no footer.
        return list == null ? 0 : list.size() + (loadMore ? 1 : 0);
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView iv_player_image;
        TextView tv_player_rank, user_name, tv_player_points;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
            user_name = itemView.findViewById(R.id.user_name);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
        }

        @Override
        public void setData(int position) {
            // The tag is set again on every bind because holders are recycled across positions.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);
            SelfModel model = list.get(position);
            // user_detail may be null, so rank and points are set before the branch that depends
            // on it.
            CustomerProfileModel userDetail = model.getUser_detail();
            tv_player_rank.setText("#" + model.getNew_rank());
            tv_player_points.setText(model.getTotalPointstext());
            if (userDetail != null) {
                ((AppBaseActivity) context).loadImage(context, iv_player_image, null, userDetail.getImage(), R.drawable.no_image);
                user_name.setText(userDetail.getFullName());
            } else {
                ((AppBaseActivity) context).loadImage(context, iv_player_image, null, null, R.drawable.no_image);
                user_name.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_player_image) {
                performItemClick((int) view.getTag(R.id.image_position), view);
            }
        }
    }
}
