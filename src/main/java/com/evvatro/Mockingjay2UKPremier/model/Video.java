/*
 * One video of the feed, as the feed's JSON gives it and as VideoDao stores it. "premiere" videos
 * go to the home screen's premiere row, the others to its gallery list.
 */
package com.evvatro.Mockingjay2UKPremier.model;

public class Video {

    private Long id;
    private String type;
    private String thumb;
    private String url;
    private String cardboardUrl;
    private boolean premiere;

    public Video() {
    }

    public Video(Long id, String type, String thumb, String url, String cardboardUrl, boolean premiere) {
        this.id = id;
        this.type = type;
        this.thumb = thumb;
        this.url = url;
        this.cardboardUrl = cardboardUrl;
        this.premiere = premiere;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getCardboardUrl() {
        return cardboardUrl;
    }

    public boolean isPremiere() {
        return premiere;
    }
}
