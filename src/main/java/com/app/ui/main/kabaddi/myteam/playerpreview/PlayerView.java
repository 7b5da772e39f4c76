/*
 * Builds a horizontal row of inflated player_view items that split the row width equally. Each
 * item's inner rl_layout box is sized from perItemSize: that value for the width, and that value
 * plus 20 dp for the height. setPerItemSize must be called before setupItems, because the size is
 * read only while the items are built. getItemViews hands back the same list that setupItems
 * fills, so callers can bind player data to each slot in order.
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
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends LinearLayout {

    /**
     * This constructor skips init. LinearLayout already defaults to horizontal orientation, so the
     * row still lays out the same way.
     */
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Holds the children added by setupItems, in the same order. It is the same list object that
     * getItemViews returns, so a caller holding it will see it cleared and refilled on the next
     * setupItems call.
     */
    List<View> itemViews = new ArrayList<>();
    /**
     * Item size in pixels. While it stays 0, each rl_layout gets zero width and only the 20 dp
     * extra height.
     */
    int perItemSize = 0;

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

    /**
     * Rebuilds the row from scratch on every call. A count of 0 or less leaves the row empty, with
     * only the minimum height applied.
     */
    public void setupItems(int count) {
        setMinimumHeight(perItemSize);

        itemViews.clear();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            // attachToRoot is false, so the view is not added yet. It is added below with weighted
            // params that replace the root params from the inflate.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);
            ViewGroup.LayoutParams parms = view.findViewById(R.id.rl_layout).getLayoutParams();
            parms.width = perItemSize;
            // The height adds the pixel value returned for 20 dp. For example, if that value is
            // 40, a 100 px item gets a 100 x 140 box.
            parms.height = perItemSize + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            view.findViewById(R.id.rl_layout).setLayoutParams(parms);
            // Zero width with weight 1 gives every item an equal share of the row. The fixed-size
            // rl_layout is then centred inside its share.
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
