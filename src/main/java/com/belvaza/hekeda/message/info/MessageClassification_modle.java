/*
 * Plain holder for one message category: a name, an integer tag and a read flag set through the
 * constructor, plus an optional image URL set afterwards. The fields are public, so they can be
 * read or changed directly as well as through the accessors.
 */
package com.belvaza.hekeda.message.info;

import java.io.Serializable;

public class MessageClassification_modle implements Serializable{
    public String messageCalss; //消息分类名称
    public int    tag;         // 分类标签
    public boolean isread;
    /**
     * The constructor does not set it, so it stays null until setImageurl is called.
     */
    public String imageurl;

    public MessageClassification_modle(String messageCalss, int tag, boolean isread) {
        this.messageCalss = messageCalss;
        this.tag = tag;
        this.isread = isread;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getMessageCalss() {
        return messageCalss;
    }

    public int getTag() {
        return tag;
    }

    public boolean isread() {
        return isread;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public void setMessageCalss(String messageCalss) {
        this.messageCalss = messageCalss;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
