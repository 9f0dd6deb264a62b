/*
 * Shows paged board notices for the login user. Cached notices appear first; pull-to-refresh then
 * fetches page 1, and load-more fetches later pages anchored on the last shown id.
 * NoticesRequestCallback hands each result to RefreshHandler on the main thread, which applies it
 * according to loadMode and closes the matching indicator. A content observer on unread counts
 * refreshes the list when circle notices are unread, and each completed refresh resets that count
 * to 0. Replies typed in ReplyDialog are sent through sendReply.
 */
package com.belvaza.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.db.NoticeDao;
import com.belvaza.db.provider.ContentObserverWrapper;
import com.belvaza.db.provider.NoReadNumberContentProvider;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.rest.entities.bbs.ReplyBbsReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.entities.notice.BbsNoticeInfo;
import com.belvaza.rest.entities.notice.BbsNoticeReqData;
import com.belvaza.ui.activity.bbs.ReplyDialog;
import com.belvaza.ui.activity.message.MessageAdapter;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.widget.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息页面
 */
public class FragmentMessage extends BaseFragment {

	private RefreshMessageReceiver refreshReceiver;

	/**
	 * 未读数观察者
	 */
	private ContentObserverWrapper noReadObserver =
			new ContentObserverWrapper(new NoReadChangeCallback(this));

  /**
   * loadMode takes these values, set by XListRefreshListener. The value -1 means no load has
   * started, and finishLoading then does nothing.
   */
  private static final int MODE_REFRESH = 1;
  private static final int MODE_LOAD_MORE = 2;
	/**
	 * 当前页面
	 */
	int currentPage = 1;
	/**
	 * 页面大小
	 */
	private int pageSize = 20;
	/**
	 * 加载回调模式
	 */
  int loadMode = -1;
	/**
	 * 消息列表
	 */
  XListView messageList;
	/**
	 * 消息列表adapter
	 */
  MessageAdapter messageAdapter;
	/**
	 * 回复dialog
	 */
  ReplyDialog replyDialog;

	private LoginUserResult loginUser;
	private NoticeDao noticeDao;
	private TextView inputText;

  // 消息显示/加载回调
	@SuppressLint("HandlerLeak")
  Handler handler = new RefreshHandler(this);

  /**
   * Broadcasting this action makes RefreshMessageReceiver restart the list refresh.
   */
  public static final String ACTION_REFRESH =
			"ACTION_REFRESH_MESSAGE";

	/**
	 * 回复帖子
	 * 
	 * @param notice
	 */
	private void sendReply(BbsNoticeInfo notice) {
		// Student-circle users are refused with a toast, and empty content is rejected, before any
		// request is sent. Notices of type 1, 2, 5 or 6 also send the sub-reply id; other types
		// reply to the comment only.
		if (loginUser.isStudentCircle()) {
			ToastHelper.show(getContext(), R.string.isStudentCircle);
		} else {
			String content = replyDialog.getContent();
			if (TextUtils.isEmpty(content)) {
				ToastHelper.show(getContext(), "内容不能为空");
			} else {
				ReplyBbsReqData replyBbsReqData = new ReplyBbsReqData();
				replyBbsReqData.setShareId(notice.getShare().getId());
				replyBbsReqData.setReplyId(notice.getComment().getId());
				replyBbsReqData.setContent(content);
				if (notice.getType() == 1 || notice.getType() == 2 || notice.getType() == 5 || notice.getType() == 6) {
					replyBbsReqData.setReplySubId(notice.getReply().getId());
				}
				sendRequest(replyBbsReqData, new ReplyCallback(this));
			}
		}
	}

	/**
	 * 显示回复页面
	 * 
	 * @param notice
	 * @param position
	 */
	private void showReplyDialog(final BbsNoticeInfo notice, final int position) {
		replyDialog = new ReplyDialog(getActivity());
		// The hint names the comment author for type 0 notices and the reply author for every
		// other type.
		if (notice.getType() == 0) {// 回复的是一级消息（comment）
			replyDialog.setHint("回复" + notice.getComment().getName());
		} else {// 回复的是二级消息（reply）
			replyDialog.setHint("回复" + notice.getReply().getName());
		}
		replyDialog.setOnSendListener(new ReplyDialogListener(this,notice));
		replyDialog.attachTo(inputText);
		// The scroll to the tapped notice runs 300 ms later, after the dialog has been attached to
		// the input.
		new Handler().postDelayed(new ScrollToPositionTask(this,position),
				300);
	}

