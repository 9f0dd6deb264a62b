/*
 * Binds fan records to rows of the shared topic-list layout and passes a tapped row's record to an
 * optional ActionListener. The caller owns the list, and the adapter reads it afresh on every
 * getCount and getView call, so changes to it need notifyDataSetChanged before the list shows
 * them.
 */
package com.belvaza.hekeda.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.my.Info.Fans_Info;

import java.util.List;

/**
 * 我的粉丝：姓名和用户名，点击一行交给ActionListener
 */
public class FansAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference; later edits to the caller's list show up on the next bind.
	 */
	private final List<Fans_Info.RecordEntity> fans;
	private ActionListener actionListener;

	public FansAdapter(Context context, List<Fans_Info.RecordEntity> fans) {
		this.context = context;
		this.fans = fans;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; otherwise the recycled view is
			// refilled below.
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_topic_list_item, parent, false);
		}
		final Fans_Info.RecordEntity fan = fans.get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(fan.getREALNAME());
		((TextView) convertView.findViewById(R.id.tv_topic_info)).setText(fan.getUSERNAME());
		// A fresh click listener is set on every bind, because a recycled row would otherwise
		// still open the fan it showed last.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onOpenUser(fan);
				}
			}
		});
		return convertView;
	}

	public interface ActionListener {
		void onOpenUser(Fans_Info.RecordEntity fan);
	}
}
