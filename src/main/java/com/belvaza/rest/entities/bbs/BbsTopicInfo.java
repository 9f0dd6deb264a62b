/*
 * JSON-bound pair of a topic's id and title, with only getters and setters.
 */
package com.belvaza.rest.entities.bbs;

/**
 * 话题（正文中以 #话题# 出现）
 */
public class BbsTopicInfo {
    private long id;
    private String topicTitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