	/**
	 * 加载回调
	 * 
	 * @param msgs
	 */
  private void onNoticesLoaded(List<BbsNoticeInfo> msgs) {
    // Only a refresh result is saved to the local notice table and replaces the list. Load-more
    // results are appended without being cached.
    if (loadMode == MODE_REFRESH) {// 刷新模式，即获取了第一页的数据
      noticeDao.save(loginUser.getId(), msgs);
			messageAdapter.setData(msgs);
    } else if (loadMode == MODE_LOAD_MORE) {
			messageAdapter.addData(msgs);
		}
	}

	/**
	 * 初始化当前页面显示的消息列表
	 */
	private void initListView() {
		inputText=	(TextView) findView(R.id.myText);
		messageList =(XListView) findView(R.id.xflash_list);
		messageList.setDivider(null);
		// Load-more starts disabled. NoticesRequestCallback enables it when a full page comes
		// back.
		messageList.setPullLoadEnable(false);
		messageList.setRefreshTime("刚刚");
		messageList.setVerticalScrollBarEnabled(false);

		messageAdapter = new MessageAdapter(getContext());
		messageAdapter.setOnActionListener(new MessageActionListener(this));
		messageList.setAdapter(messageAdapter);
		messageList.setRefreshListener(new XListRefreshListener(this));
	
	}

  @Override
	protected int getLayoutId() {
		return R.layout.layout_comman_xlistview;
	}

	@Override
	protected void initialize() {
		loginUser = BeanFactoryHelper.getFactory()
				.getBean(LoginUserResult.class);
		noticeDao = new NoticeDao();

		initListView();
		
		loadCachedNotices();
		registerObserver();
		// Cached notices are shown first. startRefresh then triggers onRefresh, which resets
		// currentPage to 1 even if the cache set it to 2.
		messageList.startRefresh();
	}

	protected void registerObserver() {
		getContext().getContentResolver().registerContentObserver(
        NoReadNumberContentProvider.CONTENT_URI,
				true, noReadObserver);
		MessageApi.updateNoReadNumber(new ContentValues());
	}

	public void refreshList() {
		if (messageList != null) {
			messageList.startRefresh();
		}
	}

  @Override
	protected void onVisible() {
		super.onVisible();
    registerRefreshReceiver();
	}

	/**
	 * 请求通知
	 */
  final void requestNotices() {
		BbsNoticeReqData req = new BbsNoticeReqData();
		req.setCurrPage(currentPage);
		req.setPageSize(pageSize);
		// Later pages send the id of the last shown notice. For example, on page 3 with 40 notices
		// shown, lastId is the 40th notice's id.
		if (currentPage > 1) {
			List<BbsNoticeInfo> current = messageAdapter.getData();
			if (current != null && current.size() > 0) {
				req.setLastId(current.get(current.size() - 1).getId());
			}
		}
		BeanFactoryHelper.getFactory()
        .getBean(RemoteAccessor.class)
				.request(req.getRequestMethod(), null,
						req.toJsonString(), new NoticesRequestCallback(this));
	}

  /**
   * 加载成功或者失败时关闭刷新或者加载更多视图
   */
  final void finishLoading() {
    if (loadMode != -1)
      switch (loadMode) {
        case MODE_REFRESH:
          messageList.stopRefresh();
          break;
        case MODE_LOAD_MORE:
          messageList.stopLoadMore();
          break;
		}
	}

	/**
	 * 加载本地通知数据
	 */
  private void loadCachedNotices() {
		List<BbsNoticeInfo> msgs =
				noticeDao.query(loginUser.getId());
		// A non-empty cache sets currentPage to 2, so a load-more before any refresh asks for the
		// page after the cached one.
		if (msgs.size() > 0) {
			currentPage = 2;
		}
		messageAdapter.setData(msgs);
	}

	/**
	 * 清除圈子消息条数
	 */
	final void clearCircleUnread() {
		ContentValues values = new ContentValues();
		values.put("circle", 0);
		MessageApi.updateNoReadNumber(values);
	}

