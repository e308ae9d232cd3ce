package app.model;

import android.net.Uri;

public class MediaItem {
    private final Uri uri;
    private final String label;
    private final String name;
    private final String id;
    private final String thumbnail;
    private final String description;

    public MediaItem(Uri uri, String label, String name, String id, String thumbnail, String description) {
        this.uri = uri;
        this.label = label;
        this.name = name;
        this.id = id;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    public Uri getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }
}
