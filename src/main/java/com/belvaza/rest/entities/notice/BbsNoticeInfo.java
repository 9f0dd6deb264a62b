/*
 * Circle notice item: the post it concerns, the notice text and time, and up to two reply
 * references whose meaning depends on type. Share and Person are static nested classes, so they
 * can be created without an outer BbsNoticeInfo instance.
 */
package com.belvaza.rest.entities.notice;

/**
 * 圈子通知：别人回复了我的帖子（type 0，comment为该回复）或我的回复（type 1，reply为该回复，comment为被回复的一级回复）
 */
public class BbsNoticeInfo {
    private long id;
    /**
     * The class note gives 0 or 1, but nothing here checks the value, so other numbers pass
     * through and readers must decide how to handle them.
     */
    private int type;
    private String content;
    /**
     * The time is kept as the reply's text with no parsing, so sorting or formatting is left to
     * callers.
     */
    private String time;
    private Share share;
    private Person comment;
    /**
     * The class note does not describe reply for type 0, so it may be null there; check it before
     * use.
     */
    private Person reply;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public Person getComment() {
        return comment;
    }

    public void setComment(Person comment) {
        this.comment = comment;
    }

    public Person getReply() {
        return reply;
    }

    public void setReply(Person reply) {
        this.reply = reply;
    }

    /**
     * 帖子
     */
    public static class Share {
        private long id;
        private String title;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 回复及其作者
     */
    public static class Person {
        /**
         * The same pair of an id and a name stands for both the comment and the reply references.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
