/*
 * One page of messages parsed from a response. pageSize and totalCount are plain counts, and rows
 * holds the entries, each with a numeric id, a string msgId, title, content, url, timestamp text
 * and a read flag. MessageListNewsResponseData produces it with fastjson, which builds a
 * RowsEntity for every element of the rows array.
 */
package com.belvaza.hekeda.message.info;

import java.io.Serializable;
import java.util.List;

public class MessageListNewsResult implements Serializable{

    /**
     * Defaults to 0 when the key is absent; nothing here checks it against the actual number of
     * rows.
     */
    private  int pageSize;

    /**
     * Null when the response lacks rows, so check it before looping.
     */
    private List<RowsEntity> rows;

    private int totalCount;

    public   int  getPageSize() {
        return pageSize;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested class, so fastjson can build each row of the list.
     */
    public static class RowsEntity implements Serializable{
        private String  content;
        /**
         * Kept as text exactly as received; nothing here parses it into a date.
         */
        private String  createstamp;
        /**
         * This numeric id is separate from the string msgId; both are stored and neither is
         * derived from the other.
         */
        private int    id;
        private boolean isRead;
        private  String msgId;
        private String  title;
        private String  url;


        public String getContent() {
            return content;
        }
        public String getCreatestamp() {
            return createstamp;
        }
        public int getId() {
            return id;
        }
        public String getMsgId() {
            return msgId;
        }
        public String getTitle() {
            return title;
        }
        public String getUrl() {
            return url;
        }
        /**
         * Named isIsRead so that the bean property stays isRead, the same name setIsRead writes; a
         * missing key leaves it false.
         */
        public boolean isIsRead() {
            return isRead;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setCreatestamp(String createstamp) {
            this.createstamp = createstamp;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }
        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setUrl(String url) {
            this.url = url;
        }
    }

}
