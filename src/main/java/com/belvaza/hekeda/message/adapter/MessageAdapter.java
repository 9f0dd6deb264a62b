/*
 * Lists message categories in swipe rows, each showing its name and an unread badge. Swiping
 * reveals a mark-as-read button that closes the row and reports the position to the SwipeListener.
 * Every row view the adapter inflates is also kept in swipeMenuLayouts, which callers reach
 * through getSwipeMenuLayouts.
 */
package com.belvaza.hekeda.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.belvaza.hekeda.message.info.MessageListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分类列表：名称、未读数，左滑出“标为已读”
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<MessageListResult.BodyEntity> items;
    /**
     * Gains an entry only when a row view is created, never when one is recycled. It therefore
     * holds each inflated row exactly once.
     */
    private final List<SwipeMenuLayout> swipeMenuLayouts = new ArrayList<>();
    private SwipeListener swipeListener;

    public MessageAdapter(Context context, List<MessageListResult.BodyEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public List<SwipeMenuLayout> getSwipeMenuLayouts() {
        return swipeMenuLayouts;
    }

    /**
     * Returned as List<?>, so callers can read the items but cannot add to the list without a
     * cast.
     */
    public List<?> getItems() {
        return items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_menu, parent, false);
            // The cast requires item_message_menu's root view to be a SwipeMenuLayout.
            swipeMenuLayouts.add((SwipeMenuLayout) convertView);
        }
        MessageListResult.BodyEntity item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_message_name)).setText(item.getName());
        TextView unread = (TextView) convertView.findViewById(R.id.tv_message_unread);
        unread.setText(String.valueOf(item.getUnreadNum()));
        // Shown only for counts above zero: 0 hides the badge, and 3 shows "3".
        unread.setVisibility(item.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        final SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
        convertView.findViewById(R.id.btn_message_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the row before the callback, so it is already shut when the listener acts
                // on that position.
                layout.quickClose();
                if (swipeListener != null) {
                    swipeListener.onMarkRead(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 行的侧滑菜单
     */
    public interface SwipeListener {
        void onMarkRead(int position);
    }
}
