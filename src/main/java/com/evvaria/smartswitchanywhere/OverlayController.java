/*
 * Adds a full-screen, touchable background window once, then shows the switch list on top of it.
 * The static backgroundView field records whether the background is up, so repeated calls do not
 * stack background windows.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The dim background laid under the switch list. Touching it closes both overlays.
 */
public class OverlayController {

    private static View backgroundView = null;

    public static void showOverlay(final Context context) {
        Utils.log("*** showOverlay()");

        // When the background already exists, only the switch list is shown again.
        if (backgroundView == null) {
            View view = new View(context);
            view.setBackgroundColor(0x80000000);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the background, including the first down event, removes the
                    // background first and then the list.
                    hideOverlay(context);
                    SwitchOverlay.hideSystemOverlaySwitchList(context);
                    return true;
                }
            });

            // Flags of 0 leave this window touchable and focusable, which is how it catches
            // touches anywhere outside the list.
            backgroundView = Utils.addOverlayWindow(context, view,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    0, Gravity.CENTER);
        }

        SwitchOverlay.showSystemOverlaySwitchList(context);
    }

    public static void hideOverlay(Context context) {
        // removeOverlayWindow always returns null. The field is therefore cleared, and a second
        // call does nothing.
        backgroundView = Utils.removeOverlayWindow(context, backgroundView);
    }

}
