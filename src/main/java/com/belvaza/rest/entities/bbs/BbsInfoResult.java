/*
 * Models one circle post as a JSON-bound bean: author, text, counters, a preview of likers, and
 * two client-side fields that mark a locally published post whose upload failed. It and its nested
 * LikeList are Serializable, so a post can travel in an Intent or Bundle.
 */
package com.belvaza.rest.entities.bbs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同学圈的一条帖子。异步发布中的帖子以提交时间戳为id
 */
public class BbsInfoResult implements Serializable {

    private long id;
    private long userId;
    private String nickname;
    private String content;
    private String createTime;
    /**
     * An int flag mirroring the server field; likeCount is a separate counter and is not derived
     * from likeList.
     */
    private int isLike;
    private int likeCount;
    private int shareCount;
    /**
     * Starts as an empty LikeList, so getLikeList().getRows() needs no null check unless null is
     * set or bound.
     */
    private LikeList likeList = new LikeList();
    /**
     * Set on the client, not by the server, and read together with asyncPublishFailesMsg to show
     * why publishing failed.
     */
    private boolean isAsyncPublishFailed;
    private String asyncPublishFailesMsg;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public LikeList getLikeList() { return likeList; }
    public void setLikeList(LikeList likeList) { this.likeList = likeList; }
    public boolean isAsyncPublishFailed() { return isAsyncPublishFailed; }
    public void setIsAsyncPublishFailed(boolean isAsyncPublishFailed) { this.isAsyncPublishFailed = isAsyncPublishFailed; }
    public String getAsyncPublishFailesMsg() { return asyncPublishFailesMsg; }
    public void setAsyncPublishFailesMsg(String asyncPublishFailesMsg) { this.asyncPublishFailesMsg = asyncPublishFailesMsg; }

    /**
     * 点赞人（最多显示三个）和总数
     */
    public static class LikeList implements Serializable {
        /**
         * The server's count of likers; it can exceed rows.size(), for example 12 likes with 3
         * rows.
         */
        private int total;
        /**
         * Empty by default, for the same null-free reading as likeList.
         */
        private List<LikeListItem> rows = new ArrayList<LikeListItem>();

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<LikeListItem> getRows() { return rows; }
        public void setRows(List<LikeListItem> rows) { this.rows = rows; }
    }
}
