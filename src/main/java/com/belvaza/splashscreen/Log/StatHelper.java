package com.belvaza.splashscreen.Log;

/**
 * 统计日志助手（各页面创建后持有，目前没有上报项）
 */
public class StatHelper {
}
