/*
 * Static helpers used across the app. Each switch has a getter that reads the device setting into
 * a small state number, and a setter that writes it back or, where the app cannot, opens the
 * matching settings screen. Overlay windows go through addOverlayWindow and removeOverlayWindow,
 * and the static view fields double as shown flags, with null meaning not shown. The apply and
 * launch methods follow AppSettings or toggle, so settings need to be loaded before they are
 * called.
 */
package com.evvaria.smartswitchanywhere;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

/**
 * Reads and sets the device for the switches, opens screens and apps, and shows the app's own
 * overlays. States are small integers: 0 is off, 1 is on, unless a method says otherwise.
 */
public class Utils {

    /**
     * Also used as the tag of the keyguard lock.
     */
    private static final String TAG = "SmartSwitchAnywhere";

    // Installed only with the paid version.
    private static final String KEY_PACKAGE_NAME = "com.evvaria.smartswitchanywhere.key";

    // Manual brightness per state 0 to 2; state 3 is automatic.
    private static final int[] brightnessLevels = {30, 130, 255};

    // Screen timeout in milliseconds per state; state 6 never turns the screen off.
    private static final int[] timeoutValues = {15000, 30000, 60000, 120000, 300000, 600000, Integer.MAX_VALUE};

    /**
     * Created on first use and then reused, so later calls disable and re-enable the same lock.
     */
    private static KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * setFlashlightState sets this while the torch is on and clears it when the torch is turned
     * off.
     */
    static Camera camera = null;
    private static View clockView = null;
    private static View screenFilterView = null;
    private static View stopwatchView = null;
    private static Timer stopwatchTimer = null;
    static Visualizer visualizer = null;
    private static View visualizerView = null;
    /**
     * Starts empty, so onDraw draws nothing before the first capture. Each capture replaces it
     * with a new array instead of filling it in place.
     */
    private static byte[] waveform = new byte[0];

    public static void log(String message) {
        Log.d(TAG, message);
    }

    // kind is 0 for a tap and 1 for a long press.
    public static void logSwitch(Context context, int kind) {
        // Any kind other than 0 is logged as a long press. context is not used.
        log((kind == 0) ? "switch tapped" : "switch long-pressed");
    }

    public static void prepare(Context context) {
        // Fills the AppSettings static fields. The settings screens call this before reading any
        // setting.
        AppSettings.loadSettings(context);
    }

