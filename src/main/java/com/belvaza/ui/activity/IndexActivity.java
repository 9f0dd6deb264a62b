/*
 * Main screen of the app: a bottom tab bar that swaps four lazily created fragments in one
 * container, plus the start-up work that runs when it opens. onCreate fetches beans and remote
 * data, consumes a pending link or ad click, and builds the tabs. It then registers the
 * unread-count observer and the relogin receiver, applies intent extras, requests permissions and
 * may show a nickname dialog. Tab changes go through selectTab to switchFragment, which hides the
 * current fragment and adds or shows the target. Small static nested classes carry each callback;
 * they hold the activity and read or write its package-private fields such as loginUser, isFemale
 * and the dialogs.
 */
package com.belvaza.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanotra.MobileCampus.haust.R;
import com.quanotra.MobileCampus.haust.im.ReloginReceiver;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.alibaba.fastjson.JSON;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.beldatix.mobile.client.ResponseData;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.bbs.model.GetXunFeiCeLveReqData;
import com.belvaza.db.DatabaseInitializer;
import com.belvaza.db.provider.NoReadNumberContentProvider;
import com.belvaza.db.provider.ContentObserverWrapper;
import com.belvaza.emoji.EmojiManager;
import com.belvaza.hekeda.prefs.SharedPrefsProvider;
import com.belvaza.hekeda.bbs.FragmentBbs_hekeda;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.hekeda.jpush.PrametSessionData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResponseData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResult;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.hekeda.message.FragmentMessageMenu;
import com.belvaza.imnew.IMManager;
import com.belvaza.permissions.utils.PermissionsUtil;
import com.belvaza.permissions.utils.PermissionsConstants;
import com.belvaza.push.PushUtils;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.rest.entities.bbs.PerfertUesrInfoReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.entities.update.UpdateRedDot;
import com.belvaza.service.LogService;
import com.belvaza.service.LotionService;
import com.belvaza.splashscreen.controller.SplashScreenController;
import com.belvaza.support.SystemApplication;
import com.belvaza.ui.activity.bbs.BbsPostNoteActivity;
import com.belvaza.ui.activity.ecard.EcardBindActivity;
import com.belvaza.ui.activity.ecard.StudentBindActivity;
import com.belvaza.ui.common.AppBaseActivity;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.fragment.FragmentBbs;
import com.belvaza.ui.fragment.FragmentHomeNew;
import com.belvaza.ui.fragment.FragmentMessage;
import com.belvaza.ui.fragment.FragmentMy;
import com.belvaza.ui.fragment.FragmentMyNew2;
import com.belvaza.ui.widget.HomeTabView;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.ui.widget.ToastHelper;
import com.belvaza.utils.Analytics;
import com.belvaza.utils.AppLogger;
import com.belvaza.utils.StartupTrace;
import com.belvaza.web.api.JsMethodWebViewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import voiceadsdemo.iflytek.com.xunfei.XunFeiBean;

