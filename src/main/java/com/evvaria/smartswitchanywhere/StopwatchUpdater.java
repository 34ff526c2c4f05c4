/*
 * Runnable that copies the shared stopwatch counters under the class lock, formats them as
 * hh:mm:ss.t, and sets that text on the stored display view outside the lock.
 */
package com.evvaria.smartswitchanywhere;

class StopwatchUpdater implements Runnable {

    final StopwatchTask task;

    StopwatchUpdater(StopwatchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String timeStr;
        synchronized (StopwatchState.class) {
            timeStr = String.format("%02d:%02d:%02d.%d",
                    StopwatchState.hours, StopwatchState.minutes, StopwatchState.seconds, StopwatchState.tenths);
        }

        StopwatchState.display.setText(timeStr);
    }

}
