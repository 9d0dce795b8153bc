package com.fenvidor.badshahsongs.classes;

/**
 * Broadcast actions shared by the screens.
 */
public class AppConstant {
    /** Sent when a favourite is added or removed; FavouriteFragment reloads on it. */
    public static final String RefreshFav = "com.fenvidor.badshahsongs.RefreshFav";
    /** Sent when the player closes. FavouriteFragment's filter, named ifRefreshJob, listens for RefreshFav, so it is the same action. */
    public static final String ifRefreshJob = RefreshFav;
}
