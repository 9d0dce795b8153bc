package com.fenvidor.badshahsongs.model;

/**
 * The reply to api=getCMS: the content stored on the server under the asked CMSID.
 */
public class Status {
    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content {
        private String CMS_Content;

        public String getCMS_Content() {
            return CMS_Content;
        }
    }
}
