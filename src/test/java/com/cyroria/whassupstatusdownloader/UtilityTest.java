/*
 * Tests the static helpers of Utility, and PrefManager, under Robolectric against the application
 * context. It checks that WhatsApp is launched or a toast asks to install it, and that a file goes
 * to WhatsApp no more than once a second. It also covers deleting one saved file and then the
 * whole saved folder, agreement between the two listing methods, dp and pixel conversion at a
 * fixed density, and preferences that outlive the PrefManager instance that wrote them.
 */
package com.cyroria.whassupstatusdownloader;

import static com.cyroria.whassupstatusdownloader.TestSupport.make;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openWhatsAppLaunchesItOrAsksToInstallIt() {
        // No com.whatsapp package is known to the package manager yet, so only a toast is expected
        // and no activity starts.
        Utility.openWhatsApp(app);
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registers a launcher activity for com.whatsapp so that a launch intent for the package
        // resolves to it.
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        Utility.openWhatsApp(app);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void shareOnWhatsAppSendsTheFileOncePerSecond() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The path need not exist: only the intent built from it is checked.
        StatusModel model = new StatusModel(Utility.FILE_TYPE_VIDEO, "/statuses/clip.mp4", "clip.mp4");
        Utility.shareFileOnWhatsApp(activity, model);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(model.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A second send within the same second starts nothing.
        Utility.shareFileOnWhatsApp(activity, model);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the main looper's clock on by one second lifts the block, so the third send
        // starts an activity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Utility.shareFileOnWhatsApp(activity, model);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        // Clears the one-second delay left by the third send before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void deletesASavedFileThenTheSavedFolder() throws Exception {
        File saved = make(Utility.getSavedDir(), "saved.jpg", 1);
        assertTrue(Utility.deleteFileInSavedDir(saved.getPath()));
        assertFalse(saved.exists());
        // Deleting a file that is already gone still reports true.
        assertTrue(Utility.deleteFileInSavedDir(saved.getPath()));

        make(Utility.getSavedDir(), "other.jpg", 1);
        File folder = Utility.getSavedDir();
        // The folder is removed even while it still holds other.jpg.
        assertTrue(Utility.deleteSavedDir());
        assertFalse(folder.exists());
    }

    @Test
    public void getListFile1ListsAsGetListFile() throws Exception {
        // For the status folder, old.jpg (30 hours) is out of the window and kept.png has a saved
        // copy, leaving new.mp4 alone. For the saved folder, notes.txt is no status, leaving
        // kept.png. Both sources therefore list exactly one file.
        make(Utility.getWhatsappStatusDir(), "old.jpg", 30);
        make(Utility.getWhatsappStatusDir(), "new.mp4", 1);
        make(Utility.getWhatsappStatusDir(), "kept.png", 2);
        make(Utility.getSavedDir(), "kept.png", 2);
        make(Utility.getSavedDir(), "notes.txt", 3);
        for (int which : new int[] {Utility.STATUS_WHATSAPP, Utility.STATUS_SAVED}) {
            ArrayList<StatusModel> list = new ArrayList<>();
            ArrayList<StatusModel> list1 = new ArrayList<>();
            Utility.getListFile(which, list);
            Utility.getListFile1(which, list1);
            // The lists are compared by toString, so the two methods must agree on both order and
            // content.
            assertEquals(list.toString(), list1.toString());
            assertEquals(1, list.size());
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsDpAndPixelsAtTheScreenDensity() {
        // xxhdpi gives a density of 3, so 10 dp is 30 px, and 31 px is 10.33 dp, which comes back
        // as the int 10.
        assertEquals(30, Utility.convertDpToPixel(10, app));
        assertEquals(10, Utility.convertPixelsToDp(31, app));
    }

    @Test
    public void prefManagerKeepsWhatWasSetAndReadsOtherKeysAsFalse() {
        // Each value is written through its own PrefManager instance and read through a third, so
        // it has to be stored outside the instance.
        new PrefManager(app).setPermissionStatus("storage", true);
        new PrefManager(app).setDialogHowToIsShown();
        PrefManager read = new PrefManager(app);
        assertTrue(read.getPermissionStatus("storage"));
        assertTrue(read.isDialogHowToShown());
        // A key that was never set reads as false.
        assertFalse(read.getPermissionStatus("camera"));
    }
}
