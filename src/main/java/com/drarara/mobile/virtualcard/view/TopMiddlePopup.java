/*
 * Builds a popup whose content is a plain ListView of the titles, and the listener receives the
 * tapped index into titles. The popup is half the screen wide (540 pixels on a 1080-pixel screen)
 * and as tall as its rows; the caller still has to show it.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 顶部弹出菜单（PopupWindow）：列出各标题，点击交给监听器；宽为屏幕的一半
 */
public class TopMiddlePopup extends PopupWindow {

	public TopMiddlePopup(Context context, int screenWidth, int screenHeight,
			AdapterView.OnItemClickListener listener, ArrayList<String> titles, int type, Window window) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(listener);
		setContentView(list);
		setWidth(screenWidth / 2);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
