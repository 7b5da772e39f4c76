/*
 * Lays out a horizontal row of player slots inflated from player_view. Each slot takes an equal
 * share of the width, while its inner rl_layout box is sized from perItemSize. setPerItemSize has
 * to be called before setupItems, because the size is read only while the slots are built;
 * getItemViews then hands out the inflated slots for the caller to fill.
 */
package com.app.ui.main.cricket.myteam.playerpreview;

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

    public PlayerView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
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

    /**
     * Each call clears the old slots and builds count new ones; a count of zero leaves the row
     * empty.
     */
    public void setupItems(final int count) {
        setMinimumHeight(perItemSize);

        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);

            ViewGroup.LayoutParams p = view.findViewById(R.id.rl_layout).getLayoutParams();
            p.width = perItemSize;
            // The box is 20dp taller than it is wide; with perItemSize 100 and 20dp worth 40
            // pixels, it is 100 by 140.
            p.height = perItemSize + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            view.findViewById(R.id.rl_layout).setLayoutParams(p);

            // Width 0 with weight 1 splits the row evenly between the slots.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lParams.gravity = Gravity.CENTER;
            addView(view, lParams);

            itemViews.add(view);
        }
    }

    public List<View> getItemViews() {
        return itemViews;
    }

}
