/*
 * Covers the switches that limited mode blocks behind an upgrade prompt. Without the key app a tap
 * only shows the prompt and stores nothing; with it, each tap changes the device, the row icon and
 * the saved settings. AppSettings holds its values in static state, so the tests overwrite them
 * and call loadSettings to prove they were persisted. The stopwatch test runs StopwatchTask by
 * hand and reads StopwatchState's static counters, sleeping only to see whether scheduled ticks
 * are still running.
 */
package com.evvaria.smartswitchanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidSwitchTest extends SwitchTestBase {

    /**
     * Takes the next started intent, checks that it targets the given activity, builds that
     * activity from the intent, and returns the CheckBox that is the first child of its content
     * view.
     */
    private CheckBox openSettingsScreen(Class<? extends Activity> screen) {
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return (CheckBox) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Counts tenths of a second without minutes, for example 1 s and 3 tenths gives 13, so it only
     * serves to compare two readings.
     */
    private static int tenths() {
        return StopwatchState.seconds * 10 + StopwatchState.tenths;
    }

    /** Waits out a tick already under way, then checks that the count stands still. */
    private static void assertStopwatchStopped() throws InterruptedException {
        Thread.sleep(150);
        int stopped = tenths();
        // If the count changed during this 250 ms wait, ticks are still scheduled.
        Thread.sleep(250);
        assertEquals(stopped, tenths());
    }

    @Test
    public void limitedModeShowsTheUpgradePromptAndChangesNothing() {
        // None of the four paid types may change its state or close the list. closeOverlays runs
        // between them, so each open starts from no windows.
        for (int type : new int[] {7, 19, 26, 27}) {
            open(0, type);
            tap(0);
            assertEquals(context.getString(R.string.upgrade_prompt), ShadowToast.getTextOfLatestToast());
            assertEquals(0, SwitchOverlay.getSwitchState(context, type));
            assertEquals(2, windows().size());
            closeOverlays();
        }
        // No screen was started and the settings preferences are still empty, so nothing was
        // saved.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(context.getSharedPreferences("SmartSwitchAnywhere_Settings", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void keyAppTogglesSavesAndAppliesThePaidSwitches() {
        installKeyApp();
        open(0, 7, 19, 26);
        tap(0);
        // The screen filter is a third window of full height that is flagged not touchable, so
        // touches pass through it to what lies below.
        WindowManager.LayoutParams filter = (WindowManager.LayoutParams) windows().get(2).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, filter.height);
        assertTrue((filter.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        tap(1);
        Intent sms = shadowOf(context).getNextStartedActivity();
        // The SMS row starts the messaging app through a selector category.
        assertEquals(Intent.CATEGORY_APP_MESSAGING, sms.getSelector().getCategories().iterator().next());

        tap(2);
        assertEquals(R.drawable.icon_switch_spy_on, iconResource(2));

        // Clearing the in-memory values and then reloading proves that the taps wrote the
        // preferences.
        AppSettings.setScreenFilterEnable(false);
        AppSettings.setOverlaySmsPopupEnable(false);
        AppSettings.setSpyMode(0);
        AppSettings.loadSettings(context);
        assertTrue(AppSettings.isScreenFilterEnable());
        assertTrue(AppSettings.isOverlaySmsPopupEnable());
        assertEquals(1, AppSettings.getSpyMode());

        // A second spy tap restores the off icon, and a second filter tap removes its window,
        // leaving two.
        tap(2);
        assertEquals(R.drawable.icon_switch_spy_off, iconResource(2));
        tap(0);
        assertEquals(2, windows().size());
    }

    @Test
    public void longPressesOpenSettingsScreensWhoseCheckBoxesSaveAndApply() {
        open(0, 7);
        longPress(0);
        // A long press on the filter row closes both overlays and starts its settings screen.
        assertEquals(0, windows().size());
        CheckBox filterBox = openSettingsScreen(ScreenFilterSettingsActivity.class);
        // The count is taken after that screen is built, so the later check measures only the
        // filter's window.
        int shown = windows().size();
        // Without the key app the box stays unchecked and shows the upgrade prompt.
        filterBox.performClick();
        assertFalse(filterBox.isChecked());
        assertEquals(context.getString(R.string.upgrade_prompt), ShadowToast.getTextOfLatestToast());

        installKeyApp();
        // With the key app, the same click adds the filter window and saves the setting, which
        // survives a reload.
        filterBox.performClick();
        assertEquals(shown + 1, windows().size());
        AppSettings.setScreenFilterEnable(false);
        AppSettings.loadSettings(context);
        assertTrue(AppSettings.isScreenFilterEnable());

        open(0, 26);
        longPress(0);
        // Clicking the spy screen's box saves spy mode 1.
        openSettingsScreen(SpySettingsActivity.class).performClick();
        AppSettings.loadSettings(context);
        assertEquals(1, AppSettings.getSpyMode());
    }

    @Test
    public void musicVisualizerDrawsTheCapturedWaveformAndOffReleasesIt() {
        installKeyApp();
        open(0, 27);
        tap(0);
        View strip = windows().get(2);
        // Utils.visualizer holds the live Visualizer. Its shadow is fed a flat waveform of
        // constant bytes, and a capture is triggered, then idle runs the redraw that the capture
        // posts.
        ShadowVisualizer visualizer = Shadow.extract(Utils.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) 128);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
        idle();

        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // The flat wave must draw a fully green pixel at the centre of the strip and leave the
        // pixel 2 px from the top fully transparent.
        assertEquals(255, Color.green(bitmap.getPixel(strip.getWidth() / 2, strip.getHeight() / 2)));
        assertEquals(0, bitmap.getPixel(strip.getWidth() / 2, 2));

        tap(0);
        // Turning the visualizer off releases it, clears Utils.visualizer and removes the strip
        // window.
        assertNull(Utils.visualizer);
        assertEquals(2, windows().size());
    }

    @Test
    public void stopwatchCountsPausesResumesAndClosesFromItsRow() throws Exception {
        open(0, 23);
        tap(0);
        // Starting the stopwatch closes both list windows and leaves only its display, which reads
        // zero.
        assertEquals(1, windows().size());
        assertEquals("00:00:00.0", StopwatchState.display.getText().toString());

        // Clicking the display pauses the count.
        StopwatchState.display.performClick();
        assertStopwatchStopped();

        // After the counters are reset, 13 manual ticks must show 1.3 s; idle runs the display
        // update that each tick posts.
        StopwatchState.tenths = 0;
        StopwatchState.seconds = 0;
        for (int i = 0; i < 13; i++) {
            new StopwatchTask().run();
        }
        idle();
        assertEquals("00:00:01.3", StopwatchState.display.getText().toString());

        // From 59:59.9, one tick carries through seconds and minutes into the hour field.
        StopwatchState.tenths = 9;
        StopwatchState.seconds = 59;
        StopwatchState.minutes = 59;
        new StopwatchTask().run();
        idle();
        assertEquals("01:00:00.0", StopwatchState.display.getText().toString());

        // After the rollover tenths() is 0, so any positive value after 350 ms proves that a
        // second click resumed the ticks.
        StopwatchState.display.performClick();
        Thread.sleep(350);
        assertTrue(tenths() > 0);

        open(0, 23);
        // Tapping the stopwatch row while it runs closes the stopwatch along with the list,
        // leaving no windows and stopped ticks.
        tap(0);
        assertEquals(0, windows().size());
        assertStopwatchStopped();

        // A tick that was under way as the stopwatch closed still finds a display.
        new StopwatchTask().run();
        idle();
    }

}
