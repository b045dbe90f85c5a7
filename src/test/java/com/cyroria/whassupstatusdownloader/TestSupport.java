package com.cyroria.whassupstatusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Lays files where the app looks for them, as WhatsApp would, taps grid cells and waits for Glide. */
final class TestSupport {

    static final long HOUR = 60 * 60 * 1000;

    /** A copy of a small real image under the given name, last modified hoursOld ago. */
    static File make(File dir, String name, int hoursOld) throws IOException {
        File file = new File(dir, name);
        FileUtils.copyFile(new File("stubs/statuses/sea.png"), file);
        file.setLastModified(System.currentTimeMillis() - hoursOld * HOUR);
        return file;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Glide decodes on its own threads and sets the drawable from the main looper. */
    static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a grid cell as the user would and returns the screen that it starts. */
    static Intent tap(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridStatus);
        grid.getAdapter().getView(position, null, grid).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
