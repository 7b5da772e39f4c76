/*
 * Binds a list of contest categories to cards, and each card holds its own nested vertical list of
 * that category's contests. For each row, setData splits the category name across two text views,
 * shows the category image when there is one, and sizes the discount image. It also builds a fresh
 * MyContestAdapter whose discount flag, match progress and user model are forwarded back to this
 * adapter, so a subclass overriding getMatchProgress or getUserModel changes every nested list.
 * Clicks inside a nested list go to performChildItemClick with both the category position and the
 * contest position.
 */
package com.app.ui.main.soccer.mycontest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyContestCategoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestCategoryModel> list;

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_myconstest_category_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Extra bottom margin given only to the last card; it is 0 unless a subclass overrides it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Default value that every nested MyContestAdapter returns from its own getMatchProgress
     * override; subclasses replace it.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * Default null user model, forwarded to each nested adapter; override it to supply one.
     */
    public UserModel getUserModel() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_discount_image;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_nameone;
        TextView tv_contest_cat_des;
        TextView tv_view_more;

        RecyclerView recycler_view;

        MyContestAdapter myContestAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            rl_cat_image = itemView.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = itemView.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            // The progress bar starts hidden; it is passed to loadImage when a category image is
            // loaded.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = itemView.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = itemView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = itemView.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = itemView.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = itemView.findViewById(R.id.tv_view_more);


            recycler_view = itemView.findViewById(R.id.recycler_view);
            // The nested list lays out vertically, and with nested scrolling off it scrolls along
            // with the outer list instead of on its own.
            LinearLayoutManager rightLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(rightLinearLayoutManager);
            recycler_view.setNestedScrollingEnabled(false);
        }


        @Override
        public void setData(int pos) {
            // The margin is reset for every other position because holders are recycled, and a
            // holder last bound to the final card would otherwise keep the larger margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (pos == list.size() - 1)
                layoutParams.bottomMargin = getLastItemBottomMargin();
            else
                layoutParams.bottomMargin = 0;
            cv_data.setLayoutParams(layoutParams);

            updateViewVisibitity(tv_view_more, View.GONE);

            // The position is stored on the nested RecyclerView so the click listener below reads
            // the position the card is bound to at click time, not the one from when the listener
            // was made.
            recycler_view.setTag(pos);
            final ContestCategoryModel contestCategoryModel = list.get(pos);
            if (contestCategoryModel != null) {

                // The name is split at the first space only. "Mega Contest Special" gives "Mega"
                // in the first view and "Contest Special" in the second. A one-word name fills
                // only the first view and clears the second.
                final String[] sub = contestCategoryModel.getName().split(" ", 2);

                if (sub.length > 1) {
                    String name1 = sub[0];
                    String name2 = sub[1];
                    tv_contest_cat_nameone.setText(name1);
                    tv_contest_cat_name.setText(name2);

                } else {
                    String name1 = sub[0];
                    tv_contest_cat_nameone.setText(name1);
                    tv_contest_cat_name.setText("");
                }

                tv_contest_cat_des.setText(contestCategoryModel.getDescription());

                // The image container is shown only for a non-empty image value, and loadImage is
                // given the launcher icon as its default resource.
                if (!TextUtils.isEmpty(contestCategoryModel.getImage())) {
                    updateViewVisibitity(rl_cat_image, View.VISIBLE);


                    ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);

                } else {
                    updateViewVisibitity(rl_cat_image, View.GONE);
                }


                if (contestCategoryModel.isDiscounted()) {
                    // The size helper returns the width at index 0 and the height at index 1, and
                    // these become the discount image's layout size.
                    int widthHeight[] = ContestCategoryModel.getDiscountImageSizeForCategory(contestCategoryModel.getDiscount_image_width(), contestCategoryModel.getDiscount_image_height());
                    LinearLayout.LayoutParams layoutParams_iv_discount = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams_iv_discount.width = widthHeight[0];
                    layoutParams_iv_discount.height = widthHeight[1];
                    iv_discount_image.setLayoutParams(layoutParams_iv_discount);

                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, contestCategoryModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // A new nested adapter is built on every bind and captures this row's model, so
                // isDiscountedCategory reports this category's own discount flag.
                myContestAdapter = new MyContestAdapter(context, contestCategoryModel.getContests()) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return contestCategoryModel.isDiscounted();
                    }

                    @Override
                    public String getMatchProgress() {
                        return MyContestCategoryAdapter.this.getMatchProgress();
                    }

                    @Override
                    public UserModel getUserModel() {
                        return MyContestCategoryAdapter.this.getUserModel();
                    }
                };

                recycler_view.setAdapter(myContestAdapter);

                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Reports the card position read from the tag, together with the contest's
                        // position inside the nested list.
                        performChildItemClick((Integer) recycler_view.getTag(), position, v);
                    }
                });
            } else {
                // A null entry clears every field and detaches the nested adapter, so a recycled
                // holder shows no stale category.
                updateViewVisibitity(rl_cat_image, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_nameone.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }

        }

        @Override
        public void onClick(View view) {
            // The clicked view must carry its position as an Integer tag; a missing tag would fail
            // on unboxing.
            int pos = (int) view.getTag();

            performItemClick(pos, view);

        }

    }

}
