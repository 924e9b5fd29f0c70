/*
 * Serializable holder for one image search result: title, full media address, thumbnail address
 * and page address, with a field-by-field copy constructor.
 */
package com.belmenix.nplayer_1.info.data;

import java.io.Serializable;

public class BingImageSearchItem implements Serializable {
    private static final long serialVersionUID = -4536978287584300212L;
    public String title;
    public String mediaURL;
    public String thumbURL;
    public String url;

    public BingImageSearchItem() {

    }

    public BingImageSearchItem(BingImageSearchItem copy) {
        this.title = copy.title;
        this.mediaURL = copy.mediaURL;
        this.thumbURL = copy.thumbURL;
        this.url = copy.url;
    }

    /**
     * Always gives thumbURL, never mediaURL, so the result is null when no thumbnail was set.
     */
    public String getBitmapUrl() {
        return thumbURL;
    }
}
