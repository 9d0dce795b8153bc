package com.fenvidor.badshahsongs.classes;

/**
 * The server address and the values of its "api" parameter.
 */
public class APIs {
    /** The stand-in server of stubs/server, on this machine. */
    public static final String BASE_URL = "http://localhost:8089/api";
    public static final String getyoutubevideolist = "getyoutubevideolist";
    public static final String getCMS = "getCMS";
}
