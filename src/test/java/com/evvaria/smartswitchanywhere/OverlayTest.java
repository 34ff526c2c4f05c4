/*
 * Checks how the switch list's window is placed and built for each screen edge and list style. It
 * also covers how rows look and respond to taps, long presses, flings and background touches, and
 * how the saved app list passes through AppListPrefs. Settings are written straight into the
 * "SmartSwitchAnywhere_Settings" preferences before open, so the list that is built next reads
 * them. Each open adds two windows, and the first of them is the background that closeByBackground
 * touches.
 */
package com.evvaria.smartswitchanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;

public class OverlayTest extends SwitchTestBase {

    /**
     * Reads gravity from the WindowManager.LayoutParams the overlay was added with; the cast
     * throws if the view carries another params type.
     */
    private int gravity() {
        return ((WindowManager.LayoutParams) SwitchOverlay.getOverlayView().getLayoutParams()).gravity;
    }

    /**
     * commit writes synchronously, so the values are stored before the next open reads them.
     */
    private void setListSettings(int style, boolean battery, int batteryHeight) {
        context.getSharedPreferences("SmartSwitchAnywhere_Settings", Context.MODE_PRIVATE).edit()
                .putInt("SwitchListStyle", style)
                .putBoolean("BatteryProgressEnable", battery)
                .putInt("BatteryProgressHeight", batteryHeight)
                .commit();
    }

    private void closeByBackground() {
        // A single down event at (5, 5) on the background window, with no up event after it, must
        // close both overlays.
        touch(windows().get(0), MotionEvent.ACTION_DOWN, 0, 0, 5, 5);
        idle();
    }

