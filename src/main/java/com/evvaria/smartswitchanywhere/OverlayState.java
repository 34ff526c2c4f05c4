/*
 * Static state shared across the app: the edge picked at launch, and a flag per overlay id. The
 * flag is true between beginChange and endChange, and SwitchTouchListener checks it before
 * handling gestures.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.util.SparseBooleanArray;

/**
 * The edge the switch list opens at, and which overlays are still being built.
 */
public class OverlayState {

    // 0 left, 1 right, 2 top, 3 bottom.
    private static int position = 0;
    /**
     * An id never passed to beginChange reads as false, because SparseBooleanArray.get defaults to
     * false.
     */
    private static SparseBooleanArray changing = new SparseBooleanArray();

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int value) {
        position = value;
    }

    /**
     * context is not used by either change method.
     */
    public static void beginChange(Context context, int overlayId) {
        changing.put(overlayId, true);
    }

    public static void endChange(Context context, int overlayId) {
        changing.put(overlayId, false);
    }

    public static boolean isChanging(int overlayId) {
        return changing.get(overlayId);
    }

}
