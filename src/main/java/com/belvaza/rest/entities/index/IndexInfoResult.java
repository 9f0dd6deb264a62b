/*
 * Container for the home page reply, grouping the school, the banners, the recommended slots, the
 * sub-apps and the talent entries. Each list holds whatever the parser assigns and stays null when
 * the reply omits it, so callers should check for null before iterating.
 */
package com.belvaza.rest.entities.index;

import java.util.List;

/**
 * 首页数据
 */
public class IndexInfoResult {

    private SchoolInfo schoolInfo;
    /**
     * Declared as List<BannerInfo>, so IflyBannerInfo items can be held in the same list as plain
     * banners.
     */
    private List<BannerInfo> bannerInfo;
    private List<RecommendPosiInfo> recommendPosiInfo;
    private List<SubApp> subApps;
    private List<TalentInfo> talentInfo;

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public List<BannerInfo> getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(List<BannerInfo> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public List<RecommendPosiInfo> getRecommendPosiInfo() {
        return recommendPosiInfo;
    }

    public void setRecommendPosiInfo(List<RecommendPosiInfo> recommendPosiInfo) {
        this.recommendPosiInfo = recommendPosiInfo;
    }

    public List<SubApp> getSubApps() {
        return subApps;
    }

    public void setSubApps(List<SubApp> subApps) {
        this.subApps = subApps;
    }

    public List<TalentInfo> getTalentInfo() {
        return talentInfo;
    }

    public void setTalentInfo(List<TalentInfo> talentInfo) {
        this.talentInfo = talentInfo;
    }
}
