/*
 * Plain bean bound from one sub-reply row of a BBS_SUB_REPLY_LIST page. It has no behavior, so
 * display code decides how name and replyName are combined.
 */
package com.belvaza.rest.entities.bbs;

/**
 * 一条子回复：id、回复人（userId、name）、被回复人replyName（回复一级回复时为空）、内容、时间
 */
public class BbsReplaySubItemInfo {
    private long id;
    private long userId;
    private String name;
    /**
     * Check for null or empty before showing a reply target.
     */
    private String replyName;
    private String content;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
