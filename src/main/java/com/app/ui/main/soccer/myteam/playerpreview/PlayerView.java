/*
 * Lays out a horizontal row of player cells inflated from player_view, all sharing the row's width
 * equally. setPerItemSize must be called before setupItems, because setupItems reads the size when
 * sizing each cell and the default is 0. setupItems rebuilds the row from scratch, and
 * getItemViews exposes the created cells so callers can fill them.
 */
package com.app.ui.main.soccer.myteam.playerpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.R;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends LinearLayout {
    List<View> itemViews = new ArrayList<>();
    int perItemSize = 0;

    public PlayerView(Context context) {
        // init is skipped here; LinearLayout already defaults to horizontal orientation.
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize;
    }

    public void setupItems(int itemCount) {
        // With perItemSize 100px and 3 items, the row is at least 100px tall. Each rl_layout is
        // 100px wide and 100px plus 20dp high, and each cell takes a third of the width.
        setMinimumHeight(perItemSize);
        // Both the tracked list and the children are cleared, so repeated calls replace the cells
        // rather than appending to them.
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);
            ViewGroup.LayoutParams params = v.findViewById(R.id.rl_layout).getLayoutParams();
            params.width = perItemSize;
            params.height = perItemSize+DeviceScreenUtil.getInstance().convertDpToPixel(20);
            v.findViewById(R.id.rl_layout).setLayoutParams(params);
            // Zero width with weight 1 splits the row width evenly among the cells, whatever
            // perItemSize is.
            LayoutParams l = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            l.gravity = Gravity.CENTER;
            addView(v, l);
            itemViews.add(v);
        }

    }

    public List<View> getItemViews() {
        // Returns the live field, so the list changes on the next setupItems call.
        return itemViews;
    }
}
