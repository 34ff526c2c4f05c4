/*
 * Loads the display order into a static array that getCount and getSwitchId read. load must run
 * before either of them, because the array starts empty and getSwitchId would throw.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;

/**
 * The order of switch types in the list, stored as type numbers under "SwitchOrder". With none
 * stored, every type is listed in type order.
 */
public class SwitchOrder {

    private static int[] switchIds = new int[0];

    public static void load(Context context) {
        String[] stored = PrefStore.getStringArray(context, "SwitchOrder");

        if (stored.length == 0) {
            // The default length follows SwitchOverlay.switchTitles. For example, 5 titles give
            // the order 0, 1, 2, 3, 4.
            switchIds = new int[SwitchOverlay.switchTitles.length];

            for (int i = 0; i < switchIds.length; i++) {
                switchIds[i] = i;
            }
        } else {
            switchIds = new int[stored.length];

            for (int i = 0; i < stored.length; i++) {
                // A stored entry that is null or not a number makes parseInt throw
                // NumberFormatException.
                switchIds[i] = Integer.parseInt(stored[i]);
            }
        }
    }

    public static int getCount() {
        return switchIds.length;
    }

    public static int getSwitchId(int index) {
        return switchIds[index];
    }

}
