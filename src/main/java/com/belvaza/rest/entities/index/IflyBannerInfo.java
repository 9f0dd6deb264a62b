package com.belvaza.rest.entities.index;

/**
 * 讯飞广告栏，与广告栏一同显示
 */
public class IflyBannerInfo extends BannerInfo {
}
