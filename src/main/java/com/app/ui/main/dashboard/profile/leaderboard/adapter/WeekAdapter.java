/*
 * Lists series weeks as tappable rows, with at most one highlighted week. selectedPos holds the
 * highlighted position, and updatedSelectedPosition refreshes the old and new rows so that setData
 * can set the activated state on each row's ll_date. Taps on ll_date report the row position,
 * stored in its tag, through performItemClick.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SeriesWeekModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class WeekAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<SeriesWeekModel> list;
    /**
     * -1 means no week is selected.
     */
    int selectedPos = -1;
    public WeekAdapter(Context context, List<SeriesWeekModel> list) {
        this.context = context;
        this.list = list;

    }
    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_week_adapter));
    }

    public int getViewHeight() {
        return 0;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Only the previously selected row and the newly selected row are rebound. For example, moving
     * from 2 to 5 notifies position 2 and then position 5. When nothing was selected before, -1 is
     * passed for the previous row.
     */
    public void updatedSelectedPosition(int position) {
        int prevSelectedPos = selectedPos == -1 ? -1 : selectedPos  ;
        notifyItemChanged(prevSelectedPos);
        selectedPos = position;
        notifyItemChanged(selectedPos);
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_week_name,tv_time;
        public LinearLayout ll_date;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_week_name = itemView.findViewById(R.id.tv_week_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_date = itemView.findViewById(R.id.ll_date);

        }

        @Override
        public void setData(int position) {
            SeriesWeekModel model = list.get(position);
            // The tag and listener are set before the null check, so a row whose model is null
            // still reports its position when tapped.
            ll_date.setTag(position);
            ll_date.setOnClickListener(this);

            if (model == null) {
                return;
            }
            // Week labels are 1-based: position 0 shows "WeeK 1".
            tv_week_name.setText("WeeK " + (position + 1));
            tv_time.setText(model.getStartDateText()+"-"+model.getEndDateText());
            // The activated state lets the row's background reflect whether it is the selected
            // week.
            if (selectedPos == position) {
                ll_date.setActivated(true);
            } else {
                ll_date.setActivated(false);
            }
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();

            // In this holder, setData registers ll_date as the click target, so taps take the else
            // branch and read its plain position tag.
            if (view.getId() == R.id.iv_player_image) {
                performItemClick((int) view.getTag(R.id.image_position), view);
            } else {
                performItemClick((int) view.getTag(), view);
            }


        }
    }
}
