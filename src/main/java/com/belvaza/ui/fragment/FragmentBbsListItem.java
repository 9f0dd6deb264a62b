/*
 * Shows one feed of forum posts (all, hot or school) in a pull-to-refresh list, mixing server
 * posts with ad items, topic cards and the user's own pending posts. Refresh and load-more set
 * loadMode and currentPage, and then requestBbsList stores the response in currentResult.
 * requestAdIfNeeded either loads an ad, whose listener then calls onDataLoaded, or calls
 * onDataLoaded directly. A refresh parks its rows in cachedResult until the topic-card callback
 * builds the final list, while load-more pages go through renderListResult. Two broadcast
 * receivers edit the adapter in place, and the ad strategy numbers are static, so every instance
 * of the class shares them.
 */
package com.belvaza.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.bbs.dialog.BbsActionDialog;
import com.belvaza.bbs.model.TopicCardResult;
import com.belvaza.bbs.model.XunFeiCeLveInfor;
import com.belvaza.bbs.request.BbsRequestLoader;
import com.belvaza.db.BbsCacheDao;
import com.belvaza.db.LikeDao;
import com.belvaza.rest.entities.bbs.BbsIndexListRequest;
import com.belvaza.rest.entities.bbs.BbsIndexListResult;
import com.belvaza.rest.entities.bbs.BbsInfoResult;
import com.belvaza.rest.entities.bbs.BbsLikeRequest;
import com.belvaza.rest.entities.bbs.LikeListItem;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.splashscreen.Log.StatHelper;
import com.belvaza.support.AppDataStore;
import com.belvaza.ui.activity.bbs.BbsListAdapter;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

import voiceadsdemo.iflytek.com.xunfei.XunFeiAdManager;
import voiceadsdemo.iflytek.com.xunfei.XunFeiBean;

public class FragmentBbsListItem extends BaseFragment {

	/**
	 * 广播，发帖后刷新列表
	 */
	public static final String ACTION_PUBLISH_BBS_UPDATE = "ACTION_PUBLISH_BBS_UPDATE";
	/**
	 * 广播，刷新指定类型的列表
	 */
	public static final String ACTION_PUBLISH_BBS_UPDATE_FEED = "ACTION_PUBLISH_BBS_UPDATE_FEED";
	/**
	 * 广播，插入新发布的帖子
	 */
	public static final String ACTION_PUBLISH_BBS_UPDATE_NEW = "ACTION_PUBLISH_BBS_UPDATE_NEW";
	/**
	 * 广播，更新异步提交时间戳的帖子
	 */
	public static final String ACTION_UPDATE_ASYNC_BBS = "ACTION_UPDATE_ASYNC_BBS";
	/**
	 * 广播，异步提交失败
	 */
	public static final String ACTION_UPDATE_ASYNC_BBS_FAILED = "ACTION_UPDATE_ASYNC_BBS_FAILED";
	/**
	 * 提交帖子数据
	 */
	public static final String BUNDLE_KEY_PUBLISH_BBS = "BUNDLE_KEY_PUBLISH_BBS";
	/**
	 * 异步提交后更新的帖子数据
	 */
	public static final String BUNDLE_UPDATE_ASYNC_BBS = "BUNDLE_UPDATE_ASYNC_BBS";
	/**
	 * 异步提交时间戳
	 */
	public static final String BUNDLE_UPDATE_ASYNC_BBS_TIME_STAMP = "BUNDLE_UPDATE_ASYNC_BBS_TIME_STAMP";
	/**
	 * 发帖类型标记
	 */
	public static final String BUNDLE_PUBLISH_TYPE = "BUNDLE_PUBLISH_TYPE";
	/**
	 * 异步提交失败的消息
	 */
	public static final String BUNDLE_PUBLISH_FAILURE_MSG = "BUNDLE_PUBLISH_FAILURE_MSG";

	/**
	 * Values of loadMode, which starts at -1 before any load; stopRefreshing does nothing while it
	 * is still -1.
	 */
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;

	/**
	 * 每页数据量大小
	 */
	int pageSize = 20;
	/**
	 * 当前页面
	 */
	int currentPage = 1;
	/**
	 * 加载模式
	 */
	int loadMode = -1;

	/**
	 * Holds a mixed List<Object> of posts, ad beans and topic cards, so every scan over getItems
	 * checks the item type before casting.
	 */
	BbsListAdapter bbsAdapter;
	XListView listView;
	TextView emptyView;
	/**
	 * 用户已发布的异步帖子列表
	 */
	private List<BbsInfoResult> asyncPublishedList = new ArrayList<BbsInfoResult>();
	/**
	 * On idle and fling, reports ad exposure for the visible range; touch scrolling is ignored so
	 * that ads are not reported mid-drag.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				exposeAdIfNeeded(view.getFirstVisiblePosition(),
						view.getChildCount());
				break;
			case SCROLL_STATE_FLING:
				exposeAdIfNeeded(view.getFirstVisiblePosition(),
						view.getChildCount());
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Set only by the typed constructor, which also creates the DAOs, user and preference that the
	 * rest of the class uses; the value is sent as the request type and used as the cache key.
	 */
	String bbsType;

	/**
	 * The type_value string is what travels to the server, the caches and the broadcast extras, so
	 * it is compared with equals throughout.
	 */
	public static enum Bbs_Type {
		ALL("all"), HOT("hot"), SCHOOL("school");
		private String type_value;

		private Bbs_Type(String type_value) {
			this.type_value = type_value;
		}

