/*
 * Lays out every adapter item as a child of one horizontal LinearLayout inside the scroll view.
 * All children are rebuilt whenever the adapter reports a change. It also maps touch points back
 * to item indexes, which SwitchTouchListener uses to find the touched row.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A scrolling row holding one view per adapter item, refilled when the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The scroll view holds exactly this one child, and every item view goes into row.
        addView(row);
    }

    /**
     * The adapter must not be null, because it is used at once to register an observer and fill
     * the row.
     */
    public void setAdapter(ListAdapter listAdapter) {
        adapter = listAdapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });

        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fill() {
        // There is no view recycling. Each refill drops all children and asks the adapter for
        // fresh views with a null convertView.
        row.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    /**
     * Returns the item under a point given in this view's coordinates, or -1 if none is there.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();

        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).getHitRect(frame);

            // Hit rects are in row coordinates, and row is shifted by the scroll offset, so x is
            // moved by getScrollX. For example, with a scroll of 200, a touch at x 10 is tested at
            // row x 210. y is left alone because this view only scrolls sideways.
            if (frame.contains(x + getScrollX(), y)) {
                return i;
            }
        }

        return -1;
    }

}