public class IndexActivity extends AppBaseActivity implements FragmentBbs.OnPostNoteListener
{
  /**
   * Intent extras read by handleIntentExtras: the tab index chooses the bottom tab, and the others
   * trigger delayed follow-up work.
   */
  public static final String ARG_TAB_INDEX = "arg_tab_index";
  public static final String ARG_BBS_SUBTAB_INDEX = "arg_bbs_subtab_index";
  public static final String ARG_MSG_SUBTAB_INDEX = "arg_msg_subtab_index";
  public static final String ARG_MSG_BIND_STUDENT = "arg_msg_bindStudent";
  /**
   * Tab indices that HomeTabView passes to selectTab; any other value switches no fragment but
   * still sets the status bar.
   */
  public static final int TAB_HOME = 0;
  public static final int TAB_MESSAGE = 1;
  public static final int TAB_BBS = 2;
  public static final int TAB_MY = 3;
  /**
   * Static hand-offs: onCreate opens pendingUrl and reports a click on pendingAd with
   * pendingAdView, then clears them so each is used once.
   */
  public static String pendingUrl;
  public static XunFeiBean pendingAd;
  public static View pendingAdView;
  public static final String EXIT_TOAST_TEXT = "再按一次返回键退出掌上校园";
  /**
   * Receivers shared by all instances; trackReceiver(s) create the stack lazily, and
   * unregisterAllReceivers sets it back to null.
   */
  private static Stack<BroadcastReceiver> trackedReceivers;
  /**
   * Request codes for the bind screens opened by checkProfileAndPost; onActivityResult reloads the
   * login user when either returns RESULT_OK.
   */
  private static int REQUEST_BIND_ECARD = 1;
  private static int REQUEST_BIND_STUDENT = 2;
  LoginUserResult loginUser;
  /**
   * Gender chosen in the nickname dialog: SwitchSexListener toggles it, it is reset to male each
   * time the dialog opens, and updateNickname reads it.
   */
  boolean isFemale;
  MessageDialog exitDialog;
  MessageDialog perfectInfoDialog;
  int currentTab;
  private RemoteAccessor remoteAccessor;
  private ContentObserverWrapper contentObserver = new ContentObserverWrapper(new UnreadCountCallback(this));
  private ReloginReceiver reloginReceiver;
  /**
   * Fragment currently visible in the container at contentId; null until the first switch.
   */
  private BaseFragment currentFragment;
  HomeTabView tabView;
  private int contentId;
  private FragmentHomeNew homeFragment;
  FragmentBbs_hekeda bbsFragment;
  FragmentMessageMenu messageFragment;
  FragmentMessage messageNoBbsFragment;
  private FragmentMy myFragment;
  private FragmentMyNew2 myNewFragment;
  private Context context = this;
  private int[] tabIcons = { R.drawable.selector_index_icon_home, R.drawable.selector_index_icon_bbs, R.drawable.selector_index_icon_message, R.drawable.selector_index_icon_find, R.drawable.selector_index_icon_my };
  private String[] permissions = PermissionsConstants.PERMISSIONS;

  ApplicationPreference appPreference;

  SharedPreferences sharedPreferences;
  /**
   * Replaced by the server result in SessionCallback.
   */
  PushTagsListInfoResult pushTags = new PushTagsListInfoResult();
  private boolean initialized;
  Messenger messenger = null;
  private ServiceConnection serviceConnection = new MessengerConnection(this);
  /**
   * Time of the last back press that showed the exit toast; the starting value of zero makes the
   * first press always show it.
   */
  private long lastBackPressTime = 0L;

  /**
   * Only records a receiver so that unregisterAllReceivers can release it later; registering it is
   * up to the caller, and the stack keeps duplicates.
   */
  public static void trackReceiver(BroadcastReceiver receiver)
  {
    if (trackedReceivers == null)
      trackedReceivers = new Stack<>();
    trackedReceivers.add(receiver);
  }

  /**
   * Does nothing when the target is already current, so onFragmentShown fires only on a real
   * change. Otherwise the target is added to contentId the first time and shown on later switches,
   * while the previous fragment is hidden rather than removed, which keeps its state.
   */
  private void switchFragment(FragmentTransaction trans, BaseFragment target)
  {
    if (currentFragment != target) {
      // Commits run asynchronously; flushing them first makes isAdded reflect a target added by an
      // earlier pending transaction, so that target is not added twice.
      getSupportFragmentManager().executePendingTransactions();

      if (!target.isAdded()) {
        if (currentFragment == null) {
          trans.add(contentId, target).commit();
        }
        else {
          trans.hide(currentFragment).add(contentId, target).commit();
        }

      }
      else {
        trans.hide(currentFragment).show(target).commit();
      }

      // Recorded after the commit so that the next switch hides this fragment.
      currentFragment = target;
      currentFragment.onFragmentShown();
    }
  }

  /**
   * Sends the nickname together with the gender taken from isFemale. An empty nickname only shows
   * a toast and sends nothing, so the dialog stays open.
   */
  @SuppressWarnings("deprecation")
private void updateNickname(String nickname)
  {
    PerfertUesrInfoReqData req = new PerfertUesrInfoReqData();
    String gender;
    if (isFemale)
      gender = "女";
    else {
      gender = "男";
    }
    req.setGender(gender);
    if (TextUtils.isEmpty(nickname)) {
      showToastMessage("昵称不能为空");
    }
    else
    {
      req.setNickname(nickname);

      requestRemoteText(req, this, new NicknameUpdateCallback(this, nickname, gender));
    }
  }