		public String getTypeValue() {
			return type_value;
		}
	}

	// 讯飞广告策略
	private XunFeiCeLveInfor strategyInfo;
	/**
	 * Each feed has an average, an up and a down number, with -1 meaning not configured. The
	 * average is the page interval for load-more ads, the up number is the ad index within such a
	 * page, and the down number is the ad index in a refreshed list.
	 */
	static int hotAvgNum = -1;
	// 广告显示位置
	static int hotUpNum = -1;
	static int hotDwNum = -1;

	static int allAvgNum = -1;
	static int allUpNum = -1;
	static int allDwNum = -1;

	static int schAvgNum = -1;
	static int schUpNum = -1;
	static int schDwNum = -1;

	XunFeiAdManager xunFeiAdManager;
	private BbsActionReceiver bbsUpdateReceiver;
	private boolean receiverRegistered;
	StatHelper statHelper;

	private BbsCacheDao bbsCacheDao;

	private LikeDao likeDao;

	private LoginUserResult loginUser;

	/**
	 * Leaves bbsType, the DAOs, the user and the preference null.
	 */
	public FragmentBbsListItem() {

	}

	/**
	 * Reads the logged-in user once here; buildCurrentUserLikeItem fetches it again from the
	 * factory.
	 */
	@SuppressLint("ValidFragment")
	public FragmentBbsListItem(Bbs_Type type) {
		this.bbsType = type.getTypeValue();
		this.bbsCacheDao = new BbsCacheDao();
		this.likeDao = new LikeDao();
		this.loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
		// 初始化广告管理类
		this.xunFeiAdManager = new XunFeiAdManager();
		// 获取广告策略
		preference = BeanFactoryHelper.getFactory()
				.getBean(ApplicationPreference.class);
	}

	/**
	 * 加载缓存的帖子
	 */
	private void loadCachedBbs() {
		// Runs before the first network refresh, so the list shows the last cached page until
		// fresh data arrives.
		List<BbsInfoResult> cachedList = bbsCacheDao.queryBbsList(
				loginUser.getId(), bbsType);
		// An empty or missing cache leaves the adapter untouched rather than clearing it.
		if (cachedList != null && cachedList.size() > 0) {
			for (BbsInfoResult bbs : cachedList) {
				// 加载缓存的点赞人信息，完成列表的点赞头像显示回显
				bbs.getLikeList().setRows(
						likeDao.queryLikeList(loginUser.getId(),
								bbs.getId(), bbsType));
			}
			// Cached posts replace the current contents, with their liker rows restored from
			// likeDao so the avatars show again.
			bbsAdapter.clearData();
			bbsAdapter.addBbsList(cachedList);
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_comman_xlistview;
	}

	/**
	 * Only the hot and all feeds listen, because insertTopicCards places cards only in those two
	 * feeds. The flag tells onDestroy whether to unregister.
	 */
	private void registerTopicCardReceiver() {
		if (Bbs_Type.HOT.getTypeValue().equals(bbsType)
				|| Bbs_Type.ALL.getTypeValue().equals(bbsType)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_bbs_topic_card_update");
			registerAppReceiver(topicCardReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * On Android 13 and later, the receiver is registered as not exported, so broadcasts from
	 * other apps cannot reach it; older versions use the two-argument form.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}
	}

	/**
	 * Reloads the topic cards whenever a card update is broadcast, and then rebuilds the list from
	 * the rows of the last refresh.
	 */
	private BroadcastReceiver topicCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new BbsRequestLoader(getActivity())
					.loadTopicCards(new RequestCallback<TopicCardResult>() {
						@Override
						public void onSucceed(TopicCardResult result) {
							// Only the cached page rows and the cards are placed here, so the list
							// is rebuilt without the pending posts or the refresh ad.
							List<Object> newRows = insertTopicCards(cachedResult,
									result.getRows());
							// Saves the first visible index and its pixel top so that the list
							// keeps its place after the data is replaced; getChildAt(0) needs at
							// least one laid-out row.
							int position = listView.getFirstVisiblePosition();
							int top = listView.getChildAt(0).getTop();
							bbsAdapter.clearData();
							bbsAdapter.addItems(newRows);
							listView.setSelectionFromTop(position + 1, top);
						}
					});
		}
	};

	/**
	 * An empty config string skips parsing and leaves the static numbers at their previous values,
	 * starting at -1. Only this feed's three numbers are overwritten; any type other than hot or
	 * all uses the school numbers.
	 */
	private void loadStrategy() {
		String configString = preference.getAdConfig();
		if (!"".equals(configString)) {
			strategyInfo = JSONObject.parseObject(configString,
					XunFeiCeLveInfor.class);
			if (strategyInfo != null) {
				if (bbsType.equals(Bbs_Type.HOT.getTypeValue())) {
					// 设置的是平均数
					hotAvgNum = strategyInfo.getHotAvgNum();
					// 设置插入广告位置
					hotUpNum = strategyInfo.getHotUpNum();
					hotDwNum = strategyInfo.getHotDwNum();
				} else if (bbsType.equals(Bbs_Type.ALL.getTypeValue())) {
					// 设置的是平均数
					allAvgNum = strategyInfo.getAllAvgNum();
					// 设置插入广告位置
					allUpNum = strategyInfo.getAllUpNum();
					allDwNum = strategyInfo.getAllDwNum();
				} else {
					// 设置的是平均数
					schAvgNum = strategyInfo.getSchAvgNum();
					// 设置插入广告位置
					schUpNum = strategyInfo.getSchUpNum();
					schDwNum = strategyInfo.getSchDwNum();
				}
			}
		}
	}

