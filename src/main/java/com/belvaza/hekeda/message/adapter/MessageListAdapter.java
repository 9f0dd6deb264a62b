/*
 * Lists the messages of one category with title, content and createstamp, colouring the title by
 * the row's isIsRead flag. The message_read and message_unread colour resources alone decide how
 * read and unread titles look. This adapter attaches no click handling.
 */
package com.belvaza.hekeda.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.hekeda.message.info.MessageListNewsResult;

import java.util.List;

/**
 * 一个分类的消息：标题、内容、时间，未读的标题显示为蓝色
 */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<MessageListNewsResult.RowsEntity> rows;

    public MessageListAdapter(Context context, List<MessageListNewsResult.RowsEntity> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        }
        MessageListNewsResult.RowsEntity row = rows.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_message_title);
        title.setText(row.getTitle());
        // The colour is set in both cases on every bind, so a recycled view never keeps the colour
        // of the message it showed before.
        title.setTextColor(context.getResources().getColor(row.isIsRead() ? R.color.message_read : R.color.message_unread));
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(row.getContent());
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(row.getCreatestamp());
        return convertView;
    }
}
