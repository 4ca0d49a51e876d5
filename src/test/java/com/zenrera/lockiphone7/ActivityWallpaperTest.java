/*
 * Opens ActivityWallpaper with the same intent ActivityMain starts from its wallpaper row. It
 * checks that the grid lists the bundled assets, and that a tap stores the chosen asset URL in
 * AppSettings and closes the screen.
 */
package com.zenrera.lockiphone7;

import static com.zenrera.lockiphone7.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/** ActivityWallpaper, opened from ActivityMain's wallpaper row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWallpaperTest {

    @Test
    public void listsTheBundledWallpapersAndStoresTheOneTapped() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tv_wallpaper).performClick();
        ActivityWallpaper wallpapers = Robolectric.buildActivity(ActivityWallpaper.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = wallpapers.findViewById(R.id.gv_wallpaper);
        assertEquals(3, grid.getAdapter().getCount());
        // Items are asset URLs; position 1 holds the second file.
        assertEquals("file:///android_asset/wallpaper/2.jpg", grid.getAdapter().getItem(1));

        // Position and id are both 1, and the item view comes from the adapter, as the grid would
        // supply it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("file:///android_asset/wallpaper/2.jpg", new AppSettings(app()).getWallpaper());
        assertTrue(wallpapers.isFinishing());
    }
}
