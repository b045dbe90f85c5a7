/*
 * Exercises StatusDetailsActivity as it is reached by tapping a cell of the home or saved grid.
 * The tests cover paging by tap zones, the rotation of neighbouring pages, video playback, saving,
 * sharing, a position past the list, and recreation. Each test opens the screen with the intent
 * that a real grid tap produced, so the extras match what the grids send. Three statuses, 9, 5 and
 * 1 hours old, are laid before each test.
 */
package com.cyroria.whassupstatusdownloader;

import static com.cyroria.whassupstatusdownloader.TestSupport.make;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.cyroria.whassupstatusdownloader.activity.BaseActivity;
import com.cyroria.whassupstatusdownloader.activity.HomeActivity;
import com.cyroria.whassupstatusdownloader.activity.SavedStatusActivity;
import com.cyroria.whassupstatusdownloader.activity.StatusDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailsTest {

    /**
     * Kept so the tests can compare the shown file against URIs and names in the saved folder.
     */
    private File video, morning, night;

    /** The grid lists them newest first: video, morning, night. */
    @Before
    public void layStatuses() throws Exception {
        // Needed before any HomeActivity is set up, because the home grid lists nothing without
        // storage permission.
        TestSupport.grantStorage();
        File statuses = Utility.getWhatsappStatusDir();
        night = make(statuses, "night.png", 9);
        morning = make(statuses, "morning.png", 5);
        video = make(statuses, "clip.mp4", 1);
    }

    /** The intent that a tap on the grid of the given screen starts. */
    private static Intent tap(Class<? extends BaseActivity> screen, int position) {
        // Sets up a fresh grid screen on every call, so it lists the folder as it is at that
        // moment.
        return TestSupport.tap(Robolectric.setupActivity(screen), position);
    }

    private static ActivityController<StatusDetailsActivity> open(Class<? extends BaseActivity> screen,
                                                                  int position) {
        return Robolectric.buildActivity(StatusDetailsActivity.class, tap(screen, position)).setup();
    }

    /** The page view that FragmentPagerAdapter made for a position. */
    private static View page(StatusDetailsActivity activity, int position) {
        // FragmentPagerAdapter tags each page fragment with the pager's view id and the position,
        // in the form "android:switcher:" + id + ":" + position; the fragment's view is the page
        // itself.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerStatus + ":" + position).getView();
    }

    private static int current(StatusDetailsActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pagerStatus)).getCurrentItem();
    }

    @Test
    public void opensTheTappedStatusUnderStatusAndBackFinishes() throws Exception {
        StatusDetailsActivity activity = open(HomeActivity.class, 1).get();

        // Index 1 of the home grid is morning.png, so the pager opens on the tapped status.
        assertEquals(1, current(activity));
        assertEquals("Status", activity.getSupportActionBar().getTitle());
        ImageView image = page(activity, 1).findViewById(R.id.imgStatus);
        TestSupport.awaitImage(image);
        assertNotNull(image.getDrawable());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapZonesPageWithinTheListAndPagesRotateAboutTheirBottom() {
        StatusDetailsActivity activity = open(HomeActivity.class, 0).get();
        // On the first page the left zone has no page before it, so the current item stays 0.
        page(activity, 0).findViewById(R.id.clickLeft).performClick();
        assertEquals(0, current(activity));

        View next = page(activity, 1);
        // Page 1 sits one page to the right of the shown page 0. At that offset the transformer
        // tilts it by 18.75 degrees about its bottom centre.
        assertEquals(18.75f, next.getRotation(), 0.01f);
        assertEquals(next.getHeight(), next.getPivotY(), 0.01f);
        assertEquals(next.getWidth() / 2f, next.getPivotX(), 0.01f);

        // Three right taps from page 0 stop at 2, the last of the three pages; paging does not
        // wrap around.
        for (int i = 0; i < 3; i++) {
            page(activity, current(activity)).findViewById(R.id.clickRight).performClick();
        }
        assertEquals(2, current(activity));
        page(activity, 2).findViewById(R.id.clickLeft).performClick();
        assertEquals(1, current(activity));
    }

    @Test
    public void videoOpenedFromTheGridPlaysOncePreparedAndPausesWhenPagedAway() {
        StatusDetailsActivity activity = open(HomeActivity.class, 0).get();
        // Drains the main looper so that work posted while the pages were built has run before the
        // VideoView is read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView videoView = page(activity, 0).findViewById(R.id.video_view);

        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        // Robolectric does not prepare media by itself, so the prepared callback is fired by hand;
        // playback is expected to start from that callback.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());
        // Paging away from the video page is expected to pause it.
        activity.changeNextTabIfAvailable();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void saveCopiesTheShownStatusOnceAndIsGoneOnTheSavedScreen() {
        StatusDetailsActivity activity = open(HomeActivity.class, 1).get();
        activity.findViewById(R.id.fabDownloadStatus).performClick();
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Utility.getSavedDir(), morning.getName()).exists());
        // A second save, this time through downloadlayout, finds the existing copy and only shows
        // a toast.
        activity.findViewById(R.id.downloadlayout).performClick();
        assertEquals("Already Saved!", ShadowToast.getTextOfLatestToast());

        // The saved grid now holds only morning.png, and its details screen hides the save
        // control.
        StatusDetailsActivity saved = open(SavedStatusActivity.class, 0).get();
        assertEquals(View.GONE, saved.findViewById(R.id.downloadlayout).getVisibility());
    }

    @Test
    public void shareOffersTheShownFileToAnyApp() {
        // Index 2 of the home grid is night.png, the oldest of the three.
        StatusDetailsActivity activity = open(HomeActivity.class, 2).get();
        activity.findViewById(R.id.sharelayout).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(night), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Advances the main looper a second so that no delayed work posted by the share is left
        // pending when the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPositionPastTheListSaysSoAndFinishes() {
        // The list has three items, at positions 0 to 2, so 3 is one past the end.
        Intent intent = tap(HomeActivity.class, 2).putExtra(StatusDetailsActivity.EXTRA_POSITION, 3);
        StatusDetailsActivity activity = Robolectric.buildActivity(StatusDetailsActivity.class, intent).setup().get();
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheListPositionAndTag() {
        // Both copies go to the saved folder, so the saved grid lists morning (5 hours) then night
        // (9 hours), and position 1 is night.
        Utility.copyFileInSavedDir(morning.getPath());
        Utility.copyFileInSavedDir(night.getPath());
        // recreate tears the activity down and builds it again from its saved state, as happens on
        // a configuration change.
        ActivityController<StatusDetailsActivity> controller = open(SavedStatusActivity.class, 1).recreate();
        StatusDetailsActivity activity = controller.get();

        assertEquals(1, current(activity));
        // The rebuilt pager still holds both saved files and still carries the Saved tag, which
        // hides downloadlayout.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pagerStatus)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadlayout).getVisibility());
    }
}
