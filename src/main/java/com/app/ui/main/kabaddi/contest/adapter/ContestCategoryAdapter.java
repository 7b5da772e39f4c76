/*
 * Binds contest categories into cards, each holding a nested vertical list of that category's
 * contests driven by a ContestAdapter. Tags on each card record the category position, so a tap on
 * the "view more" text reaches performItemClick and a tap on a nested contest reaches
 * performChildItemClick with both positions. isViewMoreEnable, isShowViewMoreOption and
 * getLastItemBottomMargin return fixed defaults here, which a subclass can override to change the
 * expand state, the toggle's visibility and the final card's spacing. notifyChildView refreshes
 * one contest inside one category card that is on screen.
 */
package com.app.ui.main.kabaddi.contest.adapter;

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
import com.utilities.ItemClickSupport;

import java.util.List;

public class ContestCategoryAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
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
     * Sets up the nested list's layout manager once per holder, while setData replaces the nested
     * adapter on every bind.
     */
    private class ViewHolder extends BaseViewHolder {
        RelativeLayout rl_cat_image;
        ContestAdapter contestAdapter;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_contest_cat;
        CardView cv_data;
        TextView tv_contest_cat_name,tv_contest_cat_nameone;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        RecyclerView recycler_view;
        View v_view_more;
        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            rl_cat_image = (RelativeLayout) itemView.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = (ProgressBar) itemView.findViewById(R.id.pb_iv_contest_cat);
            // Starts hidden; the progress bar is handed to loadImage when an image URL is present.
            updateViewVisibitity(pb_iv_contest_cat,View.GONE);
            iv_contest_cat = (ImageView) itemView.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = (TextView) itemView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = (TextView) itemView.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = (TextView) itemView.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = (TextView) itemView.findViewById(R.id.tv_view_more);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            v_view_more = itemView.findViewById(R.id.v_view_more);

            // Vertical linear layout despite the variable name; disabling nested scrolling makes
            // the inner list scroll with the outer one instead of on its own.
            LinearLayoutManager gridLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);

            recycler_view.setLayoutManager(gridLayoutManager);
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Only the last category gets the extra bottom margin; others are reset to 0 because
            // recycled holders keep the previous layout params.
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            cv_data.setLayoutParams(layoutParams);
            // Both tags carry the category position, read back by onClick and by the nested item
            // listener at click time.
            tv_view_more.setTag(position);
            recycler_view.setTag(position);

            ContestCategoryModel contestCategoryModel = list.get(position);
            if (contestCategoryModel != null) {
                tv_view_more.setOnClickListener(this);

                String input = contestCategoryModel.getName();

                // The limit of 2 splits only at the first space, e.g. "Mega Grand Prize" gives
                // "Mega" and "Grand Prize"; a name without a space yields one part and the second
                // view is cleared.
                String[] parts = input.split(" ", 2); // Split into two parts at the first space
                if (parts.length > 1) {
                    String part1 = parts[0];
                    String part2 = parts[1];
                    tv_contest_cat_nameone.setText(part1);
                    tv_contest_cat_name.setText(part2);

                } else {
                    String part1 = parts[0];
                    tv_contest_cat_nameone.setText(part1);
                    tv_contest_cat_name.setText("");
                }

                tv_contest_cat_des.setText(contestCategoryModel.getDescription());
                if (!TextUtils.isEmpty(contestCategoryModel.getImage())) {
                    updateViewVisibitity(rl_cat_image,View.VISIBLE);
                    ((AppBaseActivity)context).loadImage(context, iv_contest_cat,pb_iv_contest_cat,   contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(rl_cat_image,View.GONE);
                }

                // A fresh nested adapter is built per bind, told whether this category is expanded
                // and overridden to report this category's discount flag.
                contestAdapter = new ContestAdapter(context, contestCategoryModel.getContests(),isViewMoreEnable(contestCategoryModel.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return contestCategoryModel.isDiscounted();
                    }
                };
                recycler_view.setAdapter(contestAdapter);
                // The listener reads the category position from the tag when clicked, so it stays
                // correct after the holder is rebound to another category.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        performChildItemClick((Integer) recycler_view.getTag(), position, view);
                    }
                });

                // The toggle exists only above three contests: with 5 contests it reads "View 2
                // More >", and "< View Less" when the category is expanded.
                if (contestCategoryModel.getContests().size() > 3) {
                    if (isShowViewMoreOption()) {
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                        updateViewVisibitity(v_view_more, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_view_more, View.GONE);
                        updateViewVisibitity(v_view_more, View.GONE);
                    }
                    if(isViewMoreEnable(contestCategoryModel.getId()))
                        tv_view_more.setText("< View Less");
                    else
                    tv_view_more.setText("View " + (contestCategoryModel.getContests().size() - 3) + " More >");
                } else {
                    updateViewVisibitity(tv_view_more, View.GONE);
                    updateViewVisibitity(v_view_more, View.GONE);
                }
            }else{
                // A null category clears every view and detaches the nested adapter so a recycled
                // holder shows nothing from its previous row.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                updateViewVisibitity(v_view_more, View.GONE);
                updateViewVisibitity(rl_cat_image,View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_nameone.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }


        /**
         * Forwards to whichever nested adapter this holder bound last; before any bind there is
         * none and the call does nothing.
         */
        public void notifyChildView(int position) {
            if (contestAdapter != null) {
                contestAdapter.notifyView(position);
            }
        }
    }

    /**
     * Reaches only holders that RecyclerView currently has laid out; for an off-screen category
     * findViewHolderForAdapterPosition gives null and nothing is refreshed.
     */
    public void notifyChildView(int position,int childPosition) {
        if (getDataCount() == 0) {
            return;
        }
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                viewHolder.notifyChildView(childPosition);
            }
        }
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Default keeps every category collapsed, so the toggle shows the "View N More" text.
     */
    public boolean isViewMoreEnable(long categoryId) {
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
