/*
 * Sets up the application at startup and keeps process-wide state in static fields.
 * attachBaseContext installs MultiDex. configureModules registers a user data store, an HTTP
 * remote accessor and the application itself with the bean factory and initialises the Huanxin
 * helper. onCreate starts push, activity tracking, crash reporting, third-party SDKs, the IM
 * manager and the OkHttp client, with StartupTrace.begin and end calls using numeric ids around
 * the steps. Static helpers build storage paths, start and stop the chat service, and register,
 * unregister and schedule the network-restore receiver and timer.
 */
package com.belvaza.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.quanotra.MobileCampus.haust.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.utils.Log;
import com.beldatix.app.support.BaseApp;
import com.beldatix.app.utils.BitmapCache;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.mobile.app.AppBeanFactory;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.support.HttpRemoteAccessor;
import com.beldatix.schema.core.PageSchemaRegistry;
import com.beldatix.schema.sdk.PageSchema;
import com.belvaza.init.InitHelper;
import com.belvaza.im.transform.JsonTransformer;
import com.belvaza.imnew.IMManager;
import com.belvaza.push.PushUtils;
import com.belvaza.service.ChatService;
import com.belvaza.third.platform.sdk.init.ThirdPartySdkInit;
import com.belvaza.utils.AppInitializer;
import com.belvaza.utils.AppLogger;
import com.belvaza.utils.StartupTrace;
import com.zhy.http.okhttp.OkHttpUtils;

import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.zz.it.kefu_huanxin.HuanxinHelper;

