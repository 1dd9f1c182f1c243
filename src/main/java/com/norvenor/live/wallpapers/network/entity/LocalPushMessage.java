/*
 * Read-only holder of one local push: it has no setter or constructor, so the fields keep whatever
 * they were filled with. PushIconTarget reads the title and link, and PushNotificationUtils reads
 * the preview URL.
 */
package com.norvenor.live.wallpapers.network.entity;

/**
 * One scheduled local push: title, the link a tap opens, and the icon / preview image URLs.
 */
public class LocalPushMessage {
    private String title;
    private String link;
    private String icon_url;
    private String preview_url;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPreview_url() {
        return preview_url;
    }
}