    public static int toPixels(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, which plus 0.5 truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLimited(Context context) {
        try {
            // The lookup throws when the package is absent, which is the limited case. Its
            // presence alone lifts the limit.
            context.getPackageManager().getPackageInfo(KEY_PACKAGE_NAME, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static void showUpgradePrompt(Context context) {
        Toast.makeText(context, R.string.upgrade_prompt, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds view as a TYPE_PHONE window over other apps and returns it.
     */
    static View addOverlayWindow(Context context, View view, int width, int height, int flags, int gravity) {
        // TYPE_PHONE places the window above normal apps, which needs the overlay permission.
        // TRANSLUCENT lets see-through backgrounds show the screen below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, height, WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);

        // The view itself is returned so the caller can keep it in the field that tracks the
        // window.
        return view;
    }

    /**
     * Removes view's window when it is showing. Returns null, for the field that held it.
     */
    static View removeOverlayWindow(Context context, View view) {
        if (view != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }

        // Callers assign this null to their field, which marks the window as gone.
        return null;
    }

    private static void startScreen(Context context, Intent intent) {
        // Required because callers pass an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startApp(Context context, String category) {
        // The selector intent opens the app that handles the category's main entry. For example,
        // CATEGORY_APP_BROWSER opens a browser.
        startScreen(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category));
    }

    public static int getWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled() ? 1 : 0;
    }

    public static void setWifiState(Context context, int state) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(state != 0);
    }

    public static int getBluetoothState(Context context) {
        return BluetoothAdapter.getDefaultAdapter().isEnabled() ? 1 : 0;
    }

    public static void setBluetoothState(Context context, int state) {
        // Any nonzero state turns Bluetooth on. enable and disable return before the radio has
        // finished changing.
        if (state != 0) {
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
    }

    public static int getGpsState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    // Apps cannot switch GPS themselves, so the user is taken to the location settings.
    public static void setGpsState(Context context, int state) {
        // state is not used; the same screen opens whichever way the switch goes.
        startScreen(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    // 0 normal, 1 vibrate, 2 silent: the reverse of AudioManager's RINGER_MODE values.
    public static int getSilentModeState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With RINGER_MODE_NORMAL 2, vibrate 1 and silent 0, subtracting the mode from 2 gives
        // normal 0, vibrate 1 and silent 2.
        return AudioManager.RINGER_MODE_NORMAL - audioManager.getRingerMode();
    }

    public static void setSilentModeState(Context context, int state) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // state must be 0 to 2. For example, state 1 sets mode 2 - 1 = 1, which is vibrate.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL - state);
    }

    public static void adjustVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // ADJUST_SAME with FLAG_SHOW_UI leaves the level unchanged and only brings up the system
        // volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    public static int getBrightnessState(Context context) {
        ContentResolver resolver = context.getContentResolver();

        // Automatic mode wins whatever the stored level is. An unset mode defaults to 0, which is
        // manual.
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return 3;
        }

        // Maps the 0-255 level to the first brightness state at or above it. For example, 100
        // gives state 1 (130) and 200 gives state 2 (255); an unset level defaults to 255, which
        // is state 2.
        return getLevelState(brightnessLevels, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255));
    }

    public static void setBrightnessState(Context context, int state) {
        ContentResolver resolver = context.getContentResolver();

        // State 3 switches to automatic and leaves the manual level as it was.
        if (state == 3) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // state must be 0 to 2 here, or brightnessLevels is indexed out of range.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevels[state]);
        }
    }

