/*
 * Base for the app's RecyclerView adapters: subclasses supply a row holder, the row count and, if
 * needed, per-position view types, and this class maps them onto RecyclerView's adapter callbacks.
 * It keeps the RecyclerView it is attached to, which gives the context for inflating rows and the
 * ItemClickSupport that row clicks are passed to. The view type VIEW_TYPE_LOAD_MORE gets a shared
 * "loading more" row instead of the subclass holder.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.utilities.ItemClickSupport;

/**
 * RecyclerView adapter base: subclasses give a view holder and the row count; row clicks are
 * reported to the ItemClickSupport attached to the RecyclerView.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    /**
     * View type of the "loading more" row at the end of a paged list.
     */
    public static final int VIEW_TYPE_LOAD_MORE = 404;

    /**
     * Set in onAttachedToRecyclerView, which RecyclerView calls before it asks for holders; before
     * that, getContext returns null.
     */
    private RecyclerView recyclerView;

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Example: if getViewType returns 404 for the last position, that row gets the load-more
        // holder; every other type goes to the subclass's getViewHolder.
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
        return getViewHolder();
    }

    public int getViewType(int position) {
        // The default is a single type; a subclass that adds a load-more row returns
        // VIEW_TYPE_LOAD_MORE for it and must count that row in getDataCount, since getItemCount
        // returns it directly.
        return 1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return recyclerView == null ? null : recyclerView.getContext();
    }

    public View inflateLayout(int layoutId) {
        // Passing the RecyclerView as parent with attach false gives the row its layout params
        // without adding it; RecyclerView adds it itself.
        return LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false);
    }

    public void performItemClick(int position, View view) {
        ItemClickSupport itemClickSupport = ItemClickSupport.get(recyclerView);
        // Clicks are dropped when no ItemClickSupport is attached to the RecyclerView.
        if (itemClickSupport != null) {
            itemClickSupport.onItemClicked(recyclerView, position, view);
        }
    }

    public void performChildItemClick(int parentPosition, int childPosition, View view) {
        ItemClickSupport itemClickSupport = ItemClickSupport.get(recyclerView);
        if (itemClickSupport != null) {
            itemClickSupport.onChildItemClicked(recyclerView, parentPosition, childPosition, view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding passes only the position; each holder reads its own adapter's data.
        holder.setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * An inner class so holders can reach the adapter's click forwarding; onClick does nothing
     * unless a subclass overrides it.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        @Override
        public void onClick(View view) {

        }

        public void performItemClick(int position, View view) {
            BaseRecycleAdapter.this.performItemClick(position, view);
        }

        public void performChildItemClick(int parentPosition, int childPosition, View view) {
            BaseRecycleAdapter.this.performChildItemClick(parentPosition, childPosition, view);
        }
    }

    /**
     * The load-more row shows a fixed layout and has no data to bind.
     */
    public class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(int position) {

        }
    }
}
