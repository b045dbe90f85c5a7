package com.cyroria.whassupstatusdownloader;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyroria.whassupstatusdownloader.activity.HomeActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here; not a test, so the test command leaves it out.
 * It does the host's part: lays the statuses (-Dstatuses, default stubs/statuses) where WhatsApp
 * keeps them, grants storage as a user tapping Allow would, and starts the launcher activity. Then
 * it prints the grid and draws the screen into -Dscreen (default target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File statuses = new File(System.getProperty("statuses", "stubs/statuses"));
        // Not the files' own dates: statuses are offered for 24 hours from when they were laid.
        FileUtils.copyDirectory(statuses, Utility.getWhatsappStatusDir(), false);
        TestSupport.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        GridView grid = home.findViewById(R.id.gridStatus);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            StatusModel model = (StatusModel) grid.getAdapter().getItem(i);
            if (model.fileType == Utility.FILE_TYPE_IMAGE && i < grid.getChildCount()) {
                TestSupport.awaitImage((ImageView) grid.getChildAt(i));
            }
            System.out.println((model.fileType == Utility.FILE_TYPE_IMAGE ? "image " : "video ") + model.fileName);
        }

        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File(System.getProperty("screen", "target/home.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
