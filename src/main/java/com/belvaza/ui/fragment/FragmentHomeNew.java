/*
 * Builds the campus home screen. On initialize it renders the last cached index JSON, sets up the
 * card area from the login user's flags, and requests fresh index data; the success callback
 * overwrites the cache and renders again through the same loadCachedIndex path. Balance requests
 * are guarded by the shared balanceRequesting flag, which EcardInfoCallback clears. NFC, BLE and
 * wq claim results all reach handleNfcRecharge as JSON, and a successful claim re-queries the
 * balance. The static nested listeners, callbacks and receivers write back into the fragment's
 * fields, and the receivers and SDK callbacks registered in initialize are released in onDestroy.
 */
package com.belvaza.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.BelvaZaLKInfoBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.BelvaZaLKInfoChildBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.common.AlertDialogHelper;
import com.belvaza.db.IndexCacheHelper;
import com.belvaza.db.PayRecordDao;
import com.belvaza.ecard.virtual.VirtualCardHelper;
import com.belvaza.rest.entities.ecard.LoginEcardInfoRequest;
import com.belvaza.rest.entities.ecard.LoginEcardInfoResult;
import com.belvaza.rest.entities.ecard.NfcLkRequest;
import com.belvaza.rest.entities.index.BannerInfo;
import com.belvaza.rest.entities.index.IflyBannerInfo;
import com.belvaza.rest.entities.index.IndexInfoResult;
import com.belvaza.rest.entities.index.IndexReqData;
import com.belvaza.rest.entities.index.RecommendPosiInfo;
import com.belvaza.rest.entities.index.SchoolInfo;
import com.belvaza.rest.entities.index.SubApp;
import com.belvaza.rest.entities.index.TalentInfo;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.service.ServiceHelper;
import com.belvaza.splashscreen.Log.StatHelper;
import com.belvaza.support.SystemApplication;
import com.belvaza.third.ble.wq.sdk.ThirdPartySdkInit;
import com.belvaza.third.fzinfolkble.FzinfoBleManager;
import com.belvaza.ui.activity.circleadapter.BannerViewPagerAdapter;
import com.belvaza.ui.activity.circleadapter.HomeRecommendPosPagerAdapter;
import com.belvaza.ui.activity.circleadapter.HomeSubAppAdapter;
import com.belvaza.ui.activity.ecard.EcardBindActivity;
import com.belvaza.ui.activity.ecard.EcardChargePayJineActivity;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.widget.ToastHelper;
import com.belvaza.ui.widget.ViewPagerIndicator;
import com.belvaza.ui.widget.WrapContentHeightViewPager;
import com.belvaza.utils.Analytics;
import com.belvaza.utils.AppLogger;
import com.belvaza.web.api.JsMethodWebViewActivity;

import java.util.List;

import voiceadsdemo.iflytek.com.xunfei.XunFeiAdManager;
import voiceadsdemo.iflytek.com.xunfei.XunFeiBean;

/**
 * 主页
 */
