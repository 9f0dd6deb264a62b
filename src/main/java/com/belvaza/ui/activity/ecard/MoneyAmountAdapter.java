/*
 * Feeds the amount grid of the recharge page. Each MoneyInfo becomes a centred, padded TextView.
 * Fixed amounts get the yuan suffix, and the free-amount option is shown as is.
 */
package com.belvaza.ui.activity.ecard;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额宫格
 */
public class MoneyAmountAdapter extends BaseAdapter {

	private final EcardChargePayJineActivity activity;
	/**
	 * setData replaces this list rather than copying it; it starts empty, so getCount is 0 until
	 * data arrives.
	 */
	private List<MoneyInfo> data = new ArrayList<MoneyInfo>();

	public MoneyAmountAdapter(EcardChargePayJineActivity activity) {
		this.activity = activity;
	}

	public void setData(List<MoneyInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MoneyInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as a TextView, so every property is set again below rather
		// than only when the view is created.
		TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
		MoneyInfo money = getItem(position);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 28, 8, 28);
		view.setBackgroundResource(R.drawable.ecard_amount_item);
		// For example, a fixed "50" shows "50元", while a non-fixed entry shows its text unchanged.
		view.setText(money.isFixed() ? money.getText() + "元" : money.getText());
		return view;
	}
}
