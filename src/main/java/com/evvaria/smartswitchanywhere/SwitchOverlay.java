/*
 * Shows and hides a floating system window that lists the quick switches, and turns selections in
 * it into setting changes. A switch is an int type from 0 to 27 that indexes the parallel icon,
 * title and state-count tables, and SwitchOrder maps each list position to a type. Showing
 * inflates a layout for the stored position and style, adds it through WindowManager, and fills
 * SwitchItem rows from getSwitchState. A selection runs toggleSwitch, refreshSwitchItem and
 * applySwitchState in that order. The static view, items and adapter are shared across calls, and
 * a null overlayView means the window is hidden.
 */
package com.evvaria.smartswitchanywhere;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class SwitchOverlay {

    /**
     * A new listener is created on each build and bound to whichever list view was inflated.
     */
    private static SwitchTouchListener touchListener;

    // Indexed by switch type.
    public static int[] switchIcons = {
            R.drawable.icon_switch_settings,
            R.drawable.icon_switch_wifi,
            R.drawable.icon_switch_bluetooth,
            R.drawable.icon_switch_gps,
            R.drawable.icon_switch_volume_on,
            R.drawable.icon_switch_volume_adjust,
            R.drawable.icon_switch_bright_1,
            R.drawable.icon_switch_screen_filter,
            R.drawable.icon_switch_screen_timeout_15s,
            R.drawable.icon_switch_screen_lock,
            R.drawable.icon_switch_clock,
            R.drawable.icon_switch_flashlight,
            R.drawable.icon_switch_nfc,
            R.drawable.icon_switch_mobile_network,
            R.drawable.icon_switch_autorotate,
            R.drawable.icon_switch_sync,
            R.drawable.icon_switch_airplane,
            R.drawable.icon_switch_wifi_hotspot,
            R.drawable.icon_switch_battery_usage,
            R.drawable.icon_switch_sms,
            R.drawable.icon_switch_camera,
            R.drawable.icon_switch_calendar,
            R.drawable.icon_switch_calculator,
            R.drawable.icon_switch_stopwatch,
            R.drawable.icon_switch_music_player,
            R.drawable.icon_switch_browser,
            R.drawable.icon_switch_spy_off,
            R.drawable.icon_switch_music_visualizer};

    /**
     * Silent-mode icons for states 0–2. The array length is also this type's cycle count in
     * switchMaxValues, so adding an icon adds a state.
     */
    private static int[] volumeIcons = {
            R.drawable.icon_switch_volume_on,
            R.drawable.icon_switch_volume_vib,
            R.drawable.icon_switch_volume_off};

    /**
     * Brightness icons for states 0–3, with the same link between length and cycle count.
     */
    private static int[] brightnessIcons = {
            R.drawable.icon_switch_bright_1,
            R.drawable.icon_switch_bright_2,
            R.drawable.icon_switch_bright_3,
            R.drawable.icon_switch_bright_auto};

    /**
     * Screen-timeout icons for states 0–6; onSwitchClicked jumps straight to state 6, the last
     * entry.
     */
    private static int[] timeoutIcons = {
            R.drawable.icon_switch_screen_timeout_15s,
            R.drawable.icon_switch_screen_timeout_30s,
            R.drawable.icon_switch_screen_timeout_1m,
            R.drawable.icon_switch_screen_timeout_2m,
            R.drawable.icon_switch_screen_timeout_5m,
            R.drawable.icon_switch_screen_timeout_10m,
            R.drawable.icon_switch_screen_timeout_infinite};

    /**
     * Screen-lock icons for states 0 and 1, with the length again used as the cycle count.
     */
    private static int[] lockIcons = {
            R.drawable.icon_switch_screen_unlock,
            R.drawable.icon_switch_screen_lock};

    // Indexed by switch type.
    public static int[] switchTitles = {
            R.string.switch_title_settings,
            R.string.switch_title_wifi,
            R.string.switch_title_bluetooth,
            R.string.switch_title_gps,
            R.string.switch_title_silent_mode,
            R.string.switch_title_volume_control,
            R.string.switch_title_brightness,
            R.string.switch_title_overlay_screen_filter,
            R.string.switch_title_screen_timeout,
            R.string.switch_title_screen_lock,
            R.string.switch_title_statusbar_clock,
            R.string.switch_title_flashlight,
            R.string.switch_title_nfc,
            R.string.switch_title_mobile_network,
            R.string.switch_title_auto_rotation,
            R.string.switch_title_auto_sync,
            R.string.switch_title_airplane_mode,
            R.string.switch_title_wifi_hotspot,
            R.string.switch_title_battery_usage,
            R.string.switch_title_overlay_sms,
            R.string.switch_title_overlay_camera,
            R.string.switch_title_overlay_calendar,
            R.string.switch_title_overlay_calculator,
            R.string.switch_title_overlay_stopwatch,
            R.string.switch_title_overlay_music_player,
            R.string.switch_title_overlay_browser,
            R.string.switch_title_overlay_spy_mode,
            R.string.switch_title_overlay_music_visualizer};

    // Number of states each switch type cycles through.
    private static int[] switchMaxValues = {
            1, 2, 2, 1, volumeIcons.length,
            1, brightnessIcons.length, 2, timeoutIcons.length,
            lockIcons.length, 2, 2, 1,
            2, 2, 2, 2,
            2, 1, 2, 1,
            1, 1, 1, 1,
            1, AppSettings.spyModeIcons.length, 2};

    /**
     * Fetched again on hide, so the value does not need to survive between calls.
     */
    private static WindowManager windowManager = null;
    /**
     * Non-null exactly while the window is added. Show and hide both test it, so repeated calls to
     * either do nothing.
     */
    private static View overlayView = null;
    /**
     * One SwitchItem per shown position, in SwitchOrder order so a row index maps back to a type;
     * null while hidden.
     */
    private static ArrayList switchItems = null;
    private static SwitchListAdapter listAdapter = null;

    /**
     * 0 is left, 1 right, 2 top and 3 bottom. It is read once per build and also indexes
     * slideAnimations.
     */
    private static int overlayPosition = 0;

    /**
     * For the multi-state types 4, 6, 8, 9 and 26, value picks from that type's own icon table and
     * must lie within it. Every other type uses switchIcons[type] and ignores value. For example,
     * type 6 with value 3 gives brightnessIcons[3], while type 1 gives switchIcons[1] whether
     * value is 0 or 1.
     */
    public static int getSwitchIcon(Context context, int type, int value) {
        int iconID = 0;

        switch (type) {
            case 4: // silent mode
                iconID = volumeIcons[value];
                break;
            case 6: // brightness
                iconID = brightnessIcons[value];
                break;
            case 8: // screen timeout
                iconID = timeoutIcons[value];
                break;
            case 9: // screen lock
                iconID = lockIcons[value];
                break;
            case 26: // spy mode
                iconID = AppSettings.spyModeIcons[value];
                break;
            default:
                iconID = switchIcons[type];
                break;
        }

        return iconID;
    }

    /**
     * Builds and adds the window only when none is showing, so a call while it is visible does
     * nothing. Layout, size and gravity follow the stored position and the switch list style;
     * style 3 turns the left and right lists into a grid.
     */
    public static void showSystemOverlaySwitchList(Context context) {
        int width = 0;
        int height = 0;

        if (overlayView == null) {
            Utils.log("*** showSystemOverlaySwitchList()");
            Utils.prepare(context);

            overlayPosition = OverlayState.getPosition();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The position must be 0–3. Left and right use a wrap-height grid in style 3 and a
            // full-height list otherwise, while top and bottom use a full-width horizontal list in
            // every style.
            switch (overlayPosition) {
                case 0: // left
                    width = WindowManager.LayoutParams.WRAP_CONTENT;

                    if (AppSettings.getSwitchListStyle() == 3) {
                        height = WindowManager.LayoutParams.WRAP_CONTENT;
                        overlayView = inflater.inflate(R.layout.overlay_switch_grid_left, null);
                    } else {
                        height = WindowManager.LayoutParams.MATCH_PARENT;
                        overlayView = inflater.inflate(R.layout.overlay_switch_list_left, null);
                    }
                    break;

                case 1: // right
                    width = WindowManager.LayoutParams.WRAP_CONTENT;

                    if (AppSettings.getSwitchListStyle() == 3) {
                        height = WindowManager.LayoutParams.WRAP_CONTENT;
                        overlayView = inflater.inflate(R.layout.overlay_switch_grid_right, null);
                    } else {
                        height = WindowManager.LayoutParams.MATCH_PARENT;
                        overlayView = inflater.inflate(R.layout.overlay_switch_list_right, null);
                    }
                    break;

                case 2: // top
                    width = WindowManager.LayoutParams.MATCH_PARENT;
                    height = WindowManager.LayoutParams.WRAP_CONTENT;

                    overlayView = inflater.inflate(R.layout.overlay_switch_list_top, null);
                    break;

                case 3: // bottom
                    width = WindowManager.LayoutParams.MATCH_PARENT;
                    height = WindowManager.LayoutParams.WRAP_CONTENT;

                    overlayView = inflater.inflate(R.layout.overlay_switch_list_bottom, null);
                    break;
            }

            // The slide animation is indexed by the same position, so slideAnimations must follow
            // the same 0–3 order.
            Animation anim = AnimationUtils.loadAnimation(context, AppSettings.slideAnimations[overlayPosition]);
            LinearLayout linearLayout = (LinearLayout) overlayView.findViewById(R.id.LinearLayout_Animation);
            linearLayout.setAnimation(anim);

            // Opened here and closed by endChange with the same 0 once the list is filled.
            OverlayState.beginChange(context, 0);

            // Only side lists get an explicit width. It comes from a dimension chosen by style, so
            // the style must be 0–3 to index dimenIDs.
            if (overlayPosition == 0 || overlayPosition == 1) {
                LinearLayout linearLayout_SwitchListLR = (LinearLayout) overlayView.findViewById(R.id.LinearLayout_SwitchListLR);

                ViewGroup.LayoutParams lp = linearLayout_SwitchListLR.getLayoutParams();

                // Sets width of switch list for left and right positions.
                int[] dimenIDs = {
                        R.dimen.SwitchListViewWidth_Portrait,
                        R.dimen.SwitchListViewWidth_Style2,
                        R.dimen.SwitchListViewWidth_Style3,
                        R.dimen.SwitchListViewWidth_Style4};

                lp.width = context.getResources().getDimensionPixelSize(dimenIDs[AppSettings.getSwitchListStyle()]);

                // In style 3 the height reuses the Style4 width dimension, which gives a square
                // block; if that dimension were 200 px, the grid would be 200 by 200.
                if (AppSettings.getSwitchListStyle() == 3) {
                    lp.height = context.getResources().getDimensionPixelSize(dimenIDs[AppSettings.getSwitchListStyle()]);
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                linearLayout_SwitchListLR.setLayoutParams(lp);
            }

            // TYPE_PHONE lets the window float above other apps, FLAG_NOT_TOUCH_MODAL passes
            // touches outside its bounds to the windows behind, and TRANSLUCENT allows see-through
            // pixels.
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                    width,
                    height,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);

            // The grid pins to the bottom corner of its side, the vertical list centres on its
            // side, and top and bottom lists centre horizontally. Because x and y are zero, no
            // offset is added.
            switch (overlayPosition) {
                case 0: // left
                    if (AppSettings.getSwitchListStyle() == 3) {
                        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    } else {
                        wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    }
                    break;

                case 1: // right
                    if (AppSettings.getSwitchListStyle() == 3) {
                        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    } else {
                        wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    }
                    break;

                case 2: // top
                    wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;

                case 3: // bottom
                    wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
            }

            wmParams.x = 0;
            wmParams.y = 0;

            // Adds top padding for battery progress.
            if (AppSettings.isBatteryProgressEnable() && overlayPosition != 3) {
                int pixels = Utils.toPixels(context, AppSettings.getBatteryProgressHeight() + 1);

                FrameLayout frameLayout = (FrameLayout) overlayView.findViewById(R.id.FrameLayout_SwitchList);
                frameLayout.setPadding(0, pixels, 0, 0);
            }

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The window is added before the list has an adapter; rows appear once the adapter is
            // set further down.
            windowManager.addView(overlayView, wmParams);

            // The order is reloaded on each build, so the positions that selectSwitch and
            // refreshSwitchItem use later match the rows made here.
            SwitchOrder.load(context);

            switchItems = new ArrayList();

            for (int i = 0; i < SwitchOrder.getCount(); i++) {
                // Limited mode shows only the first three positions, and refreshSwitchItem applies
                // the same cap before indexing switchItems.
                if (Utils.isLimited(context) && i >= 3) {
                    break;
                }

                int type = SwitchOrder.getSwitchId(i);
                // Initial values come from getSwitchState, which asks the device for most types,
                // whereas refreshSwitchItem later reads the values stored in AppSettings.
                int value = getSwitchState(context, type);

                SwitchItem item = new SwitchItem();
                item.setIcon(getSwitchIcon(context, type, value));
                item.setTitle(context.getResources().getString(switchTitles[type]));
                item.setValue(value);

                if (isSwitchSupported(type)) {
                    item.setActive(true);
                } else {
                    item.setActive(false);
                }

                // Every row starts disabled; the active flag comes only from isSwitchSupported.
                item.setEnabled(false);

                switchItems.add(item);
            }

            listAdapter = new SwitchListAdapter(context, switchItems);

            // Each layout gets the shared adapter and a new touch listener for the same position,
            // and positions 2 and 3 share the horizontal list path.
            switch (overlayPosition) {
                case 0:
                case 1:
                    if (AppSettings.getSwitchListStyle() == 3) {
                        GridView gridView_SwitchList = (GridView) overlayView.findViewById(R.id.GridView_SwitchList);
                        gridView_SwitchList.setAdapter(listAdapter);

                        touchListener = new SwitchTouchListener(context, gridView_SwitchList, 0, overlayPosition);
                        gridView_SwitchList.setOnTouchListener(touchListener);
                    } else {
                        ListView listView_SwitchList = (ListView) overlayView.findViewById(R.id.ListView_SwitchList);
                        listView_SwitchList.setAdapter(listAdapter);

                        touchListener = new SwitchTouchListener(context, listView_SwitchList, 0, overlayPosition);
                        listView_SwitchList.setOnTouchListener(touchListener);
                    }
                    break;

                case 2:
                case 3:
                    HorizontalListView switchList = (HorizontalListView) overlayView.findViewById(R.id.HorizontalListView_SwitchList);
                    switchList.setAdapter(listAdapter);

                    // Styles 2 and 3 give the horizontal row the taller Style3 height; styles 0
                    // and 1 keep the height from the layout.
                    if (AppSettings.getSwitchListStyle() == 2 ||
                            AppSettings.getSwitchListStyle() == 3) {
                        ViewGroup.LayoutParams lp = switchList.getLayoutParams();
                        lp.height = context.getResources().getDimensionPixelSize(R.dimen.HorizontalListViewHeight_Style3);
                        switchList.setLayoutParams(lp);
                    }

                    touchListener = new SwitchTouchListener(context, switchList, 0, overlayPosition);
                    switchList.setOnTouchListener(touchListener);
                    break;
            }

            // Closes the change opened by beginChange, after the adapter and listener are in
            // place.
            OverlayState.endChange(context, 0);
        }
    }

    /**
     * The order matters. toggleSwitch stores the next state in AppSettings, refreshSwitchItem
     * redraws the row from that stored value, and applySwitchState pushes it to the device.
     * Calling apply before toggle would push the old state.
     */
    public static void selectSwitch(Context context, int selectedIndex) {
        Utils.logSwitch(context, 0);

        int type = SwitchOrder.getSwitchId(selectedIndex);

        toggleSwitch(context, type);
        refreshSwitchItem(context, type);
        applySwitchState(context, type);

        // Types accepted by closesOverlayOnSelect close both overlays after being applied.
        if (closesOverlayOnSelect(type)) {
            // The other overlay is hidden first, then this window is removed.
            OverlayController.hideOverlay(context);
            hideSystemOverlaySwitchList(context);
        }
    }

    /**
     * Equivalent to testing overlayView for null.
     */
    public static boolean isOverlayShowing() {
        if (overlayView != null) {
            return true;
        }

        return false;
    }

    /**
     * Marks a row active. It returns true for the action types listed and for NFC only below
     * GINGERBREAD_MR1; every other type, wifi and bluetooth included, is inactive.
     */
    @TargetApi(10)
    private static boolean isSwitchSupported(int type) {
        boolean retFlag = false;

        switch (type) {
            case 0:  // settings
            case 5:  // volume control
            case 8:  // screen timeout
            case 18: // battery usage
            case 20: // camera
            case 21: // calendar
            case 22: // calculator
            case 23: // stopwatch
            case 24: // music player
            case 25: // browser
                retFlag = true;
                break;

            case 12: // NFC
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
                    retFlag = true;
                } else {
                    retFlag = false;
                }
                break;

            default:
                retFlag = false;
                break;
        }

        return retFlag;
    }

    /**
     * Returns null while the window is hidden.
     */
    public static View getOverlayView() {
        return overlayView;
    }

    /**
     * Does nothing when already hidden. Clearing overlayView and switchItems makes
     * isOverlayShowing false and turns refreshSwitchItem into a no-op; listAdapter and
     * touchListener keep their last values.
     */
    public static void hideSystemOverlaySwitchList(Context context) {
        if (overlayView != null) {
            Utils.log("*** hideSystemOverlaySwitchList()");

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlayView);

            overlayView = null;
            switchItems = null;
        }
    }

    /**
     * Runs the secondary action for a row, chosen by its type, and only types 1, 2, 7, 8 and 26 do
     * anything. The four that open a screen hide both overlays first. They set
     * FLAG_ACTIVITY_NEW_TASK because an activity started from a context that is not an Activity
     * needs a new task.
     */
    public static void onSwitchClicked(Context context, int selectedIndex) {
        int type = SwitchOrder.getSwitchId(selectedIndex);

        switch (type) {
            case 1: // wifi
                Utils.logSwitch(context, 1);
                OverlayController.hideOverlay(context);
                hideSystemOverlaySwitchList(context);
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiIntent);
                break;

            case 2: // bluetooth
                Utils.logSwitch(context, 1);
                OverlayController.hideOverlay(context);
                hideSystemOverlaySwitchList(context);
                Intent bluetoothIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                bluetoothIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(bluetoothIntent);
                break;

            case 7: // screen filter
                Utils.logSwitch(context, 1);
                OverlayController.hideOverlay(context);
                hideSystemOverlaySwitchList(context);
                Intent filterIntent = new Intent(context, ScreenFilterSettingsActivity.class);
                filterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(filterIntent);
                break;

            case 8: // screen timeout
                Utils.logSwitch(context, 1);
                // Jumps straight to state 6, the last timeout entry, instead of cycling. It then
                // refreshes and applies that state while the window stays open.
                AppSettings.setScreenTimeoutState(6);
                refreshSwitchItem(context, 8);
                applySwitchState(context, 8);
                break;

            case 26: // spy mode
                Utils.logSwitch(context, 1);
                OverlayController.hideOverlay(context);
                hideSystemOverlaySwitchList(context);
                Intent spySettingsIntent = new Intent(context, SpySettingsActivity.class);
                spySettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(spySettingsIntent);
                break;
        }
    }

    /**
     * Returns true for the listed types and, from JELLY_BEAN_MR1 on, for airplane mode. The
     * starting true is always overwritten by a branch, so any unlisted type returns false.
     */
    @TargetApi(17)
    private static boolean closesOverlayOnSelect(int type) {
        boolean retFlag = true;

        switch (type) {
            case 0:  // settings
            case 3:  // gps
            case 5:  // volume control
            case 12: // NFC
            case 18: // battery usage
            case 20: // camera
            case 21: // calendar
            case 22: // calculator
            case 23: // stopwatch
            case 24: // music player
            case 25: // browser
                retFlag = true;
                break;

            case 16: // airplane mode
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    retFlag = true;
                } else {
                    retFlag = false;
                }
                break;

            default:
                retFlag = false;
                break;
        }

        return retFlag;
    }

    /**
     * Reads the current value for a type: device settings through Utils, and options the app holds
     * itself through AppSettings. Types 0, 5, 18 and 20–25 have no case and return 0. Where
     * getSwitchIcon or toggleSwitch index with the result, it must fit that type's icon table or
     * switchMaxValues count.
     */
    public static int getSwitchState(Context context, int type) {
        int value = 0;

        switch (type) {
            case 1:
                value = Utils.getWifiState(context);
                break;

            case 2:
                value = Utils.getBluetoothState(context);
                break;

            case 3:
                value = Utils.getGpsState(context);
                break;

            case 4:
                value = Utils.getSilentModeState(context);
                break;

            case 6:
                value = Utils.getBrightnessState(context);
                break;

            case 7:
                value = (AppSettings.isScreenFilterEnable()) ? 1 : 0;
                break;

            case 8:
                value = Utils.getScreenTimeoutState(context);
                break;

            case 9:
                value = AppSettings.getScreenLockMode();
                break;

            case 10:
                value = AppSettings.getClockState();
                break;

            case 11:
                value = AppSettings.getFlashlightState();
                break;

            case 12:
                value = Utils.getNfcState(context);
                break;

            case 13:
                value = Utils.getMobileNetworkState(context);
                break;

            case 14:
                value = Utils.getAutoRotateState(context);
                break;

            case 15:
                value = Utils.getSyncState(context);
                break;

            case 16:
                value = Utils.getAirplaneModeState(context);
                break;

            case 17:
                value = AppSettings.getHotspotState();
                break;

            case 19:
                value = (AppSettings.isOverlaySmsPopupEnable()) ? 1 : 0;
                break;

            case 26:
                value = AppSettings.getSpyMode();
                break;

            case 27:
                value = (AppSettings.isMusicVisualizerEnable()) ? 1 : 0;
                break;
        }

        return value;
    }

    /**
     * Does nothing while hidden. Otherwise it finds the row for the type and reads the stored
     * value from AppSettings. Only the multi-state types get a new icon; the others keep the icon
     * set at build time and change only their value and title.
     */
    public static void refreshSwitchItem(Context context, int type) {
        if (isOverlayShowing() && switchItems != null) {
            int index;

            // A linear scan that stops at the first match, so if a type appeared twice only its
            // first row would update.
            for (index = 0; index < SwitchOrder.getCount(); index++) {
                if (SwitchOrder.getSwitchId(index) == type) {
                    break;
                }
            }

            // A type that is not in the order has no row, so the adapter is simply told to redraw.
            if (index >= SwitchOrder.getCount()) {
                listAdapter.notifyDataSetChanged();
                return;
            }

            // switchItems holds only three rows in limited mode, so this guard keeps get(index) in
            // range.
            if (Utils.isLimited(context) && index >= 3) {
                listAdapter.notifyDataSetChanged();
                return;
            }

            SwitchItem item = (SwitchItem) switchItems.get(index);

            int value = 0;

            switch (type) {
                case 1:
                    value = AppSettings.getWifiState();
                    break;

                case 2:
                    value = AppSettings.getBluetoothState();
                    break;

                case 3:
                    value = AppSettings.getGpsState();
                    break;

                case 4:
                    value = AppSettings.getSilentModeState();
                    item.setIcon(volumeIcons[value]);
                    break;

                case 6:
                    value = AppSettings.getBrightnessState();
                    item.setIcon(brightnessIcons[value]);
                    break;

                case 7:
                    value = (AppSettings.isScreenFilterEnable()) ? 1 : 0;
                    break;

                case 8:
                    value = AppSettings.getScreenTimeoutState();
                    item.setIcon(timeoutIcons[value]);
                    break;

                case 9:
                    value = AppSettings.getScreenLockMode();
                    item.setIcon(lockIcons[value]);
                    break;

                case 10:
                    value = AppSettings.getClockState();
                    break;

                case 11:
                    value = AppSettings.getFlashlightState();
                    break;

                case 12:
                    value = AppSettings.getNfcState();
                    break;

                case 13:
                    value = AppSettings.getMobileNetworkState();
                    break;

                case 14:
                    value = AppSettings.getAutoRotateState();
                    break;

                case 15:
                    value = AppSettings.getSyncState();
                    break;

                case 16:
                    value = AppSettings.getAirplaneModeState();
                    break;

                case 17:
                    value = AppSettings.getHotspotState();
                    break;

                case 19:
                    value = (AppSettings.isOverlaySmsPopupEnable()) ? 1 : 0;
                    break;

                case 26:
                    value = AppSettings.getSpyMode();
                    item.setIcon(AppSettings.spyModeIcons[value]);
                    break;

                case 27:
                    value = (AppSettings.isMusicVisualizerEnable()) ? 1 : 0;
                    break;
            }

            // The title is reloaded from resources on every refresh.
            item.setTitle(context.getResources().getString(switchTitles[type]));
            item.setValue(value);

            if (isSwitchSupported(type)) {
                item.setActive(true);
            } else {
                item.setActive(false);
            }

            switchItems.set(index, item);

            // Tells the list to redraw, so the changed icon and value show at once.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The next state is (old + 1) modulo the type's count, with old read live through
     * getSwitchState. Brightness at 3 with count 4 gives 0, and wifi at 1 with count 2 gives 0. A
     * type with count 1 always gives 0. Only AppSettings changes here; applySwitchState handles
     * the device side.
     */
    private static void toggleSwitch(Context context, int type) {
        int oldState = getSwitchState(context, type);
        int newState = (oldState + 1) % switchMaxValues[type];
        // True for any non-zero next state; only the on/off types 7, 19 and 27 use it.
        boolean toggleState = (newState != 0);

        switch (type) {
            case 1:
                AppSettings.setWifiState(newState);
                break;

            case 2:
                AppSettings.setBluetoothState(newState);
                break;

            case 3:
                AppSettings.setGpsState(newState);
                break;

            case 4:
                AppSettings.setSilentModeState(newState);
                break;

            case 6:
                AppSettings.setBrightnessState(newState);
                break;

            case 7:
                // In limited mode, types 7, 19, 26 and 27 show the upgrade prompt and leave the
                // setting unchanged. Of all types, only these four and type 9 call saveSettings
                // here.
                if (Utils.isLimited(context)) {
                    Utils.showUpgradePrompt(context);
                } else {
                    AppSettings.setScreenFilterEnable(toggleState);
                    AppSettings.saveSettings(context);
                }
                break;

            case 8:
                AppSettings.setScreenTimeoutState(newState);
                break;

            case 9:
                AppSettings.setScreenLockMode(newState);
                AppSettings.saveSettings(context);
                break;

            case 10:
                AppSettings.setClockState(newState);
                break;

            case 11:
                AppSettings.setFlashlightState(newState);
                break;

            case 12:
                AppSettings.setNfcState(newState);
                break;

            case 13:
                AppSettings.setMobileNetworkState(newState);
                break;

            case 14:
                AppSettings.setAutoRotateState(newState);
                break;

            case 15:
                AppSettings.setSyncState(newState);
                break;

            case 16:
                AppSettings.setAirplaneModeState(newState);
                break;

            case 17:
                AppSettings.setHotspotState(newState);
                break;

            case 19:
                if (Utils.isLimited(context)) {
                    Utils.showUpgradePrompt(context);
                } else {
                    AppSettings.setOverlaySmsPopupEnable(toggleState);
                    AppSettings.saveSettings(context);
                }
                break;

            case 26:
                if (Utils.isLimited(context)) {
                    Utils.showUpgradePrompt(context);
                } else {
                    AppSettings.setSpyMode(newState);
                    AppSettings.saveSettings(context);
                }
                break;

            case 27:
                if (Utils.isLimited(context)) {
                    Utils.showUpgradePrompt(context);
                } else {
                    AppSettings.setMusicVisualizerEnable(toggleState);
                    AppSettings.saveSettings(context);
                }
                break;
        }
    }

    /**
     * For toggle types, pushes the stored AppSettings value to the device; for action types, opens
     * a screen or overlay. Type 26 has no case, so a spy mode change stops at AppSettings.
     */
    private static void applySwitchState(Context context, int type) {
        switch (type) {
            case 0:
                Utils.openSettings(context);
                break;

            case 1:
                Utils.setWifiState(context, AppSettings.getWifiState());
                break;

            case 2:
                Utils.setBluetoothState(context, AppSettings.getBluetoothState());
                break;

            case 3:
                Utils.setGpsState(context, AppSettings.getGpsState());
                break;

            case 4:
                Utils.setSilentModeState(context, AppSettings.getSilentModeState());
                break;

            case 5:
                Utils.adjustVolume(context);
                break;

            case 6:
                Utils.setBrightnessState(context, AppSettings.getBrightnessState());
                break;

            case 7:
                Utils.applyScreenFilter(context);
                break;

            case 8:
                Utils.setScreenTimeoutState(context, AppSettings.getScreenTimeoutState());
                break;

            case 9:
                Utils.setScreenLockState(context, AppSettings.getScreenLockMode());
                break;

            case 10:
                Utils.setStatusBarClockState(context, AppSettings.getClockState());
                break;

            case 11:
                Utils.setFlashlightState(context, AppSettings.getFlashlightState());
                break;

            case 12:
                Utils.setNfcState(context, AppSettings.getNfcState());
                break;

            case 13:
                Utils.setMobileNetworkState(context, AppSettings.getMobileNetworkState());
                break;

            case 14:
                Utils.setAutoRotateState(context, AppSettings.getAutoRotateState());
                break;

            case 15:
                Utils.setSyncState(context, AppSettings.getSyncState());
                break;

            case 16:
                Utils.setAirplaneModeState(context, AppSettings.getAirplaneModeState());
                break;

            case 17:
                Utils.setHotspotState(context, AppSettings.getHotspotState());
                break;

            case 18:
                Utils.openBatteryUsage(context);
                break;

            case 19:
                Utils.launchSmsOverlay(context);
                break;

            case 20:
                Utils.launchCameraOverlay(context);
                break;

            case 21:
                Utils.launchCalendarOverlay(context);
                break;

            case 22:
                Utils.launchCalculatorOverlay(context);
                break;

            case 23:
                Utils.launchStopwatchOverlay(context);
                break;

            case 24:
                Utils.launchMusicPlayerOverlay(context);
                break;

            case 25:
                Utils.launchBrowserOverlay(context);
                break;

            case 27:
                Utils.launchMusicVisualizerOverlay(context);
                break;
        }
    }

}
