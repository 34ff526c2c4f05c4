/*
 * Passes raw touches from a list view or HorizontalListView to a GestureDetector, except while the
 * overlay's build flag is set. Each tap or long press is mapped to a row index before
 * SwitchOverlay is called. The edge position fixed at construction decides which fling direction
 * closes the overlays.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Turns gestures on a switch list into switch actions: a tap selects the row, a long press clicks
 * it, and a fling toward the list's own edge closes the overlays. Touches are never consumed, so
 * the list still scrolls.
 */
public class SwitchTouchListener implements View.OnTouchListener {

    private final View list;
    private final int overlayId;
    private final GestureDetector gestureDetector;

    /**
     * position must be 0 to 3, because it indexes the four-entry array in onFling.
     */
    public SwitchTouchListener(final Context context, View list, int overlayId, final int position) {
        this.list = list;
        this.overlayId = overlayId;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap between rows gives -1 and does nothing, but it is still reported as
                // handled.
                int row = getRow(e);

                if (row >= 0) {
                    SwitchOverlay.selectSwitch(context, row);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int row = getRow(e);

                if (row >= 0) {
                    SwitchOverlay.onSwitchClicked(context, row);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Speed toward each edge, indexed by position: left, right, top, bottom.
                float[] towardEdge = {-velocityX, velocityX, -velocityY, velocityY};
                // For a left or right list the cross axis is vertical; for a top or bottom list it
                // is horizontal.
                float across = (position < 2) ? velocityY : velocityX;

                // A fling closes only when the speed toward the edge beats the cross speed. For
                // example, a left list flung with vx -900 and vy 300 gives 900 > 300 and closes,
                // while vx -200 and vy 500 does not.
                if (towardEdge[position] > Math.abs(across)) {
                    // Uses the same closing order as a touch on the background: background first,
                    // then the list.
                    OverlayController.hideOverlay(context);
                    SwitchOverlay.hideSystemOverlaySwitchList(context);
                }
                return true;
            }
        });
    }

    private int getRow(MotionEvent e) {
        // HorizontalListView is not an AbsListView, so it needs its own hit test. Any other list
        // passed in must be an AbsListView, or the cast throws.
        if (list instanceof HorizontalListView) {
            return ((HorizontalListView) list).pointToPosition((int) e.getX(), (int) e.getY());
        }

        return ((AbsListView) list).pointToPosition((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are ignored while the overlay is still being built.
        if (!OverlayState.isChanging(overlayId)) {
            gestureDetector.onTouchEvent(event);
        }

        return false;
    }

}
