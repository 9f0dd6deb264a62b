/*
 * Wraps one named key-value file, opened by setContext, as typed getters and setters for login
 * state, remote server settings, splash, charge and payment dialog data, and cached user objects.
 * Simple values pass straight through the Variable store with a default per key, objects are
 * stored as fastjson strings and parsed back on read, and lists are joined with commas.
 * getServerUrl assembles the base URL from the remote IP, port, HTTPS flag and service keys, and
 * buildPhotoUrl appends a photo path to it. Public constants hold shared texts, links and chat
 * parameter key names for other classes.
 */
package com.beldatix.app.support;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.client.UserDetail;
import com.beldatix.mobile.client.simp.DefaultUserDetail;
import com.beldatix.mobile.core.ContextAware;
import com.beldatix.mobile.core.Variable;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.mobile.core.support.DefaultVariable;
import com.beldatix.mobile.core.util.StringUtils;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.entities.update.UpdateRedDot;
import com.belvaza.splashscreen.model.SplashscreenPhoto;
import com.belvaza.ui.activity.guide.GuideInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import voiceadsdemo.iflytek.com.xunfei.XunFeiBean;

/**
 * Implements ContextAware so that its owner can pass in a Context. Every accessor goes through
 * preferences, so setContext must be called before any of them, as BaseApp.registerBeans does.
 */
public class ApplicationPreference implements ContextAware {

    /**
     * 首页跳出相应dialog的id
     */
    private static final String HOME_DIALOG_ID_KEY = "app.home.dialog.id";

    /**
     * 一卡通服务状态
     */
    private static final String ECARD_SERVER_STATE_KEY = "app.ecard.server.state";

    /**
     * 一卡通图片更新时间
     */
    private static final String ECARD_SERVER_PHOTO_TIME_KEY = "app.ecard.server.photo.time";

    /**
     * 充值成功显示的Banner
     */
    private static final String CHARGE_SUCCESS_BANNER_KEY = "app.charge.sucess.banner";

    /**
     * 充值成功显示的Banner更新时间
     */
    private static final String CHARGE_SUCCESS_BANNER_PHOTO_TIME_KEY = "app.charge.sucess.banner.photo.time";

    /**
     * 充值成功显示的dialog
     */
    private static final String CHARGE_SUCCESS_DIALOG_KEY = "app.charge.sucess.dialog";

    /**
     * 充值成功显示的dialog更新时间.
     */
    private static final String CHARGE_SUCCESS_DIALOG_PHOTO_TIME_KEY = "app.charge.sucess.dialog.photo.time";

    public static final String DEFAULT_CITY = "郑州";

    public static final String SHARE_DISCUSS_TEXT = "“同一个话题，不同的心情，参与讨论，认识更多朋友。 ";
    public static final String TOPIC_SHARE_URL = "http://server.campusapp.example/YKT_Interface/v2/plugs/topicShare/index.html";
    public static final String SHARE_CARD_TEXT = "给校园卡充值的APP，还能给女神点赞，你造吗？戳戳戳下载";
    public static final String SHARE_CHAT_TEXT = "海内存知己，天涯若比邻。来示例校园APP里找我聊天吧~ ";
    /**
     * Holds one %s placeholder to be filled with String.format.
     */
    public static final String SHARE_TOPIC_TEXT = "我们都在讨论%s，你也来参与吧";
    public static final String DOWNLOAD_URL = "http://server.campusapp.example/down";
    public static final String AGREEMENT_URL = "http://m.campusapp.example/h5/html/agreement.html";

    public static final String LIVE_TITLE_PLAYING = "正在直播";
    public static final String LIVE_SUFFIX_TEXT = "，速喊舍友来围观";
    public static final String LIVE_RED_PACKET_TEXT = "学姐带你趴大学，围观八卦抢红包";
    public static final String LIVE_ROOM_TEXT = "学姐正在扒大学，火速围观直播间";
    public static final String LIVE_GIFT_TEXT = "全场礼物发不停，快喊舍友基友好盆友";

    public static final String FAQ_URL = "http://m.campusapp.example/h5/faq/index.html";
    public static final String RECHARGE_FAQ_URL = "https://m.campusapp.example/h5/faq/index.html?utm_source=app&utm_medium=recharge";
    public static final String AGREEMENT_URL_HTTPS = "https://m.campusapp.example/h5/html/agreement.html";
	public static final String MANAGE_NOTICE_URL = "https://m.campusapp.example/h5/html/ManageNotice.html";