  /**
   * Varargs form of trackReceiver; calling it with no receivers only makes sure the stack exists.
   */
  public static void trackReceivers(BroadcastReceiver... receivers)
  {
    if (trackedReceivers == null)
      trackedReceivers = new Stack<>();
    for (int i = 0; i < receivers.length; ++i) {
      BroadcastReceiver receiver = receivers[i];
      trackedReceivers.add(receiver);
    }
  }

  /**
   * Each case logs an analytics event, then creates its fragment once and keeps it in a field, so
   * returning to a tab reuses the same instance and state.
   */
  @SuppressWarnings("deprecation")
final void selectTab(int index)
  {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    switch (index)
    {
    case TAB_HOME:
      Analytics.onEvent(context, "服务");
      if (homeFragment == null) {
        homeFragment = new FragmentHomeNew();
      }
      switchFragment(fm.beginTransaction(), homeFragment);
      break;
    case TAB_MESSAGE:
      Analytics.onEvent(context, "通知");
      // Opening the message tab clears the stored my_dot flag and writes the record back through
      // the preference.
      UpdateRedDot redDot = getPreference().getUpdateRedDot();
      redDot.my_dot = false;
      getPreference().setUpdateRedDot(redDot);
      if (messageFragment == null) {
        messageFragment = new FragmentMessageMenu();
      }
      switchFragment(fragmentTransaction, messageFragment);
      break;
    case TAB_BBS:
      Analytics.onEvent(context, "校圈");
      if (bbsFragment == null)
        bbsFragment = new FragmentBbs_hekeda();
      switchFragment(fragmentTransaction, bbsFragment);
      break;
    case TAB_MY:
      Analytics.onEvent(context, "我的");
      if (myFragment == null) {
        myFragment = new FragmentMy();
      }
      switchFragment(fragmentTransaction, this.myFragment);
    }

    // Both branches apply the navigation color and sticky immersive mode, so every tab gets the
    // same status bar.
    if (index == TAB_HOME) {
      applyStatusBarColor(getResources().getColor(R.color.hekeda_daohang));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

      }
    } else {
      applyStatusBarColor(getResources().getColor(R.color.hekeda_daohang));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  private void loadUserInfo()
  {
    // No parameters are sent; UserInfoCallback stores the reply in appPreference.
    String URL = "http://my.campus.example/rrt-portal/mobile/user/curr/info";
    HttpClient.send(URL, null, new UserInfoCallback(this));
  }

  final void checkInCircle()
  {
    Map<String, String> param = new HashMap<>();
    // Fixed circle id sent with the check request; CircleCheckCallback only logs the reply.
    param.put("qzid", "0f4ff43b07784e30bd2e9ed7bf44ff26");
    HttpClient.send("http://my.campus.example/rrt-quanzi/check/save", param, new CircleCheckCallback(this));
  }

  private void requestXunFeiStrategy()
  {
    GetXunFeiCeLveReqData req = new GetXunFeiCeLveReqData();
    // XunFeiCallback serialises the reply back to JSON and saves it as the ad configuration.
    this.remoteAccessor.request("service_iface40/servicenew.action", null, req.toJsonString(), new XunFeiCallback(this));
  }

  final void startLotionService()
  {
    // Refreshes loginUser from the factory and starts LotionService only when a login user bean
    // exists. It is called directly when permissions are already held, or later after they are
    // granted.
    loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
    if (loginUser != null) {
      Intent lotionAction = new Intent(this, LotionService.class);
      startService(lotionAction);
    }
  }

  private void registerReloginReceiver()
  {
    IntentFilter filter = new IntentFilter();
    // ReloginReceiver listens for this action. It is also tracked so that unregisterAllReceivers
    // can release it.
    filter.addAction("belvaza.security.relogin");

    reloginReceiver = new ReloginReceiver(this);
    registerReceiver(reloginReceiver, filter);
    trackReceiver(reloginReceiver);
  }
  @SuppressWarnings({ "ResourceType", "WrongViewCast" })
private void initTabs()
  {
    getResources().getStringArray(R.array.index_home_menu);

    // contentId is set before the first tab selection because switchFragment adds fragments into
    // it.
    tabView = (HomeTabView)getViewById(R.id.Activity_index_Buttom_Indicator);
    contentId = R.id.Activity_index_main_content;
    // The listener is attached before setCurrentTab, so any selection event raised for the home
    // tab reaches selectTab.
    tabView.setOnTabSelectListener(new TabSelectListener(this));
    tabView.setCurrentTab(TAB_HOME);

    setBackLineaVisiablity(false);

    DatabaseInitializer initDB = new DatabaseInitializer();
    initDB.initialize();
  }

  private void sendPublishFeedUpdate() {
    Intent intent = new Intent();
    intent.setAction("ACTION_PUBLISH_BBS_UPDATE_FEED");
    sendBroadcast(intent);
  }

  private void sendRefreshMessage() {
    Intent intent = new Intent();
    intent.setAction("ACTION_REFRESH_MESSAGE");
    sendBroadcast(intent);
  }

  /**
   * Reloads loginUser from the factory and expects that bean to exist; the flag tells whether the
   * nickname has already been confirmed.
   */
  private boolean isNicknameChecked() {
    loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
    return loginUser.isCheckNickname();
  }

  /**
   * The dialog is built once and then reused, so only this flag is reset on each show. The
   * nickname text is filled in only when the dialog is first built.
   */
  @SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
private void showPerfectInfoDialog() {
    isFemale = false;
    if (perfectInfoDialog == null) {
      perfectInfoDialog = new MessageDialog(this);

      View layout = getLayoutInflater().inflate(R.layout.dialog_layout_perfectinfo, null);

      perfectInfoDialog.setCustomView(layout);
      final ImageView switchSexView = (ImageView)layout.findViewById(R.id.dialog_perfect_switch_sex);
      final EditText editText = (EditText)layout.findViewById(R.id.dialog_perfect_edit_nickName);

      switchSexView.setOnClickListener(new SwitchSexListener(this, switchSexView));

      editText.setText(loginUser.getNickname());

      perfectInfoDialog.setNegativeButton("取消", new CancelClickListener(this, editText));

      perfectInfoDialog.setPositiveButton("提交", new SubmitClickListener(this, editText));

      // Not cancelable, so only the cancel and submit buttons close it.
      perfectInfoDialog.setCancelable(false);
    }
    perfectInfoDialog.show();
  }

  /**
   * The single dialog is reconfigured and given fresh listeners on every call, so it always shows
   * the exit question whatever was set on it before.
   */
  private void showExitDialog() {
    if (exitDialog == null) {
      exitDialog = new MessageDialog(this);
    }
    exitDialog.setCancelable(true);
    exitDialog.setMessageVisible(true);
    exitDialog.setMessage("同学你确定要退出掌上校园吗?");
    exitDialog.setShowNegativeButton(true);

    exitDialog.setNegativeButton("再看看", new StayClickListener(this));
    exitDialog.setPositiveButton("退出", new ExitClickListener(this));

    exitDialog.show();
  }

  // A second back press within two seconds exits the app.
  private boolean handleBackPress()
  {
    // Example: with lastBackPressTime at 10000 ms, a press at 11500 gives 1500, which is not over
    // 2000, so the app exits. A press at 12500 gives 2500, so the toast shows again and the window
    // restarts. The method returns true in both cases, so the key is always consumed.
    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
      lastBackPressTime = System.currentTimeMillis();
      ToastHelper.show(this, EXIT_TOAST_TEXT);
      return true;
    }

    exitApp();
    return true;
  }

