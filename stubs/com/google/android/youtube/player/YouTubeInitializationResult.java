// Stand-in for the YouTube Android Player API, which no registry serves: only the members the app calls.
package com.google.android.youtube.player;

/**
 * Why a player could not start.
 */
public enum YouTubeInitializationResult {
    EMPTY_KEY
}
