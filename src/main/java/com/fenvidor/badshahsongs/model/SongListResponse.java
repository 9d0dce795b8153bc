package com.fenvidor.badshahsongs.model;

import java.util.List;

/**
 * The reply to api=getyoutubevideolist: result "1" on success, and one page of rows.
 */
public class SongListResponse {
    private String result;
    private List<Data> data;

    public String getResult() {
        return result;
    }

    public List<Data> getData() {
        return data;
    }
}
