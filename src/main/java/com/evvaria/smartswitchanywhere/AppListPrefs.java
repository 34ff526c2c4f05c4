/*
 * Keeps a user-picked list of activities as two parallel string arrays, package names and class
 * names, stored through PrefStore, and turns them back into AppItem rows using PackageManager.
 * savePrefAppList writes only items in state 2, while loadPrefAppList resets every loaded item to
 * state 0 and unchecked. containsPackageName reads the package-name SharedPreferences file
 * directly instead of going through PrefStore.
 */
package com.evvaria.smartswitchanywhere;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class AppListPrefs {

    private static int maxAppCount = 2;

    public static ArrayList loadPrefAppList(Context context) {
        Utils.log("*** loadPrefAppList()");

        String[] packageNames = PrefStore.getStringArray(context, "AppList_PackageName");
        String[] classNames = PrefStore.getStringArray(context, "AppList_ClassName");

        ArrayList appItems = new ArrayList();

        // Both arrays are read at the same index, so classNames must be at least as long as
        // packageNames; savePrefAppList fills both from the same items, which keeps them equal.
        for (int i = 0; i < packageNames.length; i++) {
            // The cap counts stored entries, not loaded ones. In limited mode only indices 0–2 are
            // tried, so if one of those activities is gone the result holds two items even when
            // more are stored.
            if (Utils.isLimited(context) && i >= 3) {
                break;
            }

            String packageName = packageNames[i];
            String className = classNames[i];

            PackageManager packageManager = context.getPackageManager();
            ComponentName cn = new ComponentName(packageName, className);

            ActivityInfo activityInfo = null;

            // A component that no longer resolves throws NameNotFoundException, so activityInfo
            // stays null and the entry is skipped. It is not removed from storage.
            try {
                activityInfo = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (activityInfo != null) {
                AppItem item = new AppItem();
                item.setIcon(activityInfo.loadIcon(packageManager));
                item.setLabel(activityInfo.loadLabel(packageManager).toString());
                item.setPackageName(packageName);
                item.setClassName(className);
                item.setState(0);
                item.setChecked(false);

                if (AppSettings.getSwitchListStyle() != 0) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }

                appItems.add(item);
            }
        }

        return appItems;
    }

    public static void savePrefAppList(Context context, ArrayList appItems) {
        Utils.log("*** savePrefAppList()");

        ArrayList packageNames = new ArrayList();
        ArrayList classNames = new ArrayList();

        for (int i = 0; i < appItems.size(); i++) {
            AppItem item = (AppItem) appItems.get(i);

            // Items in any other state are dropped, so saving a list with none in state 2 stores
            // two empty arrays.
            if (item.getState() == 2) {
                packageNames.add(item.getPackageName());
                classNames.add(item.getClassName());
            }
        }

        String[] pns = (String[]) packageNames.toArray(new String[packageNames.size()]);
        String[] cns = (String[]) classNames.toArray(new String[classNames.size()]);

        PrefStore.putStringArray(context, "AppList_PackageName", pns);
        PrefStore.putStringArray(context, "AppList_ClassName", cns);
    }

    public static boolean containsPackageName(Context context, String name) {
        boolean retFlag = false;

        String key = "AppList_PackageName";

        SharedPreferences prefs = context.getSharedPreferences(
                "SmartSwitchAnywhere_" + key, Context.MODE_PRIVATE);

        // Entries sit under key_0 to key_(n-1), with n under key_Size; a missing count gives 0,
        // and the method then returns false.
        String countKey = key + "_Size";
        int count = prefs.getInt(countKey, 0);

        String[] elements = new String[count];

        for (int i = 0; i < count; i++) {
            elements[i] = prefs.getString(key + "_" + i, null);

            // This is an exact, case-sensitive match, and the loop stops at the first hit.
            if (elements[i].equals(name)) {
                retFlag = true;
                break;
            }
        }

        return retFlag;
    }

}
