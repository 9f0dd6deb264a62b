/*
 * Adapts a list of sub-replies to rows, reusing recycled row views and rebuilding each row's text
 * and click handler on every bind. setItems swaps the backing list and refreshes the view. Clicks
 * are reported, with the row's position and item, to whichever listener is set at click time.
 */
package com.belvaza.bbs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaza.rest.entities.bbs.BbsReplaySubItemInfo;
import com.quanotra.MobileCampus.haust.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子回复列表：“回复人 回复 被回复人：内容”和时间，点一行交给OnItemListener
 */
public class BbsSubReplyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts as an empty list so counting works before setItems; setItems then keeps the caller's
     * list itself rather than a copy.
     */
    private List<BbsReplaySubItemInfo> items = new ArrayList<BbsReplaySubItemInfo>();
    private OnItemListener onItemListener;

    public BbsSubReplyAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setItems(List<BbsReplaySubItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BbsReplaySubItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's id, not from its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_sub_reply, parent, false);
        }
        final BbsReplaySubItemInfo item = items.get(position);
        // With an empty reply name the line reads "name：content"; otherwise it reads, for example,
        // "A 回复 B：content".
        String who = TextUtils.isEmpty(item.getReplyName()) ? item.getName()
                : item.getName() + " 回复 " + item.getReplyName();
        ((TextView) convertView.findViewById(R.id.tv_sub_reply_content)).setText(who + "：" + item.getContent());
        ((TextView) convertView.findViewById(R.id.tv_sub_reply_time)).setText(item.getCreateTime());
        // The click listener is replaced on every bind, so a recycled row reports the position and
        // item it shows now, not those from its earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    public interface OnItemListener {
        void onItemClick(int position, BbsReplaySubItemInfo item);
    }
}
