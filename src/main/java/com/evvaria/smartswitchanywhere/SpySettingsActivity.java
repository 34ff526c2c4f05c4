/*
 * Follows the same flow as the screen filter screen: load settings, then on click refuse and
 * revert, or store and save. Here the check box maps to spy mode 1 or 0.
 */
package com.evvaria.smartswitchanywhere;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box for spy mode, checked in mode 1. It saves the setting as the switch does.
 */
public class SpySettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("*** onCreate()");
        Utils.prepare(this);

        final CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.spy_mode_setting);
        // Any nonzero stored mode shows as checked.
        checkBox.setChecked(AppSettings.getSpyMode() != 0);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLimited(SpySettingsActivity.this)) {
                    Utils.showUpgradePrompt(SpySettingsActivity.this);
                    // Puts back the toggle the click already made.
                    checkBox.setChecked(AppSettings.getSpyMode() != 0);
                } else {
                    // Only 0 and 1 are ever written, which keeps the mode valid as an index into
                    // AppSettings.spyModeIcons.
                    AppSettings.setSpyMode(checkBox.isChecked() ? 1 : 0);
                    AppSettings.saveSettings(SpySettingsActivity.this);
                }
            }
        });

        setContentView(checkBox);
    }

}
