/*
 * Drives HomeActivity and SavedStatusActivity under Robolectric over files laid on the emulated
 * storage. The tests cover which statuses the home grid offers and in what order, what a tap hands
 * to StatusDetailsActivity, how the Saved menu item opens the saved grid, and how listing waits
 * for storage permission. Each file's age in hours becomes its modification time, which the grids
 * filter and sort by.
 */
package com.cyroria.whassupstatusdownloader;

import static com.cyroria.whassupstatusdownloader.TestSupport.make;
import static com.cyroria.whassupstatusdownloader.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.cyroria.whassupstatusdownloader.activity.HomeActivity;
import com.cyroria.whassupstatusdownloader.activity.SavedStatusActivity;
import com.cyroria.whassupstatusdownloader.activity.StatusDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Reads names from the adapter rather than the grid's child views, so cells not yet laid out
     * are counted too.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((StatusModel) grid.getAdapter().getItem(i)).fileName);
        }
        return names;
    }

    @Test
    public void homeListsRecentUnsavedStatusesNewestFirstAndOpensTheTappedOne() throws Exception {
        // Granted before setup, because HomeActivity lists only when both storage permissions are
        // held.
        TestSupport.grantStorage();
        File statuses = Utility.getWhatsappStatusDir();
        // At 25 hours this file is past the 24-hour window and is expected to stay off the grid.
        make(statuses, "old.jpg", 25);
        make(statuses, "morning.jpg", 5);
        make(statuses, "saved.jpg", 3);
        // A copy in the saved folder keeps saved.jpg off the home grid.
        make(Utility.getSavedDir(), "saved.jpg", 3);
        make(statuses, "notes.txt", 2);
        make(statuses, "noon.mp4", 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        GridView grid = home.findViewById(R.id.gridStatus);

        assertEquals("Status Downloader", home.getSupportActionBar().getTitle());
        // notes.txt is neither image nor video, so only noon (1 hour) and morning (5 hours)
        // remain, the newest first.
        assertEquals(List.of("noon.mp4", "morning.jpg"), names(grid));
        assertEquals(Utility.FILE_TYPE_VIDEO, ((StatusModel) grid.getAdapter().getItem(0)).fileType);
        Intent details = tap(home, 1);
        assertEquals(StatusDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The position is the index in the filtered grid, so 1 here means morning.jpg.
        assertEquals(1, details.getIntExtra(StatusDetailsActivity.EXTRA_POSITION, -1));
        assertEquals("Status", details.getStringExtra(Utility.WHICH_ACTIVITY));

        // Saved on the details screen: gone from the grid on the way back.
        Utility.copyFileInSavedDir(new File(statuses, "morning.jpg").getPath());
        // A pause and resume runs onResume again, which re-lists the folder and drops morning.jpg
        // now that it has a saved copy.
        controller.pause().resume();
        assertEquals(List.of("noon.mp4"), names(grid));
    }

    @Test
    public void savedMenuItemOpensTheSavedFilesWhoseTapSendsSaved() throws Exception {
        TestSupport.grantStorage();
        make(Utility.getSavedDir(), "first.jpg", 30);
        // second.mp4 (2 hours) sorts ahead of first.jpg (30 hours), and first.jpg is expected to
        // stay listed: the saved grid applies no 24-hour limit.
        make(Utility.getSavedDir(), "second.mp4", 2);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The menu item is read from the Toolbar's menu, where onCreateOptionsMenu placed it.
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Saved", item.getTitle());
        home.onOptionsItemSelected(item);
        Intent open = shadowOf(home).getNextStartedActivity();

        // Built from the intent the menu item started, so the saved screen opens just as it would
        // from home.
        SavedStatusActivity saved = Robolectric.buildActivity(SavedStatusActivity.class, open).setup().get();
        assertEquals("Saved", saved.getSupportActionBar().getTitle());
        assertEquals(List.of("second.mp4", "first.jpg"), names((GridView) saved.findViewById(R.id.gridStatus)));
        assertEquals("Saved", tap(saved, 0).getStringExtra(Utility.WHICH_ACTIVITY));
        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertTrue(saved.isFinishing());
    }

    /**
     * Storage is not granted here, so onCreate asks for both permissions and onResume lists
     * nothing.
     */
    @Test
    public void withoutStorageHomeAsksAndListsOnlyOnceGranted() throws Exception {
        make(Utility.getWhatsappStatusDir(), "morning.jpg", 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridStatus);

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Zero even though morning.jpg exists, because listing waits for the permission.
        assertEquals(0, grid.getAdapter().getCount());

        TestSupport.grantStorage();
        // Once permission is granted, the next resume lists the folder without starting the
        // activity again.
        controller.pause().resume();
        assertEquals(List.of("morning.jpg"), names(grid));
    }
}
