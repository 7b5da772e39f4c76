/*
 * Binds a list of contest categories, each as a card with its name split over two lines, a
 * description, an optional category image and a nested vertical list of that category's contests
 * shown by MyContestAdapter. Each bind builds a new MyContestAdapter for the card. It takes the
 * discount flag from the category and the match progress and user model from this adapter's
 * overridable hooks, so a subclass changes every nested row by overriding getMatchProgress and
 * getUserModel. A click on a nested contest row goes to performChildItemClick with two values: the
 * category position, read from the nested RecyclerView's tag, and the row position.
 */
package com.app.ui.main.basketball.mycontest.adapter;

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

/**
 * Adapter of category cards; the list passed in is kept by reference, not copied.
 */
public class MyContestCategoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestCategoryModel> list;

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_myconstest_category_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no cards are shown.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        RecyclerView recycler_view;
        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_discount_image;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_nameone;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        MyContestAdapter myContestAdapter;

        public ViewHolder(View convertView) {
            super(convertView);

            cv_data = convertView.findViewById(R.id.cv_data);
            rl_cat_image = convertView.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = convertView.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = convertView.findViewById(R.id.iv_discount_image);
            // The progress bar starts hidden; it is handed to loadImage only when a category image
            // is loaded.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = convertView.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = convertView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = convertView.findViewById(R.id.tv_contest_cat_nameone);
            tv_contest_cat_des = convertView.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = convertView.findViewById(R.id.tv_view_more);

            recycler_view = convertView.findViewById(R.id.recycler_view);
            // The inner list lays out its contests top to bottom using the adapter's own context,
            // not the context field.
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyContestCategoryAdapter.this.getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the inner list does not run as a nested scroll
            // child of the outer list.
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(final int position) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Only the last card gets the extra margin from getLastItemBottomMargin. Every other
            // card is reset to 0, because a recycled view that was last before would otherwise
            // keep the larger margin.
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            cv_data.setLayoutParams(layoutParams);

            updateViewVisibitity(tv_view_more, View.GONE);
            // The category position is stored on the inner list and read again only when a row is
            // clicked, so the click listener always reports the category currently bound to this
            // holder.
            recycler_view.setTag(position);

            final ContestCategoryModel currentModel = list.get(position);
            if (currentModel != null) {
                String catName = currentModel.getName();

                // With a limit of 2 the split stops after the first space. For example, "Mega
                // Contest Pool" gives ["Mega", "Contest Pool"] and "Head" gives ["Head"].
                String[] splitedCatName = catName.split(" ", 2);// 2 indicates dividing into 2 word only
                if (splitedCatName.length > 1) {
                    // first word in first line and the rest in second line
                    String word1 = splitedCatName[0];
                    String word2 = splitedCatName[1];
                    tv_contest_cat_nameone.setText(word1);
                    tv_contest_cat_name.setText(word2);

                } else {
                    // single word in first line and blank second line
                    String word1 = splitedCatName[0];
                    tv_contest_cat_nameone.setText(word1);
                    tv_contest_cat_name.setText("");
                }
                tv_contest_cat_des.setText(currentModel.getDescription());

                // With no image URL the whole image container is hidden, not just the image.
                if (!TextUtils.isEmpty(currentModel.getImage())) {
                    updateViewVisibitity(rl_cat_image, View.VISIBLE);
                    ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, currentModel.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(rl_cat_image, View.GONE);
                }

                if (currentModel.isDiscounted()) {
                    int discount_image_width = currentModel.getDiscount_image_width();
                    int discount_image_height = currentModel.getDiscount_image_height();

                    // Index 0 of the returned array is used as the width and index 1 as the height
                    // of the discount image.
                    int dynamic_width_height[] = ContestCategoryModel.getDiscountImageSizeForCategory(discount_image_width, discount_image_height);
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    ll.width = dynamic_width_height[0];
                    ll.height = dynamic_width_height[1];


                    iv_discount_image.setLayoutParams(ll);

                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, currentModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // The overrides read the final currentModel captured for this bind, so each nested
                // adapter reports its own category's discount flag.
                myContestAdapter = new MyContestAdapter(context, currentModel.getContests()) {

                    @Override
                    public boolean isDiscountedCategory() {
                        return currentModel.isDiscounted();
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
                        // The position passed in is the row inside the inner list; the category
                        // comes from the tag set earlier in this bind.
                        performChildItemClick((int) recycler_view.getTag(), position, v);
                    }
                });

            } else {
                // With a null model, every view is cleared and the inner adapter removed, so a
                // recycled card does not show the previous category.
                updateViewVisibitity(rl_cat_image, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_nameone.setText("");
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View view) {
            // The clicked view's tag is cast to int, so it must hold an Integer position.
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Hook for subclasses; the default of 0 adds no space under the last card.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Default value passed to every nested MyContestAdapter through its getMatchProgress override.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * Default user model handed to nested adapters; subclasses override it to supply one.
     */
    public UserModel getUserModel() {
        return null;
    }
}
