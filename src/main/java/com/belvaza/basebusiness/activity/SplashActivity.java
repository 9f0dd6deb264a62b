/*
 * Runs the launch sequence behind the splash screen. Once permissions are granted, it starts three
 * things side by side: an optional splash image or ad, a key exchange with the server, and a
 * LaunchTask. A successful exchange leads to an update check, and when that check ends a route is
 * chosen: guide page, auto-login, or exit. Every navigation goes through runWithListener, which
 * waits for photoLatch (the image or ad is done) and readyLatch (LaunchTask is done). A failed
 * exchange posts message 1, which opens a network settings dialog that can run initialize again.
 */
package com.belvaza.basebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.mobile.app.AppBeanFactory;
import com.beldatix.mobile.client.ResponseData;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteAccessorException;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.basebusiness.launch.LaunchTask;
import com.belvaza.hekeda.main.info.LoginReqData_Hekeda;
import com.belvaza.permissions.utils.PermissionsConstants;
import com.belvaza.permissions.utils.PermissionsUtil;
import com.belvaza.rest.entities.login.ChangeKeyReqData;
import com.belvaza.rest.entities.login.ChangeKeyResponseData;
import com.belvaza.rest.entities.login.ChangeKeyResult;
import com.belvaza.rest.entities.login.LoginResponseData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.splashscreen.model.SplashscreenPhoto;
import com.belvaza.splashscreen.view.CountdownButton;
import com.belvaza.support.SystemApplication;
import com.belvaza.ui.activity.FullScreenActivity;
import com.belvaza.ui.activity.IndexActivity;
import com.belvaza.ui.activity.LandPageActivity;
import com.belvaza.ui.activity.deeplink.DeepLinkHandler;
import com.belvaza.ui.activity.guide.GuideInfo;
import com.belvaza.ui.activity.update.UpdateChecker;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.utils.Analytics;
import com.belvaza.utils.ImageLoader;
import com.belvaza.utils.KeyPairUtils;
import com.belvaza.utils.StartupTrace;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.codec.digest.DigestUtils;

import voiceadsdemo.iflytek.com.xunfei.XunFeiBean;

public class SplashActivity extends FullScreenActivity {
    public static final String SCHEME = "scheme";

    public static final String ARG_FROM = "arg_from";
    public static final String ARG_SCHEME_DATA = "arg_scheme_data";

    /**
     * Filled in by initialize; the routing and auto-login callbacks read it, so initialize must
     * run before any of them.
     */
    ApplicationPreference preference;

    /**
     * exchangeKeys replaces this accessor's codec, so requests made after a successful exchange
     * use the session codec.
     */
    private RemoteAccessor remoteAccessor;

    /**
     * Stays null until onUpdateCheckFinished runs; AutoLoginListener opens a deep link only when
     * it is non-null.
     */
    private DeepLinkHandler deepLinkHandler;

    ImageView adImageView;

    CountdownButton countdownButton;

    /**
     * Written by recordStartTime at the start of each key exchange, in milliseconds since the
     * epoch.
     */
    long startTime;

    MessageDialog configDialog;
    private View configView;
    private TextView adTipView;

    boolean isLaunched = false;

    /**
     * Each latch has a count of one and nothing resets it, so a latch that was released stays
     * released even when initialize runs again from the network dialog.
     */
    CountDownLatch photoLatch = new CountDownLatch(1);
    CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * Splash time in milliseconds. initialize replaces it with the photo's duration in seconds
     * times 1000, so a duration of 5 gives 5000.
     */
    long displayDuration = 3000;

    private String[] permissions = PermissionsConstants.REQUIRED_PERMISSIONS;

