/*
 * Shows one check box as the whole screen. Saved settings are loaded first, so the box starts in
 * the stored state. On each click it either refuses and reverts the box, or stores the setting,
 * saves it and applies the filter at once.
 */
package com.evvaria.smartswitchanywhere;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box for the screen filter. It saves and applies the setting as the switch does.
 */
public class ScreenFilterSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("*** onCreate()");
        // This must run before isScreenFilterEnable is read. Otherwise the box shows the in-memory
        // value, which is false after a fresh process start.
        Utils.prepare(this);

        final CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.screen_filter_setting);
        checkBox.setChecked(AppSettings.isScreenFilterEnable());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLimited(ScreenFilterSettingsActivity.this)) {
                    Utils.showUpgradePrompt(ScreenFilterSettingsActivity.this);
                    // The click has already toggled the box, so the box is put back to match the
                    // unchanged setting.
                    checkBox.setChecked(AppSettings.isScreenFilterEnable());
                } else {
                    AppSettings.setScreenFilterEnable(checkBox.isChecked());
                    AppSettings.saveSettings(ScreenFilterSettingsActivity.this);
                    // The application context is passed so that the filter window is not tied to
                    // this activity.
                    Utils.applyScreenFilter(getApplicationContext());
                }
            }
        });

        setContentView(checkBox);
    }

}