	public static final String CREATE_NOTICE_URL = "https://m.campusapp.example/h5/html/CreateNotice.html";

    /**
     * 默认的服务器地址
     */
    private static final String SERVER_BASE_URL = "https://server.campusapp.example/campus/";

    /**
     * 首选项文件名
     */
    private static final String PREF_FILE_NAME = "com.beldatix.myapp.app.pref";

    /**
     * 支付成功提示框显示次数
     */
    private static final String PAY_SUCCESS_DIALOG_COUNT_KEY = "attr_pay_sucess_dialog_count";
    // 支付成功提示框显示日期
    private static final String PAY_SUCCESS_DIALOG_DATE_KEY = "attr_pay_sucess_dialog_date";

    private static final String HOLD_HARMLESS_DIALOG_KEY = "attr_hold_harmless_dialog";

    // 聊天列表标志
    public static final String CHAT_MSG_FOREGROUND_KEY = "CataLog_chatMsgCenter_foreground";

    // 列表最大时间
    private static final String MAX_TIME_KEY = "maxtime";
    private static final String IS_SHOW_KEY = "isshow";
    // 是否显示图片
    private static final String IS_SHOW_IMAGE_KEY = "isshowimage";
    // 广告参数
    private static final String AD_CONFIG_KEY = "Guanggaocelve";
    // 用户标签
    private static final String USER_TAG_KEY = "usertag";
    private static final String COOKIE_KEY = "cookie";

    /**
     * Returns the stored service path segment, or an empty string. REMOTE_SERVICE_KEY is declared
     * further down, which Java allows for static constants.
     */
    public String getRemoteService() {
        return preferences.getString(REMOTE_SERVICE_KEY, "");
    }

    // 环信欢迎消息
    private static final String HUANXIN_WELCOME_KEY = "app.huanxin.welcome";

    // 更新红点
    private static final String UPDATE_RED_DOT_KEY = "app.update.red.doc";

    private static final String THIRD_LOGIN_TYPE_KEY = "app.third_login.type";

    /**
     * Login credential and session keys; clearLoginInfo resets these together with the user
     * detail.
     */
    private static final String M_SESSION_KEY = "app.m_session";
    private static final String APP_KEY_KEY = "app.key";
    private static final String TOKEN_KEY = "app.token";
    private static final String LOGIN_NAME_KEY = "app.login_name";

    private static final String SWIPE_BACK_TIP_KEY = "app.swipe.back.tip";
    private static final String SPLASH_SCREEN_KEY = "app.splash.screen";
    // 闪屏图片集合
    private static final String SPLASH_SCREEN_LIST_KEY = "attr_splash_screen_list";
    // 软键盘高度
    private static final String SOFT_KEY_HEIGHT_KEY = "attr_soft_key_height";
    // 消息中心红点
    private static final String MESSAGE_RED_KEY = "message.red";
    private static final String REMEMBER_PASS_KEY = "app.remember_pass";
    private static final String PASSWORD_KEY = "app.password";
    private static final String AUTO_LOGIN_KEY = "app.auto_login";
    private static final String MESSAGE_TIP_SOUND_KEY = "app.message_tip_sound";

    private static final String BASE_FOLDER_KEY = "app.base_folder";
    private static final String USER_PHOTO_KEY = "app.user_photo";

    private static final String USER_DETAIL_KEY = "app.user_detail";
    private static final String USER_INFO_KEY = "app.user_info";
    private static final String USER_INFO_HEKEDA_KEY = "app.user_info_hekeda";
    private static final String SEC_LIST_KEY = "app.sec_list";

    private static final String USER_GUIDE_KEY = "app.user_guide";
    private static final String REMOTE_AVAILABLE_KEY = "app.remote.available";
    private static final String REMOTE_IP_KEY = "app.remote.ip";
    private static final String REMOTE_PORT_KEY = "app.remote.port";
    private static final String REMOTE_SERVICE_KEY = "app.remote.service";
    /**
     * Used as a prefix: setSynchChatGroup and isSynchChatGroup append a group id to it, giving one
     * flag per group.
     */
    private static final String SYNCH_CHAT_GROUP_KEY = "app.synch.chat.group";

