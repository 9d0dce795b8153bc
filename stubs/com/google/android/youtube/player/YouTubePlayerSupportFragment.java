// Stand-in for the YouTube Android Player API, which no registry serves: only the members the app calls.
// It renders no video: it shows the id it was told to load and whether it plays.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private String key;
    private OnInitializedListener listener;
    private String videoId;
    private boolean playing;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Reports to the listener once the fragment is added. */
    public void initialize(String key, OnInitializedListener listener) {
        this.key = key;
        this.listener = listener;
        if (getView() != null) {
            report();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show();
        if (listener != null) {
            report();
        }
    }

    private void report() {
        OnInitializedListener l = listener;
        listener = null;
        if (key == null || key.isEmpty()) {
            l.onInitializationFailure(this, YouTubeInitializationResult.EMPTY_KEY);
        } else {
            l.onInitializationSuccess(this, this, false);
        }
    }

    private void show() {
        if (getView() != null) {
            ((TextView) getView()).setText("Video: " + videoId + (playing ? " (playing)" : ""));
        }
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        show();
    }

    @Override
    public void play() {
        playing = true;
        show();
    }
}