	/**
	 * 开始请求讯飞广告
	 */
	private void startXunFeiAd() {
		// The listener must be set before loading because its response is the only path to
		// onDataLoaded on this branch.
		xunFeiAdManager.setAdListener(adListener);
		xunFeiAdManager.loadAd(getActivity(),
				xunFeiAdManager.adUnitId);
	}

	/**
	 * Assigned in the typed constructor and read by loadStrategy.
	 */
	private ApplicationPreference preference;

	/**
	 * 去重
	 * 
	 * @param rows
	 *            列表数据
	 * @return 去重后的列表数据
	 */
	private List<BbsInfoResult> filterExisting(List<BbsInfoResult> rows) {
		// Removes from rows, in place, every post whose id already appears among the adapter's
		// posts, and returns the same list. For example, with ids 5 and 4 shown and a page of 4
		// and 3, it returns [3]. The result's own row list is changed too.
		for (int i = 0; i < rows.size(); i++) {
			BbsInfoResult row = rows.get(i);
			long currId = row.getId();

			for (int position = 0; position < bbsAdapter.getItems()
					.size(); position++) {
				Object item = bbsAdapter.getItems().get(
						position);
				if (item instanceof BbsInfoResult) {
					BbsInfoResult bbsItem = (BbsInfoResult) item;
					if (bbsItem.getId() == currId) {
						rows.remove(row);
						// Steps back one place because the removal shifts the next row into index
						// i.
						i--;
						break;
					}
				}
			}
			// Stops early once nothing is left to compare.
			if (rows.size() == 0) {
				break;
			}

		}
		return rows;
	}

	/**
	 * 上报广告曝光情况
	 */
	private void exposeAdIfNeeded(int position, int totalItemCount) {
		// position is the first visible index and totalItemCount the number of visible children,
		// so the end is the last visible index. For example, first 10 with 5 children gives 14.
		// Out-of-range or negative ends return without reporting anything.
		int endPosition = position + totalItemCount - 1;
		List<Object> resourceList = bbsAdapter.getItems();
		if (endPosition > resourceList.size() - 1) {
			return;
		}
		if (endPosition < 0) {
			return;
		}
		// Checks the item just before endPosition and the item at position. Each ad is marked as
		// exposed only after exposeAd returns true, so a failed report can be retried on a later
		// scroll.
		if (endPosition >= 1
				&& resourceList.get(endPosition - 1) instanceof XunFeiBean) {
			XunFeiBean xunfeiItem = (XunFeiBean) resourceList
					.get(endPosition - 1);
			xunfeiItem.getNativeADDataRef();
			if (!xunfeiItem.isExposured() && xunFeiAdManager.exposeAd(xunfeiItem)) {
				xunfeiItem.setIsExposured(true);
			}
		}

		if (resourceList.get(position) instanceof XunFeiBean) {
			XunFeiBean xunfeiItem = (XunFeiBean) resourceList
					.get(position);
			xunfeiItem.getNativeADDataRef();
			if (!xunfeiItem.isExposured() && xunFeiAdManager.exposeAd(xunfeiItem)) {
				xunfeiItem.setIsExposured(true);
			}
		}
	}

	/**
	 * 根据广告策略决定是否请求广告
	 * 
	 * @param avgNum
	 *            每隔多少页插入广告
	 * @param upNum
	 *            加载更多时的插入位置
	 * @param dwNum
	 *            刷新时的插入位置
	 */
	private void requestAdIfNeeded(int avgNum, int upNum, int dwNum) {
		// Every branch leads to onDataLoaded, either directly with no ads or through adListener
		// once an ad arrives. A refresh requests an ad whenever dwNum is 0 or more. A load-more
		// page requests one only when the server page number is a multiple of avgNum. For example,
		// with avgNum 3, page 6 gets an ad and page 7 does not.
		if (loadMode == MODE_REFRESH) {
			if (dwNum >= 0) {
				startXunFeiAd();
			} else {
				onDataLoaded(null);
			}
		} else if (avgNum > 0 && upNum >= 0) {
			// Uses the page number in the response, not the currentPage field.
			if (currentResult.getCurrPage() % avgNum == 0) {
				startXunFeiAd();
			} else {
				onDataLoaded(null);
			}
		} else {
			onDataLoaded(null);
		}
	}

	/**
	 * Ad results go straight into onDataLoaded; status updates are ignored.
	 */
	public XunFeiAdManager.XunFeiAdListener adListener = new XunFeiAdManager.XunFeiAdListener() {
		@Override
		public void onResponseXunfei(List<XunFeiBean> adList) {
			onDataLoaded(adList);
		}

		@Override
		public void onResponseAdStatusXunfei(NativeADStatusObject nativeADStatus) {

		}
	};

	/**
	 * 删除指定ID的帖子列表
	 * 
	 * @param id
	 *            帖子ID
	 */
	private void removeBbsById(long id) {
		bbsAdapter.removeBbs(id);
	}

	/**
	 * 异步发帖失败时，更新失败消息
	 * 
	 * @param id
	 * @param msg
	 */
	private void markAsyncPublishFailed(long id, String msg) {
		// Pending posts are matched against the submission timestamp, as the receiver passes it,
		// and every match is flagged. This way, a refresh that re-adds asyncPublishedList still
		// shows the failure.
		for (int index = 0; index < asyncPublishedList.size(); index++) {
			BbsInfoResult bbs = asyncPublishedList.get(index);
			if (bbs.getId() == id) {
				bbs.setIsAsyncPublishFailed(true);
				bbs.setAsyncPublishFailesMsg(msg);
			}
		}
	}