    @Test
    public void leftAndRightShowAListOrInStyle3AGrid() {
        open(0);
        assertEquals(2, windows().size());
        assertTrue(list() instanceof ListView);
        // Position 0 docks a ListView at the left edge, centred vertically, with no top padding on
        // the list frame.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, gravity());
        assertEquals(0, SwitchOverlay.getOverlayView().findViewById(R.id.FrameLayout_SwitchList).getPaddingTop());
        closeByBackground();

        // Style 3 replaces the list with a GridView. At position 1 its window sits at the bottom
        // right, and its container is a square whose side is the style-4 width dimension.
        setListSettings(3, false, 0);
        open(1);
        assertTrue(list() instanceof GridView);
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravity());
        View lr = SwitchOverlay.getOverlayView().findViewById(R.id.LinearLayout_SwitchListLR);
        int side = context.getResources().getDimensionPixelSize(R.dimen.SwitchListViewWidth_Style4);
        assertEquals(side, lr.getWidth());
        assertEquals(side, lr.getHeight());
    }

    @Test
    public void topAndBottomShowAScrollingRowWithBatteryPaddingAtTheTop() {
        setListSettings(0, true, 4);
        open(2);
        assertTrue(list() instanceof HorizontalListView);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        // With battery progress on and a height setting of 4, the top list's frame must have a top
        // padding of 5 dp converted to pixels.
        assertEquals(Utils.toPixels(context, 5),
                SwitchOverlay.getOverlayView().findViewById(R.id.FrameLayout_SwitchList).getPaddingTop());
        // Limited mode lists only three switches.
        assertEquals(3, rows().getChildCount());
        closeByBackground();

        open(3);
        // At the bottom edge the top padding is 0, even though battery progress is still enabled.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
        assertEquals(0, SwitchOverlay.getOverlayView().findViewById(R.id.FrameLayout_SwitchList).getPaddingTop());
    }

    @Test
    public void limitedModeListsThreeSwitchesAndTheKeyAppAll() {
        open(2);
        assertEquals(3, rows().getChildCount());
        closeByBackground();

        installKeyApp();
        open(2);
        // With the key app every switch is listed, 28 rows, and the last one is titled
        // "Visualizer".
        assertEquals(28, rows().getChildCount());
        assertEquals("Visualizer", title(27));
    }

    @Test
    public void rowsShowIconAndTitleDimmedWhileOffAndTapSelectsTheRow() {
        // Bluetooth is switched off first, so the third row starts dimmed to 80 while the two rows
        // above show 255.
        context.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter().disable();
        open(0);
        assertEquals("Settings", title(0));
        assertEquals("Wi-Fi", title(1));
        assertEquals("Bluetooth", title(2));
        assertEquals(255, iconAlpha(0));
        assertEquals(255, iconAlpha(1));
        assertEquals(80, iconAlpha(2));

        // The tap turns Bluetooth on (state 1) and restores full alpha, and the list stays open.
        tap(2);
        assertEquals(1, Utils.getBluetoothState(context));
        assertEquals(255, iconAlpha(2));
        assertEquals(2, windows().size());
    }

    @Test
    public void longPressOpensWifiAndBluetoothSettingsAndSetsTimeoutToNever() {
        open(0);
        // A long press on the Wi-Fi or Bluetooth row opens that settings screen and closes both
        // windows.
        longPress(1);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        assertEquals(0, windows().size());

        open(0);
        longPress(2);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        assertEquals(0, windows().size());

        // A long press on type 8 sets the timeout to Integer.MAX_VALUE but keeps both windows
        // open.
        open(0, 8);
        longPress(0);
        assertEquals(Integer.MAX_VALUE,
                Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(R.drawable.icon_switch_screen_timeout_infinite, iconResource(0));
        assertEquals(2, windows().size());
    }

    @Test
    public void backgroundTouchOrAFlingTowardTheEdgeClosesBothOverlays() {
        open(0);
        closeByBackground();
        assertEquals(0, windows().size());

        open(0);
        assertEquals(2, windows().size());
        // The list sits at the left edge, so a 300 px drag to the right keeps it open, while a
        // -300 px drag toward that edge closes it. At the bottom edge, a downward drag closes it.
        fling(list(), 300, 0);
        assertEquals(2, windows().size());
        fling(list(), -300, 0);
        assertEquals(0, windows().size());

        open(3);
        fling(list(), 0, 300);
        assertEquals(0, windows().size());
    }

    @Test
    public void appListSavesStateTwoAppsAndRebuildsThoseThatStillExist() {
        // Three entries with state 2 name activities that are not installed, one names this app's
        // own MainActivity, and one has state 0.
        ArrayList items = new ArrayList();
        for (int i = 0; i < 3; i++) {
            items.add(app("com.gone.app" + i, "com.gone.app" + i + ".Main", 2));
        }
        items.add(app(context.getPackageName(), MainActivity.class.getName(), 2));
        items.add(app("com.unchosen.app", "com.unchosen.app.Main", 0));

        AppListPrefs.savePrefAppList(context, items);
        // A state-2 entry must be found by package name, while the state-0 entry must not.
        assertTrue(AppListPrefs.containsPackageName(context, context.getPackageName()));
        assertFalse(AppListPrefs.containsPackageName(context, "com.unchosen.app"));

        // Limited mode reads only the first three entries, whose activities are gone.
        assertEquals(0, AppListPrefs.loadPrefAppList(context).size());

        installKeyApp();
        // With the key app every saved entry is read, and only the one whose activity exists is
        // rebuilt, with its package and class kept.
        ArrayList loaded = AppListPrefs.loadPrefAppList(context);
        assertEquals(1, loaded.size());
        AppItem item = (AppItem) loaded.get(0);
        assertEquals(context.getPackageName(), item.getPackageName());
        assertEquals(MainActivity.class.getName(), item.getClassName());
    }

    /**
     * Builds an AppItem holding the given package, class and state, as saveprefAppList receives
     * it.
     */
    private static AppItem app(String packageName, String className, int state) {
        AppItem item = new AppItem();
        item.setPackageName(packageName);
        item.setClassName(className);
        item.setState(state);
        return item;
    }

}
