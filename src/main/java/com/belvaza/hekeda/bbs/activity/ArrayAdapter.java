/*
 * Base list adapter over a caller-owned List: counts, items and ids come from the list, and
 * getView hands each item to the subclass's getItemView.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：子类只需给出一项的视图
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	protected final Context context;
	/**
	 * Held by reference, so outside edits show up after notifyDataSetChanged.
	 */
	protected final List<T> items;

	public ArrayAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, items.get(position), convertView, parent);
	}

	protected abstract View getItemView(int position, T item, View convertView, ViewGroup parent);
}
