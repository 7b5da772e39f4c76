/*
 * Renders a list of contest categories, where each row shows the category name split over two text
 * views, its description, an optional image and a nested vertical list of that category's contests
 * drawn by a ContestAdapter. ViewHolder.setData does all binding and stores the parent position as
 * a view tag. Taps on the "view more" label and on nested contest rows read that tag and go back
 * through performItemClick and performChildItemClick. Subclasses override isViewMoreEnable,
 * isShowViewMoreOption and getLastItemBottomMargin to control expansion and spacing.
 * notifyChildView refreshes one nested contest row through the visible parent holder.
 */
package com.app.ui.main.basketball.contest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ContestCategoryAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * May be null, which getDataCount treats as an empty list; setData indexes it directly, so it
     * must be non-null whenever a row is bound.
     */
    List<ContestCategoryModel> list;
    Context context;

    public ContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_category_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * One category row with its own nested RecyclerView; the ContestAdapter for it is rebuilt on
     * every bind.
     */
    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_cat_image;
        ImageView iv_contest_cat;
        ProgressBar pb_iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_nameone;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        RecyclerView recycler_view;
        View v_view_more;
        ContestAdapter contestAdapter;

        public ViewHolder(View view) {
            super(view);
            cv_data = view.findViewById(R.id.cv_data);
            rl_cat_image = view.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = view.findViewById(R.id.pb_iv_contest_cat);
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = view.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = view.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = view.findViewById(R.id.tv_view_more);
            recycler_view = view.findViewById(R.id.recycler_view);
            v_view_more = view.findViewById(R.id.v_view_more);
            // The inner list lays out vertically, and nested scrolling is turned off so the outer
            // list drives scrolling instead of the inner one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            // The cast assumes the card sits inside a RelativeLayout. The margin is reset to 0 on
            // other rows because holders are recycled, and the last row's larger margin would
            // otherwise stick to whichever row reuses it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            cv_data.setLayoutParams(layoutParams);
            // Both tags hold the parent position, so the click handlers recover which category was
            // tapped from the view at click time rather than from a captured variable.
            tv_view_more.setTag(position);
            recycler_view.setTag(position);
            ContestCategoryModel contestCategoryModel = list.get(position);
            if (contestCategoryModel != null) {
                tv_view_more.setOnClickListener(this);
                // First word and the rest of the category name go to separate views
                String[] namesArray = contestCategoryModel.getName().split(" ",2);
                if(namesArray.length>1) {
                    String name_text = namesArray[0];
                    String surname_text = namesArray[1];
                    tv_contest_cat_nameone.setText(name_text);
                    tv_contest_cat_name.setText(surname_text);
                } else{
                    String name_text = namesArray[0];
                    tv_contest_cat_nameone.setText(name_text);
                    tv_contest_cat_name.setText("");
                }
                tv_contest_cat_des.setText(contestCategoryModel.getDescription());
                // TextUtils.isEmpty covers both null and "", and either one hides the image area;
                // the loadImage call requires the context to be an AppBaseActivity.
                if (!TextUtils.isEmpty(contestCategoryModel.getImage())) {
                    updateViewVisibitity(rl_cat_image, View.VISIBLE);
                    ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(rl_cat_image, View.GONE);
                }
                // The inner adapter gets this category's contests, its expanded state looked up by
                // id, and a discount flag read from the same category model.
                contestAdapter = new ContestAdapter(context, contestCategoryModel.getContests(), isViewMoreEnable(contestCategoryModel.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return contestCategoryModel.isDiscounted();
                    }
                };
                recycler_view.setAdapter(contestAdapter);
                // The listener's own position parameter is the nested contest index; the parent
                // index comes from the recycler_view tag, so it follows whatever row the holder is
                // bound to now.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        performChildItemClick((Integer) recycler_view.getTag(), position, v);
                    }
                });
                // Only categories with more than 3 contests offer the toggle; with 5 contests, a
                // collapsed row reads "View 2 More >" and an expanded one reads "< View Less".
                // With 3 or fewer, the label and its divider are hidden.
                if (contestCategoryModel.getContests().size() > 3) {
                    if (isShowViewMoreOption()) {
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                        updateViewVisibitity(v_view_more, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_view_more, View.GONE);
                        updateViewVisibitity(v_view_more, View.GONE);
                    }
                    if (isViewMoreEnable(contestCategoryModel.getId())) {
                        tv_view_more.setText("< View Less");
                    } else {
                        tv_view_more.setText("View " + (contestCategoryModel.getContests().size() - 3) + " More >");
                    }
                } else {
                    updateViewVisibitity(tv_view_more, View.GONE);
                    updateViewVisibitity(v_view_more, View.GONE);
                }
            } else {
                // A null category clears every view and detaches the nested adapter, so a recycled
                // holder shows nothing left over from its previous row.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                updateViewVisibitity(v_view_more, View.GONE);
                updateViewVisibitity(rl_cat_image, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_nameone.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is the category's position.
            performItemClick((Integer) v.getTag(), v);
        }

        /**
         * Does nothing if this holder has never built a nested adapter.
         */
        public void notifyChildView(int position) {
            if (contestAdapter != null) {
                contestAdapter.notifyView(position);
            }
        }
    }

    /**
     * Refreshes contest `position` inside category `parentPosition`.
     * findViewHolderForAdapterPosition gives null for rows that are not currently laid out, so
     * off-screen categories are skipped and pick up changes on their next bind.
     */
    public void notifyChildView(int parentPosition, int position) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(parentPosition);
            if (viewHolder != null) {
                viewHolder.notifyChildView(position);
            }
        }
    }

    /**
     * These three hooks default to collapsed for every category, the toggle shown, and no extra
     * bottom margin on the last row.
     */
    public boolean isViewMoreEnable(long contest_cat_id) {
        return false;
    }

    public boolean isShowViewMoreOption() {
        return true;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return null;
    }


}