	/**
	 * 显示点赞或举报的选择框
	 * 
	 * @param bbs
	 */
	private void showActionDialog(final BbsInfoResult bbs) {
		// Only index 0 (like) is handled. The post is toggled and updated locally first, then the
		// liker rows are saved and the request is sent, and the response is ignored.
		BbsActionDialog bbsActionDialog = new BbsActionDialog(getContext());
		bbsActionDialog.setPraiseListener(new BbsActionDialog.BbsPrasieListener() {
			@Override
			public void onItemClicked(int index) {
				if (index == 0) { // 赞
					bbs.setIsLike(bbs.getIsLike() == 0 ? 1
							: 0);
					// Copies only LikeListItem rows so that the list can be edited and saved.
					List<LikeListItem> result = new ArrayList<>();
					for (Object row : bbs.getLikeList().getRows()) {
						if (row instanceof LikeListItem) {
							result.add((LikeListItem) row);
						}
					}
					LikeListItem data = buildCurrentUserLikeItem();
					// For example, with count 4 and rows [a, b], liking gives rows [a, b, me] and
					// count 5. The current user's avatar is added only while fewer than three are
					// shown, but the count still rises.
					if (bbs.getIsLike() == 1) {
						if (result.size() < 3) {
							result.add(data);
						}
						bbs.setLikeCount(bbs
								.getLikeCount() + 1);
						bbs.getLikeList()
								.setTotal(
										bbs.getLikeCount());
						bbs.getLikeList()
								.setRows(
										result);
					} else {
						// Unliking removes only the first row carrying the current user's id and
						// lowers the count by one.
						for (int i = 0; i < result
								.size(); i++) {
							LikeListItem item = result
									.get(i);
							if (item.getUserId().equals(
									loginUser
											.getId())) {
								result.remove(item);
								break;
							}
						}
						bbs.setLikeCount(bbs
								.getLikeCount() - 1);
						bbs.getLikeList()
								.setTotal(
										bbs.getLikeCount());
						bbs.getLikeList()
								.setRows(
										result);
					}
					refreshAdapter();
					// 保存点赞人并提交点赞
					likeDao.saveLikeList(loginUser.getId(), bbs.getId(), bbsType, bbs.getLikeList().getRows());
					sendRequest(new BbsLikeRequest(bbs.getId(), bbs.getIsLike()), new RequestCallback<Object>() {
						@Override
						public void onSucceed(Object data) {
						}
					});
				}
			}
		});

		bbsActionDialog.show();
	}

	/**
	 * 更新异步请求的发帖，替换为有时间戳的帖子
	 * 
	 * @param bbs
	 * @param timeStamp
	 */
	private void updateTimeStampedBbs(BbsInfoResult bbs, long timeStamp) {
		// The adapter swaps the pending placeholder matching timeStamp for the post the server
		// returned.
		bbsAdapter.replaceAsyncBbs(bbs, timeStamp);
	}

	/**
	 * 插入一条广告
	 * 
	 * @param bbs
	 *            帖子列表
	 * @param adList
	 *            广告列表
	 * @param adverPosition
	 *            插入位置
	 */
	private void insertAdAt(List<Object> bbs, List<XunFeiBean> adList,
			int adverPosition) {
		// Uses only the first ad. It is appended when the position is past the end and inserted at
		// that index otherwise; a null list or null adList does nothing. For example, with 8 items
		// and position 10, the ad lands at index 8.
		if (bbs != null) {
			if (bbs.size() < adverPosition) {
				if (adList != null) {
					bbs.add(adList.get(0));
				}
			} else {
				if (adList != null) {
					bbs.add(adverPosition, adList.get(0));
				}
			}
		}
	}

	/**
	 * 广告数据处理
	 * 
	 * @param bbsType
	 * @param newRows
	 *            列表数据
	 * @param adList
	 *            广告数据
	 */
	private void insertAdForType(String bbsType, List<Object> newRows,
			List<XunFeiBean> adList) {
		// Places the refresh ad at the feed's down position; a negative number means no ad.
		if (bbsType.equals(Bbs_Type.HOT.getTypeValue())) {
			if (hotDwNum >= 0) {
				insertAdAt(newRows, adList, hotDwNum);
			}
		} else if (bbsType.equals(Bbs_Type.ALL.getTypeValue())) {
			if (allDwNum >= 0) {
				insertAdAt(newRows, adList, allDwNum);
			}

		} else {
			if (schDwNum >= 0) {
				insertAdAt(newRows, adList, schDwNum);
			}
		}
	}

	/**
	 * @param rows
	 *            帖子列表
	 * @param adList
	 *            广告数据
	 * @param position
	 *            插入位置
	 * @return 返回帖子列表和插入广告后的集合
	 */
	private List<Object> mergeWithAd(List<BbsInfoResult> rows,
			List<XunFeiBean> adList, int position) {
		// Returns a new Object list with the posts and, unless the position is negative, the first
		// ad at that index or at the end. For example, 20 rows and position 5 give 21 items with
		// the ad at index 5. Null rows give an empty list.
		List<Object> newRows = new ArrayList<>();
		if (rows != null) {
			newRows.addAll(rows);
			if (position < 0) {
				return newRows;
			}
			if (position < newRows.size()) {
				if (adList != null) {
					newRows.add(position, adList.get(0));
				}
			} else {
				if (adList != null) {
					newRows.add(adList.get(0));
				}
			}
		}
		return newRows;
	}