    private static final String REMOTE_IP_POSITION_KEY = "app.remote.ip.position";
    private static final String REMOTE_HTTPS_KEY = "app.remote.https";
    /**
     * The single positional placeholder %1$s is filled by buildPhotoUrl with the photo name; the
     * result is appended to the server URL.
     */
    private static String USER_PHOTO_PATH_FORMAT = "~/userPic//%1$s.jpg";

    /**
     * Null until setContext runs; every getter and setter dereferences it.
     */
    private Variable preferences = null;
    /** 闪屏图片更新时间 **/
    private static final String SPLASH_PHOTO_TIME_KEY = "app.splash.photo.time";

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Writes null only to session, login name, password, user detail and token. Cached user
        // info, USER_INFO_HEKEDA_KEY data, cookie, app key and the remember and auto-login flags
        // are left as they are.
        setMSession(null);
        setLoginName(null);
        setPassword(null);
        setUserDetail(null);
        setToken(null);
    }

    public int getRemoteIpPosition() {
        return preferences.getInt(REMOTE_IP_POSITION_KEY, 0);
    }

    public int getPaySuccessDialogCount() {
        return preferences.getInt(PAY_SUCCESS_DIALOG_COUNT_KEY, 0);
    }

    public String getPaySuccessDialogDate() {
        return preferences.getString(PAY_SUCCESS_DIALOG_DATE_KEY, null);
    }

    public void setHoldHarmlessDialog(String value) {
        preferences.putString(HOLD_HARMLESS_DIALOG_KEY, value);
    }

    public String getHoldHarmlessDialog() {
        return preferences.getString(HOLD_HARMLESS_DIALOG_KEY, "");
    }

    public int getSwipeBackTip() {
        return preferences.getInt(SWIPE_BACK_TIP_KEY, 0);
    }

    public String getSplashScreen() {
        return preferences.getString(SPLASH_SCREEN_KEY, "");
    }

    public List<String> getSplashScreenList() {
        // With nothing stored, the default "-1" is split, so the list comes from "-1" rather than
        // being empty. Stored values are the comma-joined strings written by setSplashScreenList.
        return Arrays.asList(StringUtils.split(preferences.getString(SPLASH_SCREEN_LIST_KEY, "-1")));
    }

    public int getSoftKeyHeight() {
        // Returns -1 when no height has been stored.
        return preferences.getInt(SOFT_KEY_HEIGHT_KEY, -1);
    }

    public int getMessageRed() {
        return preferences.getInt(MESSAGE_RED_KEY, 0);
    }

    public String getHuanxinWelcome() {
        return preferences.getString(HUANXIN_WELCOME_KEY, "");
    }

    /**
     * 获取服务器地址，如果没有启用远程服务地址则使用默认地址
     *
     * @see ApplicationPreference#SERVER_BASE_URL
     * @return
     */
    public String getServerUrl() {
        String url;

        if (isRemoteAvailable()) {
            StringBuilder sb = new StringBuilder();

            if (isRemoteHttps()) {
                sb.append("https://");
            } else {
                sb.append("http://");
            }

            sb.append(this.getRemoteIp());

            //端口不是80则拼接端口号，否则不需要端口号
            int port = getRemotePort();
            // Only the value 80 is omitted; any other port, including 443 with HTTPS, is written
            // out explicitly.
            if (port != 80) {
                sb.append(":");
                sb.append(port);
            }

            //拼接应用
            String service = getRemoteService();
            if (!StringUtils.isEmpty(service)) {
                sb.append("/");
                sb.append(service);
            }

            //结尾增加分隔符
            sb.append("/");

            url = sb.toString();
        } else {
            url = SERVER_BASE_URL;
        }

        return url;
    }

    public void setThirdLoginType(int type) {
        preferences.putInt(THIRD_LOGIN_TYPE_KEY, type);
    }

    public void setHomeDialogId(long id) {
        preferences.putLong(HOME_DIALOG_ID_KEY, id);
    }

    /**
     * 缓存当前登录用户的详情
     *
     * @param obj
     */
    public void setUserDetail(UserDetail obj) {
        String value;
        // Serialized with fastjson. getUserDetail reads it back as DefaultUserDetail, whatever
        // UserDetail implementation was passed in here.
        if (obj != null) {
            value = JSON.toJSONString(obj);
            preferences.putString(USER_DETAIL_KEY, value);
        } else {
            preferences.putString(USER_DETAIL_KEY, null);
        }
    }

    /**
     * Same JSON round trip as setUserDetail; getUserInfoHekeda parses it back into
     * Login_User_Info_Hekeda.
     */
    public void setUserInfoHekeda(Login_User_Info_Hekeda obj) {
        String value;
        if (obj != null) {
            value = JSON.toJSONString(obj);
            preferences.putString(USER_INFO_HEKEDA_KEY, value);
        } else {
            preferences.putString(USER_INFO_HEKEDA_KEY, null);
        }
    }

    /**
     * Same JSON pattern; read back by getUserInfo, whose null check setUpdateRedDot relies on.
     */
    public void setUserInfo(LoginUserResult obj) {
        String value;
        if (obj != null) {
            value = JSON.toJSONString(obj);
            preferences.putString(USER_INFO_KEY, value);
        } else {
            preferences.putString(USER_INFO_KEY, null);
        }
    }

    public void setUpdateRedDot(UpdateRedDot updateRedDot) {
        // A null argument is ignored and the stored value stays. After storing,
        // MessageApi.updateNoReadNumber is called with empty ContentValues, but only when
        // getUserInfo finds a cached LoginUserResult.
        if (updateRedDot != null) {
            String value = JSON.toJSONString(updateRedDot);
            preferences.putString(UPDATE_RED_DOT_KEY, value);
            //设置红点后
            if (getUserInfo() != null) {
                MessageApi.updateNoReadNumber(new ContentValues());
            }
        }
    }

    /**
     * 设置当前用户新手导购
     *
     * @param obj
     */
    public void setUserGuide(GuideInfo obj) {
        String value;
        if (obj != null) {
            value = JSON.toJSONString(obj);
            preferences.putString(USER_GUIDE_KEY, value);
        } else {
            preferences.putString(USER_GUIDE_KEY, null);
        }
    }

    public void setMaxTime(String value) {
        preferences.putString(MAX_TIME_KEY, value);
    }

    public void setSynchChatGroup(String gid, boolean value) {
        // The key is the prefix followed directly by gid; for example, gid 42 gives
        // app.synch.chat.group42.
        preferences.putBoolean(SYNCH_CHAT_GROUP_KEY + gid, value);
    }

    public void setSecList(List<String> list) {
        //List转String(逗号分隔)
        if (!StringUtils.isEmptyList(list)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); ++i) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
            preferences.putString(SEC_LIST_KEY, builder.toString());
        }

    }

    public void setRememberPass(boolean value) {
        preferences.putBoolean(REMEMBER_PASS_KEY, value);
    }

    public String getMaxTime() {
        return preferences.getString(MAX_TIME_KEY, "");
    }

    public void setRemotePort(int value) {
        preferences.putInt(REMOTE_PORT_KEY, value);
    }

    public void setCookie(String value) {
        preferences.putString(COOKIE_KEY, value);
    }

    public void setSplashScreenList(List<String> splashScreenList) {
        //List转String(逗号分隔)
        if (!StringUtils.isEmptyList(splashScreenList)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < splashScreenList.size(); ++i) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(splashScreenList.get(i));
            }
            preferences.putString(SPLASH_SCREEN_LIST_KEY, builder.toString());
        }

    }

    public void setAutoLogin(boolean value) {
        preferences.putBoolean(AUTO_LOGIN_KEY, value);
    }

    public String getCookie() {
        return preferences.getString(COOKIE_KEY, "");
    }

    public void setRemoteIpPosition(int position) {
        preferences.putInt(REMOTE_IP_POSITION_KEY, position);
    }

    public void setAdConfig(String value) {
        preferences.putString(AD_CONFIG_KEY, value);
    }

    public void setMessageTipSound(boolean value) {
        preferences.putBoolean(MESSAGE_TIP_SOUND_KEY, value);
    }

    public String getAdConfig() {
        return preferences.getString(AD_CONFIG_KEY, "");
    }

    public void setPaySuccessDialogCount(int count) {
        preferences.putInt(PAY_SUCCESS_DIALOG_COUNT_KEY, count);
    }

    public void setUserTag(String value) {
        preferences.putString(USER_TAG_KEY, value);
    }

    public void setRemoteAvailable(boolean value) {
        preferences.putBoolean(REMOTE_AVAILABLE_KEY, value);
    }

    public String getUserTag() {
        return preferences.getString(USER_TAG_KEY, "");
    }

    public void setSwipeBackTip(int value) {
        preferences.putInt(SWIPE_BACK_TIP_KEY, value);
    }

    public void setIsShow(String value) {
        preferences.putString(IS_SHOW_KEY, value);
    }

    public void setRemoteHttps(boolean value) {
        preferences.putBoolean(REMOTE_HTTPS_KEY, value);
    }

    public String getIsShow() {
        // Defaults to the string "0" when unset, as getIsShowImage does.
        return preferences.getString(IS_SHOW_KEY, "0");
    }

    public void setSoftKeyHeight(int value) {
        preferences.putInt(SOFT_KEY_HEIGHT_KEY, value);
    }

    public void setIsShowImage(String value) {
        preferences.putString(IS_SHOW_IMAGE_KEY, value);
    }

    public String getIsShowImage() {
        return preferences.getString(IS_SHOW_IMAGE_KEY, "0");
    }

    public void setMessageRed(int count) {
        preferences.putInt(MESSAGE_RED_KEY, count);
    }

    public boolean isSynchChatGroup(String gid) {
        return preferences.getBoolean(SYNCH_CHAT_GROUP_KEY + gid, false);
    }

    public String getMSession() {
        return preferences.getString(M_SESSION_KEY, "");
    }

    public void setMSession(String session) {
        preferences.putString(M_SESSION_KEY, session);
    }

    public String getAppKey() {
        return preferences.getString(APP_KEY_KEY, "");
    }

    public void setAppKey(String key) {
        preferences.putString(APP_KEY_KEY, key);
    }

    public String getToken() {
        return preferences.getString(TOKEN_KEY, "");
    }

    public void setToken(String token) {
        preferences.putString(TOKEN_KEY, token);
    }

    public String getLoginName() {
        return preferences.getString(LOGIN_NAME_KEY, "");
    }

    public void setLoginName(String user) {
        preferences.putString(LOGIN_NAME_KEY, user);
    }

    public String getPassword() {
        return preferences.getString(PASSWORD_KEY, "");
    }

    public void setPassword(String pwd) {
        preferences.putString(PASSWORD_KEY, pwd);
    }

    public String getBaseFolder() {
        return preferences.getString(BASE_FOLDER_KEY, "");
    }

    public void setBaseFolder(String path) {
        preferences.putString(BASE_FOLDER_KEY, path);
    }

    public String getUserPhoto() {
        return preferences.getString(USER_PHOTO_KEY, "");
    }

    public void setUserPhoto(String path) {
        preferences.putString(USER_PHOTO_KEY, path);
    }

    public DefaultUserDetail getUserDetail() {
        DefaultUserDetail userDetail = null;
        String detailJson = preferences.getString(USER_DETAIL_KEY, "");

        // An empty stored string yields null rather than an empty object; the other JSON getters
        // follow the same rule except getUpdateRedDot.
        if (!StringUtils.isEmpty(detailJson)) {
            userDetail = JSONObject.parseObject(detailJson, DefaultUserDetail.class);
        }

        return userDetail;
    }

    public Login_User_Info_Hekeda getUserInfoHekeda() {
        Login_User_Info_Hekeda userInfo = null;
        String infoJson = preferences.getString(USER_INFO_HEKEDA_KEY, "");

        if (!StringUtils.isEmpty(infoJson)) {
            userInfo = JSONObject.parseObject(infoJson, Login_User_Info_Hekeda.class);
        }

        return userInfo;
    }

    public UpdateRedDot getUpdateRedDot() {
        String infoJson = preferences.getString(UPDATE_RED_DOT_KEY, "");
        if (TextUtils.isEmpty(infoJson)) {
            // Returns a fresh default UpdateRedDot instead of null when nothing is stored, so
            // callers can read its fields without a null check in that case.
            return new UpdateRedDot();
        }

        return JSON.parseObject(infoJson, UpdateRedDot.class);
    }

    public LoginUserResult getUserInfo() {
        LoginUserResult userInfo = null;
        String infoJson = preferences.getString(USER_INFO_KEY, "");

        if (!StringUtils.isEmpty(infoJson)) {
            userInfo = JSONObject.parseObject(infoJson, LoginUserResult.class);
        }

        return userInfo;
    }

    public long getHomeDialogId() {
        // Defaults to -1 when no id has been stored.
        return preferences.getLong(HOME_DIALOG_ID_KEY, -1L);
    }

    public GuideInfo getUserGuide() {
        GuideInfo guideInfo = null;
        String infoJson = preferences.getString(USER_GUIDE_KEY, "");

        if (!StringUtils.isEmpty(infoJson)) {
            guideInfo = JSONObject.parseObject(infoJson, GuideInfo.class);
        }

        return guideInfo;
    }

    public boolean isRemoteAvailable() {
        return preferences.getBoolean(REMOTE_AVAILABLE_KEY, false);
    }

    public String getRemoteIp() {
        return preferences.getString(REMOTE_IP_KEY, "");
    }

    public int getRemotePort() {
        // With the default of 80, getServerUrl adds no port segment until another port is stored.
        return preferences.getInt(REMOTE_PORT_KEY, 80);
    }

    public void setRemoteIp(String value) {
        // Empty or null input is ignored, and the previously stored IP stays.
        if (!StringUtils.isEmpty(value)) {
            preferences.putString(REMOTE_IP_KEY, value);
        }
    }

    public List<String> getSecList() {
        String originalStrs = preferences.getString(SEC_LIST_KEY, "");

        // Returns null, not an empty list, when nothing is stored, unlike getSplashScreenList.
        if (StringUtils.isEmpty(originalStrs)) {
            return null;
        }

        return Arrays.asList(StringUtils.split(originalStrs));
    }

    public boolean isRemoteHttps() {
        return preferences.getBoolean(REMOTE_HTTPS_KEY, false);
    }

    /**
     * 设置远程应用,如果application为""则表示使用 http://ip:port/即可
     */
    public void setRemoteService(String application) {
        // Null is turned into "" so that getRemoteService, and through it getServerUrl, treat both
        // as the no-service case.
        if (StringUtils.isEmpty(application)) {
            application = "";
        }

        preferences.putString(REMOTE_SERVICE_KEY, application);
    }

    /**
     * 根据服务器地址拼接用户头像地址
     *
     * @param photo
     * @return
     */
    public String buildPhotoUrl(String photo) {
        String serverUrl = getServerUrl();
        // String.format fills %1$s with photo. For example, with server URL S and photo abc, the
        // result is S followed by ~/userPic//abc.jpg; S already ends in a slash from getServerUrl.
        String url = serverUrl + USER_PHOTO_PATH_FORMAT;
        return String.format(url, photo);
    }

    public boolean isMessageTipSound() {
        return preferences.getBoolean(MESSAGE_TIP_SOUND_KEY, false);
    }

    public String getSplashPhotoTime() {
        return preferences.getString(SPLASH_PHOTO_TIME_KEY, "");
    }

    public void setSplashScreen(String value) {
        preferences.putString(SPLASH_SCREEN_KEY, value);
    }

    public void setHuanxinWelcome(String value) {
        preferences.putString(HUANXIN_WELCOME_KEY, value);
    }

    public boolean isRememberPass() {
        // Defaults to true when unset, as isAutoLogin does, while isMessageTipSound defaults to
        // false.
        return preferences.getBoolean(REMEMBER_PASS_KEY, true);
    }

    public void setSplashPhotoTime(String time) {
        preferences.putString(SPLASH_PHOTO_TIME_KEY, time);
    }

    public void setEcardServerState(String state) {
        preferences.putString(ECARD_SERVER_STATE_KEY, state);
    }

    public boolean isAutoLogin() {
        return preferences.getBoolean(AUTO_LOGIN_KEY, true);
    }

    @Override
    public void setContext(Context context) {
        // Opens the file named by PREF_FILE_NAME; calling this again replaces the store object
        // used by every accessor.
        preferences = new DefaultVariable(context, PREF_FILE_NAME);
    }

    public void setEcardServerPhotoTime(String time) {
        preferences.putString(ECARD_SERVER_PHOTO_TIME_KEY, time);
    }

    public boolean isNoticeSoundEnabled() {
        // Reads the LoginUserResult registered in the bean factory, not this preference file, so
        // it depends on that bean having been added.
        return BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).isSoundNotice();
    }

    public void setChargeSuccessBanner(String banner) {
        preferences.putString(CHARGE_SUCCESS_BANNER_KEY, banner);
    }

    public String getChargeSuccessBanner() {
        // The charge-success getters and getPaySuccessDialogDate default to null rather than ""
        // when unset.
        return preferences.getString(CHARGE_SUCCESS_BANNER_KEY, null);
    }

    public int getThirdLoginType() {
        return preferences.getInt(THIRD_LOGIN_TYPE_KEY, -1);
    }

    public void setChargeSuccessBannerPhotoTime(String bannerPhotoTime) {
        preferences.putString(CHARGE_SUCCESS_BANNER_PHOTO_TIME_KEY, bannerPhotoTime);
    }

    public String getChargeSuccessBannerPhotoTime() {
        return preferences.getString(CHARGE_SUCCESS_BANNER_PHOTO_TIME_KEY, null);
    }

    public void setChargeSuccessDialog(String dialog) {
        preferences.putString(CHARGE_SUCCESS_DIALOG_KEY, dialog);
    }

    public String getChargeSuccessDialog() {
        return preferences.getString(CHARGE_SUCCESS_DIALOG_KEY, null);
    }

    public void setChargeSuccessDialogPhotoTime(String time) {
        preferences.putString(CHARGE_SUCCESS_DIALOG_PHOTO_TIME_KEY, time);
    }

    public void setPaySuccessDialogDate(String date) {
        preferences.putString(PAY_SUCCESS_DIALOG_DATE_KEY, date);
    }

    public String getChargeSuccessDialogPhotoTime() {
        return preferences.getString(CHARGE_SUCCESS_DIALOG_PHOTO_TIME_KEY, null);
    }

    public String getEcardServerState() {
        return preferences.getString(ECARD_SERVER_STATE_KEY, "");
    }

    public String getEcardServerPhotoTime() {
        return preferences.getString(ECARD_SERVER_PHOTO_TIME_KEY, "");
    }

    // 聊天列表
    public static final int CATALOG_GENERAL = 0;

    public static final int CATALOG_FRIEND_REQUEST = 101;

    public static final int CATALOG_FRIEND_MESSAGE = 102;

    public static final int CATALOG_GROUP_MESSAGE = 103;

    // 群组聊天中参数的键名
    public static final String USER_ID_KEY = "userId";

    public static final String GROUP_ID_KEY = "gid";

    public static final String GROUP_NAME_KEY = "gname";

    public static final String GROUP_MEMBER_KEY = "gmember";

    public static final String GROUP_MEMBERS_KEY = "gmembers";

    public static final String SYNC_CHATGROUP_KEY = "syn_chatgroup";

    public static final String CHATGROUP_OPERTYPE_KEY = "chatgroup_opertype";

    public static final String CHATGROUP_OPERATE_KEY = "chatgroup_operate";

    public static final String CHATGROUP_MSG_ID_KEY = "chatgroup_msgid";

    // 闪屏图片的显示方式和时长
    private static final String SPLASH_SCREEN_PHOTO_KEY = "app.splash.screen.photo";
    private static final String FIRST_PLAY_KEY = "app.splash.first_play";

    /**
     * 闪屏图片地址
     */
    public String getSplashscreenPhotoUrl() {
        // Reads the same key as getSplashScreen, so both return the same value.
        return getSplashScreen();
    }

    public SplashscreenPhoto getSplashscreenPhoto() {
        String json = preferences.getString(SPLASH_SCREEN_PHOTO_KEY, "");
        // An empty store gives null; otherwise fastjson parses the saved SplashscreenPhoto.
        return StringUtils.isEmpty(json) ? null : JSON.parseObject(json, SplashscreenPhoto.class);
    }

    public void setSplashscreenPhoto(SplashscreenPhoto photo) {
        // A null photo writes null for the key; otherwise the photo is stored as JSON.
        preferences.putString(SPLASH_SCREEN_PHOTO_KEY, photo == null ? null : JSON.toJSONString(photo));
    }

    /**
     * 闪屏广告：广告不存入首选项（讯飞广告在展示时加载）
     */
    public List<XunFeiBean> getSplashscreenAdBeans() {
        // The empty list from Collections.emptyList is immutable, so callers can iterate it but
        // not add to it.
        return Collections.emptyList();
    }

    public void setFirstPlay(boolean firstPlay) {
        preferences.putBoolean(FIRST_PLAY_KEY, firstPlay);
    }
}
