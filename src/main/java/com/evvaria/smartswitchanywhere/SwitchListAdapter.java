/*
 * Adapts a list of SwitchItem objects for a list view or for HorizontalListView. For each position
 * it inflates switch_list_item and fills in the icon and title.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows SwitchItems as an icon over a title. The icon is dimmed while the switch is off, that is
 * while the item is neither active nor has a nonzero value.
 */
public class SwitchListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is a raw ArrayList, so every element must be a SwitchItem, or the casts in isEnabled
     * and getView throw ClassCastException. The list is held, not copied, so changes show after
     * notifyDataSetChanged.
     */
    private final ArrayList switchItems;

    public SwitchListAdapter(Context context, ArrayList switchItems) {
        this.context = context;
        this.switchItems = switchItems;
    }

    @Override
    public int getCount() {
        return switchItems.size();
    }

    @Override
    public Object getItem(int position) {
        return switchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return ((SwitchItem) switchItems.get(position)).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            // attachToRoot is false because the caller adds the returned view itself.
            // HorizontalListView always passes a null convertView, so this inflation runs for
            // every item there.
            row = LayoutInflater.from(context).inflate(R.layout.switch_list_item, parent, false);
        }

        SwitchItem item = (SwitchItem) switchItems.get(position);

        ImageView icon = (ImageView) row.findViewById(R.id.ImageView_SwitchIcon);
        icon.setImageResource(item.getIcon());
        // An alpha of 80 out of 255 dims a switch that is off. For example, value 0 and not active
        // gives 80, while value 2 gives the full 255.
        icon.setAlpha((item.isActive() || item.getValue() != 0) ? 255 : 80);

        TextView title = (TextView) row.findViewById(R.id.TextView_SwitchTitle);
        title.setText(item.getTitle());

        return row;
    }

}
