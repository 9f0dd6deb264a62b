/*
 * Sub-application entry with a name, a type, an icon address and a target address, all held as
 * strings.
 */
package com.belvaza.rest.entities.index;

/**
 * 子应用；type为1的不在首页显示
 */
public class SubApp {

    private String name;
    /**
     * The type is a String, so a check for the value 1 named in the class note has to compare
     * against the string "1", not an integer.
     */
    private String type;
    private String iconUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
