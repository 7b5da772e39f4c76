/*
 * Builds a horizontal row of inflated player_view_duo items that split the row width equally. Each
 * item's rl_layout box takes its width from perItemSize and its height from perItemSizeHeight, so
 * callers control both sides of the box. Both setters must run before setupItems, because the
 * values are read only while the items are built. getItemViews returns the live list of inflated
 * items in row order, ready for the caller to bind data.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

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

    /**
     * This constructor skips init. LinearLayout's default orientation is already horizontal.
     */
    public PlayerViewDuo(Context context) {
        super(context);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Mirrors the children added by setupItems, in order. It is the same list object exposed by
     * getItemViews.
     */
    List<View> itemViews = new ArrayList<>();
    /**
     * Box width in pixels. It is 0 until setPerItemSize is called, which would collapse each box
     * to zero width.
     */
    int perItemSize = 0;
    /**
     * Box height in pixels. It also sets the row's minimum height, so leaving it at 0 gives flat
     * boxes and no minimum height.
     */
    int perItemSizeHeight = 0;

    protected void init(Context context, AttributeSet attrs) {

        this.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setPerItemSize(int size) {
        perItemSize = size;
    }

    public void setPerItemSizeHeight(int size) {
        perItemSizeHeight = size;
    }

    /**
     * Clears the old items and inflates count new ones. A count of 0 or less leaves the row empty.
     */
    public void setupItems(int count) {
        // The row's minimum height follows the box height, not the width, so a row of 120 px boxes
        // is at least 120 px tall.
        setMinimumHeight(perItemSizeHeight);

        itemViews.clear();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            // Inflated without attaching, so that the weighted LinearLayout params below take
            // effect when it is added.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view_duo, this, false);
            ViewGroup.LayoutParams parms = view.findViewById(R.id.rl_layout).getLayoutParams();
            parms.width = perItemSize;
            parms.height = perItemSizeHeight;
            view.findViewById(R.id.rl_layout).setLayoutParams(parms);
            // Zero width with weight 1 splits the row evenly; for example, 4 items each get a
            // quarter of the width. The box is centred in each share.
            LayoutParams parmsL = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            parmsL.gravity = Gravity.CENTER;
            addView(view, parmsL);
            itemViews.add(view);
        }
    }

    public List<View> getItemViews() {
        return itemViews;
    }
}
