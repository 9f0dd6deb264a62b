package com.belvaza.splashscreen.Log;

/**
 * 统计数据辅助类
 */
public class StatHelper {
}