  private void exitApp()
  {
    // The message thread, chat service, application resources and logging are all stopped before
    // cleanAndExitSystem runs last.
    stopRemoteThread();
    SystemApplication.stopChatService(this);
    SystemApplication.releaseOnExit();
    LogService.stopLog();

    cleanAndExitSystem();
  }

  private void registerUnreadCountObserver()
  {
    // Passing true also reports changes on URIs below CONTENT_URI, and each change triggers
    // UnreadCountCallback.onChange.
    getContentResolver().registerContentObserver(NoReadNumberContentProvider.CONTENT_URI, true, contentObserver);

    MessageApi.init(new ContentValues());
    // The message thread is started only when it is not already alive, so a second onCreate does
    // not start it again.
    if (!MessageApi.getInstance().isAlive())
      MessageApi.getInstance().start();
  }

  final void stopRemoteThread()
  {
    // Called both by exitApp and by onDestroy.
    MessageApi.getInstance().stopRunning();
  }

  private void requestPermissions()
  {
    // When every permission is already granted the service starts at once. Otherwise
    // PermissionCallback starts it on grant and does nothing on denial.
    if (PermissionsUtil.hasPermissions(this, this.permissions))
      startLotionService();
    else
      PermissionsUtil.requestPermissions(this, new PermissionCallback(this), this.permissions);
  }

