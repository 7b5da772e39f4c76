/*
 * Binds a list of contest categories into card rows. Each card has a header (the name split across
 * two text views, a description, an optional image and a discount image) and a nested vertical
 * list of that category's contests, shown by a MyContestAdapter. The nested adapter is rebuilt on
 * every bind and asks this outer adapter for the match progress code and the user model through
 * its overrides, so changing getMatchProgress or getUserModel here changes what every nested list
 * sees. Each nested RecyclerView carries its category position as a tag, so a tap on a nested row
 * is reported through performChildItemClick with both the category position and the row position.
 */
package com.app.ui.main.kabaddi.mycontest.adapter;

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

public class MyContestCategoryAdapter
    extends AppBaseRecycleAdapter
{


    /**
     * context must be an AppBaseActivity, because setData casts it to call loadImage.
     */
    Context    context;
    /**
     * Categories read by getDataCount and setData; a null list gives zero rows.
     */
    List<ContestCategoryModel> list;



    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list)
    {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_myconstest_category_adapter));
    }


    @Override
    public int getDataCount()
    {
        return list == null ? 0 : list.size();
    }

    /**
     * Progress code passed on to every nested contest adapter; it is fixed to "F" here.
     */
    public String getMatchProgress()
    {
        return "F";
    }


    /**
     * Returns null here, and each nested adapter receives this value through its getUserModel
     * override.
     */
    public UserModel getUserModel()
    {
        return null;
    }

    /**
     * Extra bottom margin for the last category card; with 0 the last card looks like every other
     * card.
     */
    public int getLastItemBottomMargin()
    {
        return 0;
    }

    /**
     * Looks up the row's views once, so setData can rebind them for whichever position the holder
     * is reused for.
     */
    private class ViewHolder
        extends BaseRecycleAdapter.BaseViewHolder
    {
        CardView cv_data;
        RelativeLayout rl_cat_image;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name,tv_contest_cat_nameone ,tv_contest_cat_des,tv_view_more;
        RecyclerView recycler_view;

        MyContestAdapter myContestAdapter;
        ImageView iv_discount_image;

        public ViewHolder(View itemView)
        {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);

            rl_cat_image = (RelativeLayout) itemView.findViewById(R.id.rl_cat_image);
            pb_iv_contest_cat = (ProgressBar) itemView.findViewById(R.id.pb_iv_contest_cat);

            iv_discount_image = (ImageView) itemView.findViewById(R.id.iv_discount_image);
            // The image progress bar starts hidden; binding only passes it to loadImage.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = (ImageView) itemView.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = (TextView) itemView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_nameone = (TextView) itemView.findViewById(R.id.tv_contest_cat_nameone);

            tv_contest_cat_des = (TextView) itemView.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = (TextView) itemView.findViewById(R.id.tv_view_more);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);

            // Contests stack vertically, and nested scrolling is off so the outer list drives
            // scrolling.
            LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override

        public void setData(int position)
        {


            // The parent of cv_data must be a RelativeLayout or this cast fails. Other rows get
            // their margin reset to 0 because holders are recycled, and a holder that once showed
            // the last row would otherwise keep its margin.
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1)
                layoutParams.bottomMargin = getLastItemBottomMargin();
            else layoutParams.bottomMargin = 0;
            cv_data.setLayoutParams(layoutParams);


            // The tag saves the category position, which the nested click listener reads back.
            updateViewVisibitity(tv_view_more, View.GONE);
            recycler_view.setTag(position);


            ContestCategoryModel contestCategoryModel = list.get(position);
            if (contestCategoryModel != null)
            {
                // first word of the name goes in one view, the rest in the other
                String[] arrOfStr = contestCategoryModel.getName().split(" ", 2);
                // The split limit of 2 keeps everything after the first space together: "Mega
                // Grand League" gives "Mega" and "Grand League", while "Mega" gives "Mega" and an
                // empty second view.
                if(arrOfStr.length > 1)
                {

                    String firstPart = arrOfStr[0];
                    String restPart = arrOfStr[1];
                    tv_contest_cat_nameone.setText(firstPart);
                    tv_contest_cat_name.setText(restPart);

                }else{
                    String firstPart = arrOfStr[0];
                    tv_contest_cat_nameone.setText(firstPart);
                    tv_contest_cat_name.setText("");
                }
                tv_contest_cat_des.setText(contestCategoryModel.getDescription());

                // The image block is shown only when an image string is present; ic_launcher_round
                // is passed to loadImage as its fallback resource.
                if (!TextUtils.isEmpty(contestCategoryModel.getImage()))
                {
                    updateViewVisibitity(rl_cat_image, View.VISIBLE);
                    ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat,
                        contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);
                } else
                {
                    updateViewVisibitity(rl_cat_image, View.GONE);
                }

                if(contestCategoryModel.isDiscounted())
                {
                    // dim holds the width at index 0 and the height at index 1, computed from the
                    // model's discount image width and height. The view's parent must be a
                    // LinearLayout for the cast.
                    int[] dim = ContestCategoryModel.getDiscountImageSizeForCategory(contestCategoryModel.getDiscount_image_width(), contestCategoryModel.getDiscount_image_height());

                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    lllp.width = dim[0];
                    lllp.height = dim[1];
                    iv_discount_image.setLayoutParams(lllp);

                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null,
                            contestCategoryModel.getDiscount_image(), R.mipmap.ic_launcher_notification);

                    updateViewVisibitity(iv_discount_image, View.GONE);

                }else{
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }



                // setting recycler view
                myContestAdapter =
                    new MyContestAdapter(context,contestCategoryModel.getContests()) {
                    @Override
                    public boolean isDiscountedCategory()
                    {
                        return contestCategoryModel.isDiscounted();
                    }

                    @Override
                    public String getMatchProgress()
                    {
                        return MyContestCategoryAdapter
                            .this.getMatchProgress();
                    }

                    @Override
                    public UserModel getUserModel()
                    {
                        return MyContestCategoryAdapter.this.getUserModel();
                    }
                };
                recycler_view.setAdapter(myContestAdapter);

                // The tag is read when the tap happens rather than captured here, so the reported
                // category position follows the holder's latest bind.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position,
                                              View v) {
                        performChildItemClick(
                                (Integer) recycler_view.getTag(), position,
                                v);
                    }
                });


            } else
            {

                // With a null model every field is cleared and the nested adapter is removed, so a
                // recycled holder shows nothing from an earlier category.
                updateViewVisibitity(rl_cat_image, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_nameone.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);


            }
        }

        @Override
        public void onClick(View v)
        {
            // Reports the tapped view's tag as the item position; the tag must be an Integer or
            // the cast fails.
            performItemClick((Integer) v.getTag(), v);
        }

    }



}