public class FragmentHomeNew extends BaseFragment implements
		View.OnClickListener {
	final static String TAG = FragmentHomeNew.class.getSimpleName();
	/**
	 * Request code used by BindEcardClickListener. A RESULT_OK for it in onActivityResult reloads
	 * index data and shows the card guide. The recharge screen uses the literal code 7 instead.
	 */
	static int ECARD_REQUEST_CODE = 6;
	LoginUserResult loginUser;
	AlertDialogHelper payHelper;
	/**
	 * NFC领款记录
	 */
	private PayRecordDao nfcLogDao;
	// 统计数据辅助类
	StatHelper logHelper;
	//子应用适配器
	HomeSubAppAdapter subAppAdapter;
	//蓝牙sdk管理类
	private FzinfoBleManager bleManager;
	private ThirdPartySdkInit wqManager;
	//广告栏轮播适配器
	private BannerViewPagerAdapter bannerAdapter;
	private ApplicationPreference appPreference;

	/**
	 * True while a balance request is in flight. requestEcardBalance sets it and both
	 * EcardInfoCallback paths clear it, so repeated triggers (onVisible, zero-charge broadcast,
	 * claim success) send at most one request at a time.
	 */
	boolean balanceRequesting = false;

	private RemoteAccessor remoteAccessor;
	/**
	 * 顶部
	 */
	private FrameLayout subAppContainer;
	private View titleLayout;
	private TextView titleText;
	private TextView peopleTitle;
	private ImageView navigationButton;
	private ImageView qrScanButton;
	/**
	 * 一卡通
	 */
	private HomeEcarView ecardView;
	private HomeBindEcarView bindEcardView;
	/**
	 * 子应用
	 */
	private GridView subAppGrid;
	/**
	 * 推荐位
	 */
	private ViewPager recommendPager;
	/**
	 * 优秀校友
	 */
	private HomePeopleView peopleView;
	/**
	 * banner位
	 */
	private WrapContentHeightViewPager bannerPager;
	/**
	 * 广告栏下标
	 */
	private ViewPagerIndicator bannerIndicator;

	/**
	 * Shared with every BannerViewPagerAdapter this fragment creates: the empty one built in
	 * initialize and each one built by showBanners.
	 */
	XunFeiAdManager xunfeiManager = new XunFeiAdManager();
	List<IflyBannerInfo> iflyBanners;
	/**
	 * Banner list from the latest index render. HomePageChangeListener reads it to set
	 * currentBanner and currentText when the page changes.
	 */
	List<BannerInfo> banners;
	String currentText = "";
	BannerInfo currentBanner;

	/**
	 * 广告栏 手势
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

	/**
	 * 讯飞广告回调
	 */
	public XunFeiAdManager.XunFeiAdListener adListener = new HomeAdListener(this);

	/**
	 * 调整gridview高度, 防止scrollview封装时 显示不全
	 * 
	 * @param gridview
	 */
	public static void adjustGridHeight(GridView gridview) {
		// Sums the height of one item per row, stepping the index by rowNum, and makes the total
		// the grid's fixed height so an enclosing scroll container shows every row. For example, 9
		// items measure positions 0, 4 and 8, giving three rows of height.
		ListAdapter listAdapter = gridview.getAdapter();

		// With no adapter there is nothing to measure, and the layout params are left untouched.
		if (listAdapter == null) {
			return;
		}

		int rowNum = 4;
		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i += rowNum) {
			View listItem = listAdapter.getView(i, null, gridview);
			// Passing 0 for both specs means UNSPECIFIED, so each item reports its natural height
			// whatever the grid's current size.
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		// The same params object is cast to set a 10-pixel margin on every side, then reassigned
		// so both the new height and the margins take effect.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
		p.setMargins(10, 10, 10, 10);

		gridview.setLayoutParams(params);
	}

	/**
	 * 显示加载好的一卡通信息
	 * 
	 * @param ecardInfo
	 */
	private void showEcardInfo(LoginEcardInfoResult ecardInfo) {
		// A null result leaves the previously shown card info in place.
		if (ecardInfo != null) {
			ecardView.setEcardInfo(ecardInfo);
		}
	}

	/**
	 * 显示学校信息
	 * 
	 * @param school
	 */
	private void showSchoolInfo(SchoolInfo school) {
		// 缓存学校信息
		BeanFactoryHelper.getFactory().addBean(SchoolInfo.class, school);
		// The bean is registered above even for a null school. Only the title update is skipped,
		// so the title keeps the default text set in initialize.
		if (school != null) {
			titleText.setText(school.getName());
		}
	}

	/**
	 * 统一 打开url
	 */
	private void openUrl(String url) {
		try {
			// Both http and https addresses open in the in-app web view through the webpath extra.
			// Anything else is parsed as a URI and handed to whatever activity handles its data. A
			// null url, or no matching activity, throws and is only logged by the catch below.
			if (url.startsWith("http")) {// 若为url则在webview中打开
				Intent intent = new Intent(getContext(),
						JsMethodWebViewActivity.class);
				intent.putExtra("webpath", url);
				getContext().startActivity(intent);
			} else {// 按uri打开
				Intent it = new Intent();
				Uri uri = Uri.parse(url);
				it.setData(uri);
				getContext().startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理NFC返回值
	 * 
	 * @param json
	 */
	private void handleNfcRecharge(String note, String json) {
		AppLogger.debug("----FragmentHome,保存NFC日志：内容----" + json);
		// Null or empty JSON is ignored without recording an event.
		if (!TextUtils.isEmpty(json)) {
			try {
				// The raw JSON is recorded before parsing, so payloads that fail to parse are
				// still logged.
				recordNfcEvent("", "NFC领款", "主页", json);
				BelvaZaLKInfoBean bean = JSONObject.parseObject(json,
						BelvaZaLKInfoBean.class);
				// 需要领款的笔数
				int count = 0;

				if (bean.getLkMoneys() != null) {
					// Counts entries whose status is 0, meaning not yet claimed. For statuses 0,
					// 1, 0 the count is 2, and a claim request for two items is sent. A null list
					// or a count of 0 sends nothing.
					for (BelvaZaLKInfoChildBean child : bean.getLkMoneys()) {
						// 状态 是否领过款 0-未领过 1-已领过
						if (child.getStatus() == 0) {// 未领款
							count++;
						}
					}
					if (count > 0) {// 有领款
						requestNfcRecharge(count);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录NFC的使用数据
	 * 
	 * @param event
	 * @param area
	 * @param content
	 */
	private void recordNfcEvent(String prefix, String event, String area,
			String content) {
		if (nfcLogDao != null) {
			// When there is no login user, the record is filed under user id 0.
			long userid = loginUser != null ? loginUser.getId() : 0;
			nfcLogDao.insert(String.valueOf(userid), System.currentTimeMillis(),
					5, prefix, event, area, content);
		}
	}

	/**
	 * 显示子应用
	 * 
	 * @param result
	 */
	private void showSubApps(List<SubApp> result) {
		if (null != result) {
				// 移除类型为1的应用
				for (int i = 0; i < result.size(); i++) {
					SubApp subApp = result.get(i);
					if ("1".equals(subApp.getType())) {
						result.remove(subApp);
						i--;
					}
				}

			// 页面仍在时才显示子应用
			if (getActivity() != null && !getActivity().isFinishing()) {
				try {
					subAppAdapter = new HomeSubAppAdapter(getActivity());
					// Nine to eleven apps match neither check, so the container keeps whatever
					// background it already had. At twelve or more, the adapter is capped at 12
					// items.
					if (result.size() <= 8) {
						subAppContainer
								.setBackgroundResource(R.drawable.hekeda_home_duan);
					}
					if (result.size() >= 12) {
						subAppAdapter.setMaxCount(12);
						subAppContainer
								.setBackgroundResource(R.drawable.hekeda_home_chang);
					}
					subAppAdapter.addAll(result);
					subAppGrid.setAdapter(subAppAdapter);
					// 调整gridview高度, 防止scrollview封装时 显示不全
					adjustGridHeight(subAppGrid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showToast(String str) {
		ToastHelper.show(getContext(), str);
	}

	/**
	 * 显示首页推荐位
	 * 
	 * @param recommendPosiList
	 */
	private void showRecommendPos(List<RecommendPosiInfo> recommendPosiList) {
		// A null or empty list hides the pager; the previous adapter stays set but is not visible.
		if ((null != recommendPosiList) && (recommendPosiList.size() > 0)) {
			AppLogger.info("获取到推荐位信息：" + recommendPosiList.size());
			HomeRecommendPosPagerAdapter recommendPosAdapter = new HomeRecommendPosPagerAdapter(
					getActivity(), recommendPosiList);
			recommendPager.setAdapter(recommendPosAdapter);
			recommendPager.setVisibility(View.VISIBLE);
		} else {
			recommendPager.setVisibility(View.GONE);
		}
	}

	/**
	 * NFC领款
	 * 
	 * @param count
	 */
	private void requestNfcRecharge(int count) {
		// count is the number of unclaimed entries found by handleNfcRecharge. The response is
		// handled by NfcRechargeCallback.
		NfcLkRequest request = new NfcLkRequest(count);
		sendRequest(request, new NfcRechargeCallback(this));
	}

	/**
	 * 显示优秀校友
	 * 
	 * @param talentInfos
	 */
	private void showTalents(List<TalentInfo> talentInfos) {
		// The section title and the list are always shown or hidden together.
		if ((null != talentInfos) && (talentInfos.size() > 0)) {
			peopleTitle.setVisibility(View.VISIBLE);
			peopleView.setVisibility(View.VISIBLE);
			peopleView.setTalents(talentInfos);
		} else {
			peopleTitle.setVisibility(View.GONE);
			peopleView.setVisibility(View.GONE);
		}
	}

	private void loadCachedIndex() {
		// This is the single rendering path for index data. It runs at startup with whatever is
		// cached, and again from IndexDataCallback after a fresh response is stored, so both cases
		// render identically. Nothing happens if the cache is empty or does not parse into a
		// result.
		String home = IndexCacheHelper.getInstance().getIndexJson();
		if (!TextUtils.isEmpty(home)) {
			IndexInfoResult result = JSON.parseObject(home,
					IndexInfoResult.class);
			if (result != null) {
				showSchoolInfo(result.getSchoolInfo());
				BeanFactoryHelper.getFactory().addBean(SchoolInfo.class, result.getSchoolInfo());
				// banner位
				banners = result.getBannerInfo();
				showBanners(banners);

				// 推荐位
				showRecommendPos(result.getRecommendPosiInfo());
				// 子应用
				showSubApps(result.getSubApps());
				// 优秀人物/校友
				showTalents(result.getTalentInfo());
			}
		}
	}

	/**
	 * 显示广告栏
	 * 
	 * @param banners
	 */
	final void showBanners(List<BannerInfo> banners) {
		// A null list keeps the current adapter. Otherwise a new adapter is built, and the
		// indicator is bound to the pager and sized from the list.
		if (null != banners) {
			bannerAdapter = new BannerViewPagerAdapter(getActivity(),
					xunfeiManager);
			bannerAdapter.setBanners(banners);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.addOnPageChangeListener(pageChangeListener);
			bannerAdapter.notifyDataSetChanged();
			bannerIndicator.setViewPager(bannerPager);
			// The adapter's count, not the list size, decides whether the pager starts on item 1;
			// the indicator count below comes from banners.size().
			if (bannerAdapter.getCount() > 1) {
				bannerPager.setCurrentItem(1);
			}

			// 按banner个数设置指示器
			bannerIndicator.setCount(banners.size());
		}
	}

	/**
	 * 刷新一卡通相关状态，如：一卡通已绑定时刷新余额，或展示要绑定一卡通
	 */
	final void refreshEcardState() {
		// Picks the card area from loginUser flags. A line-card user with a bound card sees the
		// card view, gets recharge click handling and a balance refresh. A line-card user without
		// a bound card sees the bind prompt. Every other case ends with both views hidden.
		// loginUser must be non-null here.
		if (loginUser.getIsLineCard() && loginUser.getBindCard()) {
			ecardView.setVisibility(View.VISIBLE);
			bindEcardView.setVisibility(View.GONE);
			ecardView
					.setOnEcardClickListener(new EcardClickListener(this));
			requestEcardBalance();
		} else if (loginUser.getIsLineCard() && !loginUser.getBindCard()) {
				ecardView.setVisibility(View.GONE);
			bindEcardView.setVisibility(View.VISIBLE);
			bindEcardView.setOnBindClickListener(new BindEcardClickListener(this));
		} else if (loginUser.getIsLineCard() && !loginUser.isHasRecharge()
				&& !loginUser.isHaveThirdPay()) {
			ecardView.setVisibility(View.GONE);
			ecardView.hideRecharge();
			bindEcardView.setVisibility(View.GONE);
		} else {
			bindEcardView.setVisibility(View.GONE);
			ecardView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_index_new;
	}

	/**
	 * 显示菜单
	 */
	private void showHomeMenu() {
		// Puts the dialog at the window's top right and sets its y offset in the window attributes
		// to the title bar's height, so it sits under the title bar.
		HomeMenuDialogView homeMenuDialog = new HomeMenuDialogView(getActivity());
		Window window = homeMenuDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		/** 让Dialog在右上角显示 */
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		int[] location = new int[2];
		titleLayout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		lp.y = titleLayout.getHeight(); // 新位置Y坐标
		// 点击对话框外部时关闭对话框
		homeMenuDialog.setCanceledOnTouchOutside(true);
		homeMenuDialog.show();
	}

	@Override
	protected void initialize() {
		// loginUser decides which buttons and card views appear, so it must already be in the bean
		// factory when this fragment initializes.
		appPreference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
		remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
		loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
		logHelper = new StatHelper();

		// 顶部
		subAppContainer = (FrameLayout) findView(R.id.framlayout);
		titleLayout = findView(R.id.layout_title);
		titleText = (TextView) findView(R.id.tv_title);
		titleText.setText("校园生活");
		navigationButton = (ImageView) findView(R.id.iv_navigation);
		navigationButton.setOnClickListener(this);
		qrScanButton = (ImageView) findView(R.id.iv_qrscan);
				qrScanButton.setOnClickListener(this);
		// The QR button opens the virtual card, so it is shown only to users who have one.
		if(loginUser.getVirtualCard()){
			qrScanButton.setVisibility(View.VISIBLE);
		}else{
			qrScanButton.setVisibility(View.GONE);
		}

		// 一卡通
		ecardView =
				(HomeEcarView) findView(R.id.view_home_ecard);
		ecardView.setVisibility(View.GONE);
		ecardView.setOnClickListener(this);
		bindEcardView =
				(HomeBindEcarView) findView(R.id.view_home_bing_ecard);

		// 子应用
		subAppGrid = (GridView) findView(R.id.gv_sub_app);
		subAppGrid.setOnItemClickListener(new GridItemClickListener(this));
		// 推荐位
		recommendPager = (ViewPager) findView(R.id.vp_recommend_pos);

		// 优秀人物/校友
		peopleTitle = (TextView) findView(R.id.tv_people);
		peopleView =
				(HomePeopleView) findView(R.id.view_home_people);

		// 广告位
		bannerPager = (WrapContentHeightViewPager) findView(R.id.vp_banners);

		// An empty adapter is installed up front so the pager has one before any banner data
		// arrives; showBanners replaces it later.
		bannerAdapter = new BannerViewPagerAdapter(getActivity(), xunfeiManager);
		bannerPager.setAdapter(bannerAdapter);
		// 设置轮播速度
		bannerPager.setAutoScrollInterval(5000);
		// 设置切换的速度
		bannerPager.setScrollDuration(300);
		bannerIndicator = (ViewPagerIndicator) findView(R.id.vp_banners_indicator);
		
		nfcLogDao = new PayRecordDao();
		payHelper=new AlertDialogHelper();
		// The navigation button is hidden only when the user has neither home scan nor a virtual
		// card.
		if(!loginUser.getAppHomeScan()&&!loginUser.getVirtualCard()){
			navigationButton.setVisibility(View.GONE);
		}

		// 加载缓存并请求首页数据
		loadCachedIndex();
		refreshEcardState();
		// Runs after the cached render, so the server result replaces what is on screen once
		// IndexDataCallback has saved it.
		requestIndexData();
		// 重设支付成功回调
		resetPayHelper();

		// 注册广播接收机
		registerReceivers();
		// 注册ble回调
		registerBleCallback();
		registerWqCallback();
	}

	@Override
	protected void onVisible() {
		// Card state and the pay callback are refreshed each time the fragment becomes visible, so
		// changes made on other screens show on return. The in-flight guard keeps balance requests
		// from stacking.
		super.onVisible();
				refreshEcardState();
				resetPayHelper();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user bean is reloaded first because the started activity may have changed card
		// flags. This runs for every result, including cancelled ones.
		loginUser = BeanFactoryHelper.getFactory()
				.getBean(LoginUserResult.class);
		refreshEcardState();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ECARD_REQUEST_CODE) {
				// 刷新首页数据
				requestIndexData();
				// 显示指导页
				showGuide();
			} else if (requestCode == 7) {
				// Code 7 belongs to the recharge screen started by EcardClickListener; a
				// successful recharge reloads index data.
				requestIndexData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_qrscan:
			// A failure to open the virtual card is only logged.
			try {
				ServiceHelper helper = new ServiceHelper(getContext());
				helper.setSource("1");
				VirtualCardHelper virtualCardHelper = new VirtualCardHelper(
						getContext());
				virtualCardHelper.open();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.info("打开虚拟校园卡失败。");
			}
			break;
		case R.id.iv_navigation:
			showHomeMenu();
			break;
		case R.id.view_home_ecard:
			Analytics.onEvent(getActivity(), "一卡通区域");
			Intent intent = new Intent(getContext(), JsMethodWebViewActivity.class);
			intent.putExtra("title", "校园卡");
			// Opens the user's e-card web page. Request code 0 matches no branch in
			// onActivityResult, so on return only the user reload and the card refresh run.
			intent.putExtra("webpath", loginUser.getEcardH5Url());
			startActivityForResult(intent, 0);
			break;
		default:
			break;

		}
	}

	private void registerReceivers() {
		// All three receivers share one filter with all five actions, so every broadcast reaches
		// all three and each one checks the action itself. All three must be unregistered from the
		// same activity in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_sub_app_click");
		filter.addAction("com.belvaza.ui.activity.mysetting.userinfo_change");
		filter.addAction(SystemApplication.NET_RESTORE_ACTION);
		filter.addAction("cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_LK_SUCCESS");
		filter.addAction("cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_ZEROCHARGESUBSIDY_SUCCESS");
		getActivity().registerReceiver(homeReceiver, filter);
		getActivity().registerReceiver(nfcSuccessReceiver, filter);
		getActivity().registerReceiver(zeroChargeReceiver, filter);
	}

	private void registerBleCallback() {
		AppLogger.info("----注册蓝牙ble领款回调");
		// A new manager is created on each call. Its callback routes results to handleNfcRecharge
		// tagged ble.
		this.bleManager = new FzinfoBleManager(getActivity());
				this.bleManager.register(new BleRechargeCallback(this));
	}

	private void unregisterBleCallback() {
		AppLogger.info("----注销蓝牙ble领款回调");
		// bleManager is null when registerBleCallback has not run.
		if (this.bleManager != null) {
			this.bleManager.unregister();
		}
	}

	private void registerWqCallback() {
		AppLogger.info("----注册蓝牙ble领款wq回调");
		this.wqManager = new ThirdPartySdkInit(getActivity());
		this.wqManager.register(new WqRechargeCallback(this));
	}

	private void unregisterWqCallback() {
		AppLogger.info("----注销蓝牙ble领款wq回调");
		if (this.wqManager != null) {
			this.wqManager.unregister();
		}
	}

	@Override
	public void onDestroy() {
		// 取消注册广播
		getActivity().unregisterReceiver(homeReceiver);
		getActivity().unregisterReceiver(nfcSuccessReceiver);
		getActivity().unregisterReceiver(zeroChargeReceiver);

		this.unregisterBleCallback();
		this.unregisterWqCallback();
		// Stops the automatic banner rotation set up in initialize.
		bannerPager.stopAutoScroll();

		super.onDestroy();
	}

	/**
	 * 请求一卡通余额（按需）
	 */
	private void requestEcardBalance() {
		if (balanceRequesting) {
			AppLogger.debug("--正在请求一卡通余额接口S01004，此次不在重复请求。");
			return;// 正在请求一卡通余额接口S01004，此次不在重复请求。
		} else {
			AppLogger.debug("---开始请求一卡通余额接口S01004---");
			balanceRequesting = true;
		}
		// A new request is built on each call. The result is stored as a bean, and it is displayed
		// only if the fragment is still attached.
		LoginEcardInfoRequest request = new LoginEcardInfoRequest();
		remoteAccessor.request(request.getRequestMethod(), null,
				request.toJsonString(), new EcardInfoCallback(
						this));
	}

	/**
	 * 重设支付处理
	 */
	private void resetPayHelper() {
		// For line-card users the pay helper's callback is cleared; other users keep whatever
		// callback it already holds.
		if (loginUser.getIsLineCard()) {
			if (payHelper != null) {
				payHelper.setPayCallback(null);
			}
		}
	}

	/**
	 * 显示一卡通区域的指导页面
	 */
	private void showGuide() {
		// The card view's y position in the window, location[1], tells the guide where to draw
		// over the card area.
		int[] location = new int[2];
		ecardView
				.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		com.belvaza.ui.activity.guide.GuideHelper guideHelper = new com.belvaza.ui.activity.guide.GuideHelper(
				getActivity(), location[1]);
		guideHelper.show(ecardView);
	}

	/**
	 * 请求首页数据（必须）
	 */
	private void requestIndexData() {
		// The response is handled by IndexDataCallback. On failure it only logs, leaving the
		// cached render on screen.
		IndexReqData req = new IndexReqData();
		remoteAccessor.request(req.getRequestMethod(), null,
				req.toJsonString(), new IndexDataCallback(this));
	}

	/**
	 * 用户信息改变的广播接收器
	 */
	private BroadcastReceiver homeReceiver = new HomeBroadcastReceiver(this);

  /**
   * NFC领款成功后广播接收器
   */
  private BroadcastReceiver nfcSuccessReceiver =
    new NfcSuccessReceiver(this);

	/**
	 * 0元充值成功广播接收器
	 */
	private BroadcastReceiver zeroChargeReceiver =
			new ZeroChargeReceiver(this);

	/**
	 * 广告栏翻页：记录当前的广告
	 */
	static class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final FragmentHomeNew fragment;

		HomePageChangeListener(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageSelected(int position) {
			// The bounds check skips positions past the end of the banner list, so a pager with
			// more pages than banners does not throw here.
			if (fragment.banners != null && position < fragment.banners.size()) {
				fragment.currentBanner = fragment.banners.get(position);
				fragment.currentText = fragment.currentBanner.getTitle();
			}
		}
	}

	/**
	 * 讯飞广告回调
	 */
	static class HomeAdListener implements XunFeiAdManager.XunFeiAdListener {
		private final FragmentHomeNew fragment;

		HomeAdListener(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponseXunfei(List<XunFeiBean> ads) {
		}

		@Override
		public void onResponseAdStatusXunfei(XunFeiAdManager.XunFeiAdListener.NativeADStatusObject status) {
		}
	}

	/**
	 * 一卡通区域的充值
	 */
	static class EcardClickListener implements HomeEcarView.OnEcardClickListener {
		private final FragmentHomeNew fragment;

		EcardClickListener(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRechargeClick() {
			// Request code 7 makes onActivityResult reload index data after a successful recharge.
			fragment.startActivityForResult(new Intent(fragment.getContext(), EcardChargePayJineActivity.class), 7);
		}
	}

	/**
	 * 去绑定一卡通
	 */
	static class BindEcardClickListener implements View.OnClickListener {
		private final FragmentHomeNew fragment;

		BindEcardClickListener(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Uses ECARD_REQUEST_CODE so that a successful bind reloads index data and shows the
			// card guide.
			fragment.startActivityForResult(new Intent(fragment.getContext(), EcardBindActivity.class), ECARD_REQUEST_CODE);
		}
	}

	/**
	 * 点击子应用
	 */
	static class GridItemClickListener implements AdapterView.OnItemClickListener {
		private final FragmentHomeNew fragment;

		GridItemClickListener(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the adapter built in showSubApps. The app name is sent as an
			// analytics event before its URL is opened.
			SubApp subApp = fragment.subAppAdapter.getItem(position);
			Analytics.onEvent(fragment.getActivity(), subApp.getName());
			fragment.openUrl(subApp.getUrl());
		}
	}

	/**
	 * NFC领款请求的回调
	 */
	static class NfcRechargeCallback extends BaseFragment.RequestCallback<Object> {
		private final FragmentHomeNew fragment;

		NfcRechargeCallback(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSucceed(Object data) {
			fragment.showToast("领款成功");
			// A successful claim changes the balance, so the balance is queried again, subject to
			// the in-flight guard.
			fragment.requestEcardBalance();
		}

		@Override
		public void onFailure(BaseFragment.RequestException ex) {
			fragment.showToast(ex.getMessage());
		}
	}

	/**
	 * 蓝牙ble领款回调
	 */
	static class BleRechargeCallback implements FzinfoBleManager.Callback {
		private final FragmentHomeNew fragment;

		BleRechargeCallback(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(String json) {
			fragment.handleNfcRecharge("ble", json);
		}
	}

	/**
	 * 蓝牙ble领款wq回调
	 */
	static class WqRechargeCallback implements ThirdPartySdkInit.Callback {
		private final FragmentHomeNew fragment;

		WqRechargeCallback(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResult(String json) {
			fragment.handleNfcRecharge("wq", json);
		}
	}

	/**
	 * 一卡通余额S01004的回调
	 */
	static class EcardInfoCallback implements RemoteCallbackHandler<Object> {
		private final FragmentHomeNew fragment;

		EcardInfoCallback(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object result) {
			// The flag is cleared first on both paths so the next trigger can send a new request.
			fragment.balanceRequesting = false;
			LoginEcardInfoResult ecardInfo = (LoginEcardInfoResult) result;
			// The result is published as a bean even when the fragment is detached; only the view
			// update needs isAdded.
			BeanFactoryHelper.getFactory().addBean(LoginEcardInfoResult.class, ecardInfo);
			if (fragment.isAdded()) {
				fragment.showEcardInfo(ecardInfo);
			}
		}

		@Override
		public void failure(String errorCode, String message) {
			fragment.balanceRequesting = false;
			AppLogger.error("一卡通余额S01004失败：" + message);
		}
	}

	/**
	 * 首页数据的回调：缓存后显示
	 */
	static class IndexDataCallback implements RemoteCallbackHandler<Object> {
		private final FragmentHomeNew fragment;

		IndexDataCallback(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object result) {
			// The response is saved as JSON and then re-read through loadCachedIndex. The cache
			// therefore always holds the last successful response, and rendering has one code
			// path.
			IndexCacheHelper.getInstance().saveIndexJson(JSON.toJSONString(result));
			if (fragment.isAdded()) {
				fragment.loadCachedIndex();
			}
		}

		@Override
		public void failure(String errorCode, String message) {
			AppLogger.error("首页数据失败：" + message);
		}
	}

	/**
	 * 子应用点击、用户信息改变、网络恢复
	 */
	static class HomeBroadcastReceiver extends BroadcastReceiver {
		private final FragmentHomeNew fragment;

		HomeBroadcastReceiver(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A user-info change reloads loginUser from the bean factory before the card area is
			// recomputed.
			if ("com.belvaza.ui.activity.mysetting.userinfo_change".equals(action)) {
				fragment.loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
				fragment.refreshEcardState();
			} else if (SystemApplication.NET_RESTORE_ACTION.equals(action)) {
				// When the network comes back, the index request is retried.
				fragment.requestIndexData();
			} else if ("action_sub_app_click".equals(action)) {
				// Sub-app clicks from other views arrive here, with the target in the url extra.
				fragment.openUrl(intent.getStringExtra("url"));
			}
		}
	}

	/**
	 * NFC领款成功：extra "data"为领款结果JSON
	 */
	static class NfcSuccessReceiver extends BroadcastReceiver {
		private final FragmentHomeNew fragment;

		NfcSuccessReceiver(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_LK_SUCCESS".equals(intent.getAction())) {
				// The claim JSON in the data extra goes through the same counting path as BLE and
				// wq results.
				fragment.handleNfcRecharge("nfc", intent.getStringExtra("data"));
			}
		}
	}

	/**
	 * 0元充值成功后刷新余额
	 */
	static class ZeroChargeReceiver extends BroadcastReceiver {
		private final FragmentHomeNew fragment;

		ZeroChargeReceiver(FragmentHomeNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_ZEROCHARGESUBSIDY_SUCCESS".equals(intent.getAction())) {
				// A zero-amount subsidy charge changes the balance, so the balance is queried
				// again.
				fragment.requestEcardBalance();
			}
		}
	}
}
