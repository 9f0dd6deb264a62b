/*
 * Holds the topic card list as received; rows stays null when the reply has no rows, so callers
 * check it before iterating.
 */
package com.belvaza.bbs.model;

import java.util.List;

/**
 * 话题卡片：showType 0只在热门列表、1只在全部列表显示，showPosition为插入位置
 */
public class TopicCardResult {

    private List<TopicCardItem> rows;

    public List<TopicCardItem> getRows() {
        return rows;
    }

    public void setRows(List<TopicCardItem> rows) {
        this.rows = rows;
    }

    /**
     * The fields are primitives and read as 0 when absent, so an item without showType or
     * showPosition behaves as type 0 at position 0.
     */
    public static class TopicCardItem {
        private long topicCardId;
        private int showType;
        private int showPosition;

        public long getTopicCardId() { return topicCardId; }
        public void setTopicCardId(long topicCardId) { this.topicCardId = topicCardId; }
        public int getShowType() { return showType; }
        public void setShowType(int showType) { this.showType = showType; }
        public int getShowPosition() { return showPosition; }
        public void setShowPosition(int showPosition) { this.showPosition = showPosition; }
    }
}
