/*
 * Immutable value object for one media entry: a content Uri plus five strings, all assigned in the
 * constructor and exposed only through getters. Nothing is validated, so null values are stored as
 * given.
 */
package app.model;

import android.net.Uri;

public class MediaItem {
    private final Uri uri;
    private final String thumbnailUrl;
    private final String name;
    private final String id;
    private final String link;
    private final String description;

    /**
     * Order matters because five of the six parameters are Strings, so swapping two compiles
     * silently and stores them in the wrong fields.
     */
    public MediaItem(Uri uri, String thumbnailUrl, String name, String id, String link, String description) {
        this.uri = uri;
        this.thumbnailUrl = thumbnailUrl;
        this.name = name;
        this.id = id;
        this.link = link;
        this.description = description;
    }

    public Uri getUri() {
        return uri;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
