/*
 * JSON-bound liker entry with avatar fields; Serializable so it can travel inside
 * BbsInfoResult.LikeList.
 */
package com.belvaza.rest.entities.bbs;

import java.io.Serializable;

/**
 * 点赞人
 */
public class LikeListItem implements Serializable {

    /**
     * Boxed, so it is null when the server omits it; unboxing it without a check throws.
     */
    private Long userId;
    private String customAvatar;
    private String icon;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
