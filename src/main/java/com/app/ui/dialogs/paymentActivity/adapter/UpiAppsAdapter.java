/*
 * RecyclerView adapter that binds each UpiAppModel in the given list to one row, showing the app's
 * logo image and its name. The base adapter asks getDataCount for the size and getViewHolder for
 * new rows. Each holder then fills itself by position from the same list.
 */
package com.app.ui.dialogs.paymentActivity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.UpiAppModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * Grid of the installed UPI apps (logo and name); a tap reaches the ItemClickSupport of the list.
 */
public class UpiAppsAdapter<T> extends AppBaseRecycleAdapter {

    Context context;
    List<UpiAppModel> list;

    public UpiAppsAdapter(Context context, List<UpiAppModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upi_app_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter can be built before any apps are found.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ImageView iv_app_logo;
        private TextView tv_app_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_app_logo = itemView.findViewById(R.id.iv_app_logo);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
        }

        @Override
        public void setData(int position) {
            // The position is used directly as an index into the list. getLogo must therefore be a
            // drawable resource id, since it goes to setImageResource.
            UpiAppModel model = list.get(position);
            iv_app_logo.setImageResource(model.getLogo());
            tv_app_name.setText(model.getApplicationName());
        }
    }
}
