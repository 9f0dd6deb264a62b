/*
 * Shows the forum as three tabs, 动态, 热门 and 同学圈, in a ViewPager tied to a TabLayout, and refreshes
 * the tab on screen when a topic has been posted. initialize runs setup in order: find the views,
 * build the adapter and tabs, then register a receiver for the postTopic broadcast that
 * BBs_Push_Topic_Activity sends after a successful post. ViewPagerPageListener keeps currentTab
 * equal to the selected page, and refreshCurrentTab uses it to pick which fragment to refresh. The
 * post button either hands off to the host activity or opens the posting screen directly.
 */
package com.belvaza.hekeda.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.activity.BBs_Push_Topic_Activity;
import com.belvaza.hekeda.bbs.adapter.Fragmentbbs_adapter_hekeda;
import com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs;
import com.belvaza.hekeda.bbs.fragment.Fragment_bbs_Host_Topics;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.fragment.FragmentBbs;
import com.belvaza.ui.fragment.FragmentBbsListItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentBbs_hekeda extends BaseFragment{
	/**
	 * Starts at 0, the pager's first page, and is updated only by ViewPagerPageListener.
	 */
	int currentTab = 0;
    private Fragmentbbs_adapter_hekeda pagerAdapter;
    private ImageView postButton;
    ViewPager viewPager;
    TabLayout tabLayout;
    private List<String> tabTitles;

    /**
     * Reads TabLayout's private tab strip (slidingTabIndicator in design 28) by reflection.
     * getDeclaredField does not search superclasses, so the exact class of tabs must declare that
     * field; without it the tabs keep their margins.
     */
    public static void setTabMargins(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout tabStripLayout = null;
        try {
            tabStripLayout = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips are converted with the system display metrics and truncated by the int cast; at
        // density 1.5, 10 dip gives 15 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < tabStripLayout.getChildCount(); i++) {
            View child = tabStripLayout.getChildAt(i);
            // Padding is cleared and each tab gets width 0 with weight 1, so the tabs share the
            // strip's width equally, less their margins.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_view);
        viewPager = (ViewPager) findView(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPagerPageListener(FragmentBbs_hekeda.this));
        postButton = (ImageView) findView(R.id.Fragment_bbs_postBBs);
        postButton.setOnClickListener(new PostButtonClickListener(FragmentBbs_hekeda.this));
    }

    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add("动态");
        tabTitles.add("热门");
        tabTitles.add("同学圈");
        // The adapter gets the activity's fragment manager and the three titles.
        pagerAdapter = new Fragmentbbs_adapter_hekeda(getActivity().getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager keeps the selected tab and the pager page in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Posted so the margins are set after the TabLayout has been laid out and its tab views
        // exist.
        tabLayout.post(new TabMarginsTask(FragmentBbs_hekeda.this));
    }

    private BroadcastReceiver topicReceiver = new TopicReceiver(FragmentBbs_hekeda.this);

    private void registerTopicReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // The action string matches BBs_Push_Topic_Activity.ACTION_POST_TOPIC.
        intentFilter.addAction("postTopic");
        // The receiver is registered on the activity, so it must be unregistered there too;
        // onDestroy does that.
        getActivity().registerReceiver(topicReceiver, intentFilter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_hekeda;
    }

    @Override
    protected void initialize() {
        // initViews must run first, because initTabs uses the viewPager and tabLayout it finds.
        initViews();
        initTabs();
        registerTopicReceiver();
    }

    /**
     * Tab 0 is cast to BaseFragment_bbs, tab 2 to FragmentBbsListItem and every other index to
     * Fragment_bbs_Host_Topics. Adding a tab means extending this branch. instantiateItem hands
     * back the pager's own instance (getItem would build a new, unattached one).
     */
    public void refreshCurrentTab() {
        if (currentTab == 0) {
            BaseFragment_bbs currentFragment = (BaseFragment_bbs) pagerAdapter.instantiateItem(viewPager, currentTab);
            if (currentFragment != null) {
                currentFragment.refreshList();
            }
        } else if (currentTab == 2) {
            // The classmate list refreshes itself on this broadcast when the type matches.
            FragmentBbsListItem currentFragment = (FragmentBbsListItem) pagerAdapter.instantiateItem(viewPager, currentTab);
            // This tab is refreshed through a broadcast that carries the fragment's type under
            // bbs_type, not through a direct method call.
            Intent intent = new Intent(FragmentBbsListItem.ACTION_PUBLISH_BBS_UPDATE_FEED);
            intent.putExtra("bbs_type", currentFragment.getBbsType());
            getActivity().sendBroadcast(intent);
        } else {
            Fragment_bbs_Host_Topics currentFragment = (Fragment_bbs_Host_Topics) pagerAdapter.instantiateItem(viewPager, currentTab);
            if (currentFragment != null) {
                currentFragment.refreshList();
            }
        }
    }

    public void selectTab(int index) {
        // When the index differs from the current page, the pager fires onPageSelected, which
        // updates currentTab.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // topicReceiver is assigned when the fragment is constructed, so this removes the receiver
        // added in registerTopicReceiver.
        if (topicReceiver != null)
            getActivity().unregisterReceiver(topicReceiver);
    }

    /**
     * Records the selected page so that refreshCurrentTab knows which fragment to refresh.
     */
    static class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
        private final FragmentBbs_hekeda fragment;

        ViewPagerPageListener(FragmentBbs_hekeda fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            fragment.currentTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 发帖
     */
    static class PostButtonClickListener implements View.OnClickListener {
        private final FragmentBbs_hekeda fragment;

        PostButtonClickListener(FragmentBbs_hekeda fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // 首页宿主先按用户的绑卡/学籍情况把关（IndexActivity.checkProfileAndPost）
            if (fragment.getActivity() instanceof FragmentBbs.OnPostNoteListener)
                ((FragmentBbs.OnPostNoteListener) fragment.getActivity()).onPostNote();
            else
                fragment.startActivity(new Intent(fragment.getActivity(), BBs_Push_Topic_Activity.class));
        }
    }

    /**
     * Gives every tab a margin of 10 dip on each side; initTabs posts it to run once the tab views
     * exist.
     */
    static class TabMarginsTask implements Runnable {
        private final FragmentBbs_hekeda fragment;

        TabMarginsTask(FragmentBbs_hekeda fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            setTabMargins(fragment.tabLayout, 10, 10);
        }
    }

    /**
     * Any broadcast with the postTopic action refreshes whichever tab is current at that moment.
     */
    static class TopicReceiver extends BroadcastReceiver {
        private final FragmentBbs_hekeda fragment;

        TopicReceiver(FragmentBbs_hekeda fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.refreshCurrentTab();
        }
    }
}
