/*
 * Shows the profile of the user named by the username extra. loadUserInfo fills the header and the
 * follow state, then chains loadFollowNumber, loadUserTopics and, the first time, a three-tab
 * pager keyed by userId. The follow icon sends a follow or unfollow request depending on
 * isFollowing, and each success flips that flag, swaps the icon and reloads the counts. A receiver
 * registered in onCreate and unregistered in onDestroy tracks topic deletes and unfollow
 * broadcasts. fromType decides whether leaving also broadcasts FOLLOWED_ACTION with the position
 * extra.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.bbs.adapter.BBs_Othor_User_Detils_Adapter;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Follow_Num_Info;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Info;
import com.belvaza.hekeda.bbs.info.BBs_Othor_User_Topic_Info;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.ListRequestCallback;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.image.ImageViewPagerActivity;
import com.belvaza.ui.widget.MarkImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息界面
 */
public class BBs_User_Details_Activity extends BaseActivity implements OnClickListener {

	/**
	 * Sent with the position extra when leaving with fromType 1. When received with "unfollow" set
	 * to true, it resets the follow icon and count.
	 */
	public final static String	  FOLLOWED_ACTION        = "folowedAction";

	public static boolean		   needRefresh;

	BBs_User_Details_Activity	   activity;

	private LinearLayout		   backLayout;
	MarkImageView				   avatarImage;
	TextView						nameText;
	ImageView					   genderImage;
	TextView						introText;
	ImageView					   followImage;
	TextView						followCountText;
	private String				  username;
	/**
	 * Null until a profile or id lookup answers. The tab pager, follow counts and follow requests
	 * all use it.
	 */
	String						  userId = null;
	String						  avatarUrl;
	TabLayout						tabLayout;
	ViewPager						viewPager;
	BBs_Othor_User_Detils_Adapter   pagerAdapter;

	boolean  						isFollowing;
	List<String> 				   topicList = new ArrayList<String>();
	/**
	 * 0 makes back simply finish. 1 also broadcasts FOLLOWED_ACTION with position.
	 */
	int							 fromType = 0;
	int 							topicCount;
	int							 followerCount;
	int							 followingCount;
	private int					 position;
	Login_User_Info_Hekeda		  currentUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The profile request goes out only when the username extra is non-empty. Otherwise the
		// header stays blank.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_user_bbs);
		activity = this;
		if (getIntent() != null) {
			username = getIntent().getStringExtra("username");
			// -1 when the caller passes no position, and it is sent back as is in FOLLOWED_ACTION.
			position = getIntent().getIntExtra("position", -1);
		}
		currentUser = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getUserInfoHekeda();
		initViews();
		loadInitialData();
		setListeners();
		registerFollowReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	private void initViews() {
		backLayout = findViewAs(R.id.layout_fanhui);
		avatarImage = findViewAs(R.id.my_pic);
		nameText = findViewAs(com.zz.it.kefu_huanxin.R.id.tv_username);
		genderImage = findViewAs(R.id.iv_nannv);
		introText = findViewAs(R.id.tv_jianjie);
		followImage = findViewAs(R.id.iv_guanzhu);
		followCountText = findViewAs(R.id.tv_follow_count);

		tabLayout = findViewAs(R.id.tab_view);
		viewPager = findViewAs(R.id.view_pager);
	}