    /**
     * Created when the framework builds the activity on the main thread, so messages sent from the
     * key-exchange thread are handled on the UI thread; only what 1, the network dialog, is acted
     * on.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showNetworkConfigDialog();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * On a new thread, waits for photoLatch and then readyLatch, then runs the listener on the UI
     * thread with a null view, so listeners passed here must not use their view argument. If the
     * wait is interrupted, the listener never runs and the splash stays up.
     */
    private void runWithListener(View.OnClickListener l) {
        new Thread() {
            @Override
            public void run() {
                try {
                    photoLatch.await();
                    readyLatch.await();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            l.onClick(null);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Type 0 hides the countdown button but still waits for its countdown to finish before
     * releasing photoLatch. Any other type releases the latch as soon as the image load is
     * requested, so only launch readiness holds navigation back.
     */
    private void showSplashPhoto(String url, SplashscreenPhoto splashscreenPhoto) {
        if (splashscreenPhoto.getType() == 0) {
            ImageLoader.load(this, url).placeholder(0).into(adImageView);
            countdownButton.setVisibility(View.GONE);
            countdownButton.setListener(new CountdownButton.CountdownListener() {

                @Override
                public void onFinished() {
                    photoLatch.countDown();
                }
            });
        } else {
            ImageLoader.load(this, url).placeholder(0).into(adImageView);
            photoLatch.countDown();
        }
    }

    /**
     * Reports the ad as shown and shows the tip label only when the ad carries a source mark. Taps
     * on the image are passed to the ad, and photoLatch is released when the countdown finishes.
     */
    private void showAdBean(XunFeiBean xunFeiBean) {
        xunFeiBean.getNativeADDataRef().onExposured(adImageView);

        if (TextUtils.isEmpty(xunFeiBean.getNativeADDataRef().getAdSourceMark())) {
            adTipView.setVisibility(View.GONE);
        } else {
            adTipView.setVisibility(View.VISIBLE);
            adTipView.setText("广告");
        }

        adImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xunFeiBean.getNativeADDataRef().onClicked(v);
            }
        });
        countdownButton.setVisibility(View.GONE);

        countdownButton.setListener(new CountdownButton.CountdownListener() {

            @Override
            public void onFinished() {
                photoLatch.countDown();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        setSwipeBackEnable(false);

        adImageView = (ImageView) findViewById(R.id.imageView1);
        countdownButton = findViewAs(R.id.countdownbutton);
        // setAlpha takes 0 to 255, so 51 draws the background at 20 percent opacity.
        countdownButton.getBackground().setAlpha(51);
        // Stays hidden until initialize finds a splash photo URL to count down for.
        countdownButton.setVisibility(View.GONE);

        adTipView = findViewAs(R.id.tv_ad_tip);
        adTipView.getBackground().setAlpha(51);

        requestPermissions();

        // Default countdown action; showSplashPhoto and showAdBean replace it with a listener that
        // does the same thing.
        countdownButton.setListener(new CountdownButton.CountdownListener() {

            @Override
            public void onFinished() {
                photoLatch.countDown();
            }
        });

    }

    private void requestPermissions() {

        // If all permissions are already held, initialize is posted to run 250 ms later on this
        // thread's looper. Otherwise the grant callback runs it, and a denial finishes the
        // activity.
        if (PermissionsUtil.hasPermissions(this, permissions)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    initialize();
                }
            }, 250);
        } else {
            PermissionsUtil.requestPermissions(this, new PermissionGrantListener(this), permissions);
        }

    }

    /**
     * Fetches preference and remoteAccessor, which every later step uses. It then starts the
     * key-exchange thread and the LaunchTask, whose listener releases readyLatch.
     */
    final void initialize() {
        Analytics.onLaunch(this);
        preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);

        // The splash image or ad is considered only when AppUtils reports it is not initialized;
        // otherwise photoLatch is released at once.
        if (!AppUtils.isInitialized()) {
            SystemApplication.setLaunched(true);
            try {
                // Pauses the calling thread for one second before reading the stored user.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The image or ad is shown only when user info was saved by an earlier login.
            boolean needAd = (preference.getUserInfo() != null);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 处理广告
                    if (needAd) {
                        // 播放加载广告页面
                        String url = preference.getSplashscreenPhotoUrl();
                        SplashscreenPhoto splashscreenPhoto = preference.getSplashscreenPhoto();
                        if (splashscreenPhoto != null) {
                            displayDuration = splashscreenPhoto.getDisplayDuration() * 1000;
                        }
                        // The countdown runs only when a photo URL is stored, and it uses
                        // displayDuration as set just above.
                        if (!TextUtils.isEmpty(url)) {
                            countdownButton.setVisibility(View.VISIBLE);
                            countdownButton.setDuration(displayDuration);
                            countdownButton.start();
                        }

                        // A stored photo wins over ad beans, and of the ad beans only the first
                        // one is shown.
                        if (splashscreenPhoto != null) {
                            showSplashPhoto(url, splashscreenPhoto);
                        } else if (preference.getSplashscreenAdBeans() != null
                                && preference.getSplashscreenAdBeans().size() > 0) {
                            // 显示广告
                            showAdBean(preference.getSplashscreenAdBeans().get(0));
                        } else {
                            // With neither a photo nor an ad, the first-play flag is cleared and
                            // photoLatch is released, so navigation waits only for LaunchTask.
                            preference.setFirstPlay(false);
                            photoLatch.countDown();
                        }

                    } else {
                        // The no-ad path clears the flag and releases the latch on a separate
                        // thread; a CountDownLatch can be released from any thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                preference.setFirstPlay(false);
                                photoLatch.countDown();
                            }
                        }).start();
                    }
                }
            });
        } else {
            photoLatch.countDown();
        }
        // The key exchange blocks on the network, so it runs on its own thread; its outcome
        // decides between the update check and the network dialog.
        new Thread() {
            @Override
            public void run() {
                exchangeKeys();
            }
        }.start();

        // Runs alongside the exchange; when it finishes, LaunchReadyListener releases readyLatch.
        LaunchTask launchTask = new LaunchTask(this);

        launchTask.setListener(new LaunchReadyListener(SplashActivity.this));
        launchTask.execute();
    }

    /**
     * Called when the update check ends. The deep-link handler is built from the launching intent
     * before routing so that AutoLoginListener can see it.
     */
    protected void onUpdateCheckFinished() {
        StartupTrace.log(103, "----------检查更新完毕------------");

        deepLinkHandler = com.belvaza.ui.activity.deeplink.DeepLinkHandlerFactory.create(getIntent());

        routeLaunch();
    }

    /**
     * Rejects null, then registers the user as the LoginUserResult bean that other screens read,
     * such as the web bridge's getUserJson and the reply details screen.
     */
    protected void setLoginUser(LoginUserResult loginUser) {
        if (loginUser == null) {
            throw new IllegalArgumentException();
        }

        AppBeanFactory beanFactory = BeanFactoryHelper.getFactory();

        beanFactory.addBean(LoginUserResult.class, loginUser);
    }

    protected void routeLaunch() {
        // APP_CODE M003 waits for both latches and then opens the guide page. M005 shows a toast
        // and finishes at once without waiting. Any other code tries auto-login.
        if (AppUtils.getMetaData(SplashActivity.this, "APP_CODE").equals("M003")) {
            runWithListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openGuidePage();
                }
            });

        } else if (AppUtils.getMetaData(SplashActivity.this, "APP_CODE").equals("M005")) {
            showToast("请从掌上门户登录！");

            finish();
        } else {
            autoLogin();

        }
    }

    private void autoLogin() {

        StartupTrace.mark(104);
        final String name = preference.getLoginName();
        final String token = preference.getToken();
        // The request is skipped only when both name and token are empty; if either is stored, a
        // token login is sent.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(token)) {
            goToLogin();
        } else {
            LoginReqData_Hekeda request = new LoginReqData_Hekeda();
            // The key is the MD5 hex of the millisecond time string followed by a fixed suffix, so
            // time and key must come from the same string. For example, time "12345" hashes
            // "12345" plus the suffix into 32 lowercase hex characters.
            String time = String.valueOf(System.currentTimeMillis());
            request.setTime(time);
            request.setKey(DigestUtils.md5Hex(time + "campus_1007_sign"));
            request.setType("3");
            request.setFlag("campus_1007");

            // A missing name is sent as an empty string, not null.
            if (!TextUtils.isEmpty(name)) {
                request.setUserName(name);
            } else {
                request.setUserName("");
            }
            request.setPwd("1");
            request.setToken(token);

            // The call is asynchronous; AutoLoginListener handles success, rejection and transport
            // error.
            remoteAccessor.request(request.getRequestMethod(), null, request.toJsonString(),
                    new AutoLoginListener(SplashActivity.this));
        }
    }

    /**
     * Hands the current intent to the handler again before opening it; SchemeOpenListener then
     * starts the resolved target once both latches are released.
     */
    private void openDeepLink() {
        deepLinkHandler.setIntent(getIntent());
        deepLinkHandler.open(new SchemeOpenListener(this));
    }

    /**
     * goToLogin, openMainPage and openGuidePage all go through runWithListener, so none of them
     * navigates until the splash image and LaunchTask are done.
     */
    private void goToLogin() {
        runWithListener(new LoginPageListener(this));

    }

    /**
     * 打开主页面
     */
    final void openMainPage() {
        runWithListener(new MainPageListener(this));

    }

    final void openGuidePage() {
        runWithListener(new GuidePageListener(this));
    }

    /**
     * True when no guide info is stored or when the saved version code differs from the installed
     * one, for example saved 12 against installed 13.
     */
    private boolean isNewVersion() {
        GuideInfo guideInfo = getPreference().getUserGuide();
        if (guideInfo == null) {
            return true;
        }
        int savedVersionCode = guideInfo.getVersionCode();
        int currentVersionCode = AppUtils.getVersionCode(SplashActivity.this);
        return savedVersionCode != currentVersionCode;
    }

    /**
     * 交换公私钥 真正和服务器做网络连接的地方
     */
    final void exchangeKeys() {
        // Any exception, including a network failure, ends in the catch below and opens the
        // network dialog through message 1.
        try {
            StartupTrace.mark(100);
            recordStartTime();
            Map<String, Object> keyMap = KeyPairUtils.generateKeys();
            String clientPrivatekey = KeyPairUtils.getPrivateKey(keyMap);
            String clientPublickey = KeyPairUtils.getPublicKey(keyMap);
            StartupTrace.log(100, "-----------生成公钥和私钥----------");
            ChangeKeyReqData request = new ChangeKeyReqData();
            request.setKey(clientPublickey);
            System.out.println(request.toJsonString());

            // The codec built from the new key pair is installed before the exchange request, so
            // that request and its response both pass through it.
            remoteAccessor.setCodec(new com.belvaza.utils.KeyPairCodec(clientPublickey, clientPrivatekey));
            String requestJsonString = request.toJsonString();

            ChangeKeyResponseData response = new ChangeKeyResponseData();
            // execute blocks this thread until the response arrives, which is why exchangeKeys
            // runs off the UI thread.
            ChangeKeyResult result = remoteAccessor.execute(request.getRequestMethod(), null,
                    requestJsonString, response);
            StartupTrace.log(101, "-----------交换秘钥成功----------");
            if (result != null) {
                preference.setMSession(result.getSession());// 存入服务器获得的sessionID

                preference.setAppKey(result.getKey());

                // Once the session and app key are stored, later requests use SessionCodec instead
                // of the key-pair codec.
                remoteAccessor.setCodec(new com.belvaza.utils.SessionCodec());

                this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The update check runs on the UI thread and only after a successful
                        // exchange, so routing never starts when the exchange fails.
                        checkUpdate();
                    }
                });
            } else {
                // A null result takes the same path as an exception. The handler reads only what,
                // so this obj text is never shown.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "交换公钥失败";
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            StartupTrace.log(101, "-----------交换秘钥出错----------");
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 检查更新
     */
    final void checkUpdate() {
        StartupTrace.mark(103);

        // A silent automatic check that shows no tip when there is no update; its finish listener
        // continues the launch through onUpdateCheckFinished.
        UpdateChecker updateChecker = new UpdateChecker(SplashActivity.this);

        updateChecker.setShowNoUpdateTip(false);

        updateChecker.setAutoCheck(true);

        updateChecker.setOnFinishedListener(new UpdateFinishedListener(SplashActivity.this));

        updateChecker.check();
    }

    /**
     * 展示网络配置对话框
     */
    final void showNetworkConfigDialog() {
        // The dialog and its view are built once and reused, while the field values and button
        // listeners are set again on every call.
        if (configDialog == null) {
            configDialog = new MessageDialog(this);
            configView = LayoutInflater.from(this).inflate(R.layout.layout_config_network, null);
            configDialog.setCustomView(configView);

            configDialog.setTitleText("配置网络");
        }

        final EditText ipEditText = (EditText) configView.findViewById(R.id.config_netWork_ip);
        final EditText portEditText = (EditText) configView.findViewById(R.id.config_netWork_port);
        final CheckBox checkBox = (CheckBox) configView.findViewById(R.id.isRemoteService);

        final ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(
                ApplicationPreference.class);

        // Saved remote settings fill the fields only when the remote option is on, the IP is
        // non-empty and the port is positive.
        if (preference.isRemoteAvailable()) {
            checkBox.setChecked(true);
            String ip = preference.getRemoteIp();
            int port = preference.getRemotePort();
            if (!TextUtils.isEmpty(ip) && port > 0) {
                ipEditText.setText(ip);
                portEditText.setText(String.valueOf(port));
            }
        }

        configDialog.setShowNegativeButton(true);

        configDialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel ends the activity, so the launch does not continue.
                finish();
            }
        });

        configDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                configDialog.dismiss();

                // When checked, the IP and port are saved and the remote option turned on. When
                // unchecked, the option is only turned off and the stored IP and port are kept.
                if (checkBox.isChecked()) {
                    String ip = ipEditText.getText().toString();
                    String port = portEditText.getText().toString();
                    preference.setRemoteAvailable(true);
                    preference.setRemoteIp(ip);
                    try {
                        preference.setRemotePort(Integer.parseInt(port));
                    } catch (NumberFormatException e) {
                        // 端口为空或不是数字时保留原端口
                    }
                } else {
                    preference.setRemoteAvailable(false);
                }
                // 重新执行启动流程

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // One second after confirming, initialize runs again on a new thread with
                        // the new settings; the latches are not reset.
                        new Thread() {
                            @Override
                            public void run() {
                                initialize();
                            }
                        }.start();
                    }
                }, 1000);
            }
        });

        final Spinner spinner = (Spinner) configView.findViewById(R.id.spinner);

        // The saved spinner position is restored only while the remote option is on; otherwise the
        // first item is selected.
        if (checkBox.isChecked() && preference.getRemoteIpPosition() >= 0) {
            spinner.setSelection(preference.getRemoteIpPosition());
        } else {
            spinner.setSelection(0, true);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String currentIP = (String) spinner.getSelectedItem();
                // Takes the text between the first "[" and the following "]", then drops any
                // ":port" part, so "name[host:8080]" gives "host". An item without "[" throws
                // here.
                String modifyIp = (currentIP.split("\\["))[1].split("\\]")[0].split(":")[0];
                ipEditText.setText(modifyIp);
                // Only positions 0 to 2 are saved; any other position leaves the stored position
                // unchanged.
                switch (position) {
                    case 0:
                        preference.setRemoteIpPosition(0);
                        break;
                    case 1:
                        preference.setRemoteIpPosition(1);
                        break;
                    case 2:
                        preference.setRemoteIpPosition(2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        configDialog.show();
    }

    /**
     * 获取当前毫秒值，记录启动时间
     */
    private void recordStartTime() {
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static class PermissionGrantListener implements PermissionsUtil.PermissionListener {

        private final SplashActivity activity;

        PermissionGrantListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void permissionGranted(String[] permissions) {
            // A grant continues the launch, and a denial shows a toast and finishes, because the
            // launch cannot go on without the required permissions.
            activity.initialize();
        }

        @Override
        public void permissionDenied(String[] permissions) {
            activity.showToast("缺少必要的权限，无法启动");
            activity.finish();
        }
    }

    /**
     * 启动准备完成
     */
    static class LaunchReadyListener implements LaunchTask.LaunchListener {

        private final SplashActivity activity;

        LaunchReadyListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLaunched() {
            // This is the only place readyLatch is released.
            activity.readyLatch.countDown();
        }
    }

    static class UpdateFinishedListener implements UpdateChecker.OnFinishedListener {

        private final SplashActivity activity;

        UpdateFinishedListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFinished() {
            // Ending the update check is what triggers routing.
            activity.onUpdateCheckFinished();
        }
    }

    /**
     * 令牌登录：成功进入主页面（带深度链接启动时进入链接的页面）；令牌无效时清除令牌，和网络错误一样进入登录首页
     */
    static class AutoLoginListener extends TextTaskCallback<LoginUserResult> {

        private final SplashActivity activity;

        AutoLoginListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ResponseData<LoginUserResult> createResponseData(String text) {
            // Always parses the reply with LoginResponseData, whatever the text.
            return new LoginResponseData();
        }

        @Override
        protected void success(LoginUserResult user) {
            // Stores the new token and user and registers the user bean, then opens the deep link
            // if one came with the intent, otherwise the main page.
            activity.preference.setToken(user.getToken());
            activity.preference.setUserInfo(user);
            activity.setLoginUser(user);
            if (activity.deepLinkHandler != null) {
                activity.openDeepLink();
            } else {
                activity.openMainPage();
            }
        }

        @Override
        protected void failed(String message) {
            // Clears only the token. The saved login name stays, so the next launch still sends a
            // login request using the name alone.
            activity.preference.setToken(null);
            activity.goToLogin();
        }

        @Override
        public void error(RemoteAccessorException e) {
            // A transport error keeps the stored token, unlike a rejected login.
            activity.goToLogin();
        }
    }

    static class SchemeOpenListener implements DeepLinkHandler.OpenListener {

        private final SplashActivity activity;

        SchemeOpenListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOpen(final Intent target) {
            // The target activity starts only after both latches are released, like every other
            // route.
            activity.runWithListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.startActivity(target);
                    activity.finish();
                }
            });
        }
    }

    static class LoginPageListener implements View.OnClickListener {

        private final SplashActivity activity;

        LoginPageListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishing takes the splash out of the back stack, so Back from the next screen does
            // not return here.
            activity.startActivity(new Intent(activity, LandPageActivity.class));
            activity.finish();
        }
    }

    static class MainPageListener implements View.OnClickListener {

        private final SplashActivity activity;

        MainPageListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same pattern as the login route: once both latches are released, the splash is
            // replaced by the main page.
            activity.startActivity(new Intent(activity, IndexActivity.class));
            activity.finish();
        }
    }

    /**
     * 引导页：工程中没有引导页面，进入登录首页
     */
    static class GuidePageListener implements View.OnClickListener {

        private final SplashActivity activity;

        GuidePageListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, LandPageActivity.class));
            activity.finish();
        }
    }
}
