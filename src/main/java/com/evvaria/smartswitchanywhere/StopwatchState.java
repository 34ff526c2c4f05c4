/*
 * Utils.launchStopwatchOverlay resets these fields to zero and refills them each time the
 * stopwatch opens. The handler is created on the calling thread, so work posted to it runs where
 * the display may be touched.
 */
package com.evvaria.smartswitchanywhere;

import android.os.Handler;
import android.widget.TextView;

/**
 * The stopwatch: its count, the handler of the thread that owns the display, and the display
 * last opened.
 */
class StopwatchState {

    static int tenths = 0;
    static int seconds = 0;
    static int minutes = 0;
    static int hours = 0;

    static Handler handler = null;
    static TextView display = null;

}
