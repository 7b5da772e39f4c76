/*
 * Binds a vertical list of contest categories. Each row holds a title split over two views, an
 * optional image, and a nested list built by a new ContestAdapter on every bind. Row positions are
 * stored as view tags, so click handlers read the position at click time instead of capturing it.
 * isViewMoreEnable, isShowViewMoreOption and getLastItemBottomMargin are defaults (collapsed, link
 * shown, no margin) that a subclass can override. notifyChildView refreshes one contest in a
 * visible row through that holder's current ContestAdapter.
 */
package com.app.ui.main.cricket.contest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Lists contest categories, each row holding its own list of contests. A tap on a contest goes to
 * performChildItemClick(category position, contest position, view); a tap on "view more" goes to
 * performItemClick(category position, view).
 */
public class ContestCategoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up after a notify.
     */
    List<ContestCategoryModel> list;

    public ContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_category_adapter));
    }

    /**
     * Refreshes one contest of one visible category row.
     */
    public void notifyChildView(int pos, int subPos) {
        // There is nothing to refresh when the list is empty or the adapter is not attached to a
        // RecyclerView.
        if (getDataCount() == 0 || getRecyclerView() == null) {
            return;
        }
        // Only rows on screen have a holder, so for an off-screen row this is null and nothing
        // happens; that row shows the change when it is next bound.
        ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
        if (holder != null && holder.contestAdapter != null) {
            holder.contestAdapter.notifyView(subPos);
        }
    }

    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name, tv_contest_cat_nameone, tv_contest_cat_des, tv_view_more;
        View v_view_more;
        RecyclerView recycler_view;
        ContestAdapter contestAdapter;

        ViewHolder(View view) {
            super(view);
            cv_data = view.findViewById(R.id.cv_data);
            rl_cat_image = view.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = view.findViewById(R.id.pb_iv_contest_cat);
            // The image spinner starts hidden and is passed to loadImage only for rows that have
            // an image.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = view.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = view.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = view.findViewById(R.id.tv_view_more);
            v_view_more = view.findViewById(R.id.v_view_more);
            recycler_view = view.findViewById(R.id.recycler_view);
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is off so the outer list handles scrolling for the inner one.
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int pos) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Only the last row gets the bottom margin, and other rows are reset to 0 because
            // holders are recycled; with 5 categories only pos 4 gets getLastItemBottomMargin().
            layoutParams.bottomMargin = pos == list.size() - 1 ? getLastItemBottomMargin() : 0;
            cv_data.setLayoutParams(layoutParams);

            // pos is stored as a tag so onClick and the child click listener report the row this
            // holder shows now.
            tv_view_more.setTag(pos);
            recycler_view.setTag(pos);
            tv_view_more.setOnClickListener(this);

            final ContestCategoryModel contestCategoryModel = list.get(pos);

            // "Mega Contest Pool" shows as "Mega" over "Contest Pool".
            String[] nameArray = contestCategoryModel.getName().split(" ", 2);
            tv_contest_cat_nameone.setText(nameArray[0]);
            // A name without a space fills only the first view and clears the second.
            tv_contest_cat_name.setText(nameArray.length > 1 ? nameArray[1] : "");
            tv_contest_cat_des.setText(contestCategoryModel.getDescription());

            if (!TextUtils.isEmpty(contestCategoryModel.getImage())) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Rows without an image hide the whole image area.
                updateViewVisibitity(rl_cat_image, View.GONE);
            }

            // A new ContestAdapter is created on each bind with the category's expanded state, and
            // notifyChildView reaches it through this field.
            contestAdapter = new ContestAdapter(context, contestCategoryModel.getContests(), isViewMoreEnable(contestCategoryModel.getId())) {
                @Override
                public boolean isDiscountedCategory() {
                    return contestCategoryModel.isDiscounted();
                }
            };
            recycler_view.setAdapter(contestAdapter);
            // The listener is set again on each bind and reads the tag rather than pos, so a
            // recycled holder reports its current category.
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v1) {
                    performChildItemClick((int) recycler_view.getTag(), position, v1);
                }
            });

            // More than three contests: "View 2 More >" (or "< View Less" when all show).
            if (contestCategoryModel.getContests().size() > 3 && isShowViewMoreOption()) {
                updateViewVisibitity(tv_view_more, View.VISIBLE);
                updateViewVisibitity(v_view_more, View.VISIBLE);
                // The same expanded flag that was given to ContestAdapter picks the link text
                // here.
                if (isViewMoreEnable(contestCategoryModel.getId())) {
                    tv_view_more.setText("< View Less");
                } else {
                    tv_view_more.setText("View " + (contestCategoryModel.getContests().size() - 3) + " More >");
                }
            } else {
                // Three or fewer contests, or the option turned off, hide both the link and its
                // divider.
                updateViewVisibitity(tv_view_more, View.GONE);
                updateViewVisibitity(v_view_more, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only tv_view_more registers this listener, so the tag is the category position set
            // in setData.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public boolean isViewMoreEnable(long id) {
        // By default every category is collapsed; the category id lets a subclass expand
        // categories one at a time.
        return false;
    }

    public boolean isShowViewMoreOption() {
        // By default the link shows whenever a category has more than three contests.
        return true;
    }

    public int getLastItemBottomMargin() {
        // By default there is no extra space under the last row.
        return 0;
    }
}
