/*
 * Holds one app's icon, label, package and class names, a state number, and checked and enabled
 * flags. All of them are set through plain setters, but only package name, class name and state
 * can be read back from this class. So icon, label, checked and enabled are written here and never
 * read by anything shown.
 */
package com.evvaria.smartswitchanywhere;

import android.graphics.drawable.Drawable;

/**
 * A chosen app. State 2 marks an app to be saved.
 */
public class AppItem {

    private Drawable icon;
    private String label;
    private String packageName;
    private String className;
    private int state;
    private boolean checked;
    private boolean enabled;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
