/*
 * Supplies the forum's tab pages to a view pager, with one tab for each title and that title as
 * the tab's label. Which fragment class each position builds is fixed in getItem, so setTitles can
 * rename or add tabs without changing those classes.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs;
import com.belvaza.hekeda.bbs.fragment.Fragment_bbs_Host_Topics;
import com.belvaza.ui.fragment.FragmentBbsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager. Position 0 is the board post list, position 2 the classmate list (school), and every
 * other position builds a hot topics list.
 */
public class Fragmentbbs_adapter_hekeda extends FragmentPagerAdapter {

	private List<String> titles = new ArrayList<String>();
	
	public Fragmentbbs_adapter_hekeda(FragmentManager fm , List<String> titles) {
		super(fm);
		this.titles = titles;
	}

	/**
	 * Only swaps the list reference; the pager sees a new count only after it is notified of the
	 * change.
	 */
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		// For example, with four titles, positions 1 and 3 both build a hot-topics list.
		if(position==0){
			return new BaseFragment_bbs();
		}else if(position==2){
			return new FragmentBbsListItem(FragmentBbsListItem.Bbs_Type.SCHOOL);
		}else {
			return new Fragment_bbs_Host_Topics();
		}
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is skipped instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