  /**
   * SessionCallback stores the push tag result in pushTags.
   */
  @SuppressWarnings("deprecation")
private void loadSessionData()
  {
    PrametSessionData sessionData = new PrametSessionData();
    remoteAccessor.request("campus/servicenew.action", null, sessionData.toJsonString(), new SessionCallback(this));
  }

  @Override
  protected int setContentViewId() {
    return R.layout.activity_main;
  }

  /**
   * Unregisters every tracked receiver from this activity and drops the stack, so the next
   * trackReceiver call starts a new one.
   */
  public void unregisterAllReceivers() {
    if (trackedReceivers != null) {
      Iterator<BroadcastReceiver> iterator = trackedReceivers.iterator();
      while (iterator.hasNext()) {
        BroadcastReceiver receiver = iterator.next();
        unregisterReceiver(receiver);
      }
      trackedReceivers = null;
    }
  }

  /**
   * The color applies only on API 21 and up; older devices are left unchanged.
   */
  public void applyStatusBarColor(int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
  }

  /**
   * Acts only when the tab index extra is present; sub-tab and bind extras without it are ignored.
   * For example, tab 2 with BBS sub-tab 1 selects the BBS tab, and 300 ms later BbsSubTabTask
   * calls bbsFragment.selectTab(1).
   */
  public void handleIntentExtras(Intent intent)
  {
    if (intent.hasExtra(ARG_TAB_INDEX))
    {
      int index = intent.getIntExtra(ARG_TAB_INDEX, 0);
      tabView.setCurrentTab(index);

      if (intent.hasExtra(ARG_BBS_SUBTAB_INDEX))
      {
        int subIndex = intent.getIntExtra(ARG_BBS_SUBTAB_INDEX, 0);

        // The delay lets the tab switch create and attach the fragment before its sub-tab is
        // chosen.
        new Handler().postDelayed(new BbsSubTabTask(this, subIndex), 300L);
      }

      if (intent.hasExtra(ARG_MSG_SUBTAB_INDEX))
      {
        int subIndex = intent.getIntExtra(ARG_MSG_SUBTAB_INDEX, 0);

        new Handler().postDelayed(new MsgSubTabTask(this, subIndex), 300L);
      }

      if (intent.hasExtra(ARG_MSG_BIND_STUDENT))
      {
        new Handler().postDelayed(new BindStudentTask(this), 300L);
      }
    }
  }

