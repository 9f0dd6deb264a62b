/*
 * Plain bean of three string properties with bean-style accessors; each getter returns null until
 * its setter runs.
 */
package com.belvaza.ecard.model;

/**
 * 充值温馨提示：简短内容、全文、链接
 */
public class RechargeTipResult {

    private String contentSimple;
    private String content;
    /**
     * Kept as a raw string; nothing here checks its form.
     */
    private String toUrl;

    public String getContentSimple() {
        return contentSimple;
    }

    public void setContentSimple(String contentSimple) {
        this.contentSimple = contentSimple;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
