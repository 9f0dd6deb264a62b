/*
 * Pager adapter for another user's detail screen that builds one fragment per tab, all bound to
 * the same user id. The number of tabs and their labels come from the titles list. Position 0
 * gives the user's post list, position 1 a follow list of type 1, and every later position a
 * follow list of type 2.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvaza.hekeda.bbs.fragment.Fragment_User_Details_Dongtai;
import com.belvaza.hekeda.bbs.fragment.Fragment_User_Details_Follow;

import java.util.ArrayList;
import java.util.List;

public class BBs_Othor_User_Detils_Adapter extends FragmentPagerAdapter {

	private List<String> titles = new ArrayList<String>();
	
	/**
	 * Passed unchanged to every fragment that getItem creates.
	 */
	private String userId;
	public BBs_Othor_User_Detils_Adapter(FragmentManager fm , List<String> titles , String userId) {
		super(fm);
		this.titles = titles;
		this.userId = userId;
	}

	/**
	 * Only swaps the list reference; the adapter does not notify the pager by itself, so callers
	 * must do that.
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
		
		// With three titles, positions 1 and 2 build the same fragment class and differ only in
		// the type number they pass.
		if(position==0){
			return new Fragment_User_Details_Dongtai(userId);
		}else if(position==1){
			return new Fragment_User_Details_Follow(1 , userId);
		}else {
			return new Fragment_User_Details_Follow(2 , userId);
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
