/*
 * A ListView whose header height and footer bottom margin are changed directly by touch moves,
 * then animated back by a Scroller that computeScroll() drives. onTouchEvent tracks the last raw Y
 * and turns moves at the top into header height and moves at the end into footer margin. On
 * release it starts a refresh or a load when the pull passed its threshold. refreshing and
 * loadingMore block new pulls of the same kind until stopRefresh() or stopLoadMore() clears them.
 */
package com.beldatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部在列表顶部下拉超过其高度后松手即刷新，底部在列表末尾上拉超过一定距离后松手（或点击底部）即加载更多。
 * startRefresh() 由代码发起刷新；刷新、加载结束后调用方须调用 stopRefresh()/stopLoadMore()。
 */
public class XListView extends ListView {

	/**
	 * Tells computeScroll() whether the current Scroller run animates the header height or the
	 * footer margin. One Scroller serves both, so a later run replaces an earlier one.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// 手指移动距离与头部/底部拉出距离之比
	private static final float OFFSET_RATIO = 1.8f;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 means no gesture is being tracked; the next event then seeds it.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;

	private RefreshListener refreshListener;

	// 头部
	private LinearLayout headerContainer;
	private View headerContent;
	private TextView headerHintText;
	private TextView headerTimeText;
	private ProgressBar headerProgress;
	private int headerHeight;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;

	// 底部
	private View footerView;
	private View footerContent;
	private TextView footerHintText;
	private ProgressBar footerProgress;
	private int pullLoadDelta;
	/**
	 * Loading stays off until setPullLoadEnable(true), and the footer content starts hidden to
	 * match.
	 */
	private boolean pullLoadEnabled = false;
	private boolean loadingMore = false;
	private boolean footerAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerHintText = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTimeText = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		setVisibleHeight(0);
		addHeaderView(headerContainer);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHintText = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		pullLoadDelta = getResources().getDimensionPixelSize(R.dimen.xlistview_footer_pull_delta);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the footer is a second way to load, with the same enabled and
				// not-already-loading checks as a pull.
				if (pullLoadEnabled && !loadingMore) {
					beginLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部须在setAdapter之前加入，且只加一次
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE hides the content but keeps its layout. The height collapses only when no
		// refresh is running, so a running refresh keeps its header open.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable && !refreshing) {
			setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Enabling clears a load still in progress, so a later stopLoadMore() does nothing.
			loadingMore = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
		} else {
			setFooterDelta(0);
			footerContent.setVisibility(View.GONE);
		}
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setRefreshTime(String time) {
		headerTimeText.setText(time);
	}

	/**
	 * 由代码发起刷新：展开头部（允许下拉刷新时）并回调 onRefresh()。
	 */
	public void startRefresh() {
		if (pullRefreshEnabled) {
			// Jumps to the top and opens the header to full height before the callback, so the
			// refresh can be seen. With pull refresh disabled, the callback still runs.
			setSelection(0);
			setVisibleHeight(headerHeight);
		}
		beginRefresh();
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	private void beginRefresh() {
		// The flag is set before the callback, so a stopRefresh() made synchronously inside
		// onRefresh() takes effect.
		refreshing = true;
		setHeaderState(STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void beginLoadMore() {
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If ACTION_DOWN was missed, the first event seen seeds lastY, so its delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A header pull continues while any header is showing, even when the finger moves up,
			// which lets the user push the header closed.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 顶部下拉
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RATIO));
				// Dividing by 1.8 means a 180 px finger move opens 100 px of header. Passing
				// headerHeight switches the hint to the ready text.
				setHeaderState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the first row pinned while the header grows, so the list does not scroll
				// under the finger.
				setSelection(0);
			} else if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (getFooterDelta() > 0 || deltaY < 0)) {
				// 底部上拉
				setFooterDelta((int) (getFooterDelta() - deltaY / OFFSET_RATIO));
				// deltaY is negative when moving up, so subtracting grows the margin; a 90 px
				// upward move adds 50 px.
				setFooterState(getFooterDelta() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Releasing with the header past its full height starts the refresh; a shorter
				// pull is dropped and animates away.
				if (pullRefreshEnabled && !refreshing && getVisibleHeight() > headerHeight) {
					beginRefresh();
				}
				// Runs after beginRefresh(), so with refreshing now true an over-pulled header
				// settles to headerHeight instead of 0.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (pullLoadEnabled && !loadingMore && getFooterDelta() > pullLoadDelta) {
					beginLoadMore();
				}
				resetFooterDelta();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling and item clicks still work
		// during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value to the view that scrollBack names, and
		// asks for another frame until the run ends.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLL_BACK_HEADER) {
				setVisibleHeight(scroller.getCurrY());
			} else {
				setFooterDelta(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private int getVisibleHeight() {
		return headerContainer.getChildAt(0).getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		View container = headerContainer.getChildAt(0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		if (height == 0) {
			return;
		}
		// 刷新中且头部未完全露出时不动
		if (refreshing && height <= headerHeight) {
			return;
		}
		// Refreshing with the header pulled to 300 px and a headerHeight of 200 animates by -100
		// to 200; when not refreshing, it animates from 300 to 0.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterDelta() {
		// The footer's pull is stored as the content's bottom margin, which lifts the content up
		// from the end of the list.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterDelta(int delta) {
		if (delta < 0) {
			delta = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = delta;
		footerContent.setLayoutParams(lp);
	}

	private void resetFooterDelta() {
		int delta = getFooterDelta();
		if (delta > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, delta, 0, -delta, SCROLL_DURATION);
			invalidate();
		}
	}

	private void setHeaderState(int state) {
		if (state == STATE_LOADING) {
			headerProgress.setVisibility(View.VISIBLE);
			headerHintText.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			headerProgress.setVisibility(View.INVISIBLE);
			headerHintText.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerProgress.setVisibility(View.INVISIBLE);
			headerHintText.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			// While loading, the footer replaces its text with the progress bar, whereas the
			// header keeps its text visible.
			footerHintText.setVisibility(View.INVISIBLE);
		} else {
			footerProgress.setVisibility(View.INVISIBLE);
			footerHintText.setVisibility(View.VISIBLE);
			footerHintText.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
