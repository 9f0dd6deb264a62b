/*
 * Backs the classmate-circle list with one mixed list of posts, topic card items and other
 * entries, which are shown as ads. Every change goes through a method that mutates items and then
 * calls notifyDataSetChanged. Posts are matched by id. A post published asynchronously is found by
 * an id equal to its timeStamp, then replaced or marked as failed. getView inflates one layout for
 * every row type, fills or hides its parts by the item's class, and forwards praise clicks to
 * AdapterListener.
 */
package com.belvaza.ui.activity.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.bbs.model.TopicCardResult;
import com.belvaza.rest.entities.bbs.BbsInfoResult;

import java.util.ArrayList;
import java.util.List;

import voiceadsdemo.iflytek.com.xunfei.XunFeiAdManager;

/**
 * 同学圈列表：行是帖子（BbsInfoResult）、话题卡片或讯飞广告（XunFeiBean）
 */
public class BbsListAdapter extends BaseAdapter {

    private final Context context;
    private final String bbsType;
    private final List<Object> items = new ArrayList<Object>();
    private XunFeiAdManager adManager;
    private AdapterListener adapterListener;

    public BbsListAdapter(Context context, String bbsType) {
        this.context = context;
        this.bbsType = bbsType;
    }

    public void setAdManager(XunFeiAdManager adManager) {
        this.adManager = adManager;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
     * itself.
     */
    public List<Object> getItems() {
        return items;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addBbsList(List<BbsInfoResult> rows) {
        if (rows != null) {
            items.addAll(rows);
        }
        // Notifies even when rows is null, so the list still refreshes.
        notifyDataSetChanged();
    }

    public void addItems(List<Object> rows) {
        if (rows != null) {
            items.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void removeBbs(long id) {
        // Iterates backwards so a removal does not shift indices not yet visited; every matching
        // post is removed, not just the first.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof BbsInfoResult && ((BbsInfoResult) items.get(i)).getId() == id) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void removeUserBbs(long userId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            // Removes every post by this user; topic cards and ads stay.
            if (items.get(i) instanceof BbsInfoResult && ((BbsInfoResult) items.get(i)).getUserId() == userId) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 以服务器返回的帖子替换id为timeStamp的异步帖子
     */
    public void replaceAsyncBbs(BbsInfoResult bbs, long timeStamp) {
        // Replaces every post whose id equals timeStamp. A forward loop is fine here because set
        // does not change the list size.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BbsInfoResult && ((BbsInfoResult) items.get(i)).getId() == timeStamp) {
                items.set(i, bbs);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the matching post in place; getView then appends msg on a new line below its
     * content.
     */
    public void setPublishFailure(long timeStamp, String msg) {
        for (Object item : items) {
            if (item instanceof BbsInfoResult && ((BbsInfoResult) item).getId() == timeStamp) {
                ((BbsInfoResult) item).setIsAsyncPublishFailed(true);
                ((BbsInfoResult) item).setAsyncPublishFailesMsg(msg);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 最后一条帖子的id，没有帖子时为0
     */
    public long getLastId() {
        // Skips trailing cards and ads, so items [post 5, post 3, ad] return 3; zero means there
        // are no posts at all.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof BbsInfoResult) {
                return ((BbsInfoResult) items.get(i)).getId();
            }
        }
        return 0;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // One layout serves every row type, so any recycled view fits. Each branch below must
            // set every view it uses, or text from an earlier row shows through.
            convertView = LayoutInflater.from(context).inflate(R.layout.bbs_list_item, parent, false);
        }
        Object item = items.get(position);
        TextView user = (TextView) convertView.findViewById(R.id.tv_bbs_user);
        TextView content = (TextView) convertView.findViewById(R.id.tv_bbs_content);
        TextView like = (TextView) convertView.findViewById(R.id.tv_bbs_like);
        TextView praise = (TextView) convertView.findViewById(R.id.btn_bbs_praise);
        if (item instanceof BbsInfoResult) {
            final BbsInfoResult bbs = (BbsInfoResult) item;
            // A null create time shows as empty instead of the text "null".
            user.setText(bbs.getNickname() + "  " + (bbs.getCreateTime() == null ? "" : bbs.getCreateTime()));
            content.setText(bbs.isAsyncPublishFailed() ? bbs.getContent() + "\n" + bbs.getAsyncPublishFailesMsg()
                    : bbs.getContent());
            like.setText(bbs.getLikeCount() + "人赞");
            praise.setVisibility(View.VISIBLE);
            // Only isLike == 1 counts as liked; any other value shows the plain label.
            praise.setText(bbs.getIsLike() == 1 ? "已赞" : "赞");
            // A new listener is set on every bind, so a recycled button always acts on the current
            // post.
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null) {
                        adapterListener.onPublishPraise(bbs);
                    }
                }
            });
        } else if (item instanceof TopicCardResult.TopicCardItem) {
            user.setText("话题");
            content.setText("话题卡片 " + ((TopicCardResult.TopicCardItem) item).getTopicCardId());
            like.setText("");
            // For cards and ads the like text is cleared and praise is hidden, because a recycled
            // view may last have shown a post.
            praise.setVisibility(View.GONE);
        } else {
            // Reached by any item that is neither a post nor a topic card item.
            user.setText("广告");
            content.setText("");
            like.setText("");
            praise.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface AdapterListener {
        void onRemovePraiseUser(BbsInfoResult result, int position);

        void onRemovePraise(BbsInfoResult result);

        void onPublishPraiseUser(BbsInfoResult result, int position);

        void onPublishPraise(BbsInfoResult result);

        void onPublishContent(BbsInfoResult result);

        void onOpenTopicContent(BbsInfoResult result);

        void onHotPicImageClick(String bbsType, int length, String clickPicUrl);

        void onHotPicImageClick(String bbsType, int length);
    }
}