	/**
	 * 屏蔽用户后，删除该用户的帖子
	 * 
	 * @param userId
	 *            用户ID
	 */
	private void removeBbsByUser(long userId) {
		bbsAdapter.removeUserBbs(userId);
	}

	/**
	 * 异步发帖失败
	 * 
	 * @param timeStamp
	 *            时间戳
	 * @param msg
	 *            异步失败消息
	 */
	private void setAsyncFailure(long timeStamp, final String msg) {
		bbsAdapter.setPublishFailure(timeStamp, msg);
	}

	/**
	 * 
	 * @param result
	 *            数据结果
	 * @param adList
	 *            广告数据
	 */
	private void renderListResult(BbsIndexListResult result,
			List<XunFeiBean> adList) {
		List<Object> newRows;
		if (loadMode == MODE_REFRESH) {
			if (asyncPublishedList != null && asyncPublishedList.size() > 0) {
				bbsAdapter.clearData();
				bbsAdapter.addBbsList(asyncPublishedList);
				bbsAdapter.addBbsList(result.getRows());
			} else {
				bbsAdapter.clearData();
				bbsAdapter.addBbsList(result.getRows());
			}
		} else if (loadMode == MODE_LOAD_MORE) {
			// 去重
			List<BbsInfoResult> rows = filterExisting(result.getRows());
			// An ad is merged only when one arrived, the feed's strategy is set (avg above 0, up 0
			// or more), and the page number is a multiple of avg. Otherwise the posts alone are
			// appended.
			if (bbsType.equals(Bbs_Type.HOT.getTypeValue())) {
				// 热点
				if (adList != null) {
					if (hotAvgNum > 0 && hotUpNum >= 0) {
						if (result.getCurrPage() % hotAvgNum == 0) {
							newRows = mergeWithAd(rows, adList, hotUpNum);
							bbsAdapter.addItems(newRows);
						} else {
							bbsAdapter.addBbsList(rows);
						}
					} else {
						bbsAdapter.addBbsList(rows);
					}
				} else {
					bbsAdapter.addBbsList(rows);
				}
			} else if (bbsType.equals(Bbs_Type.ALL.getTypeValue())) {
				if (adList != null) {
					if (allAvgNum > 0 && allUpNum >= 0) {
						if (result.getCurrPage() % allAvgNum == 0) {
							newRows = mergeWithAd(rows, adList, allUpNum);
							bbsAdapter.addItems(newRows);
						} else {
							bbsAdapter.addBbsList(rows);
						}
					} else {
						bbsAdapter.addBbsList(rows);
					}
				} else {
					bbsAdapter.addBbsList(rows);
				}

			} else {
				if (adList != null) {
					if (schAvgNum > 0 && schUpNum >= 0) {
						if (result.getCurrPage() % schAvgNum == 0) {
							newRows = mergeWithAd(rows, adList, schUpNum);
							bbsAdapter.addItems(newRows);
						} else {
							bbsAdapter.addBbsList(rows);
						}
					} else {
						bbsAdapter.addBbsList(rows);
					}
				} else {
					bbsAdapter.addBbsList(rows);
				}

			}
		}
	}

