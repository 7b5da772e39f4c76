/*
 * Builds the same row of equal-weight player slots as PlayerView, but from player_view_duo, and
 * takes each inner rl_layout box's width and height from two separate setters. Both setters must
 * run before setupItems, which reads them while building; the row's minimum height is the slot
 * height.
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

import java.util.ArrayList;
import java.util.List;

public class PlayerViewDuo extends LinearLayout {

    List<View> itemViews = new ArrayList<>();
    int perItemSize = 0;
    int perItemSizeHeight = 0;

    public PlayerViewDuo(Context context) {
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

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyle, int styleRes) {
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

    public void setPerItemSizeHeight(int perItemSizeHeight) {
        this.perItemSizeHeight = perItemSizeHeight;
    }

    /**
     * Old slots are removed before new ones are added, so calling this again with a new count
     * rebuilds the row rather than extending it; zero yields an empty row.
     */
    public void setupItems(final int count) {
        setMinimumHeight(perItemSizeHeight);

        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view_duo, this, false);

            ViewGroup.LayoutParams p = view.findViewById(R.id.rl_layout).getLayoutParams();
            p.width = perItemSize;
            // No extra dp is added here, so a 100 by 120 setting gives a 100 by 120 box.
            p.height = perItemSizeHeight;
            view.findViewById(R.id.rl_layout).setLayoutParams(p);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lParams.gravity = Gravity.CENTER;
            addView(view, lParams);

            itemViews.add(view);
        }
    }

    /**
     * Returns the field itself, so the caller's list changes when setupItems runs again.
     */
    public List<View> getItemViews() {
        return itemViews;
    }

}
