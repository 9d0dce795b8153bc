/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.fenvidor.badshahsongs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenvidor.badshahsongs.permission.C2D_MESSAGE";
    }
}
