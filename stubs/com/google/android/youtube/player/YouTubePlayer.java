// Stand-in for the YouTube Android Player API, which no registry serves: only the members the app calls.
package com.google.android.youtube.player;

/**
 * A player that a YouTubePlayerSupportFragment hands to its listener.
 */
public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    void play();

    enum PlayerStyle {DEFAULT}

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
