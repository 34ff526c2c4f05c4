/*
 * A plain holder for one switch: a drawable resource id, a title, a numeric value, and active and
 * enabled flags. SwitchListAdapter reads them to draw and enable each row.
 */
package com.evvaria.smartswitchanywhere;

/**
 * One row of the switch list.
 */
public class SwitchItem {

    private int icon;
    private String title;
    private int value;
    private boolean active;
    /**
     * SwitchListAdapter.isEnabled returns this flag for the row.
     */
    private boolean enabled;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
