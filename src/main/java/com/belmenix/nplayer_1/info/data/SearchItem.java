/*
 * Serializable search result (url, type, title, summary, thumbnail) that can be copied field by
 * field and derives an identifier from the last path segment of its url.
 */
package com.belmenix.nplayer_1.info.data;

import java.io.Serializable;

public class SearchItem implements Serializable {

    private static final long serialVersionUID = -3976233363263820879L;

    public String url;
    public String type;
    public String title;
    public String summary;
    public String thumb;

    public SearchItem() {

    }

    /**
     * Copies each field from copy, which must not be null.
     */
    public SearchItem(SearchItem copy) {
        this.url = copy.url;
        this.type = copy.type;
        this.title = copy.title;
        this.summary = copy.summary;
        this.thumb = copy.thumb;
    }

    public String getBitmapUrl() {
        return thumb;
    }

    /**
     * Example: "a/b/c" splits to [a, b, c] and gives "c"; "a/b/" gives "b" because split drops
     * trailing empty strings.
     */
    public String getID() {
        if (url != null) {
            String[] urlParts = url.split("/");
            // A url made only of slashes splits to an empty array, so the method returns null; an
            // empty url splits to one empty string and returns "".
            if (urlParts.length >= 1) {
                return urlParts[urlParts.length - 1];
            }
        }
        return null;
    }
}
