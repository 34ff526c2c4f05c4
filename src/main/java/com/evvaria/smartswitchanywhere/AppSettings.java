/*
 * Keeps the app's settings as static fields that are shared by the whole process. loadSettings
 * fills the saved options from one private preferences file, and saveSettings writes a subset of
 * them back. Screens load first, change a field through a setter, then save. The switch states are
 * only set and read in memory, and they start at 0 each time the process starts, because of their
 * field initializers.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, held in static fields. Screen filter, screen lock mode, SMS popup, spy mode
 * and music visualizer are saved; list style and the battery bar are only read, and are set in
 * the same preferences file. The remaining values hold switch states in memory only.
 */
public class AppSettings {

    /**
     * loadSettings and saveSettings both use this file. The list style and battery values have to
     * be written here by some other writer for loadSettings to pick them up.
     */
    private static final String PREFS_NAME = "SmartSwitchAnywhere_Settings";

    // Indexed by spy mode.
    public static int[] spyModeIcons = {
            R.drawable.icon_switch_spy_off,
            R.drawable.icon_switch_spy_on};

    // Indexed by overlay position: 0 left, 1 right, 2 top, 3 bottom.
    public static int[] slideAnimations = {
            R.anim.slide_in_left,
            R.anim.slide_in_right,
            R.anim.slide_in_top,
            R.anim.slide_in_bottom};

    /**
     * loadSettings reads these three, but saveSettings never writes them, so they keep whatever
     * the file holds. batteryProgressHeight is taken as a raw int, and no unit is applied here.
     */
    private static int switchListStyle = 0;
    private static boolean batteryProgressEnable = false;
    private static int batteryProgressHeight = 0;

    private static boolean screenFilterEnable = false;
    private static int screenLockMode = 0;
    private static boolean overlaySmsPopupEnable = false;
    private static int spyMode = 0;
    private static boolean musicVisualizerEnable = false;

    /**
     * Each switch state defaults to 0. Neither loadSettings nor saveSettings touches them, so a
     * value set through a setter is gone once the process ends.
     */
    private static int wifiState = 0;
    private static int bluetoothState = 0;
    private static int gpsState = 0;
    private static int silentModeState = 0;
    private static int brightnessState = 0;
    private static int screenTimeoutState = 0;
    private static int clockState = 0;
    private static int flashlightState = 0;
    private static int nfcState = 0;
    private static int mobileNetworkState = 0;
    private static int autoRotateState = 0;
    private static int syncState = 0;
    private static int airplaneModeState = 0;
    private static int hotspotState = 0;

    /**
     * Every key is read with the same default as its field initializer. A missing file, or a file
     * without a key, leaves that field at 0 or false. Calling this again overwrites any in-memory
     * change that has not been saved yet.
     */
    public static void loadSettings(Context context) {
        // MODE_PRIVATE limits the file to this app, and saveSettings opens the same file by the
        // same name.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Key names are case-sensitive and must match the ones the writers use. A mismatch
        // silently gives the default.
        switchListStyle = prefs.getInt("SwitchListStyle", 0);
        batteryProgressEnable = prefs.getBoolean("BatteryProgressEnable", false);
        batteryProgressHeight = prefs.getInt("BatteryProgressHeight", 0);

        screenFilterEnable = prefs.getBoolean("ScreenFilterEnable", false);
        screenLockMode = prefs.getInt("ScreenLockMode", 0);
        overlaySmsPopupEnable = prefs.getBoolean("OverlaySmsPopupEnable", false);
        spyMode = prefs.getInt("SpyMode", 0);
        musicVisualizerEnable = prefs.getBoolean("MusicVisualizerEnable", false);
    }

    /**
     * Writes only the five user-facing options. The switch states and the three read-only values
     * are left out, so this method never changes them in the file.
     */
    public static void saveSettings(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean("ScreenFilterEnable", screenFilterEnable);
        editor.putInt("ScreenLockMode", screenLockMode);
        editor.putBoolean("OverlaySmsPopupEnable", overlaySmsPopupEnable);
        editor.putInt("SpyMode", spyMode);
        editor.putBoolean("MusicVisualizerEnable", musicVisualizerEnable);

        // commit writes synchronously before it returns, so a loadSettings call right after sees
        // the new values.
        editor.commit();
    }