import java.io.File;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SystemApplication extends BaseApp {

    /**
     * 网络恢复时，发送的广播Action
     */
    public static String NET_RESTORE_ACTION = "com.belvaza.netrestore";
    /**
     * 网络是否可用
     */
    private static boolean networkAvailable = true;
    /**
     * Defaults to true; this class only reads and writes it through isBackgroundEnabled and
     * setBackgroundEnabled.
     */
    private static boolean backgroundEnabled = true;
    /**
     * This sentinel is the starting user id.
     */
    private static String userIdSetting = "-9999999";
    /**
     * Read and written under the SystemApplication class lock in isRestoring and setRestoring.
     */
    private static boolean restoring;
    /**
     * registerNetRestoreReceiver adds CONNECTIVITY_ACTION to this single filter on every call.
     */
    private static IntentFilter connectivityFilter = new IntentFilter();
    /**
     * Holds the latest Timer from startNetRestoreTimer; each call replaces it without cancelling
     * the previous one.
     */
    private static Timer restoreTimer = null;
    /**
     * Read through isReady, which holds the class lock.
     */
    private static boolean ready;
    /**
     * Public and static, so other code may assign them; getImageLoader builds each one only while
     * it is still null.
     */
    public static ImageLoader imageLoader;
    public static BitmapCache bitmapCache;
    /**
     * Created in configureModules, where it is also registered as the AppDataStore bean.
     */
    private AppDataStore userPreference = null;
    /**
     * Chosen on the first getRandomWord call and reused for the rest of the process.
     */
    private static String randomWord;
    private static boolean launched;
    /**
     * Set in onCreate by registerActivityCallback; releaseOnExit dereferences it.
     */
    private static ActivityCallback activityCallback;

    /**
     * Looks up key with AppUtils.getMetaData, passing this application as the context.
     */
    public String resolveAppConfig(String key) {
        return AppUtils.getMetaData(this, key);
    }

    @Override
    public void onAppStart() {

    }

    @Override
    protected void configureModules(AppBeanFactory appBeanFactory) {
        // Ids 10 and 12 bracket no work, so they only record trace points.
        StartupTrace.begin(8);
        // The store gets the application context before it is registered, so any lookup of
        // AppDataStore receives an instance that already has a context.
        userPreference = new AppDataStore();
        userPreference.setContext(getApplicationContext());
        appBeanFactory.addBean(AppDataStore.class, userPreference);
        StartupTrace.end(8, "SystemApplication.initUserPreference()");

        StartupTrace.begin(10);
        StartupTrace.end(10, "SystemApplication.doInitializeDao");
        StartupTrace.begin(11);
        initRemoteAccessor(appBeanFactory);
        StartupTrace.end(11, "SystemApplication.doInitializeRemoteAccessor");

        // Registers this instance as the SystemApplication bean so other code can fetch it from
        // the factory.
        appBeanFactory.addBean(SystemApplication.class, this);
        StartupTrace.begin(12);
        StartupTrace.end(12, "SystemApplication.FaceConversionUtil");

        StartupTrace.begin(15);
        HuanxinHelper.init(this);
        StartupTrace.end(15, "SystemApplication.initPush.环信");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext so the base context exists, and
        // before onCreate so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    protected int getDbVersion() {
        return 13;
    }

    @Override
    protected String getDbName() {
        return "beldatix-mobile.sql";
    }

    private void registerActivityCallback() {
        // Kept in a static field so releaseOnExit can later finish every activity this callback
        // tracks.
        activityCallback = new ActivityCallback(this);
        InitHelper.register(this, activityCallback);
    }

    @Override
    protected PageSchema getPageSchema() {
        // Several keys share a target: friendCircleHome, noticeCenter, ActivityView,
        // bindingSchoolCard and homeView all open IndexActivity, and webBrowser and settingView
        // both open JsMethodWebViewActivity.
        PageSchemaRegistry pageSchemaRegistry = new PageSchemaRegistry();
        pageSchemaRegistry.register("bbsboard", "com.beldatix.eden.ui.activity.board.BBSBoardsActivity");
        pageSchemaRegistry.register("bbslist", "com.beldatix.eden.ui.activity.secretpost.BBSPostsActivity");
        pageSchemaRegistry.register("friendPostDetail", "com.belvaza.ui.activity.bbs.BbsNoteDetailActivity");
        pageSchemaRegistry.register("friendCircleHome", "com.belvaza.ui.activity.IndexActivity");
        pageSchemaRegistry.register("noticeCenter", "com.belvaza.ui.activity.IndexActivity");
        pageSchemaRegistry.register("chatRoom", "com.belvaza.im.activity.ChatOnlineActivity");
        pageSchemaRegistry.register("schoolNoticeCenter", "com.belvaza.ui.activity.notice.SchoolNoticeActivity");
        pageSchemaRegistry.register("publishFriendCirclePage", "com.belvaza.ui.activity.bbs.BbsPostNoteActivity");
        pageSchemaRegistry.register("webBrowser", "com.belvaza.web.api.JsMethodWebViewActivity");
        pageSchemaRegistry.register("personalHome", "com.belvaza.ui.activity.bbs.BbsHomePageActivity");
        pageSchemaRegistry.register("settingpage", "com.belvaza.ui.activity.mysetting.SettingAppActivity");

        pageSchemaRegistry.register("integralShop", "com.belvaza.ui.activity.duiba.IntergralDuibaActivity");
        pageSchemaRegistry.register("settingView", "com.belvaza.web.api.JsMethodWebViewActivity");
        pageSchemaRegistry.register("chargeMoney", "com.belvaza.ui.activity.ecard.EcardChargePayJineActivity");
        pageSchemaRegistry.register("ActivityView", "com.belvaza.ui.activity.IndexActivity");
        pageSchemaRegistry.register("bindingSchoolCard", "com.belvaza.ui.activity.IndexActivity");
        pageSchemaRegistry.register("homeView", "com.belvaza.ui.activity.IndexActivity");
        pageSchemaRegistry.register("topicDetail", "com.belvaza.ui.activity.bbs.TopicDetailActivity");
        pageSchemaRegistry.register("fzinfolk", "cn.drarara.nfc.ecard.fzinfolk.FZinfoLKActivity");
        pageSchemaRegistry.register("ecardNoticeCenter", "com.belvaza.ui.activity.notice.EcardNoticeActivityNew");
        pageSchemaRegistry.register("payway", "com.belvaza.ui.activity.ecard.PaywayTransferActivity");
        pageSchemaRegistry.register("share", "com.belvaza.ui.activity.share.ShareActivity");
        pageSchemaRegistry.register("bindEcard", "com.belvaza.ui.activity.ecard.EcardBindActivity");
        pageSchemaRegistry.register("bindStudent", "com.belvaza.ui.activity.ecard.StudentBindActivity");
        pageSchemaRegistry.register("bindMobile", "com.belvaza.ui.activity.Register_InputPhoneNumActivity");
        pageSchemaRegistry.register("appNoticeCenter", "com.belvaza.ui.activity.notice.AppNoticeActivity");
        pageSchemaRegistry.register("scanCheckUrl","com.belvaza.ui.activity.ScanBracodeActivity");
        return pageSchemaRegistry;
    }

    public ImageLoader getImageLoader() {
        // Built on first use from the Volley queue and a BitmapCache, and the cache is created
        // only if none was set; later calls return the same loader.
        if (imageLoader == null) {
            if (bitmapCache == null) {
                bitmapCache = new BitmapCache();
            }
            imageLoader = new ImageLoader(getVolleyQueue(), bitmapCache);
        }
        return imageLoader;
    }

    @Override
    public void onCreate() {
        android.util.Log.d("start_up_test", "--------开始启动程序-------------");
        StartupTrace.begin(999);
        StartupTrace.begin(0);
        super.onCreate();

        PushUtils.init(this);

        StartupTrace.begin(1);
        StartupTrace.begin(14);
        registerActivityCallback();
        AppInitializer.init(this);
        SupportManager.getInstance().init(getApplicationContext());
        // The last argument is Bugly's debug flag, here false.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        StartupTrace.end(14, "SystemApplication.bugly.initJdKpl");
        //初始化第三方SDK
        ThirdPartySdkInit.init(this);
        // init has to come first, because start is called on the instance that getInstance
        // returns.
        IMManager.init(this);
        IMManager.getInstance().start();
        initHttpClient();

        StartupTrace.end(0, "Application.onCreate()");

    }

    public void initHttpClient() {
        // All three timeouts are 100000 ms, that is 100 s. LoggerInterceptor logs under logTag,
        // and host names are checked by a HostnameVerifierImpl built with this application.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100000L, TimeUnit.MILLISECONDS)
                .writeTimeout(100000L, TimeUnit.MILLISECONDS)
                .readTimeout(100000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor(logTag))
                .hostnameVerifier(new HostnameVerifierImpl(this))
                .build();

        // Makes this the client that OkHttpUtils uses for its later requests.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * An instance field initialiser runs during construction, so logTag is already set when
     * initHttpClient reads it.
     */
    public String logTag = "SystemApplication";

    private void initRemoteAccessor(AppBeanFactory appBeanFactory) {
        RemoteAccessor remoteAccessor = new HttpRemoteAccessor();
        // The accessor gets its remote config and the application context before it is registered,
        // so any component that fetches RemoteAccessor receives a configured instance.
        remoteAccessor.setRemoteConfig(getRemoteConfig());
        remoteAccessor.setContext(getApplicationContext());
        appBeanFactory.addBean(RemoteAccessor.class, remoteAccessor);
    }

    public static void setRestoring(boolean restoring) {
        synchronized (SystemApplication.class) {
            SystemApplication.restoring = restoring;
        }
    }

    public static void setLaunched(boolean launched) {
        SystemApplication.launched = launched;
    }

    public static boolean isLaunched() {
        return launched;
    }

    /**
     * 退出应用：关闭所有Activity并停止网络监听
     */
    public static void releaseOnExit() {
        // activityCallback is null until onCreate has run registerActivityCallback, so an earlier
        // call throws NullPointerException.
        activityCallback.finishAll();
        stopNetRestoreService();
    }

    public static void setReady(boolean ready) {
        SystemApplication.ready = ready;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * 设置网络可用状态
     **/
    public static void setNetworkAvailable(boolean networkAvailable) {
        SystemApplication.networkAvailable = networkAvailable;
    }

    public static boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public static void setBackgroundEnabled(boolean backgroundEnabled) {
        SystemApplication.backgroundEnabled = backgroundEnabled;
    }

    public static String getUserIdSetting() {
        return userIdSetting;
    }

    public static void setUserIdSetting(String userId) {
        SystemApplication.userIdSetting = userId;
    }

    public static String getRandomWord() {
        // isEmpty covers both null and "", so a word is drawn only while none is stored.
        // nextInt(words.length) gives 0 to length-1, so a 4-entry array gives an index from 0 to
        // 3. An empty array makes nextInt throw.
        if (TextUtils.isEmpty(randomWord)) {
            String[] words = getSystemApplication().getResources().getStringArray(R.array.words);
            int randomIdx = new Random().nextInt(words.length);
            randomWord = words[randomIdx];
        }
        return randomWord;
    }

    static ConnectivityManager connectivityManager;
    static NetworkInfo networkInfo;

    /**
     * 向活动发送网络变更广播
     */
    public static final void sendNetRestoreBroadcast() {
        // The intent carries only the action, so any receiver registered for NET_RESTORE_ACTION
        // gets it.
        Intent intent = new Intent();
        intent.setAction(NET_RESTORE_ACTION);
        getSystemApplication().sendBroadcast(intent);
        Log.i("SystemApplication", "send mNetRestreReceiver");
    }

    /**
     * One receiver for the whole process, registered by registerNetRestoreReceiver and removed by
     * stopNetRestoreService.
     */
    private static BroadcastReceiver netRestoreReceiver = new NetRestoreReceiver();

    public static boolean isRestoring() {
        synchronized (SystemApplication.class) {
            return restoring;
        }
    }

    /**
     * This locks the class object, the same monitor that isRestoring uses.
     */
    public static synchronized boolean isReady() {
        return ready;
    }

    public static String getAppDataDir() {
        // The result ends in a slash so callers can append names directly; this method does not
        // create the folder.
        return Environment.getExternalStorageDirectory().getPath() + "/com.quanotra.MobileCampus.haust/";
    }

    public static String getTempDir() {
        String path = getAppDataDir() + ".temp/";
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the folder could
            // not be created.
            dir.mkdirs();
        }
        return path;
    }

    public static String getDownloadDir() {
        // Unlike getTempDir and getSavePicDir, this does not create the directory.
        return Environment.getExternalStorageDirectory().getPath() + "/com.quanotra.MobileCampus.haust/download/";
    }

    public static String getSavePicDir() {
        String path = getAppDataDir() + "save_pic/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static SystemApplication getSystemApplication() {
        // The cast holds only when this class is the running application.
        return (SystemApplication) getInstance();
    }

    public static void stopNetRestoreService() {
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, such as on a second call or before registerNetRestoreReceiver; the catch
            // logs it so the exit path goes on.
            getInstance().unregisterReceiver(netRestoreReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("stopNetWorkService.unregisterReceiver -- error");
        }

    }

    public static final void startChatService(Context c) {
        Intent chatIntent = new Intent(c, ChatService.class);
        // The current user, as built by JsonTransformer, goes to ChatService as a JSON string
        // under the "user" extra.
        chatIntent.putExtra("user", JSONObject.toJSONString(new JsonTransformer().transform()));
        c.startService(chatIntent);
    }

    public static final void stopChatService(Context c) {
        Intent chatIntent = new Intent(c, ChatService.class);
        // An intent naming the same service class is enough to stop it; no extras are needed.
        c.stopService(chatIntent);
    }

    /**
     * 环信初始化方法
     */
    public static void initHuanxin() {
        // Static and separate from HuanxinHelper.init in configureModules; it calls initClient.
        HuanxinHelper.initClient();
    }

    public static boolean isNfcAvailable() {
        // getDefaultAdapter returns null when the device has no NFC hardware, so an adapter that
        // exists but is switched off still counts as available.
        return NfcAdapter.getDefaultAdapter(SystemApplication.getSystemApplication()) != null;
    }

    /**
     * 注册网络广播
     **/
    public static final void registerNetRestoreReceiver() {
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getInstance().registerReceiver(netRestoreReceiver, connectivityFilter);
    }

    public static void startNetRestoreTimer() {
        // Runs RestoreTask once, 3000 ms later. Each call creates a new Timer, and each Timer runs
        // its own background thread.
        restoreTimer = new Timer();
        restoreTimer.schedule(new RestoreTask(), 3000);
    }
}