  private class RefreshMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null)
				if (intent.getAction().equals(ACTION_REFRESH)) {
					refreshList();
				}
		}
	}

  private void registerRefreshReceiver() {
    if (refreshReceiver == null)
      refreshReceiver = new RefreshMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH);
    // A new filter is registered on each visible call, reusing the same receiver instance.
    getActivity().registerReceiver(refreshReceiver, filter);
	}

  @Override
	public void onDestroy() {
		// 注销未读数观察者
		getContext().getContentResolver().unregisterContentObserver(
				noReadObserver);
		super.onDestroy();
    if (refreshReceiver != null) {
      getActivity().unregisterReceiver(refreshReceiver);
    }
	}

	/**
	 * 未读数变化：有新的圈子消息时刷新列表
	 */
	static class NoReadChangeCallback implements ContentObserverWrapper.Callback {
		private final FragmentMessage fragment;

		NoReadChangeCallback(FragmentMessage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (fragment.getContext() == null) {
				return;
			}
			Cursor cursor = fragment.getContext().getContentResolver()
					.query(NoReadNumberContentProvider.CONTENT_URI, null, null, null, null);
			try {
				// Only a positive circle count triggers a refresh. The cursor is closed in finally
				// whether or not the count could be read.
				if (NoReadNumberContentProvider.getNumber(cursor, "circle") > 0) {
					fragment.refreshList();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * 在主线程显示加载到的通知，刷新后清除圈子未读数
	 */
	static class RefreshHandler extends Handler {
		private final WeakReference<FragmentMessage> fragmentRef;

		RefreshHandler(FragmentMessage fragment) {
			// Bound to the main looper so list updates run on the UI thread whichever thread
			// delivers the request callback. The weak reference lets the fragment be collected
			// while messages are still pending.
			super(Looper.getMainLooper());
			fragmentRef = new WeakReference<FragmentMessage>(fragment);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			FragmentMessage fragment = fragmentRef.get();
			if (fragment == null || fragment.messageList == null) {
				return;
			}
			fragment.onNoticesLoaded((List<BbsNoticeInfo>) msg.obj);
			fragment.finishLoading();
			// The circle unread count is cleared only after a refresh, so a load-more never resets
			// it.
			if (fragment.loadMode == MODE_REFRESH) {
				fragment.clearCircleUnread();
			}
		}
	}

	static class NoticesRequestCallback implements RemoteCallbackHandler<Object> {
		private final FragmentMessage fragment;

		NoticesRequestCallback(FragmentMessage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object result) {
			List<BbsNoticeInfo> notices = result == null ? new ArrayList<BbsNoticeInfo>()
					: JSON.parseArray(JSON.toJSONString(result), BbsNoticeInfo.class);
			// A full page of 20 or more notices enables load-more because more may follow; 7
			// notices, for example, disables it. A null result is treated as an empty list.
			fragment.messageList.setPullLoadEnable(notices.size() >= fragment.pageSize);
			fragment.handler.obtainMessage(0, notices).sendToTarget();
		}

		@Override
		public void failure(String errorCode, String message) {
			// On failure the indicator closes and the list is left unchanged.
			fragment.finishLoading();
			ToastHelper.show(fragment.getContext(), message);
		}
	}

	static class XListRefreshListener implements XListView.RefreshListener {
		private final FragmentMessage fragment;

		XListRefreshListener(FragmentMessage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.loadMode = MODE_REFRESH;
			fragment.currentPage = 1;
			fragment.requestNotices();
		}

		@Override
		public void onLoadMore() {
			fragment.loadMode = MODE_LOAD_MORE;
			// currentPage is advanced before the request, so requestNotices asks for the next page
			// and includes lastId.
			fragment.currentPage++;
			fragment.requestNotices();
		}
	}

	static class MessageActionListener implements MessageAdapter.OnActionListener {
		private final FragmentMessage fragment;

		MessageActionListener(FragmentMessage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReply(BbsNoticeInfo notice, int position) {
			fragment.showReplyDialog(notice, position);
		}
	}

	static class ReplyDialogListener implements ReplyDialog.OnSendListener {
		private final FragmentMessage fragment;
		private final BbsNoticeInfo notice;

		ReplyDialogListener(FragmentMessage fragment, BbsNoticeInfo notice) {
			this.fragment = fragment;
			this.notice = notice;
		}

		@Override
		public void onSend() {
			fragment.sendReply(notice);
		}
	}

	static class ScrollToPositionTask implements Runnable {
		private final FragmentMessage fragment;
		private final int position;

		ScrollToPositionTask(FragmentMessage fragment, int position) {
			this.fragment = fragment;
			this.position = position;
		}

		@Override
		public void run() {
			// List positions include header views, so the header count is added to the adapter
			// position.
			fragment.messageList.setSelection(position + fragment.messageList.getHeaderViewsCount());
		}
	}

	static class ReplyCallback extends BaseFragment.RequestCallback<Object> {
		private final FragmentMessage fragment;

		ReplyCallback(FragmentMessage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSucceed(Object data) {
			// On success the dialog closes and the list refreshes from page 1 so the new reply
			// shows.
			fragment.replyDialog.dismiss();
			ToastHelper.show(fragment.getContext(), "回复成功");
			fragment.refreshList();
		}

		@Override
		public void onFailure(BaseFragment.RequestException ex) {
			ToastHelper.show(fragment.getContext(), ex.getMessage());
		}
	}
}
