package com.evvaria.smartswitchanywhere;

import android.os.Handler;
import android.widget.TextView;

/**
 * The running stopwatch: its count, the handler of the thread that owns the display, and the
 * display itself (null while the stopwatch is closed).
 */
class StopwatchState {

    static int tenths = 0;
    static int seconds = 0;
    static int minutes = 0;
    static int hours = 0;

    static Handler handler = null;
    static TextView display = null;

}
