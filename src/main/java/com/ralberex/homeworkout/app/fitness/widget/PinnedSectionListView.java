/*
 * On each scroll it walks back from the first visible row to the nearest row whose view type the
 * adapter marks as pinned, builds that header through the adapter once per change, and lays it out
 * at the list's inner width; dispatchDraw then paints it over the rows at the top padding.
 * pinnedPosition and pinnedView carry that choice from scroll events to drawing. The adapter has
 * to implement PinnedSectionListAdapter, since onScroll casts to it.
 */
package com.ralberex.homeworkout.app.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at its top pinned while the list scrolls.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {
    /** Position of the header that is pinned, -1 for none. */
    int pinnedPosition = -1;
    /** The header drawn pinned at the top, null for none. */
    public View pinnedView;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling; a scroll listener set later replaces this one.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int section = firstVisibleItem;
        // Example: rows H0 E1 E2 H3 E4 with first visible 2 give section 0, and first visible 4
        // gives 3; with no header at or before the first row the walk ends at -1.
        while (section >= 0 && (section >= totalItemCount
                || !adapter.isItemViewTypePinned(adapter.getItemViewType(section)))) {
            section--;
        }
        // Nothing is rebuilt while the same header stays pinned.
        if (section == pinnedPosition) return;
        pinnedPosition = section;
        pinnedView = null;
        if (section < 0) return;
        // A fresh view each time, not a recycled one.
        pinnedView = adapter.getView(section, null, this);
        // Width fixed to the list's inner width; height is whatever the header asks for.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it covers the row beneath it.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
