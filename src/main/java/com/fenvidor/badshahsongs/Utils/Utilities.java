package com.fenvidor.badshahsongs.Utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.fenvidor.badshahsongs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share: alerts, image options and YouTube links.
 */
public class Utilities {
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Thumbnails show the placeholder while loading, for an empty URL and on failure, and are
     * cached in memory and on disk.
     */
    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The video id of a watch?v=, youtu.be/ or embed/ link, or null when the link holds none.
     */
    public static String getYoutubeVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
