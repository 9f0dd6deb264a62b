/*
 * Holds the school name, the only school field kept in IndexInfoResult.
 */
package com.belvaza.rest.entities.index;

/**
 * 学校信息
 */
public class SchoolInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