	/**
	 * 数据结果加载完成进入
	 * 
	 * @param adList
	 *            广告数据
	 */
	private void onDataLoaded(final List<XunFeiBean> adList) {
		// Stops the spinner first, whatever the outcome, so that the list never stays stuck in the
		// refreshing or loading state.
		this.stopRefreshing();
		// A failed or row-less response undoes the page increment of a load-more, for example from
		// 3 back to 2, so that the next pull asks for the same page again.
		if (currentResult == null || currentResult.getRows() == null) {
			if (loadMode == MODE_LOAD_MORE) {
				currentPage -= 1;
			}
			listView.setPullLoadEnable(false);
		} else {
			emptyView.setVisibility(View.GONE);
			if (currentResult.getRows().size() > 0) {
				if (loadMode == MODE_LOAD_MORE) {
					renderListResult(currentResult, adList);
				} else {
					// A refresh does not render here. The rows wait in cachedResult until the
					// topic-card callback below merges cards and the refresh ad into them and
					// replaces the adapter data, after the pending async posts.
					cachedResult = currentResult;
				}
				listView.setPullLoadEnable(true);
			} else {
				// An empty page turns off pull-to-load, since there is nothing further to fetch.
				listView.setPullLoadEnable(false);
				if (loadMode == MODE_REFRESH) {
					cachedResult = currentResult;
				}

			}
			// Caches the first page every time, replacing what loadCachedBbs will show on the next
			// start.
			if (currentPage == 1) {
				bbsCacheDao.saveBbsList(loginUser.getId(),
						currentResult.getRows(), bbsType);
			}
		}
		// 加载话题卡片
		if (loadMode == MODE_REFRESH) {
			new BbsRequestLoader(getActivity())
					.loadTopicCards(new RequestCallback<TopicCardResult>() {
						@Override
						public void onSucceed(TopicCardResult result) {
							List<Object> newRows = insertTopicCards(
									cachedResult, result.getRows());
							// The ad goes in after the cards, so its index counts the cards
							// inserted before it.
							insertAdForType(bbsType, newRows, adList);
							bbsAdapter.clearData();
							// Pending posts go first, so they stay above the server rows until the
							// server confirms them.
							bbsAdapter.addBbsList(asyncPublishedList);
							bbsAdapter.addItems(newRows);
						}

						@Override
						public void onFailure(RequestException ex) {
							super.onFailure(ex);
							// A failed card request is treated as having no cards, so the
							// refreshed rows are still shown.
							onSucceed(new TopicCardResult());
						}
					});
		} else {
			if (bbsAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 当前请求的结果集合，用户插入动态显示
	 */
	BbsIndexListResult cachedResult;

	/**
	 * 插入动态显示
	 * 
	 * @param rows
	 */
	public List<Object> insertTopicCards(BbsIndexListResult bbsIndexListResult,
			List<TopicCardResult.TopicCardItem> rows) {
		// Both callers pass cachedResult, whose rows are copied into the new list; a null result
		// gives an empty list.
		List<Object> newRows = new ArrayList<>();
		if (bbsIndexListResult != null) {
			newRows.addAll(cachedResult.getRows());
			if (rows != null && rows.size() > 0) {
				// Cards whose id appears in the id array from AppDataStore are skipped.
				JSONArray jsonArray = BeanFactoryHelper.getFactory()
						.getBean(AppDataStore.class).getTopicCardIds();
				for (TopicCardResult.TopicCardItem card : rows) {
					boolean isOpend = false;
					for (int i = 0; i < jsonArray.size(); i++) {
						long id = jsonArray.getLongValue(i);
						if (id == card.getTopicCardId()) {
							isOpend = true;
							break;
						}
					}
					if (isOpend) {
						continue;
					}
					// Show type 0 places a card only in the hot feed and type 1 only in the all
					// feed. A card whose position is past the current size is dropped. For
					// example, with 20 rows, a card at 3 lands at index 3 and a card at 25 is
					// discarded. Earlier cards shift the positions of later ones.
					if ((card.getShowType() == 0 && bbsType
							.equals(Bbs_Type.HOT.getTypeValue()))
							|| (card.getShowType() == 1 && bbsType
									.equals(Bbs_Type.ALL.getTypeValue()))) {
						if (card.getShowPosition() <= newRows.size()) {
							newRows.add(card.getShowPosition(), card);
						}
					}

				}
			}
		}

		return newRows;
	}

	/**
	 * Pull-to-load starts disabled and is enabled by onDataLoaded once a page has rows.
	 */
	private void initViews() {
		emptyView = (TextView) findView(R.id.myText);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_content_null, 0, 0);
		emptyView.setCompoundDrawablePadding(55);

		this.listView = (XListView) findView(R.id.xflash_list);
		this.listView.setPullLoadEnable(false);
		this.listView.setRefreshTime("\u521a\u521a");
		bbsAdapter = new BbsListAdapter(getActivity(), bbsType);
		// 设置广告管理者
		bbsAdapter.setAdManager(xunFeiAdManager);
		listView.setAdapter(bbsAdapter);
		// A refresh resets the page to 1, while a load-more increments it before requesting;
		// onDataLoaded undoes the increment when the page fails.
		this.listView.setRefreshListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				loadMode = MODE_REFRESH;
				currentPage = 1;
				requestBbsList();
			}

			@Override
			public void onLoadMore() {
				loadMode = MODE_LOAD_MORE;
				currentPage += 1;
				requestBbsList();
			}
		});
		bbsAdapter.setAdapterListener(new BbsListAdapter.AdapterListener() {

			@Override
			public void onRemovePraiseUser(BbsInfoResult result, int position) {

			}

			@Override
			public void onRemovePraise(BbsInfoResult result) {

			}

			@Override
			public void onPublishPraiseUser(BbsInfoResult result, int position) {

			}

			@Override
			public void onPublishPraise(BbsInfoResult result) {
				// The action dialog opens only when mayLogin returns true.
				if (loginUser.mayLogin(true, getActivity())) {
					showActionDialog(result);
				}
			}

			@Override
			public void onPublishContent(BbsInfoResult result) {

			}

			@Override
			public void onOpenTopicContent(BbsInfoResult result) {

			}

			@Override
			public void onHotPicImageClick(String bbsType, int length,
					String clickPicUrl) {

			}

			@Override
			public void onHotPicImageClick(String bbsType, int length) {

			}
		});
	}

	/**
	 * 注册同学圈刷新广播
	 */
	private void registerPublishReceiver() {
		// One receiver instance is created and reused, and onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PUBLISH_BBS_UPDATE);
		filter.addAction(ACTION_PUBLISH_BBS_UPDATE_FEED);
		filter.addAction(ACTION_PUBLISH_BBS_UPDATE_NEW);
		filter.addAction(ACTION_UPDATE_ASYNC_BBS);
		filter.addAction(ACTION_UPDATE_ASYNC_BBS_FAILED);
		filter.addAction("ACTION_UPDATE_DELETE_BBS");
		filter.addAction("ACTION_UPDATE_LIKE_PERSON");
		filter.addAction("action_shield_bbs");
		filter.addAction("action_shield_user");
		filter.addAction("action_bbs_share_success");
		if (this.bbsUpdateReceiver == null) {
			this.bbsUpdateReceiver = new BbsActionReceiver();
		}
		registerAppReceiver(this.bbsUpdateReceiver, filter);
		AppLogger.debug("-----------------------\u300b" + bbsType
				+ "\u6ce8\u518c\u540c\u5b66\u5708\u5237\u65b0\u5e7f\u64ad");
	}

	/**
	 * Dispatches on the intent action; every branch edits bbsAdapter or asyncPublishedList on the
	 * main thread through the receiver callback.
	 */
	private class BbsActionReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A publish flag of true refreshes the all and school feeds, and false refreshes
				// only the school feed; the hot feed never refreshes here.
				if (intent.getAction().equals(ACTION_PUBLISH_BBS_UPDATE)) {

					boolean isPublishBbs = false;
					if (intent.hasExtra(BUNDLE_PUBLISH_TYPE)) {
						isPublishBbs = intent.getBooleanExtra(BUNDLE_PUBLISH_TYPE, false);
					}
					if (isPublishBbs) {
						// 全部列表或学校列表时刷新
						if (bbsType.equals(Bbs_Type.ALL.getTypeValue())
								|| bbsType
										.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							listView.startRefresh();
						}
					} else {
						// 仅学校列表刷新
						if (bbsType.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							listView.startRefresh();
						}
					}

				} else if (intent.getAction().equals(ACTION_PUBLISH_BBS_UPDATE_NEW)) {
					boolean isPublishBbs = false;
					if (intent.hasExtra(BUNDLE_PUBLISH_TYPE)) {
						isPublishBbs = intent.getBooleanExtra(BUNDLE_PUBLISH_TYPE, false);
					}
					BbsInfoResult bbs = (BbsInfoResult) intent
							.getSerializableExtra(BUNDLE_KEY_PUBLISH_BBS);
					if (bbs == null) {
						return;
					}
					if (isPublishBbs) {
						if (bbsType.equals(Bbs_Type.ALL.getTypeValue())
								|| bbsType
										.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							bbsAdapter.getItems().add(0, bbs);
							bbsAdapter.notifyDataSetInvalidated();
							asyncPublishedList.add(bbs);
						}
					} else {
						if (bbsType.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							bbsAdapter.getItems().add(0, bbs);
							bbsAdapter.notifyDataSetInvalidated();
							asyncPublishedList.add(bbs);
						}
					}
					listView.setSelection(0);
				} else if (intent.getAction().equals(ACTION_UPDATE_ASYNC_BBS)) {
					// 异步提交
					boolean isPublishBbs = false;
					if (intent.hasExtra(BUNDLE_PUBLISH_TYPE)) {
						isPublishBbs = intent.getBooleanExtra(BUNDLE_PUBLISH_TYPE, false);
					}
					BbsInfoResult bbs = (BbsInfoResult) intent
							.getSerializableExtra(BUNDLE_UPDATE_ASYNC_BBS);
					long timeStamp = intent.getLongExtra(BUNDLE_UPDATE_ASYNC_BBS_TIME_STAMP, 0);
					if (bbs == null) {
						return;
					}
					if (isPublishBbs) {
						if (bbsType.equals(Bbs_Type.ALL.getTypeValue())
								|| bbsType
										.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							if (timeStamp == 0) {
								return;
							}
							updateTimeStampedBbs(bbs, timeStamp);
						}
					} else {
						if (bbsType.equals(Bbs_Type.SCHOOL.getTypeValue())) {
							if (timeStamp == 0) {
								return;
							}
							updateTimeStampedBbs(bbs, timeStamp);
						}
					}

					// Drops pending entries whose id equals the timestamp, even in feeds that did
					// not replace anything, so refreshes stop re-adding the placeholder.
					for (int i = 0; i < asyncPublishedList.size(); i++) {
						BbsInfoResult asyncBbs = asyncPublishedList.get(i);
						if (asyncBbs.getId() == timeStamp) {
							asyncPublishedList.remove(asyncBbs);
							i--;
						}
					}
				} else if (intent.getAction().equals(ACTION_UPDATE_ASYNC_BBS_FAILED)) {
					// Updates both the adapter item and the pending copy, because a refresh
					// rebuilds the list from asyncPublishedList.
					long timeStamp = intent.getLongExtra(BUNDLE_UPDATE_ASYNC_BBS_TIME_STAMP, 0);
					String msg = intent.getStringExtra(BUNDLE_PUBLISH_FAILURE_MSG);
					if (timeStamp != 0) {
						setAsyncFailure(timeStamp, msg);
						markAsyncPublishFailed(timeStamp, msg);
					}
				} else if (intent.getAction().equals(ACTION_PUBLISH_BBS_UPDATE_FEED)) {
					String feedType = intent.getStringExtra("bbs_type");
					// Refreshes only the matching feed, and only when no refresh or load-more is
					// already running.
					if (bbsType.equals(feedType)) {
						if (!listView.isRefreshing()
								&& !listView.isLoadingMore()) {
							listView.startRefresh();
						}
					}
				} else if (intent.getAction().equals(
						"ACTION_UPDATE_LIKE_PERSON")) {
					// Replaces the like list of every post with the matching id.
					BbsInfoResult bbsInfor = (BbsInfoResult) intent
							.getExtras().getSerializable(
							"BUNDLE_KEY_BBS_PRAISE");
					if (bbsInfor == null) {
						return;
					}
					if (bbsAdapter != null) {
						long currBbsId = bbsInfor.getId();
						for (int position = 0; position < bbsAdapter.getItems()
								.size(); position++) {
							Object item = bbsAdapter.getItems().get(
									position);
							if (!(item instanceof BbsInfoResult)) {
								continue;
							}
							BbsInfoResult bbsItem = (BbsInfoResult) item;
							if (bbsItem.getId() == currBbsId) {
								bbsItem.setLikeList(bbsInfor.getLikeList());
								bbsAdapter.notifyDataSetInvalidated();
							}
						}
					}
				} else if (intent.getAction().equals(
						"ACTION_UPDATE_DELETE_BBS")) {
					if (intent
							.hasExtra("BUNDLE_KEY_DELETE_BBS_ID")) {
						long bbsId = intent
								.getLongExtra(
										"BUNDLE_KEY_DELETE_BBS_ID",
										0);
						// An id of 0 means no usable id, so nothing is removed.
						if (bbsId == 0) {
							return;
						}
						bbsAdapter.removeBbs(bbsId);
					}
				} else if ("action_shield_bbs".equals(intent
						.getAction())) {
					long shieldBbsId = intent.getLongExtra(
							"arg_shield_bbs_id", 0);
					// Only positive ids act; an id of 0 means the extra is absent.
					if (shieldBbsId > 0) {
						removeBbsById(shieldBbsId);
					}
				} else if ("action_shield_user".equals(intent
						.getAction())) {
					long userid = intent.getLongExtra(
							"arg_shield_user_id", 0);
					if (userid > 0) {
						removeBbsByUser(userid);
					}
				} else if ("action_bbs_share_success"
						.equals(intent.getAction())) {
					// 分享成功后的回调，数量更新
					long sharedBbsId = intent.getLongExtra(
							"arg_bbs_id", 0);
					// Increments the share count of the first matching post only.
					for (int i = 0; i < bbsAdapter.getCount(); i++) {
						Object item = bbsAdapter.getItem(i);
						if (item instanceof BbsInfoResult) {
							BbsInfoResult result = (BbsInfoResult) item;
							if (result.getId() == sharedBbsId) {
								result.setShareCount(result.getShareCount() + 1);
								bbsAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The order matters. loadStrategy fills the static numbers before any response reads them.
	 * initViews creates listView and bbsAdapter, which the receivers and cache loading use. Cached
	 * posts are shown before startRefresh starts the network load.
	 */
	@Override
	protected void initialize() {
		statHelper = new StatHelper();
		loadStrategy();
		initViews();
		registerPublishReceiver();
		registerTopicCardReceiver();
		loadCachedBbs();
		listView.startRefresh();
		listView.setOnScrollListener(scrollListener);
	}

	public String getBbsType() {
		return bbsType;
	}

	/**
	 * 请求社区列表
	 */
	protected void requestBbsList() {
		// lastId is sent only for load-more, taken from the adapter's current last post.
		BbsIndexListRequest request = new BbsIndexListRequest();
		request.setCurrPage(currentPage);
		if (loadMode == MODE_LOAD_MORE) {
			request.setLastId(bbsAdapter.getLastId());
		}
		request.setType(bbsType);
		request.setPageSize(pageSize);
		this.sendRequest(request, new RequestCallback<BbsIndexListResult>() {
			@Override
			public void onSucceed(BbsIndexListResult data) {
				// Stored before the ad decision because requestAdIfNeeded and onDataLoaded both
				// read it.
				currentResult = data;
				if (bbsType.equals(Bbs_Type.HOT.getTypeValue())) {
					requestAdIfNeeded(hotAvgNum, hotUpNum, hotDwNum);
				} else if (bbsType.equals(Bbs_Type.ALL.getTypeValue())) {
					requestAdIfNeeded(allAvgNum, allUpNum, allDwNum);
				} else {
					requestAdIfNeeded(schAvgNum, schUpNum, schDwNum);
				}
			}

			@Override
			public void onFailure(RequestException ex) {
				super.onFailure(ex);
				// The failed page must not be rendered again from the previous result.
				currentResult = null;
				onDataLoaded(null);
			}
		});
	}

	/**
	 * 停止刷新状态
	 */
	final void stopRefreshing() {
		// Closes only the indicator that matches the current mode.
		if (loadMode != -1) {
			switch (loadMode) {
			case MODE_REFRESH:
				listView.stopRefresh();
				break;
			case MODE_LOAD_MORE:
				listView.stopLoadMore();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
	}

	/**
	 * 当前展示的列表数据结果
	 */
	BbsIndexListResult currentResult;

	/**
	 * Guards against a call before initViews has created the list.
	 */
	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// bbsUpdateReceiver is non-null once registerPublishReceiver has run, and the topic-card
		// receiver is unregistered only if it was registered.
		if (bbsUpdateReceiver != null) {
			getActivity().unregisterReceiver(bbsUpdateReceiver);
		}
		if (receiverRegistered) {
			getActivity().unregisterReceiver(topicCardReceiver);
		}
	}

	/**
	 * 构建一个用户数据项
	 */
	private LikeListItem buildCurrentUserLikeItem() {
		// Builds the liker row from the user in the bean factory; the row's user id is what the
		// unlike branch matches on.
		LoginUserResult loginUser = BeanFactoryHelper.getFactory()
				.getBean(LoginUserResult.class);
		LikeListItem praiseItem = new LikeListItem();
		praiseItem.setCustomAvatar(loginUser.getCustomAvatar());
		praiseItem.setIcon(loginUser.getCustomPicPath());
		praiseItem.setUserId(loginUser.getId());
		return praiseItem;
	}

	/**
	 * 刷新界面
	 */
	private void refreshAdapter() {
		bbsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Clears the inherited isLoaded flag before the base class handles the callback; onPause
		// does the same.
		isLoaded = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		isLoaded = false;
		super.onPause();
	}

}
