/*
 * Timer task that adds one tenth to the shared stopwatch counters on each run, carrying into
 * seconds, minutes and hours, then posts a StopwatchUpdater to the stored handler so the new time
 * is shown.
 */
package com.evvaria.smartswitchanywhere;

import java.util.TimerTask;

class StopwatchTask extends TimerTask {

    @Override
    public void run() {
        // The UI thread reads these fields too, so a carry is made under the same lock.
        synchronized (StopwatchState.class) {
            StopwatchState.tenths++;

            if (StopwatchState.tenths >= 10) {
                StopwatchState.tenths = 0;
                StopwatchState.seconds++;

                if (StopwatchState.seconds >= 60) {
                    StopwatchState.seconds = 0;
                    StopwatchState.minutes++;

                    if (StopwatchState.minutes >= 60) {
                        StopwatchState.minutes = 0;
                        StopwatchState.hours++;

                        // Hours wrap at 99, so they run from 0 to 98; for example 98:59:59.9 plus
                        // one tenth gives 00:00:00.0.
                        if (StopwatchState.hours >= 99) {
                            StopwatchState.hours = 0;
                        }
                    }
                }
            }
        }

        StopwatchState.handler.post(new StopwatchUpdater(this));
    }

}
