/*
 * Shows contest categories in a RecyclerView, one card per ContestCategoryModel, each card holding
 * its own nested vertical list of contests driven by a ContestAdapter. Binding a card splits the
 * category name across two text views, loads the optional image, builds a fresh nested adapter and
 * shows a "view more / view less" toggle only when the category has more than three contests.
 * Clicks on the toggle reach performItemClick with the card position, and clicks on a nested
 * contest reach performChildItemClick with the card position and the contest position. The
 * overridable hooks isViewMoreEnable, isShowViewMoreOption and getLastItemBottomMargin let a
 * subclass control expansion, toggle visibility and bottom spacing.
 */
package com.app.ui.main.soccer.contest.adapter;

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
     * Refreshes one contest row inside one category card; only a card currently bound to a view
     * holder can be reached, so an off-screen card is skipped and picks up the change when setData
     * next binds it.
     */
    public void notifyChildView(int pos, int subPos) {

        if (getDataCount() == 0) {
            return;
        }

        if (getRecyclerView() != null) {

            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // which the null check below covers.
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);

            if (holder != null) {
                holder.notifyChildView(subPos);
            }
        }
    }

    /**
     * Binds one category card; the nested contestAdapter is replaced on every bind, so
     * notifyChildView always reaches the adapter of the category shown last.
     */
    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_nameone;
        TextView tv_contest_cat_des, tv_view_more;
        View v_view_more;
        RecyclerView recycler_view;
        ContestAdapter contestAdapter;

        ViewHolder(View view) {
            super(view);

            cv_data =  view.findViewById(R.id.cv_data);
            rl_cat_image = view.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = view.findViewById(R.id.pb_iv_contest_cat);

            // The spinner starts hidden; loadImage receives it together with the image view while
            // the category image loads.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);

            iv_contest_cat = view.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = view.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = view.findViewById(R.id.tv_view_more);
            recycler_view = view.findViewById(R.id.recycler_view);
            v_view_more = view.findViewById(R.id.v_view_more);
            LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            recycler_view.setLayoutManager(mLayoutManager);
            // With nested scrolling off, the inner list moves with the outer list instead of
            // taking scroll gestures itself.
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int pos) {


            // The cast requires cv_data's parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) cv_data.getLayoutParams();

            // Holders are recycled, so the margin is reset to 0 on every other row; otherwise a
            // holder that once showed the last card would keep the extra bottom space.
            if(pos == list.size()-1)
            {
                layoutParams.bottomMargin=getLastItemBottomMargin();
            }
            else
            {
                layoutParams.bottomMargin=0;
            }
            cv_data.setLayoutParams(layoutParams);

            // Both tags hold the card position so the click handlers can recover it after the
            // holder is rebound.
            tv_view_more.setTag(pos);
            recycler_view.setTag(pos);

            final  ContestCategoryModel contestCategoryModel = list.get(pos);


            if(contestCategoryModel != null) {

                tv_view_more.setOnClickListener(this);


                // Splits at the first space only, e.g. "Mega Contest Pool" gives "Mega" on the
                // first line and "Contest Pool" on the second; a single word such as "Practice"
                // fills the first line and clears the second.
                String[] nameArray = contestCategoryModel.getName().split(" ",2);
                if (nameArray.length>1){
                    String firstName = nameArray[0];
                    String lastName = nameArray[1];
                    tv_contest_cat_nameone.setText(firstName);
                    tv_contest_cat_name.setText(lastName);
                }else {
                    String firstName = nameArray[0];
                    tv_contest_cat_nameone.setText(firstName);
                    tv_contest_cat_name.setText("");
                }

                tv_contest_cat_des.setText(contestCategoryModel.getDescription());

                if(!TextUtils.isEmpty(contestCategoryModel.getImage()))
                {
                    updateViewVisibitity(rl_cat_image, View.VISIBLE);

                    ((AppBaseActivity) context).loadImage(context,iv_contest_cat,pb_iv_contest_cat,contestCategoryModel.getImage(),R.mipmap.ic_launcher_round);

                }
                else
                {
                    updateViewVisibitity(rl_cat_image, View.GONE);
                }

                // The third argument tells the nested adapter whether this category is expanded,
                // and the anonymous override reports the category's discount flag to it.
                contestAdapter = new ContestAdapter(context, contestCategoryModel.getContests(),isViewMoreEnable(contestCategoryModel.getId()))
                {
                    @Override
                    public boolean isDiscountedCategory() {

                        return contestCategoryModel.isDiscounted();
                    }
                };

                recycler_view.setAdapter(contestAdapter);

                // The card position is read from the tag when the click happens rather than
                // captured from pos, so a rebound holder reports its current position.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v1) {

                        ContestCategoryAdapter.ViewHolder.this.performChildItemClick((int)recycler_view.getTag(),position,v1);
                    }
                });

                // More than three contests allow the toggle; with 5 contests and expansion off the
                // label reads "View 2 More >".
                if(contestCategoryModel.getContests().size() > 3)
                {

                    if(isShowViewMoreOption()) {

                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                        updateViewVisibitity(v_view_more, View.VISIBLE);

                    } else {
                        updateViewVisibitity(tv_view_more, View.GONE);
                        updateViewVisibitity(v_view_more, View.GONE);
                    }

                    if(isViewMoreEnable(contestCategoryModel.getId())) {

                        tv_view_more.setText("< View Less");
                    } else {

                        tv_view_more.setText("View " + (contestCategoryModel.getContests().size() - 3) + " More >");
                    }

                }else {

                    updateViewVisibitity(tv_view_more, View.GONE);
                    updateViewVisibitity(v_view_more, View.GONE);
                }
            }
            else
            {
                // A null category clears every view and the nested adapter so a recycled holder
                // shows nothing from its previous card.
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

            // The tag was set to the card position in setData.
            int position = (Integer) v.getTag();
            ContestCategoryAdapter.ViewHolder.this.performItemClick(position, v);


        }

        public void notifyChildView(int position) {

            if(contestAdapter != null) {

                contestAdapter.notifyView(position);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Hook for the expanded state of a category id; returns false here, so every category shows
     * the collapsed label unless a subclass overrides it.
     */
    public boolean isViewMoreEnable(long id) {

        return false;
    }

    /**
     * Hook deciding whether the toggle may appear at all once a category has more than three
     * contests.
     */
    public boolean isShowViewMoreOption() {

        return true;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }
}
