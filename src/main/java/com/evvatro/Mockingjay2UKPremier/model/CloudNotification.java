/*
 * One pushed notification of the feed: its "notification" part holds the text, its "data" part
 * the link, the time stamp in seconds and the thumb. Stored flat by CloudNotificationDao. The
 * natural order is newest first.
 */
package com.evvatro.Mockingjay2UKPremier.model;

public class CloudNotification implements Comparable<CloudNotification> {

    private Long id;
    private Notification notification;
    private Data data;

    public CloudNotification() {
    }

    public CloudNotification(Long id, String body, String url, long ts, String thumb) {
        this.id = id;
        this.notification = new Notification();
        this.notification.body = body;
        this.data = new Data();
        this.data.url = url;
        this.data.ts = ts;
        this.data.thumb = thumb;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Notification getNotification() {
        return notification;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int compareTo(CloudNotification other) {
        return Long.compare(other.data.ts, data.ts);
    }

    public static class Notification {
        private String body;

        public String getBody() {
            return body;
        }
    }

    public static class Data {
        private String url;
        private long ts;
        private String thumb;

        public String getUrl() {
            return url;
        }

        public long getTs() {
            return ts;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
