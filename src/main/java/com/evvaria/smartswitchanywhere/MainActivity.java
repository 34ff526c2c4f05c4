/*
 * Sets the opening edge from the launching intent, using 0 (left) when the extra is absent. It
 * then shows the overlays with the application context, so the windows are not tied to this
 * activity, and finishes.
 */
package com.evvaria.smartswitchanywhere;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher entry. Opens the switch list at the edge given by the launch's "position" extra and
 * finishes at once, leaving only the overlays.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("*** onCreate()");

        OverlayState.setPosition(getIntent().getIntExtra("position", 0));
        OverlayController.showOverlay(getApplicationContext());

        finish();
    }

}
