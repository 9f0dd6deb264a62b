/*
 * Adapts a list of forum notices to rows showing the sender, the content, the shared topic title
 * and the time. Each row has a Reply button that reports the notice and its position to the
 * OnActionListener. setData replaces the rows and addData appends more; both refresh the list.
 */
package com.belvaza.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.rest.entities.notice.BbsNoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子通知列表：谁回复了什么，带“回复”按钮
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setData copies into this list, and getData returns the same list, so a caller's changes to
     * it show in the rows after the next refresh.
     */
    private final List<BbsNoticeInfo> data = new ArrayList<BbsNoticeInfo>();
    private OnActionListener onActionListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setData(List<BbsNoticeInfo> notices) {
        data.clear();
        data.addAll(notices);
        notifyDataSetChanged();
    }

    public void addData(List<BbsNoticeInfo> notices) {
        data.addAll(notices);
        notifyDataSetChanged();
    }

    public List<BbsNoticeInfo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_notice, parent, false);
        }
        final BbsNoticeInfo notice = data.get(position);
        // Type 0 takes the commenter and any other type takes the replier; a null person shows an
        // empty name.
        BbsNoticeInfo.Person from = notice.getType() == 0 ? notice.getComment() : notice.getReply();
        ((TextView) convertView.findViewById(R.id.tv_notice_name)).setText(from == null ? "" : from.getName());
        ((TextView) convertView.findViewById(R.id.tv_notice_content)).setText(notice.getContent());
        ((TextView) convertView.findViewById(R.id.tv_notice_topic))
                .setText(notice.getShare() == null ? "" : notice.getShare().getTitle());
        ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(notice.getTime());
        // A new listener is set on every bind, so a recycled row reports its current notice and
        // position, never the ones it showed before.
        convertView.findViewById(R.id.btn_notice_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows are built still
                // gets clicks; with no listener the click is ignored.
                if (onActionListener != null) {
                    onActionListener.onReply(notice, position);
                }
            }
        });
        return convertView;
    }

    public interface OnActionListener {
        void onReply(BbsNoticeInfo notice, int position);
    }
}
