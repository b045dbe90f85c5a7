/*
 * Static helpers for the status screens. getListFile reads either the app's status folder or the
 * saved-copies folder, keeps only image and video files, sorts them newest first and fills a
 * StatusModel list. Other helpers copy, delete and check files in the saved folder, build share
 * intents and convert between dp and px. Shared static state includes the last listed directory, a
 * flag that ignores repeat share taps for one second, and the current toast.
 */
package com.cyroria.whassupstatusdownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public final class Utility {

    /**
     * Overwritten by each listing call; it holds whichever directory was listed last.
     */
    static File fileDirecoty;
    /**
     * Set by both share methods and cleared one second later by a posted Runnable, so taps in
     * between are ignored.
     */
    private static boolean isShareClicked;

    public static final String subject = "WhatsApp Status Downloader";

    /**
     * If the package has no launch intent, the lookup yields null; the failure that follows is
     * caught here and reported with a toast.
     */
    public static void openWhatsApp(Context context) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    public static void shareFileOnWhatsApp(Context context, StatusModel modelStatus) {


        if (!isShareClicked) {

            isShareClicked = true;

            // The reset is posted before the activity starts, so the flag clears even when no app
            // accepts the intent. new Handler() binds to the calling thread's looper, so callers
            // must run on a looper thread such as the UI thread.
            new Handler().postDelayed(new SharedClick(), 1000);


            Uri imageUri = Uri.fromFile(new File(modelStatus.filePath));
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            // The MIME type comes only from the file extension; anything not recognised as video
            // is sent as an image.
            if (Utility.isVideoFile(modelStatus.filePath)) {
                waIntent.setType("video/*");
            } else {
                waIntent.setType("image/*");
            }

            try {
                context.startActivity(waIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToast(context, "Install WhatsApp first");
            }

        }
    }

    /**
     * Keeps the original file name in the saved folder. Any exception is caught and reported as
     * false.
     */
    public static boolean copyFileInSavedDir(String filePath) {
        try {
            File myFile = new File(filePath);
            FileUtils.copyFileToDirectory(myFile, getSavedDir());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes any path it is given, not only files in the saved folder. A file that is already
     * gone counts as success.
     */
    public static boolean deleteFileInSavedDir(String filePath) {

        try {
            File myFile = new File(filePath);

            if (myFile.exists())
                return myFile.delete();
            else
                return true;

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Takes a bare file name, not a path, and joins it to the saved folder.
     */
    public static boolean isFileExistInSavedDire(String fileName) {

        try {
            File myFile = new File(getSavedDir() + File.separator + fileName);
            Log.d("myFile", myFile.getAbsolutePath());
            return myFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the folder and everything in it; the next getSavedDir call creates it again.
     */
    public static boolean deleteSavedDir() {

        try {
            FileUtils.deleteDirectory(getSavedDir());
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }


    /**
     * Resolves the saved folder at Pictures/downloaded status under external storage, creating it
     * if needed. Returns null when creation fails.
     */
    @Nullable
    public static File getSavedDir() throws NullPointerException {

        File myDire = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                + File.separator + "downloaded status" + File.separator);

        if (!myDire.exists() && !myDire.isDirectory()) {
            if (!myDire.mkdirs()) {
                return null;
            }
        }
        return myDire;
    }


    /**
     * Only builds the File; the folder's existence is checked later by getListFile.
     */
    public static File getWhatsappStatusDir() {

        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");

    }


    /**
     * Passed to getListFile as whichStatus; any value other than STATUS_WHATSAPP lists the saved
     * folder.
     */
    public static final int STATUS_WHATSAPP = 5;

    public static final int STATUS_SAVED = 6;

    public static void getListFile(int whichStatus, final ArrayList<StatusModel> listStatus) {


        // Clearing first means every early return leaves the caller with an empty list, not stale
        // entries.
        listStatus.clear();

        if (whichStatus == STATUS_WHATSAPP) {
            try {
                fileDirecoty = Utility.getWhatsappStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            fileDirecoty = Utility.getSavedDir();
        }

        // A missing status directory, or a saved one that cannot be created, yields an empty list.
        if (fileDirecoty == null || !(fileDirecoty.exists() && fileDirecoty.isDirectory()))
            return;


        ArrayList<File> files = new ArrayList<>();


        if (whichStatus == STATUS_WHATSAPP) {

            // Read once, so every file is measured against the same moment.
            final long currentTime = System.currentTimeMillis();

            // Only statuses from the last 24 hours
            ArrayList<File> wpLatestFiles = new ArrayList<>(

                    Arrays.asList(fileDirecoty.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // The window is 86,400,000 ms. A file modified 25 hours ago is 90,000,000 ms
                    // old and is dropped; one modified 23 hours ago is kept.
                    return currentTime - file.lastModified() <= 24 * 60 * 60 * 1000;
                }
            })));

            // A missing or unreadable saved folder is treated as holding no files, so nothing is
            // filtered out.
            File savedDir = Utility.getSavedDir();
            File[] savedFiles = savedDir == null ? null : savedDir.listFiles();
            if (savedFiles == null) savedFiles = new File[0];

            // Remove files already saved from wpLatestFiles
            ArrayList<File> finalFiles = new ArrayList<>();

            // Matching is by name only. If a.jpg has already been copied to the saved folder, the
            // status a.jpg is left out of the list.
            for (File mm : wpLatestFiles) {

                for (File m : savedFiles) {
                    if(mm.getName().equals(m.getName()))
                        finalFiles.add(mm);
                }
            }


            // Matches are removed after the loop, because removing from wpLatestFiles while
            // iterating over it would throw ConcurrentModificationException.
            wpLatestFiles.removeAll(finalFiles);

            files.addAll(wpLatestFiles);

        }else {

            File[] savedFiles = fileDirecoty.listFiles();
            if (savedFiles != null) files.addAll(Arrays.asList(savedFiles));
        }


        // Sorts newest first by last-modified time.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);


        for (File mFile : files) {

            // Files whose extension maps to neither image nor video produce no entry.
            if (isImageFile(mFile.getAbsolutePath())) {
                listStatus.add(new StatusModel(FILE_TYPE_IMAGE, mFile.getAbsolutePath(), mFile.getName()));
            } else if (isVideoFile(mFile.getAbsolutePath())) {
                listStatus.add(new StatusModel(FILE_TYPE_VIDEO, mFile.getAbsolutePath(), mFile.getName()));
            }
        }
    }


    /**
     * Follows the same steps as getListFile and fills the list the same way.
     */
    public static void getListFile1(int whichStatus, final ArrayList<StatusModel> listStatus) {


        listStatus.clear();

        if (whichStatus == STATUS_WHATSAPP) {
            try {
                fileDirecoty = Utility.getWhatsappStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            fileDirecoty = Utility.getSavedDir();
        }

        // Returns with the list left empty when the directory is unavailable.
        if (fileDirecoty == null || !(fileDirecoty.exists() && fileDirecoty.isDirectory()))
            return;


        ArrayList<File> files = new ArrayList<>();


        if (whichStatus == STATUS_WHATSAPP) {

            final long currentTime = System.currentTimeMillis();

            // Only statuses from the last 24 hours
            ArrayList<File> wpLatestFiles = new ArrayList<>(

                    Arrays.asList(fileDirecoty.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return currentTime - file.lastModified() <= 24 * 60 * 60 * 1000;
                        }
                    })));

            File savedDir = Utility.getSavedDir();
            File[] savedFiles = savedDir == null ? null : savedDir.listFiles();
            if (savedFiles == null) savedFiles = new File[0];

            // Remove files already saved from wpLatestFiles
            ArrayList<File> finalFiles = new ArrayList<>();

            for (File mm : wpLatestFiles) {

                for (File m : savedFiles) {
                    if(mm.getName().equals(m.getName()))
                        finalFiles.add(mm);
                }
            }


            // Removed after the loop for the same reason as in getListFile.
            wpLatestFiles.removeAll(finalFiles);

            files.addAll(wpLatestFiles);

        }else {

            File[] savedFiles = fileDirecoty.listFiles();
            if (savedFiles != null) files.addAll(Arrays.asList(savedFiles));
        }


        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);


        for (File mFile : files) {

            if (isImageFile(mFile.getAbsolutePath())) {
                listStatus.add(new StatusModel(FILE_TYPE_IMAGE, mFile.getAbsolutePath(), mFile.getName()));
            } else if (isVideoFile(mFile.getAbsolutePath())) {
                listStatus.add(new StatusModel(FILE_TYPE_VIDEO, mFile.getAbsolutePath(), mFile.getName()));
            }
        }
    }



    /**
     * Stored in StatusModel.fileType; FragmentStatusDetails compares against FILE_TYPE_IMAGE to
     * decide between image and video views.
     */
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;


    /**
     * Judges by file name only and never reads the content. Names with no known extension give
     * null and return false.
     */
    public static boolean isImageFile(String path) {

        String contentType = URLConnection.guessContentTypeFromName(path);
        return contentType != null && contentType.startsWith("image");

    }

    public static boolean isVideoFile(String path) {
        String contentType = URLConnection.guessContentTypeFromName(path);
        return contentType != null && contentType.startsWith("video");
    }


    /**
     * Opens the system chooser so any app can receive the file. It shares isShareClicked with
     * shareFileOnWhatsApp, so a tap on either blocks both for one second.
     */
    public static void shareVideoAndImage(Context context, String filePath) {

        if (!isShareClicked) {

            isShareClicked = true;

            new Handler().postDelayed(new ShareVideoAndImage(), 1000);

            Intent share = new Intent(Intent.ACTION_SEND);

            if (Utility.isVideoFile(filePath)) {
                share.setType("video/*");
            } else {
                share.setType("image/*");
            }

            share.putExtra(Intent.EXTRA_SUBJECT, Utility.subject);
            share.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
            Uri myUri = Uri.fromFile(new File(filePath));
            share.putExtra(Intent.EXTRA_STREAM, myUri);

            try {
                // Any failure to start the chooser is caught and shown as a toast.
                context.startActivity(Intent.createChooser(share, "Choose one..."));
            } catch (Exception ex) {
                showToast(context, "Not any app to handle this action");
            }


        }
    }

    /**
     * Posted by shareVideoAndImage; it clears the same flag as SharedClick.
     */
    static class ShareVideoAndImage implements Runnable {
        @Override
        public void run() {

            isShareClicked = false;
        }
    }

    static class SharedClick implements Runnable {
        @Override
        public void run() {

            isShareClicked = false;
        }
    }


    /**
     * Scales by densityDpi / 160 and truncates. At 480 dpi the factor is 3, so 10 dp becomes 30
     * px.
     */
    public static int convertDpToPixel(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * Inverse of convertDpToPixel, also truncated: at 480 dpi, 10 px gives 3.33 and returns 3.
     */
    public static int convertPixelsToDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) dp;
    }


    public static int interstialAdsCounter;


    public static final String WHICH_ACTIVITY = "WhichActivity";
    public static final String ACTIVITY_STATUS = "Status";
    public static final String ACTIVITY_SAVED = "Saved";


    /**
     * Holds the last toast shown, so the next call can cancel it.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        // Cancelling the previous toast makes a new message replace it at once instead of waiting
        // in the queue.
        if (toast != null)
            toast.cancel();

        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
