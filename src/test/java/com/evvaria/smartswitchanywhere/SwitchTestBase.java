/*
 * Shared base for the switch tests. open stores a switch order in PrefStore and creates
 * MainActivity, windows lists the views added to the shadow window manager, and the touch helpers
 * send MotionEvents at row centres. Every gesture helper then drains the main looper, so work
 * posted by the code under test runs before the caller asserts. The overlays, screen filter,
 * visualizer, clock, flashlight and stopwatch outlive a test, so closeOverlays turns each one off
 * after every test.
 */
package com.evvaria.smartswitchanywhere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * Opens the switch list the way the launcher does and touches its rows as a user would. The
 * overlays live in static fields, so each test closes what it opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SwitchTestBase {

    /**
     * The Robolectric application supplies the preferences, system services and window manager
     * used by every helper.
     */
    protected final Application context = RuntimeEnvironment.getApplication();

    @After
    public void closeOverlays() {
        // Both overlays are hidden first. Each feature's flag is then cleared before its apply or
        // launch call, so that the call runs with the feature disabled.
        OverlayController.hideOverlay(context);
        SwitchOverlay.hideSystemOverlaySwitchList(context);
        AppSettings.setScreenFilterEnable(false);
        Utils.applyScreenFilter(context);
        AppSettings.setMusicVisualizerEnable(false);
        Utils.launchMusicVisualizerOverlay(context);
        Utils.setStatusBarClockState(context, 0);
        Utils.setFlashlightState(context, 0);
        // launchStopwatchOverlay is called only while the stopwatch display is one of the windows.
        if (windows().contains(StopwatchState.display)) {
            Utils.launchStopwatchOverlay(context);
        }
    }

    /** Installs the paid key app, which lifts limited mode. */
    protected void installKeyApp() {
        // Registering this package name with Robolectric's package manager is what lifts limited
        // mode in these tests.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evvaria.smartswitchanywhere.key";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Stores the given switch types as the list order, then launches at the given edge. */
    protected void open(int position, int... types) {
        // With no types the stored order is left as it was. Types are stored as strings, so
        // open(0, 7, 19) stores {"7", "19"}.
        if (types.length > 0) {
            String[] order = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                order[i] = String.valueOf(types[i]);
            }
            PrefStore.putStringArray(context, "SwitchOrder", order);
        }
        // Only create is run; the position extra picks the edge, and creating the activity is
        // enough for the list windows to appear.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", position)).create();
        idle();
    }

    protected static void idle() {
        // Runs every task due on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<View> windows() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The views currently attached through the window manager, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The ListView, GridView or HorizontalListView of the open switch list. */
    protected static View list() {
        View overlay = SwitchOverlay.getOverlayView();
        View view = overlay.findViewById(R.id.ListView_SwitchList);
        if (view == null) {
            view = overlay.findViewById(R.id.GridView_SwitchList);
        }
        // Returns null when the overlay holds none of the three lists, and callers then fail on
        // it.
        return (view != null) ? view : overlay.findViewById(R.id.HorizontalListView_SwitchList);
    }

    /** The row views shown by the list. */
    protected static ViewGroup rows() {
        View list = list();
        // The rows of a HorizontalListView sit inside its first child, while a ListView or
        // GridView holds them directly, so the row index is a child index.
        return (list instanceof HorizontalListView) ? (ViewGroup) ((ViewGroup) list).getChildAt(0) : (ViewGroup) list;
    }

    protected static String title(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.TextView_SwitchTitle)).getText().toString();
    }

    protected static int iconAlpha(int row) {
        return ((ImageView) rows().getChildAt(row).findViewById(R.id.ImageView_SwitchIcon)).getImageAlpha();
    }

    protected static int iconResource(int row) {
        ImageView icon = (ImageView) rows().getChildAt(row).findViewById(R.id.ImageView_SwitchIcon);
        // Robolectric records the resource a drawable was created from, so icons are compared by
        // resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    protected static void touch(View view, int action, long downTime, long time, float x, float y) {
        // The event has meta state 0 and is recycled after dispatch, so callers must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] rowCentre(int row) {
        View child = rows().getChildAt(row);
        // Left and top are relative to the row's parent, which for a ListView or GridView is the
        // list that receives the events.
        return new float[] {child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f};
    }

    protected static void tap(int row) {
        float[] at = rowCentre(row);
        long now = SystemClock.uptimeMillis();
        // The down and up events come 50 ms apart at the same point, well within a tap, and both
        // are sent to the list rather than the row.
        touch(list(), MotionEvent.ACTION_DOWN, now, now, at[0], at[1]);
        touch(list(), MotionEvent.ACTION_UP, now, now + 50, at[0], at[1]);
        idle();
    }

    /** Drags across view by dx, dy in 30 ms and lets go. */
    protected static void fling(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, now, now, x, y);
        for (int i = 1; i <= 2; i++) {
            // Two moves at one third and two thirds of the offset precede the up: with dx -300 the
            // x positions are x-100, x-200, x-300 at 10, 20 and 30 ms.
            touch(view, MotionEvent.ACTION_MOVE, now, now + 10 * i, x + dx * i / 3, y + dy * i / 3);
        }
        touch(view, MotionEvent.ACTION_UP, now, now + 30, x + dx, y + dy);
        idle();
    }

    protected static void longPress(int row) {
        float[] at = rowCentre(row);
        long now = SystemClock.uptimeMillis();
        View list = list();
        touch(list, MotionEvent.ACTION_DOWN, now, now, at[0], at[1]);
        // idleFor advances the clock 100 ms past the long-press timeout with the finger still
        // down, so the long-press callback fires; the up event then uses the advanced uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, MotionEvent.ACTION_UP, now, SystemClock.uptimeMillis(), at[0], at[1]);
        idle();
    }

}
