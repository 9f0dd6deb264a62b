/*
 * Shows a list of titles in a dialog built from a layout the caller chooses, and the listener gets
 * the tapped position as an index into titles. init must run before showDialog, because it sets
 * the content view and binds the list.
 */
package com.drarara.mobile.virtualcard.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 菜单对话框：列出各标题，点击交给监听器
 */
public class AlertDialogCommon extends Dialog {
	private final AdapterView.OnItemClickListener listener;
	private final ArrayList<String> titles;

	public AlertDialogCommon(Context context, int themeResId, AdapterView.OnItemClickListener listener,
			ArrayList<String> titles) {
		super(context, themeResId);
		this.listener = listener;
		this.titles = titles;
	}

	/** 以layoutId为内容，其中的ListView lv_popup_sdk_virtual_card列出标题 */
	public void init(int layoutId) {
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		// The list is found by name, so the layout must contain this id; otherwise findViewById
		// returns null and setAdapter throws.
		ListView list = (ListView) findViewById(getContext().getResources().getIdentifier(
				"lv_popup_sdk_virtual_card", "id", getContext().getPackageName()));
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(listener);
	}

	public void showDialog() {
		show();
	}
}
