package com.belvaza.hekeda.bbs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.adapter.Fragmentbbs_adapter_hekeda;
import com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs;
import com.belvaza.hekeda.bbs.fragment.Fragment_bbs_Host_Topics;
import com.belvaza.ui.common.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab forum screen, 动态 then 热门, over a ViewPager. It refreshes the current tab when a
 * "postTopic" broadcast arrives.
 */
public class FragmentBbs_hekeda extends BaseFragment{
	int currentTab = 0;
    private Fragmentbbs_adapter_hekeda pagerAdapter;
    private ImageView postButton;
    ViewPager viewPager;
    TabLayout tabLayout;
    private List<String> tabTitles;

    /**
     * Reads TabLayout's private mTabStrip by reflection. getDeclaredField does not search
     * superclasses, so the exact class of tabs must declare that field.
     */
    public static void setTabMargins(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to px with system display metrics, truncating. For example, 10 dip at
        // density 2.0 gives 20 px, and 1 dip at density 1.5 gives 1.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes all tabs share the strip equally. Padding is cleared
            // so only the margins set the spacing.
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
        pagerAdapter = new Fragmentbbs_adapter_hekeda(getActivity().getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Posted so the refresh runs after the TabLayout has been laid out and its tab views
        // exist.
        tabLayout.post(new DelayedRefreshTask(FragmentBbs_hekeda.this));
    }

    private BroadcastReceiver topicReceiver = new TopicReceiver(FragmentBbs_hekeda.this);

    private void registerTopicReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // Must match BBs_Push_Topic_Activity.ACTION_POST_TOPIC, which is the same string.
        intentFilter.addAction("postTopic");
        getActivity().registerReceiver(topicReceiver, intentFilter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_hekeda;
    }

    @Override
    protected void onInit() {
        initViews();
        initTabs();
        registerTopicReceiver();
    }

    /**
     * Tab 0 is cast to BaseFragment_bbs and every other index to Fragment_bbs_Host_Topics. Adding
     * a tab means extending this branch.
     */
    public void refreshCurrentTab() {
        if (currentTab == 0) {
            BaseFragment_bbs currentFragment = (BaseFragment_bbs) pagerAdapter.getItem(currentTab);
            if (currentFragment != null) {
                currentFragment.refreshList();
            }
        } else {
            Fragment_bbs_Host_Topics currentFragment = (Fragment_bbs_Host_Topics) pagerAdapter.getItem(currentTab);
            if (currentFragment != null) {
                currentFragment.refreshList();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicReceiver != null)
            getActivity().unregisterReceiver(topicReceiver);
    }
}
