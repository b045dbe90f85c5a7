/*
 * Shows one status file full screen, from a StatusModel passed in through the fragment arguments.
 * An image is loaded with Glide as soon as the view is built. A video only gets its source when
 * the host calls fragmentBecameVisible, and it starts once the player reports it is prepared.
 * fragmentBecameHide and onPause pause playback, and onResume restarts only what onPause
 * interrupted. The left and right tap areas ask the hosting StatusDetailsActivity to change tabs,
 * so the fragment must be hosted by that activity.
 */
package com.cyroria.whassupstatusdownloader;

import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cyroria.whassupstatusdownloader.activity.StatusDetailsActivity;

import java.io.File;

public class FragmentStatusDetails extends BaseFragment implements FragmentInterfaceDetails {

    /**
     * Bundle key used by newInstance to store the model and by onCreateView to read it back.
     */
    public static String EXTRA_MODEL_STATUS = "model";

    private ImageView imgStatus;
    private VideoView video_view;
    private View clickRight, clickLeft;
    private StatusModel modelStatus;
    /**
     * Set only when onPause interrupts a playing video, and cleared by onResume. A video paused by
     * fragmentBecameHide leaves it false, so returning to the app does not restart a hidden page.
     */
    private boolean pauseWhilePlaying = false;

    /**
     * The model travels in the arguments Bundle rather than a field, so the framework restores it
     * when it recreates the fragment; StatusModel must stay Serializable for this.
     */
    public static FragmentStatusDetails newInstance(StatusModel modelStatus) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MODEL_STATUS, modelStatus);
        FragmentStatusDetails fragment = new FragmentStatusDetails();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_details, container, false);

        // Assumes the fragment was built through newInstance; otherwise there are no arguments to
        // read.
        modelStatus = (StatusModel) getArguments().getSerializable(EXTRA_MODEL_STATUS);

        imgStatus = view.findViewById(R.id.imgStatus);
        video_view = view.findViewById(R.id.video_view);
        clickLeft = view.findViewById(R.id.clickLeft);
        clickRight = view.findViewById(R.id.clickRight);

        // Both views are hidden first and then one is shown, so any fileType other than
        // FILE_TYPE_IMAGE is treated as a video.
        imgStatus.setVisibility(View.GONE);
        video_view.setVisibility(View.GONE);

        if (modelStatus.fileType == Utility.FILE_TYPE_IMAGE) {
            imgStatus.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Uri.fromFile(new File(modelStatus.filePath))).into(imgStatus);
        } else {
            // No video URI is set here; loading waits for fragmentBecameVisible, so pages that are
            // built but not shown do not open the file.
            video_view.setVisibility(View.VISIBLE);
        }

        clickRight.setOnClickListener(new onNext());
        clickLeft.setOnClickListener(new onPrev());

        return view;
    }

    @Override
    public void fragmentBecameVisible() {
        // video_view is null until onCreateView runs, and the visibility check skips image pages.
        if (null != video_view && video_view.getVisibility() == View.VISIBLE) {
            // The URI is set again on every call, so the video reloads from the start each time
            // the page is shown.
            video_view.setVideoURI(Uri.fromFile(new File(modelStatus.filePath)));
            // Playback begins in onplay once the player is prepared, not here.
            video_view.setOnPreparedListener(new onplay());
        }
    }

    @Override
    public void fragmentBecameHide() {
        if (null != video_view && video_view.isPlaying()) {
            video_view.pause();
        }
    }

    @Override
    public void onPause() {

        // The flag is set only if the video was actually playing, so a paused or finished video
        // stays that way after resume.
        if (video_view.getVisibility() == View.VISIBLE) {
            if (video_view.isPlaying()) {
                video_view.pause();
                pauseWhilePlaying = true;
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (video_view.getVisibility() == View.VISIBLE) {
            if (pauseWhilePlaying) {
                video_view.start();
                pauseWhilePlaying = false;
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Tapping the right area asks the host activity to move to the next tab; the cast fails if the
     * host is a different activity.
     */
    class onNext implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((StatusDetailsActivity) getActivity()).changeNextTabIfAvailable();
        }
    }

    class onPrev implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((StatusDetailsActivity) getActivity()).changePreviousTabIfAvailable();
        }
    }

    /**
     * Starts playback as soon as the source set in fragmentBecameVisible is ready.
     */
    class onplay implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            video_view.start();
        }
    }

    class oncomplete implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    class onerror implements DrmManagerClient.OnErrorListener {
        @Override
        public void onError(DrmManagerClient client, DrmErrorEvent event) {
        }
    }

}