  /**
   * Posting is allowed when a card or student is bound, or when perfertType is 0. Otherwise type 1
   * opens student binding, type 2 opens card binding, and any other type does nothing. With
   * onlyCheck true nothing is posted and only the binding screens can open. A student-circle user
   * gets a toast instead of the post screen.
   */
  protected void checkProfileAndPost(boolean onlyCheck)
  {
    loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
    if ((loginUser.getBindCard()) || (loginUser.getBindStu())) {
      if (!(onlyCheck)) {
        if (this.loginUser.isStudentCircle())
          showToastMessage(R.string.isStudentCircle);
        else
          startActivity(BbsPostNoteActivity.createIntent(true));
      }
    }
    else if (loginUser.getPerfertType() == 0) {
      if (!(onlyCheck)) {
        if (this.loginUser.isStudentCircle())
          showToastMessage(R.string.isStudentCircle);
        else
          startActivity(BbsPostNoteActivity.createIntent(true));
      }
    }
    else if (loginUser.getPerfertType() == 1) {
      Bundle bundle = new Bundle();
      // The bind screens receive the main content id under the key flag.
      bundle.putInt("flag", R.id.Activity_index_main_content);
      openActivtyForResult(StudentBindActivity.class, bundle, REQUEST_BIND_STUDENT);
    } else if (loginUser.getPerfertType() == 2) {
      Bundle bundle = new Bundle();
      bundle.putInt("flag", R.id.Activity_index_main_content);
      openActivtyForResult(EcardBindActivity.class, bundle, REQUEST_BIND_ECARD);
    }
  }

  @Override
  public void onPostNote()
  {
    checkProfileAndPost(false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go on to the home fragment whenever it exists, whatever the request code.
    if (homeFragment != null) {
      homeFragment.onActivityResult(requestCode, resultCode, data);
    }

    // After a successful bind the user is reloaded, so the next profile check sees the new
    // binding.
    if (((requestCode == REQUEST_BIND_ECARD) || (requestCode == REQUEST_BIND_STUDENT)) && 
      (resultCode == RESULT_OK))
      loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
  }

  /**
   * The beans are fetched before loadUserInfo and loadSessionData, because their callbacks write
   * through appPreference and the session request uses remoteAccessor.
   */
  @Override
  @SuppressWarnings("deprecation")
protected void onCreate()
  {
    sharedPreferences = new SharedPrefsProvider(getApplicationContext()).getPreferences();
    remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
    appPreference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
    loadUserInfo();
    loadSessionData();

    setSwipeBackEnable(false);

    // Starts a timing mark under id 200; the matching end call at the bottom of this method closes
    // it.
    StartupTrace.begin(200);

    loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);

    super.toggleHeadTitle(false);

    // A pending link starting with http opens in the in-app web view with request code 9999; any
    // other value is started as an Intent carrying the parsed URI. Clearing the field afterwards
    // makes it open only once.
    if (!TextUtils.isEmpty(pendingUrl)) {
      Intent data;
      if (pendingUrl.startsWith("http")) {
        data = new Intent(this, JsMethodWebViewActivity.class);
        data.putExtra("title", "---");
        data.putExtra("webpath", pendingUrl);
        startActivityForResult(data, 9999);
      }
      else {
        data = new Intent();
        data.setData(Uri.parse(pendingUrl));
        startActivity(data);
      }
      pendingUrl = null;
    }

    // Reports the stored ad click once against the stored view, then drops both references.
    if (pendingAd != null) {
      pendingAd.getNativeADDataRef().onClicked(pendingAdView);
      pendingAd = null;
      pendingAdView = null;
    }

    // initTabs must run before handleIntentExtras, which uses tabView.
    initTabs();
    registerUnreadCountObserver();
    registerReloginReceiver();
    SystemApplication.registerNetRestoreReceiver();
    PushUtils.init(this);

    handleIntentExtras(getIntent());

    IMManager.init(this);

    requestPermissions();
    // Users whose nickname has not been confirmed yet get the completion dialog.
    if (!isNicknameChecked())
      showPerfectInfoDialog();
    SplashScreenController splashScreen = new SplashScreenController(this);
    splashScreen.start();
    StartupTrace.end(200, "--------IndexActivity  init-----------");
  }

