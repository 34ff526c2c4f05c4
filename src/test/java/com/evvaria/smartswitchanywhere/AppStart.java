/*
 * Launches the main activity at the screen edge given by the "position" system property, which
 * defaults to 0. It then prints every switch in the list that opened and renders the list's window
 * into a PNG file. It relies on the base class's open and list helpers, and on the overlay view
 * that SwitchOverlay keeps after the launch.
 */
package com.evvaria.smartswitchanywhere;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher would: mvn -q test -Dtest=AppStart
 * [-Dposition=0..3]. Prints the switch list that opened and saves the list's window to
 * target/overlay.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends SwitchTestBase {

    @Test
    public void start() throws Exception {
        open(Integer.getInteger("position", 0));

        View list = list();
        // A HorizontalListView is checked first and its adapter is read directly; otherwise the
        // list is treated as an AdapterView. In both cases every item is cast to SwitchItem.
        Adapter adapter = (list instanceof HorizontalListView)
                ? ((HorizontalListView) list).getAdapter() : ((AdapterView) list).getAdapter();
        System.out.println("Switch list at position " + OverlayState.getPosition() + ", "
                + adapter.getCount() + " switches:");
        for (int i = 0; i < adapter.getCount(); i++) {
            SwitchItem item = (SwitchItem) adapter.getItem(i);
            System.out.println("  " + item.getTitle() + "  value=" + item.getValue() + "  active=" + item.isActive());
        }

        View overlay = SwitchOverlay.getOverlayView();
        // The bitmap takes the overlay's laid-out size, so a view with zero width or height makes
        // createBitmap throw. Native graphics mode gives the canvas real pixels to draw.
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/overlay.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/overlay.png");
    }

}
