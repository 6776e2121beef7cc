/*
 * Checks that the launcher lists exactly LockSettings and then Wall. It also checks that Wall
 * shows its custom action bar title and a four-cell wallpaper grid where every cell gets a
 * drawable, and that it finishes on back.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartsSettingsAndWallpapers() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        // The order is asserted as well as the set.
        assertEquals(List.of(LockSettings.class.getName(), Wall.class.getName()), entries);
    }

    @Test
    public void showsTitledGridOfWallpapersAndBackCloses() {
        Wall activity = Robolectric.buildActivity(Wall.class).setup().get();
        // The title is a TextView inside the action bar's custom view, not the bar's own title.
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tl);
        assertEquals(app.getString(R.string.wall), title.getText().toString());

        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // With no view to recycle, each call builds a fresh cell, so a cell whose image was
            // never set shows up as null.
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