  @Override
  protected void onDestroy() {
    AppLogger.log("---onDestroy---");
    // Teardown runs inside try, so an exception from any step is printed instead of thrown; the
    // steps after a failing one are skipped.
    try {
      stopRemoteThread();
      getContentResolver().unregisterContentObserver(contentObserver);

      EmojiManager.getInstance().release();
      AppLogger.log("---HCE 关闭---");

      super.onDestroy();
      // The relogin receiver is taken out of the shared stack before it is unregistered here, so
      // unregisterAllReceivers will not unregister it a second time.
      if (reloginReceiver != null) {
        if (trackedReceivers != null) {
          trackedReceivers.remove(reloginReceiver);
        }
        unregisterReceiver(reloginReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the back key's down event is handled here; every other key goes to the superclass.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      return handleBackPress();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // A new intent delivered to this running activity gets the same tab and sub-tab handling as
    // the starting intent.
    handleIntentExtras(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }
  /**
   * Reads only the first row and adds each column as an int; for example, a row of 2, 0, 3 gives
   * 5. A null or empty cursor leaves the total at 0, which clears the red dot.
   */
  static class UnreadCountCallback implements ContentObserverWrapper.Callback {
    private final IndexActivity activity;

    UnreadCountCallback(IndexActivity activity) {
      this.activity = activity;
    }

    // 各类未读数之和大于0时消息标签显示红点
    @Override
    public void onChange(boolean selfChange) {
      int total = 0;
      Cursor cursor = activity.getContentResolver().query(NoReadNumberContentProvider.CONTENT_URI, null, null, null, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          for (int i = 0; i < cursor.getColumnCount(); i++)
            total += cursor.getInt(i);
        }
        cursor.close();
      }
      // Skipped while tabView is unset.
      if (activity.tabView != null)
        activity.tabView.setRedDot(TAB_MESSAGE, total > 0);
    }
  }

  /**
   * Keeps messenger pointing at the bound service while it is connected, and null after
   * disconnection.
   */
  static class MessengerConnection implements ServiceConnection {
    private final IndexActivity activity;

    MessengerConnection(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      activity.messenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      activity.messenger = null;
    }
  }

  static class NicknameUpdateCallback implements RemoteCallbackHandler<Object> {
    private final IndexActivity activity;
    private final String nickname;
    private final String gender;

    NicknameUpdateCallback(IndexActivity activity, String nickname, String gender) {
      this.activity = activity;
      this.nickname = nickname;
      this.gender = gender;
    }

    /**
     * On success the local user gets the new nickname and the confirmed flag, is saved, and the
     * dialog closes. On failure only the server message is shown and the dialog stays open.
     */
    @Override
    public void success(Object result) {
      AppLogger.log("nickname " + nickname + " " + gender);
      activity.loginUser.setNickname(nickname);
      activity.loginUser.setCheckNickname(true);
      activity.appPreference.setUserInfo(activity.loginUser);
      activity.perfectInfoDialog.dismiss();
    }

    @Override
    public void failure(String errorCode, String message) {
      activity.showToastMessage(message);
    }
  }

  static class XunFeiCallback implements RemoteCallbackHandler<Object> {
    private final IndexActivity activity;

    XunFeiCallback(IndexActivity activity) {
      this.activity = activity;
    }

    /**
     * The result object is turned back into a JSON string before it is saved.
     */
    @Override
    public void success(Object result) {
      activity.appPreference.setAdConfig(JSON.toJSONString(result));
    }

    @Override
    public void failure(String errorCode, String message) {
      AppLogger.error("XunFei strategy: " + message);
    }
  }

  // 门户的当前用户，校园圈的页面从ApplicationPreference读取
  static class UserInfoCallback extends HttpCallback {
    private final IndexActivity activity;

    UserInfoCallback(IndexActivity activity) {
      this.activity = activity;
    }

    /**
     * Stores the portal user only when the reply parses and reports success; otherwise the saved
     * value stays as it was.
     */
    @Override
    public void onSuccess(String response) {
      Login_User_Info_Hekeda info = JSON.parseObject(response, Login_User_Info_Hekeda.class);
      if (info != null && info.isSuccess())
        activity.appPreference.setUserInfoHekeda(info);
    }
  }

  static class CircleCheckCallback extends HttpCallback {
    CircleCheckCallback(IndexActivity activity) {
    }

    @Override
    public void onSuccess(String response) {
      AppLogger.log("check in circle: " + response);
    }
  }

  static class SessionCallback extends TextTaskCallback<PushTagsListInfoResult> {
    private final IndexActivity activity;

    SessionCallback(IndexActivity activity) {
      this.activity = activity;
    }

    /**
     * Supplies the response type for the push tag reply; the text argument is not used here.
     */
    @Override
    protected ResponseData<PushTagsListInfoResult> createResponseData(String text) {
      return new PushTagsListInfoResponseData();
    }

    @Override
    protected void success(PushTagsListInfoResult data) {
      activity.pushTags = data;
    }
  }

  static class TabSelectListener implements HomeTabView.OnTabSelectListener {
    private final IndexActivity activity;

    TabSelectListener(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
      activity.selectTab(index);
    }
  }

  static class SwitchSexListener implements View.OnClickListener {
    private final IndexActivity activity;
    private final ImageView sexView;

    SwitchSexListener(IndexActivity activity, ImageView sexView) {
      this.activity = activity;
      this.sexView = sexView;
    }

    /**
     * Flips the gender and swaps the icon to match it.
     */
    @Override
    public void onClick(View v) {
      activity.isFemale = !activity.isFemale;
      sexView.setImageResource(activity.isFemale ? R.drawable.icon_sex_female : R.drawable.icon_sex_male);
    }
  }

  static class CancelClickListener implements View.OnClickListener {
    private final IndexActivity activity;
    private final EditText editText;

    CancelClickListener(IndexActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
    }

    @Override
    public void onClick(View v) {
      // Hides the keyboard before dismissing, so it does not stay open over the activity.
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      activity.perfectInfoDialog.dismiss();
    }
  }

  static class SubmitClickListener implements View.OnClickListener {
    private final IndexActivity activity;
    private final EditText editText;

    SubmitClickListener(IndexActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
    }

    @Override
    public void onClick(View v) {
      // The text is trimmed, so input of only spaces counts as empty in updateNickname.
      activity.updateNickname(editText.getText().toString().trim());
    }
  }

  static class StayClickListener implements View.OnClickListener {
    private final IndexActivity activity;

    StayClickListener(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.exitDialog.dismiss();
    }
  }

  static class ExitClickListener implements View.OnClickListener {
    private final IndexActivity activity;

    ExitClickListener(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // The dialog is dismissed before exitApp stops the services and exits.
      activity.exitDialog.dismiss();
      activity.exitApp();
    }
  }

  static class PermissionCallback implements PermissionsUtil.PermissionListener {
    private final IndexActivity activity;

    PermissionCallback(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void permissionGranted(String[] permissions) {
      activity.startLotionService();
    }

    /**
     * Denial is ignored, so LotionService is not started.
     */
    @Override
    public void permissionDenied(String[] permissions) {
    }
  }

  static class BbsSubTabTask implements Runnable {
    private final IndexActivity activity;
    private final int index;

    BbsSubTabTask(IndexActivity activity, int index) {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public void run() {
      // Skipped if the BBS fragment has not been created by then.
      if (activity.bbsFragment != null)
        activity.bbsFragment.selectTab(index);
    }
  }

  // 消息标签的第二页是校圈通知
  static class MsgSubTabTask implements Runnable {
    private final IndexActivity activity;
    private final int index;

    MsgSubTabTask(IndexActivity activity, int index) {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public void run() {
      // Only index 1 is handled: the container shows FragmentMessage, created once and then
      // reused, and a refresh broadcast is sent. Any other index does nothing.
      if (index == 1) {
        if (activity.messageNoBbsFragment == null)
          activity.messageNoBbsFragment = new FragmentMessage();
        activity.switchFragment(activity.getSupportFragmentManager().beginTransaction(), activity.messageNoBbsFragment);
        activity.sendRefreshMessage();
      }
    }
  }

  static class BindStudentTask implements Runnable {
    private final IndexActivity activity;

    BindStudentTask(IndexActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // With onlyCheck true nothing is posted; a binding screen opens only when the profile needs
      // one.
      activity.checkProfileAndPost(true);
    }
  }
}
