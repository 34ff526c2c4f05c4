/*
 * Drives the switches that change device state through the real tap path, then checks both the
 * system value and the row's icon. Each open call stores a switch order, so row indexes follow the
 * order of the types given. The first test records the starting Wi-Fi, Bluetooth, data and sync
 * values before the list opens, so each toggle can be compared with them. Opener switches must
 * start their screen with FLAG_ACTIVITY_NEW_TASK and close both overlay windows, while toggles
 * leave the two windows in place.
 */
package com.evvaria.smartswitchanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextClock;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

public class DeviceSwitchTest extends SwitchTestBase {

    /**
     * Returns -1 when the setting is absent, so a missing value fails the equality checks below
     * instead of throwing.
     */
    private int system(String name) {
        return Settings.System.getInt(context.getContentResolver(), name, -1);
    }

    @Test
    public void togglesChangeTheDeviceAndTheRow() {
        // Without the key app only three switches are listed, so rows past the third would not
        // exist.
        installKeyApp();
        ContentResolver resolver = context.getContentResolver();
        // Brightness 30 and timeout 600000 are fixed starting points: from 30 the first brightness
        // tap is expected to give 130, and from 600000 one timeout tap gives the never-sleep
        // value.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 30);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        int bluetooth = Utils.getBluetoothState(context);
        boolean data = telephony.isDataEnabled();
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        // The eleven types become rows 0 to 10 in this order, so tap(3) acts on the fourth type
        // given.
        open(2, 1, 2, 4, 6, 8, 9, 11, 13, 14, 15);

        tap(0);
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        tap(1);
        // The test treats the Bluetooth state as 0 or 1, so 1 - bluetooth is the flipped state: 0
        // becomes 1 and 1 becomes 0.
        assertEquals(1 - bluetooth, Utils.getBluetoothState(context));

        // Silent mode goes normal, vibrate, silent, and a state past the last wraps to the first.
        int[] ringerModes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        int[] volumeIcons = {R.drawable.icon_switch_volume_vib, R.drawable.icon_switch_volume_off, R.drawable.icon_switch_volume_on};
        // Starting from the default ringer mode, three taps must step through vibrate, silent and
        // back to normal, and each step must also swap the row's icon.
        for (int i = 0; i < 3; i++) {
            tap(2);
            assertEquals(ringerModes[i], audio.getRingerMode());
            assertEquals(volumeIcons[i], iconResource(2));
        }

        tap(3);
        assertEquals(130, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.icon_switch_bright_2, iconResource(3));
        // Two more taps after 130 reach automatic brightness mode; the levels in between are not
        // checked.
        tap(3);
        tap(3);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.icon_switch_bright_auto, iconResource(3));

        tap(4);
        assertEquals(Integer.MAX_VALUE, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.icon_switch_screen_timeout_infinite, iconResource(4));

        tap(5);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The shadow lock reports whether the keyguard was disabled; the tap must disable it, and
        // the row keeps the screen-lock icon.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        assertEquals(false, lock.isEnabled());
        assertEquals(R.drawable.icon_switch_screen_lock, iconResource(5));

        tap(6);
        // The flashlight runs through the Camera held in Utils.camera. It must be in torch flash
        // mode with a running preview, and the row is drawn at full alpha 255.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Utils.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(Utils.camera).isPreviewing());
        assertEquals(255, iconAlpha(6));

        tap(7);
        assertEquals(!data, telephony.isDataEnabled());
        tap(8);
        assertEquals(1, system(Settings.System.ACCELEROMETER_ROTATION));
        tap(9);
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        // After ten toggle taps the background and list windows are both still present.
        assertEquals(2, windows().size());
    }

    @Test
    public void openersStartTheirScreenAndCloseBothOverlays() {
        // Each pair holds a switch type and the action or app category its screen must be started
        // with.
        Object[][] openers = {
                {0, Settings.ACTION_SETTINGS},
                {3, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {12, Settings.ACTION_NFC_SETTINGS},
                {16, Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {18, Intent.ACTION_POWER_USAGE_SUMMARY},
                {20, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA},
                {21, Intent.CATEGORY_APP_CALENDAR},
                {22, Intent.CATEGORY_APP_CALCULATOR},
                {24, Intent.CATEGORY_APP_MUSIC},
                {25, Intent.CATEGORY_APP_BROWSER}};
        for (Object[] opener : openers) {
            open(0, (Integer) opener[0]);
            tap(0);
            Intent started = shadowOf(context).getNextStartedActivity();
            Intent selector = started.getSelector();
            // Category openers carry the category on the intent's selector, so the selector's
            // first category is compared; plain openers compare the intent's own action.
            assertEquals(opener[1], (selector != null) ? selector.getCategories().iterator().next() : started.getAction());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Starting a screen must remove both the background and the list windows.
            assertEquals(0, windows().size());
        }

        // The volume panel is the system's own window, not a screen.
        open(0, 5);
        tap(0);
        // No activity is started, yet both overlay windows still close.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(0, windows().size());

        // This platform has no setWifiApEnabled, so the hotspot switch opens the wireless settings.
        open(0, 17);
        tap(0);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        // Unlike the openers above, the fallback leaves both windows open.
        assertEquals(2, windows().size());
    }

    @Test
    public void statusBarClockShowsAndRemovesItsOverlay() {
        // The first tap must add a third window holding a TextClock and light the icon to 255; the
        // second tap must remove that window and dim the icon back to 80.
        open(0, 10);
        tap(0);
        assertEquals(3, windows().size());
        assertTrue(windows().get(2) instanceof TextClock);
        assertEquals(255, iconAlpha(0));

        tap(0);
        assertEquals(2, windows().size());
        assertEquals(80, iconAlpha(0));
    }

}
