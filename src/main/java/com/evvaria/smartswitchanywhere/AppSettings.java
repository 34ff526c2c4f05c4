package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, held in static fields. Screen filter, screen lock mode, SMS popup, spy mode
 * and music visualizer are saved; list style and the battery bar are only read, and are set in
 * the same preferences file. The remaining values hold switch states in memory only.
 */
public class AppSettings {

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

    private static int switchListStyle = 0;
    private static boolean batteryProgressEnable = false;
    private static int batteryProgressHeight = 0;

    private static boolean screenFilterEnable = false;
    private static int screenLockMode = 0;
    private static boolean overlaySmsPopupEnable = false;
    private static int spyMode = 0;
    private static boolean musicVisualizerEnable = false;

    private static int recordPosX = 0;
    private static int recordPosY = 0;
    private static int spyPosX = 0;
    private static int spyPosY = 0;
    private static int spyAudioSource = 0;
    private static int spyVideoSource = 0;
    private static int mediaIndex = 0;
    private static int mediaVolume = 0;
    private static int mediaRepeat = 0;
    private static int mediaShuffle = 0;
    private static int menuPosition = 0;
    private static int menuTheme = 0;
    private static int mirrorValue = 0;
    private static int lastSpyMode = 0;

    public static void loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

        switchListStyle = prefs.getInt("SwitchListStyle", 0);
        batteryProgressEnable = prefs.getBoolean("BatteryProgressEnable", false);
        batteryProgressHeight = prefs.getInt("BatteryProgressHeight", 0);

        screenFilterEnable = prefs.getBoolean("ScreenFilterEnable", false);
        screenLockMode = prefs.getInt("ScreenLockMode", 0);
        overlaySmsPopupEnable = prefs.getBoolean("OverlaySmsPopupEnable", false);
        spyMode = prefs.getInt("SpyMode", 0);
        musicVisualizerEnable = prefs.getBoolean("MusicVisualizerEnable", false);
    }

    public static void saveSettings(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();

        editor.putBoolean("ScreenFilterEnable", screenFilterEnable);
        editor.putInt("ScreenLockMode", screenLockMode);
        editor.putBoolean("OverlaySmsPopupEnable", overlaySmsPopupEnable);
        editor.putInt("SpyMode", spyMode);
        editor.putBoolean("MusicVisualizerEnable", musicVisualizerEnable);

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

    public static int getRecordPosX() {
        return recordPosX;
    }

    public static void setRecordPosX(int value) {
        recordPosX = value;
    }

    public static int getRecordPosY() {
        return recordPosY;
    }

    public static void setRecordPosY(int value) {
        recordPosY = value;
    }

    public static int getSpyPosX() {
        return spyPosX;
    }

    public static void setSpyPosX(int value) {
        spyPosX = value;
    }

    public static int getSpyPosY() {
        return spyPosY;
    }

    public static void setSpyPosY(int value) {
        spyPosY = value;
    }

    public static int getSpyAudioSource() {
        return spyAudioSource;
    }

    public static void setSpyAudioSource(int value) {
        spyAudioSource = value;
    }

    public static int getSpyVideoSource() {
        return spyVideoSource;
    }

    public static void setSpyVideoSource(int value) {
        spyVideoSource = value;
    }

    public static int getScreenLockMode() {
        return screenLockMode;
    }

    public static void setScreenLockMode(int value) {
        screenLockMode = value;
    }

    public static int getMediaIndex() {
        return mediaIndex;
    }

    public static void setMediaIndex(int value) {
        mediaIndex = value;
    }

    public static int getMediaVolume() {
        return mediaVolume;
    }

    public static void setMediaVolume(int value) {
        mediaVolume = value;
    }

    public static int getMediaRepeat() {
        return mediaRepeat;
    }

    public static void setMediaRepeat(int value) {
        mediaRepeat = value;
    }

    public static int getMediaShuffle() {
        return mediaShuffle;
    }

    public static void setMediaShuffle(int value) {
        mediaShuffle = value;
    }

    public static int getMenuPosition() {
        return menuPosition;
    }

    public static void setMenuPosition(int value) {
        menuPosition = value;
    }

    public static int getMenuTheme() {
        return menuTheme;
    }

    public static void setMenuTheme(int value) {
        menuTheme = value;
    }

    public static int getMirrorValue() {
        return mirrorValue;
    }

    public static void setMirrorValue(int value) {
        mirrorValue = value;
    }

    public static int getLastSpyMode() {
        return lastSpyMode;
    }

    public static void setLastSpyMode(int value) {
        lastSpyMode = value;
    }

    public static int getSpyMode() {
        return spyMode;
    }

    public static void setSpyMode(int value) {
        spyMode = value;
    }

    public static boolean isScreenFilterEnable() {
        return screenFilterEnable;
    }

    public static void setScreenFilterEnable(boolean value) {
        screenFilterEnable = value;
    }

    public static boolean isOverlaySmsPopupEnable() {
        return overlaySmsPopupEnable;
    }

    public static void setOverlaySmsPopupEnable(boolean value) {
        overlaySmsPopupEnable = value;
    }

    public static boolean isMusicVisualizerEnable() {
        return musicVisualizerEnable;
    }

    public static void setMusicVisualizerEnable(boolean value) {
        musicVisualizerEnable = value;
    }

}
