/*
 * Single public flag that is read and written directly, with no accessors; it defaults to false.
 */
package com.belvaza.rest.entities.update;

/**
 * 更新红点状态
 */
public class UpdateRedDot {

    public boolean my_dot;
}