    public static int getSwitchListStyle() {
        return switchListStyle;
    }

    public static boolean isBatteryProgressEnable() {
        return batteryProgressEnable;
    }

    public static int getBatteryProgressHeight() {
        return batteryProgressHeight;
    }

    public static int getWifiState() {
        return wifiState;
    }

    public static void setWifiState(int value) {
        wifiState = value;
    }

    public static int getBluetoothState() {
        return bluetoothState;
    }

    public static void setBluetoothState(int value) {
        bluetoothState = value;
    }

    public static int getGpsState() {
        return gpsState;
    }

    public static void setGpsState(int value) {
        gpsState = value;
    }

    public static int getSilentModeState() {
        return silentModeState;
    }

    public static void setSilentModeState(int value) {
        silentModeState = value;
    }

    public static int getBrightnessState() {
        return brightnessState;
    }

    public static void setBrightnessState(int value) {
        brightnessState = value;
    }

    public static int getScreenTimeoutState() {
        return screenTimeoutState;
    }

    public static void setScreenTimeoutState(int value) {
        screenTimeoutState = value;
    }

    /**
     * Unlike the switch states around it, this value is written by saveSettings and restored by
     * loadSettings.
     */
    public static int getScreenLockMode() {
        return screenLockMode;
    }

    public static void setScreenLockMode(int value) {
        screenLockMode = value;
    }

    public static int getClockState() {
        return clockState;
    }

    public static void setClockState(int value) {
        clockState = value;
    }

    public static int getFlashlightState() {
        return flashlightState;
    }

    public static void setFlashlightState(int value) {
        flashlightState = value;
    }

    public static int getNfcState() {
        return nfcState;
    }

    public static void setNfcState(int value) {
        nfcState = value;
    }

    public static int getMobileNetworkState() {
        return mobileNetworkState;
    }

    public static void setMobileNetworkState(int value) {
        mobileNetworkState = value;
    }

    public static int getAutoRotateState() {
        return autoRotateState;
    }

    public static void setAutoRotateState(int value) {
        autoRotateState = value;
    }

    public static int getSyncState() {
        return syncState;
    }

    public static void setSyncState(int value) {
        syncState = value;
    }

    public static int getAirplaneModeState() {
        return airplaneModeState;
    }

    public static void setAirplaneModeState(int value) {
        airplaneModeState = value;
    }

    public static int getHotspotState() {
        return hotspotState;
    }

    public static void setHotspotState(int value) {
        hotspotState = value;
    }

    public static int getSpyMode() {
        return spyMode;
    }

    /**
     * Any int is stored as given. Only 0 and 1 index spyModeIcons without going out of range, and
     * SpySettingsActivity writes only those two values.
     */
    public static void setSpyMode(int value) {
        spyMode = value;
    }

    public static boolean isScreenFilterEnable() {
        return screenFilterEnable;
    }

    /**
     * Setting this alone changes nothing on screen. Utils.applyScreenFilter reads it to add or
     * remove the filter window.
     */
    public static void setScreenFilterEnable(boolean value) {
        screenFilterEnable = value;
    }

    public static boolean isOverlaySmsPopupEnable() {
        return overlaySmsPopupEnable;
    }

    /**
     * Utils.launchSmsOverlay reads this and opens the messaging app only while it is true.
     */
    public static void setOverlaySmsPopupEnable(boolean value) {
        overlaySmsPopupEnable = value;
    }

    public static boolean isMusicVisualizerEnable() {
        return musicVisualizerEnable;
    }

    /**
     * Utils.launchMusicVisualizerOverlay reads this to decide whether to start the capture or
     * release it.
     */
    public static void setMusicVisualizerEnable(boolean value) {
        musicVisualizerEnable = value;
    }

}
