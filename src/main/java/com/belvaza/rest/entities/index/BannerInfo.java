/*
 * Banner entry with a title, an image address and a target address. IflyBannerInfo extends it, so
 * any field added here also appears in that subclass.
 */
package com.belvaza.rest.entities.index;

/**
 * 广告栏
 */
public class BannerInfo {

    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
