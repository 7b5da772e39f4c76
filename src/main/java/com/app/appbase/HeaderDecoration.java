/*
 * Reserves room above the first row of each header group and draws that group's header there,
 * using holders created, bound and measured once per header id. While drawing over the list, the
 * topmost visible row always draws its group's header, clamped to the top edge. That header is
 * pushed upward once the next group's header reaches it. Rows whose header id is NO_HEADER_ID get
 * neither space nor a header.
 */
package com.app.appbase;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's group header above the first row of each group; the header of the group
 * at the top stays pinned until the next group's header pushes it away.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private final HeaderDecorationAdapter adapter;
    /**
     * Keyed by header id. Entries stay for the life of the decoration, so each header is bound
     * only once.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public HeaderDecoration(HeaderDecorationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row of a group gets a top offset, equal to its header's height. This
        // leaves the gap where the header is drawn.
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstOfGroup(position)) {
            outRect.set(0, getHeader(parent, position).itemView.getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            // The topmost visible child always draws its header, even in the middle of a group;
            // this makes the header sticky. Other rows draw one only at the start of a group.
            if (i != 0 && !isFirstOfGroup(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            // The header sits directly above its row. For example, a row at y=200 with a 48px
            // header gives top 152.
            int top = (int) child.getY() - header.getHeight();
            if (i == 0) {
                // Clamps to the top edge so the pinned header stays visible while its row scrolls
                // off. A row at y=20 with a 48px header gives -28, clamped to 0.
                top = Math.max(0, top);
                // The next group's header pushes the pinned one up.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)
                            && adapter.getHeaderId(nextPosition) != adapter.getHeaderId(position)) {
                        int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                        // Keeps the pinned header's bottom above the next header's top. With the
                        // next row at y=90 and both headers 48px, nextHeaderTop is 42 and top
                        // becomes min(0, -6) = -6, so the pinned header slides up 6px.
                        top = Math.min(top, nextHeaderTop - header.getHeight());
                        // Only the nearest following group can push the pinned header.
                        break;
                    }
                }
            }
            // Save and restore keep the translation from leaking into later drawing. x is taken
            // from the row's left edge.
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean isFirstOfGroup(int position) {
        // A row starts a group when it is the first row, or when its header id differs from the
        // row before it.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            // Bound with the position of the first row that asked for it; later rows with the same
            // id reuse this holder.
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // Width is exactly the list width, less padding; height is unspecified, so the header
            // takes its natural height. Missing layout params count as match-parent width and
            // wrap-content height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            // Laid out at the origin; the canvas translate in onDrawOver places it on screen.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // Before the first layout the list width is 0, so a header measured then is not
            // cached. It is measured again on the next call.
            if (parent.getWidth() > 0) {
                headerCache.put(headerId, holder);
            }
        }
        return holder;
    }
}
