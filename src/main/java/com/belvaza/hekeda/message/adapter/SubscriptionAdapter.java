/*
 * Lists subscription items, each with a name and a check box that reflects isIssub. The box is
 * only written from the data, and no change listener is attached here. Toggling it therefore does
 * not update the item, and subscribing must be handled outside this adapter.
 */
package com.belvaza.hekeda.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.message.info.MegeListInfoResult;

import java.util.List;

/**
 * 订阅项：名称和是否已订阅
 */
public class SubscriptionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<MegeListInfoResult.SubBodyEntity> items;

    public SubscriptionAdapter(Context context, List<MegeListInfoResult.SubBodyEntity> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscription, parent, false);
        }
        MegeListInfoResult.SubBodyEntity item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_subscription_name)).setText(item.getName());
        ((CheckBox) convertView.findViewById(R.id.cb_subscription)).setChecked(item.isIssub());
        return convertView;
    }
}
