/*
 * Builds a horizontal row of player cells from player_view_duo, each sharing the row width
 * equally. Unlike the single variant, cell width and height are set separately through
 * setPerItemSize and setPerItemSizeHeight, and both must be set before setupItems, since they
 * default to 0. getItemViews then returns the cells in creation order.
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

import java.util.ArrayList;
import java.util.List;

public class PlayerViewDuo extends LinearLayout {
    List<View> itemViews = new ArrayList<>();
    int perItemSize = 0;
    int perItemSizeHeight = 0;

    public PlayerViewDuo(Context context) {
        // init is not called here; LinearLayout's default orientation is already horizontal.
        super(context);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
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

    public void setPerItemSizeHeight(int perItemSizeHeight) {
        this.perItemSizeHeight = perItemSizeHeight;
    }

    public void setupItems(int itemCount) {
        // The minimum row height equals the cell height, with no extra padding added. For example,
        // width 80 and height 120 give each rl_layout an exact 80×120 box.
        setMinimumHeight(perItemSizeHeight);
        // Clearing both the list and the children makes each call replace the previous cells.
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.player_view_duo, this, false);
            ViewGroup.LayoutParams params = v.findViewById(R.id.rl_layout).getLayoutParams();
            params.width = perItemSize;
            params.height = perItemSizeHeight;
            v.findViewById(R.id.rl_layout).setLayoutParams(params);
            // Weight 1 with zero width gives every cell the same share of the row.
            LayoutParams l = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            l.gravity = Gravity.CENTER;
            addView(v, l);
            itemViews.add(v);
        }

    }

    public List<View> getItemViews() {
        // Returns the field itself, which setupItems clears and refills.
        return itemViews;
    }
}
