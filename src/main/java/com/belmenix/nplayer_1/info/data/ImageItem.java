/*
 * Serializable pair of a thumbnail address and an image address.
 */
package com.belmenix.nplayer_1.info.data;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 7719268008025856143L;
    public String thumb;
    public String url;

    /**
     * Falls back to url only when thumb is null; an empty thumb string is still returned.
     */
    public String getBitmapUrl() {
        return thumb == null ? url : thumb;
    }
}
