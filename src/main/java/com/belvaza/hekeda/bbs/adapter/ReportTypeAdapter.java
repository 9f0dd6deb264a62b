/*
 * Lists report reasons as CheckedTextView rows labelled by getVALUE, with the tick driven only by
 * each item's isChecked flag. The adapter keeps no selection of its own. To move the tick, the
 * caller changes the flags in the shared list and calls notifyDataSetChanged.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.bbs.info.BBs_Report_List_Info;

import java.util.List;

/**
 * 举报类型：类型名，选中的一项打勾
 */
public class ReportTypeAdapter extends BaseAdapter {

	private final Context context;
	private final List<BBs_Report_List_Info.Message_BBs_Report> items;

	public ReportTypeAdapter(Context context, List<BBs_Report_List_Info.Message_BBs_Report> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_report_type_item, parent, false);
		}
		BBs_Report_List_Info.Message_BBs_Report item = items.get(position);
		CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.tv_report_type);
		text.setText(item.getVALUE());
		// Set on every bind, unchecked included, so a recycled row never keeps the tick of the
		// item it showed before.
		text.setChecked(item.isChecked());
		return convertView;
	}
}