	/**
	 * 通过反射给 TabLayout 的每个标签设置左右间距（dp）
	 */
	public static void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
		Class<?> tabLayoutClass = tabLayout.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return;
		}
		tabStrip.setAccessible(true);
		LinearLayout tabStripLayout = null;
		try {
			tabStripLayout = (LinearLayout) tabStrip.get(tabLayout);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < tabStripLayout.getChildCount(); i++) {
			View child = tabStripLayout.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	/**
	 * 获取用户对应的话题信息
	 */
	private void loadUserTopics(String otherUserId) {
		// The list is cleared before the request, so the response replaces the earlier IDs. Only
		// page 1 with 10 rows is fetched. The user id goes into the URL path.
		topicList.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(1));
		params.put("rows", String.valueOf(10));

		HttpClient.request("http://campus.example/rrt-quanzi/topic/ofuser/" + otherUserId, params, new LoadUserTopicsCallback());
	}

	/**
	 * Appends the ID of each returned record to topicList. The list was cleared when the request
	 * was sent.
	 */
	private class LoadUserTopicsCallback extends ListRequestCallback<BBs_Othor_User_Topic_Info> {
		LoadUserTopicsCallback() {
			super(activity, false);
		}

		@Override
		public void onSuccess(BBs_Othor_User_Topic_Info result) {
			List<BBs_Othor_User_Topic_Info.RecordEntity> list = result.getMessage().getRecord();
			int size = list.size();
			for (int i = 0; i < size; i++)
				topicList.add(list.get(i).getID());
		}

		@Override
		public void onAnymore(BBs_Othor_User_Topic_Info result) {
		}
	}

	private void loadInitialData() {
		if (!TextUtils.isEmpty(username))
			loadUserInfo();
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		followImage.setOnClickListener(this);
	}

	/**
	 * Looks the profile up by username, not by id, because userId is only known from this
	 * response.
	 */
	private void loadUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		HttpClient.request("http://campus.example/rrt-portal/mobile/others/index/info", params, new LoadUserInfoCallback());
	}

	private class LoadUserInfoCallback extends RequestCallback<BBs_Othor_User_Info> {
		LoadUserInfoCallback() {
			super(activity, false);
		}

		@Override
		public void onSuccess(BBs_Othor_User_Info result) {
			// userId and avatarUrl are kept for the pager, counts, follow requests and avatar
			// preview.
			userId = result.getUser().getId();
			avatarUrl = result.getUser().getYhxtx();
			avatarImage.setImageURL(avatarUrl);
			nameText.setText(result.getUser().getRealname());
			// Any gender (yhxb) other than "男" shows the other icon.
			if ("男".equals(result.getUser().getYhxb())) {
				genderImage.setImageResource(R.drawable.man);
			} else {
				genderImage.setImageResource(R.drawable.girl);
			}
			// The icon and isFollowing follow the server's followed flag.
			isFollowing = result.isFollowed();
			if (isFollowing) {
				followImage.setImageResource(R.drawable.icon_yiguanzhu);
			} else {
				followImage.setImageResource(R.drawable.icon_guanzhu);
			}
			loadFollowNumber();
			loadUserTopics(userId);
			// The pager is built only once. A later call to this callback refreshes the header but
			// keeps the tabs created with the first userId.
			if (pagerAdapter == null) {
				List<String> titles = new ArrayList<String>();
				titles.add("动态");
				titles.add("关注");
				titles.add("粉丝");
				pagerAdapter = new BBs_Othor_User_Detils_Adapter(getSupportFragmentManager(), titles, userId);
				viewPager.setAdapter(pagerAdapter);
				tabLayout.setupWithViewPager(viewPager);
			}
		}
	}

	/**
	 * Called after the profile loads and after each follow or unfollow, so the counts reflect the
	 * server's latest numbers.
	 */
	final void loadFollowNumber() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", String.valueOf(userId));
		HttpClient.request("http://campus.example/rrt-portal/mobile/rule/number", params, new LoadFollowNumberCallback());
	}

	private class LoadFollowNumberCallback extends RequestCallback<BBs_Othor_User_Follow_Num_Info> {
		LoadFollowNumberCallback() {
			super(activity, false);
		}

		@Override
		public void onSuccess(BBs_Othor_User_Follow_Num_Info result) {
			// fmnum: the user's followers, ifnum: whom the user follows.
			followerCount = result.getMessage().getFmnum();
			followingCount = result.getMessage().getIfnum();
			// Five followers and three followed users read "粉丝 5  关注 3", with two spaces before
			// the second label.
			followCountText.setText("粉丝 " + followerCount + "  关注 " + followingCount);
		}
	}

	/**
	 * 查看头像
	 */
	private void previewAvatar() {
		String[] avatarArray = new String[]{avatarUrl};
		ImageViewPagerActivity.start(activity, 0, avatarArray);
	}

	/**
	 * 关注用户
	 */
	private void followUser() {
		Map<String, String> params = new HashMap<String, String>();
		if (TextUtils.isEmpty(userId)) {
			userId = loadUserId();
		}
		params.put("userId", userId);
		HttpClient.request("http://campus.example/rrt-role/rule/follow/add", params, new FollowUserCallback());
	}

	private class FollowUserCallback extends RequestCallback<Follow_User_Info> {
		FollowUserCallback() {
			super(activity, true);
		}

		@Override
		public void onSuccess(Follow_User_Info result) {
			isFollowing = true;
			followImage.setImageResource(R.drawable.icon_yiguanzhu);
			loadFollowNumber();
		}
	}

	/**
	 * The unfollow endpoint takes the id under "userid2". Success marks the user as not followed
	 * and reloads counts.
	 */
	private void unfollowUser() {
		Map<String, String> params = new HashMap<String, String>();
		if (TextUtils.isEmpty(userId)) {
			userId = loadUserId();
		}
		params.put("userid2", userId);
		HttpClient.request("http://campus.example/rrt-role/rule/delete", params, new UnfollowUserCallback());
	}

	private class UnfollowUserCallback extends RequestCallback<BaseResponseInfo> {
		UnfollowUserCallback() {
			super(activity, true);
		}

		@Override
		public void onSuccess(BaseResponseInfo result) {
			isFollowing = false;
			followImage.setImageResource(R.drawable.icon_guanzhu);
			loadFollowNumber();
		}
	}

	/**
	 * 通过用户名异步查询用户的userid，结果在回调中保存
	 *
	 * @return 始终为 null
	 */
	private String loadUserId() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		HttpClient.request("http://campus.example/rrt-portal/mobile/others/index/info", params, new LoadUserIdCallback());
		return null;
	}

	private class LoadUserIdCallback extends RequestCallback<BBs_Othor_User_Info> {
		LoadUserIdCallback() {
			super(activity, false);
		}

		@Override
		public void onSuccess(BBs_Othor_User_Info result) {
			userId = result.getUser().getId();
		}
	}

	private BroadcastReceiver receiver = new FollowReceiver();


	/**
	 * 注册广播
	 */
	private void registerFollowReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BBs_Topic_Detail_Activity.DELETE_TOPIC_ACTION);
		filter.addAction(FOLLOWED_ACTION);
		activity.registerReceiver(receiver, filter);
	}

	private class FollowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BBs_Topic_Detail_Activity.DELETE_TOPIC_ACTION)) {
				topicCount--;
			} else if (intent.getAction().equals(FOLLOWED_ACTION)) {
				boolean isUnfollow = intent.getBooleanExtra("unfollow", false);
				if (isUnfollow) {
					isFollowing = false;
					followImage.setImageResource(R.drawable.icon_guanzhu);
					followingCount--;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (fromType == 1) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.setAction(FOLLOWED_ACTION);
			activity.sendBroadcast(intent);
			activity.finish();
		} else if (fromType == 0) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_fanhui:
				if (fromType == 1) {
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.setAction(FOLLOWED_ACTION);
					activity.sendBroadcast(intent);
					activity.finish();
				} else if (fromType == 0) {
					activity.finish();
				}
				break;
			case R.id.my_pic:
				if (!TextUtils.isEmpty(avatarUrl)) {
					previewAvatar();
				}
				break;
			case R.id.iv_guanzhu:
				// isFollowing chooses the request, so repeated taps alternate between follow and
				// unfollow once each request has succeeded.
				if (isFollowing) {
					unfollowUser();
				} else {
					followUser();
				}
				break;
		}
	}

}
