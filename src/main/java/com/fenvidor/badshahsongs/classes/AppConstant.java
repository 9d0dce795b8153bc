package com.fenvidor.badshahsongs.classes;

/**
 * Broadcast actions shared by the screens.
 */
public class AppConstant {
    /** Sent when a favourite is added or removed, and when the player closes; FavouriteFragment reloads on it. */
    public static final String RefreshFav = "com.fenvidor.badshahsongs.RefreshFav";
}
