/*
 * Binds coupon rows from a list shared with the caller and can append one trailing load-more row.
 * setLoadMore toggles that row, and getDataCount and getViewType account for it by counting one
 * past the list and typing position list.size() as VIEW_TYPE_LOAD_MORE. Each coupon row tags its
 * redeem button and message view with its position. Button taps go through performItemClick, and
 * read-more toggles are written back to the coupon model so the expanded state survives rebinding.
 */
package com.app.ui.main.couponredeem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CouponModel;
import com.customviews.ReadMoreTextView;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class CouponAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<CouponModel> list;
    private int imageHeight,defaultBottomMargin;
    private boolean loadMore = false;

    public CouponAdapter(Context context, List<CouponModel> list) {
        this.context = context;
        this.list = list;

        // Image height is (screen width − 20dp) × 0.416. For example, width 1080px with 20dp =
        // 60px gives 1020 × 0.416 = 424.32, rounded to 424.
        imageHeight = Math.round((DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(20)) * 0.416f);
        defaultBottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(3);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_coupon_redeem_adapter));
    }

    public void setLoadMore(boolean bool) {
        // Returning early on an unchanged value keeps the row from being inserted or removed
        // twice. The row sits at index list.size(), so it must be removed before new items are
        // appended to the list.
        if (loadMore == bool)
            return;
        loadMore = bool;
        if (list == null)
            return;

        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    public CouponModel getItem(int position) {
        // Any out-of-range position, such as list.size() for the load-more row, is caught and
        // returns null.
        try {
            return list.get(position);
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, including the load-more type, gets the load-more layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_coupon_redeem_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    // 404 marks the trailing load-more row, 1 a coupon row
    @Override
    public int getViewType(int position) {
        if (list == null)
            return 1;
        else if (loadMore && position == list.size())
            return VIEW_TYPE_LOAD_MORE;
        else

            return 1;
    }

    @Override
    public int getDataCount() {
        int count;
        if (list == null) {
            count = 0;
        } else {
            // For example, 10 coupons with loadMore on gives 11, the last being the load-more row.
            count = list.size();
            if (loadMore)
                count++;
        }

        return count;
    }

    private class ViewHolder extends BaseViewHolder implements ReadMoreTextView.ReadMoreTextViewListener {
        private TextView tv_title,tv_redeem,tv_date;
        private ReadMoreTextView tv_message ;
        private RelativeLayout rl_image;
        private ImageView iv_image;
        private ProgressBar pb_image;
        private CardView cv_data;

        public ViewHolder(View view) {
            super(view);
            cv_data = view.findViewById(R.id.cv_data);
            tv_title = view.findViewById(R.id.tv_title);
            tv_redeem = view.findViewById(R.id.tv_redeem);
            tv_message =  view.findViewById(R.id.tv_message);
            tv_date = view.findViewById(R.id.tv_date);

            iv_image = view.findViewById(R.id.iv_image);
            rl_image = view.findViewById(R.id.rl_image);
            pb_image = view.findViewById(R.id.pb_image);

            RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            // The image height is fixed once per holder, since it depends only on screen width.
            lpImage.height = imageHeight;
            iv_image.setLayoutParams(lpImage);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            RelativeLayout.LayoutParams lpScroll = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Only the last coupon uses getLastItemBottomMargin (12dp in the activity's override);
            // the others use 3dp.
            if (position == list.size() - 1) {
                lpScroll.bottomMargin = getLastItemBottomMargin();
            } else {
                lpScroll.bottomMargin = defaultBottomMargin;
            }
            cv_data.setLayoutParams(lpScroll);
            
            // The position tag lets onClick and onReadMoreChange find the item. It is only
            // refreshed when the row is rebound.
            tv_redeem.setTag(position);
            tv_redeem.setOnClickListener(this);
            
            tv_message.setTag(position);
            tv_message.setReadMoreTextViewListener(this);
            
            CouponModel couponModel = list.get(position);
            tv_title.setText(couponModel.getTitle());
            // The expanded state comes from the model, so a recycled view shows this coupon's own
            // state.
            tv_message.readMore = couponModel.isReadMore();
            tv_message.setText(couponModel.getDescription(), TextView.BufferType.NORMAL);
            tv_date.setText("Valid Till : "+couponModel.getEndDateText());

            // The image block is hidden when the coupon has no large image.
            if (isValidString(couponModel.getImage_large())) {
                updateViewVisibitity(rl_image, View.VISIBLE);
                ((AppBaseActivity) context).loadImage(context, iv_image, pb_image,
                        couponModel.getImage_large(),
                        R.drawable.logo_3x, -1);
            } else {
                updateViewVisibitity(rl_image, View.GONE);

            }
        }

        @Override
        public void onReadMoreChange(ReadMoreTextView view) {
            // The tag was set from the bound position in setData.
            int position = Integer.parseInt(view.getTag().toString());
            list.get(position).setReadMore(view.readMore);
            // When the row expands, it is scrolled to so its text stays in view.
            if (view.readMore && getRecyclerView() != null)
                getRecyclerView().scrollToPosition(position);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tagged position and the tapped view, letting the listener tell the
            // redeem button apart by its id.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Subclasses override this to add space under the last coupon; the default adds none.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }
}
