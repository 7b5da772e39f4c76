/*
 * Single-choice list dialog. The title, data list and listener are set before display, then
 * initializeComponent binds them to a TextView and a ListView. A tap on a row passes the row
 * position to the listener. Nothing in this class dismisses the dialog on a pick, so closing it is
 * up to the caller.
 */
package com.app.ui.dialogs.selection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list to pick one item from; each row shows the item's toString(). The listener gets
 * the picked position.
 */
public class DataDialog<T> extends AppBaseDialogFragment {

    String title = "";
    /**
     * This starts as an empty list and setDataList never stores null. As a result, the
     * ArrayAdapter always gets a list, even when no data was set.
     */
    List<T> dataList = new ArrayList<>();
    OnItemSelectedListener onItemSelectedListener;

    TextView tv_title;
    ListView list_view;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataList(List<T> dataList) {
        // The list reference is kept, not copied, and the ArrayAdapter wraps the same object. The
        // caller can map the reported position back with dataList.get(pos).
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void setOnItemSelectedListeners(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_data;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        list_view = getView().findViewById(R.id.list_view);
        tv_title.setText(title);
        // ArrayAdapter puts each item's toString() into R.id.tv_name inside the row layout
        // R.layout.item_data_dialog.
        list_view.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_data_dialog, R.id.tv_name, dataList));
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectedListener != null) {
                    // Only the position is passed on. For example, with items [A, B, C], tapping B
                    // reports 1.
                    onItemSelectedListener.onItemSelectedListener(position);
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(int pos);
    }
}
