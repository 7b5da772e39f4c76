/*
 * Routes row taps in a RecyclerView to one listener by attaching a shared click listener to each
 * row as it attaches, unless the row already has a click listener. The instance is stored as a
 * view tag on the RecyclerView, so at most one is active per list; creating another unhooks the
 * earlier one's attach listener. A tap maps the row view to its adapter position and forwards it
 * through whichever instance is currently tagged.
 */
package com.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

/**
 * Row clicks of a RecyclerView: a tap on a row reports the row position; adapters report taps on
 * views inside a row through BaseRecycleAdapter.performItemClick / performChildItemClick.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns NO_POSITION for a row that is no longer bound, such as one being removed, so
            // those taps are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // Rows wired by an instance that has since been replaced still hold its listener,
                // so a tap is forwarded to the newest tagged instance and its listener.
                ItemClickSupport current = get(recyclerView);
                (current != null ? current : ItemClickSupport.this).onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A row whose holder set its own click listener keeps it.
                    if (!view.hasOnClickListeners()) {
                        view.setOnClickListener(rowClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            };

    /**
     * Unhooks the previous instance's attach listener before tagging this one, so only one
     * instance wires rows from now on.
     */
    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ItemClickSupport previous = get(recyclerView);
        if (previous != null) {
            recyclerView.removeOnChildAttachStateChangeListener(previous.attachListener);
        }
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Reuses the tagged instance, so calling this twice keeps the first listener setup rather than
     * replacing it.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport = get(recyclerView);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        return (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    /**
     * Taps inside a nested list of a row; screens override this to handle them.
     */
    public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {

    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
