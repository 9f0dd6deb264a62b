/*
 * Holds the signed-in user's profile and feature flags as parsed from the login reply, and answers
 * whether a user is signed in. mayLogin looks only at the token; every other field is simply
 * carried for callers to read. Boolean accessors are named either isX or getX, and both forms map
 * to the bean property X.
 */
package com.belvaza.rest.entities.login;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 登录用户（登录应答的data）
 */
public class LoginUserResult {
    /**
     * Numeric id; a reply without it leaves 0.
     */
    private long id;
    /**
     * Session token. mayLogin treats any non-empty value as signed in and does not check whether
     * the server still accepts it.
     */
    private String token;
    private String name;
    private String nickname;
    /**
     * RegisterReqData sends a field with the same name.
     */
    private String customId;
    /**
     * The trailing underscore is part of the field name and of the accessor names getCustomName_
     * and setCustomName_, so keep it when renaming.
     */
    private String customName_;
    private String mobile;
    /**
     * All flags default to false when the reply omits them, so a missing flag reads the same as a
     * disabled one.
     */
    private boolean bindMobile;
    private String persionSignature;
    private String customAvatar;
    private String customPicPath;
    private boolean soundNotice;
    private boolean checkNickname;
    /**
     * Kept as an int, so an absent value reads as 0.
     */
    private int perfertType;
    private boolean studentCircle;
    private boolean bindCard;
    private boolean bindStu;
    private boolean virtualCard;
    private boolean appHomeScan;
    /**
     * The field name itself starts with is, so its accessors are getIsLineCard and setIsLineCard,
     * and under JavaBeans naming the property is isLineCard rather than lineCard.
     */
    private boolean isLineCard;
    private boolean hasRecharge;
    private boolean haveThirdPay;
    private boolean moreCard;
    private String userSn;
    private String ecardOutid;
    /**
     * Separate from ecardOutid. The names differ in capitalization (OutId vs Outid) as well as in
     * the prefix, so keep them apart when editing.
     */
    private String defaultEcardAsn;
    private String defaultEcardOutId;
    private String ecardH5Url;
    private String drawMoneyMachineAddressURL;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomName_() {
        return customName_;
    }

    public void setCustomName_(String customName_) {
        this.customName_ = customName_;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getPersionSignature() {
        return persionSignature;
    }

    public void setPersionSignature(String persionSignature) {
        this.persionSignature = persionSignature;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getCustomPicPath() {
        return customPicPath;
    }

    public void setCustomPicPath(String customPicPath) {
        this.customPicPath = customPicPath;
    }

    public boolean isSoundNotice() {
        return soundNotice;
    }

    public void setSoundNotice(boolean soundNotice) {
        this.soundNotice = soundNotice;
    }

    public boolean isCheckNickname() {
        return checkNickname;
    }

    public void setCheckNickname(boolean checkNickname) {
        this.checkNickname = checkNickname;
    }

    public int getPerfertType() {
        return perfertType;
    }

    public void setPerfertType(int perfertType) {
        this.perfertType = perfertType;
    }

    public boolean isStudentCircle() {
        return studentCircle;
    }

    public void setStudentCircle(boolean studentCircle) {
        this.studentCircle = studentCircle;
    }

    public boolean getBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public boolean getBindStu() {
        return bindStu;
    }

    public void setBindStu(boolean bindStu) {
        this.bindStu = bindStu;
    }

    public boolean getVirtualCard() {
        return virtualCard;
    }

    public void setVirtualCard(boolean virtualCard) {
        this.virtualCard = virtualCard;
    }

    public boolean getAppHomeScan() {
        return appHomeScan;
    }

    public void setAppHomeScan(boolean appHomeScan) {
        this.appHomeScan = appHomeScan;
    }

    public boolean getIsLineCard() {
        return isLineCard;
    }

    public void setIsLineCard(boolean isLineCard) {
        this.isLineCard = isLineCard;
    }

    public boolean isHasRecharge() {
        return hasRecharge;
    }

    public void setHasRecharge(boolean hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    public boolean isHaveThirdPay() {
        return haveThirdPay;
    }

    public void setHaveThirdPay(boolean haveThirdPay) {
        this.haveThirdPay = haveThirdPay;
    }

    public boolean isMoreCard() {
        return moreCard;
    }

    public void setMoreCard(boolean moreCard) {
        this.moreCard = moreCard;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    public String getEcardOutid() {
        return ecardOutid;
    }

    public void setEcardOutid(String ecardOutid) {
        this.ecardOutid = ecardOutid;
    }

    public String getDefaultEcardAsn() {
        return defaultEcardAsn;
    }

    public void setDefaultEcardAsn(String defaultEcardAsn) {
        this.defaultEcardAsn = defaultEcardAsn;
    }

    public String getDefaultEcardOutId() {
        return defaultEcardOutId;
    }

    public void setDefaultEcardOutId(String defaultEcardOutId) {
        this.defaultEcardOutId = defaultEcardOutId;
    }

    public String getEcardH5Url() {
        return ecardH5Url;
    }

    public void setEcardH5Url(String ecardH5Url) {
        this.ecardH5Url = ecardH5Url;
    }

    public String getDrawMoneyMachineAddressURL() {
        return drawMoneyMachineAddressURL;
    }

    public void setDrawMoneyMachineAddressURL(String drawMoneyMachineAddressURL) {
        this.drawMoneyMachineAddressURL = drawMoneyMachineAddressURL;
    }

    /**
     * 已登录（有令牌）时返回true；未登录且showTip时提示先登录
     */
    public boolean mayLogin(boolean showTip, Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a result that never received a token
        // counts as signed out.
        if (!TextUtils.isEmpty(token)) {
            return true;
        }
        // The prompt needs both showTip and a non-null context. With a null context the toast is
        // skipped but false is still returned, so callers can use this as a quiet check.
        if (showTip && context != null) {
            // Toast needs a thread with a Looper, so calls with showTip set to true belong on the
            // main thread.
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