    public static int getScreenTimeoutState(Context context) {
        // An unset timeout defaults to 30000, which gives state 1. Any value above 600000 lands on
        // state 6.
        return getLevelState(timeoutValues,
                Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000));
    }

    public static void setScreenTimeoutState(Context context, int state) {
        // state must be 0 to 6, as an index into timeoutValues.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutValues[state]);
    }

    // The first state whose level reaches value, or the last state.
    private static int getLevelState(int[] levels, int value) {
        int state = 0;

        // Stops at the last index, so the result is always a valid index, even for values above
        // every level. With levels {30, 130, 255}, a value of 31 gives state 1 and a value of 0
        // gives state 0, so values between levels round up.
        while (state < levels.length - 1 && levels[state] < value) {
            state++;
        }

        return state;
    }

    // 1 disables the keyguard, 0 enables it again.
    public static void setScreenLockState(Context context, int state) {
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock(TAG);
        }

        if (state != 0) {
            keyguardLock.disableKeyguard();
        } else {
            keyguardLock.reenableKeyguard();
        }
    }

    public static void setStatusBarClockState(Context context, int state) {
        // The clock is added only once; an on call while it is already showing does nothing.
        if (state != 0 && clockView == null) {
            TextClock clock = new TextClock(context);
            clock.setTextColor(Color.WHITE);
            clock.setBackgroundColor(0xC0000000);

            // Not touchable and not focusable, so touches and keys pass through to the app below.
            // LAYOUT_IN_SCREEN lets the window sit at the very top edge.
            clockView = addOverlayWindow(context, clock,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (state == 0) {
            // An off call always clears the field, even when no clock was showing.
            clockView = removeOverlayWindow(context, clockView);
        }
    }

    public static void setFlashlightState(Context context, int state) {
        if (state != 0 && camera == null) {
            // Camera.open takes the first back-facing camera, and torch mode is set through its
            // parameters before the preview starts. The off branch stops the preview, releases the
            // camera and clears the field, so the next on call opens the camera again.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        } else if (state == 0 && camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static int getNfcState(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // A device without NFC hardware returns a null adapter and reads as off.
        return (nfcAdapter != null && nfcAdapter.isEnabled()) ? 1 : 0;
    }

    // Apps cannot switch NFC themselves, so the user is taken to the NFC settings.
    public static void setNfcState(Context context, int state) {
        startScreen(context, new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    public static int getMobileNetworkState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled() ? 1 : 0;
    }

    public static void setMobileNetworkState(Context context, int state) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.setDataEnabled(state != 0);
    }

    public static int getAutoRotateState(Context context) {
        // The setting is stored as 0 or 1, so the raw value is the state, and an unset value reads
        // as 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void setAutoRotateState(Context context, int state) {
        // state is written as given, so callers pass 0 or 1.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, state);
    }

    public static int getSyncState(Context context) {
        // Reads the device-wide auto-sync switch, not the setting of any single account.
        return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
    }

    public static void setSyncState(Context context, int state) {
        ContentResolver.setMasterSyncAutomatically(state != 0);
    }

    public static int getAirplaneModeState(Context context) {
        // From API 17 this flag lives in Settings.Global; before that it lived in Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        }

        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
    }

    // From API 17 only the system may write airplane mode, so the user is taken to its settings.
    public static void setAirplaneModeState(Context context, int state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            startScreen(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state);
        }
    }

    /**
     * Uses WifiManager's hidden setWifiApEnabled. Where the platform lacks it, the user is taken to
     * the wireless settings instead.
     */
    public static void setHotspotState(Context context, int state) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        try {
            // The method is looked up by name at run time. Any failure in the lookup or the call,
            // including an exception the method throws, which invoke wraps, falls through to the
            // settings screen.
            WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(wifiManager, null, state != 0);
        } catch (Exception e) {
            startScreen(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public static void openSettings(Context context) {
        startScreen(context, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openBatteryUsage(Context context) {
        startScreen(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    public static void launchSmsOverlay(Context context) {
        // Does nothing while the SMS popup setting is off.
        if (AppSettings.isOverlaySmsPopupEnable()) {
            startApp(context, Intent.CATEGORY_APP_MESSAGING);
        }
    }

    public static void launchCameraOverlay(Context context) {
        // Opens the camera app in still-image mode and does not wait for a result.
        startScreen(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static void launchCalendarOverlay(Context context) {
        startApp(context, Intent.CATEGORY_APP_CALENDAR);
    }

    public static void launchCalculatorOverlay(Context context) {
        startApp(context, Intent.CATEGORY_APP_CALCULATOR);
    }

    public static void launchMusicPlayerOverlay(Context context) {
        startApp(context, Intent.CATEGORY_APP_MUSIC);
    }

    public static void launchBrowserOverlay(Context context) {
        startApp(context, Intent.CATEGORY_APP_BROWSER);
    }

    public static void applyScreenFilter(Context context) {
        // Follows the setting: when it is on the filter is added once, and when it is off the
        // filter is removed. A repeat call with the same setting changes nothing.
        if (AppSettings.isScreenFilterEnable() && screenFilterView == null) {
            View filter = new View(context);
            filter.setBackgroundColor(0x80000000);

            // Not touchable and not focusable, so the layer covers the whole screen while touches
            // still reach the apps under it.
            screenFilterView = addOverlayWindow(context, filter,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    Gravity.CENTER);
        } else if (!AppSettings.isScreenFilterEnable()) {
            screenFilterView = removeOverlayWindow(context, screenFilterView);
        }
    }

    /**
     * Opens the stopwatch from zero, or closes it when it is open. A tap on the display pauses and
     * resumes it.
     */
    public static void launchStopwatchOverlay(Context context) {
        // A null stopwatchView means the stopwatch is closed, so this call opens it; otherwise the
        // call closes it.
        if (stopwatchView == null) {
            StopwatchState.tenths = 0;
            StopwatchState.seconds = 0;
            StopwatchState.minutes = 0;
            StopwatchState.hours = 0;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            StopwatchState.handler = new Handler();

            TextView display = new TextView(context);
            display.setText("00:00:00.0");
            display.setTextSize(32);
            display.setTextColor(Color.WHITE);
            display.setBackgroundColor(0xC0000000);
            display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null timer means the stopwatch is paused.
                    if (stopwatchTimer != null) {
                        stopStopwatchTimer();
                    } else {
                        startStopwatchTimer();
                    }
                }
            });

            // The display is stored before the timer starts, so the first run already has a view
            // to use.
            StopwatchState.display = display;
            // Only FLAG_NOT_FOCUSABLE is set, so the display still takes taps while key events go
            // to the app below.
            stopwatchView = addOverlayWindow(context, display,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, Gravity.CENTER);
            startStopwatchTimer();
        } else {
            stopStopwatchTimer();
            // The display stays in StopwatchState, for an update the timer posted before it stopped.
            stopwatchView = removeOverlayWindow(context, stopwatchView);
        }
    }

    private static void startStopwatchTimer() {
        stopwatchTimer = new Timer();
        // Runs a new StopwatchTask after 100 ms and then every 100 ms on the Timer's own thread.
        // Each start makes a new Timer because a cancelled one cannot schedule again.
        stopwatchTimer.schedule(new StopwatchTask(), 100, 100);
    }

    private static void stopStopwatchTimer() {
        if (stopwatchTimer != null) {
            // cancel stops future runs but lets a run already in progress finish. Setting the
            // field to null marks the stopwatch as paused.
            stopwatchTimer.cancel();
            stopwatchTimer = null;
        }
    }

    /**
     * With the setting on, shows a strip drawing the waveform of what the device plays, captured
     * from the output mix (session 0). With it off, releases the capture and removes the strip.
     */
    public static void launchMusicVisualizerOverlay(Context context) {
        // A null visualizer means no capture is running. So an on call while running, or an off
        // call while stopped, does nothing.
        if (AppSettings.isMusicVisualizerEnable() && visualizer == null) {
            final Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(3);

            visualizerView = addOverlayWindow(context, new View(context) {
                        @Override
                        protected void onDraw(Canvas canvas) {
                            // Samples are unsigned 8-bit, 128 being silence.
                            float step = (float) getWidth() / Math.max(1, waveform.length - 1);

                            // Samples are spread evenly over the width, so 512 samples on a 1080
                            // px strip are 1080 / 511, about 2.11 px apart. Math.max keeps the
                            // divisor at least 1 for empty or one-sample data, and masking with
                            // 0xFF turns each signed byte into 0 to 255 for the y scale.
                            for (int i = 1; i < waveform.length; i++) {
                                canvas.drawLine((i - 1) * step, getHeight() * (waveform[i - 1] & 0xFF) / 255f,
                                        i * step, getHeight() * (waveform[i] & 0xFF) / 255f, paint);
                            }
                        }
                    },
                    WindowManager.LayoutParams.MATCH_PARENT, toPixels(context, 96),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    Gravity.BOTTOM);

            // Capturing session 0 needs the RECORD_AUDIO permission.
            visualizer = new Visualizer(0);
            // Samples per capture; the platform takes 128 to 1024.
            visualizer.setCaptureSize(512);
            // Asks for waveform data only (true, false) at half the fastest rate the platform
            // allows. The rate is given in milliHertz.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] data, int samplingRate) {
                    waveform = data.clone();
                    visualizerView.invalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] data, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            // Enabled last, after the capture size and listener, because the capture size cannot
            // be changed while the visualizer is enabled.
            visualizer.setEnabled(true);
        } else if (!AppSettings.isMusicVisualizerEnable() && visualizer != null) {
            // Releasing and then clearing the field lets a later on call build a new capture. The
            // strip window is removed along with it.
            visualizer.release();
            visualizer = null;
            visualizerView = removeOverlayWindow(context, visualizerView);
        }
    }

}
