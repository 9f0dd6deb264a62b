package com.belvaza.hekeda.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.hekeda.message.adapter.MessageListAdapter;
import com.belvaza.hekeda.message.info.MessageListNewsResult;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.hekeda.message.info.ParametMessageList;
import com.belvaza.hekeda.message.info.PerametMessageRead;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages of one category, given as a serialized BodyEntity under the "body" extra.
 */
public class Message_list_activity extends BaseActivity {
    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOAD_MORE = 1;
    private static String extraBodyKey = "body";
    Message_list_activity activity;
    XListView listView;
    MessageListAdapter adapter;
    LinearLayout defaultLayout;
    int loadState;
    int lastId = 0;
    int pageSize = 15;
    List<MessageListNewsResult.RowsEntity> rows = new ArrayList<>();
    MessageListResult.BodyEntity body;
    private TitleView titleView;
    private int typeId;
    private String dbType;
    private int category;

    private void initViews() {
        defaultLayout = findViewAs(R.id.ll_defutView);
        titleView = findViewAs(R.id.titile_view);
        //标题栏
        titleView.setTitle(body.getName());
        titleView.getRightImage().setVisibility(View.GONE);
        TextView textView = titleView.getRightText();
        textView.setText("订阅");
        textView.setTextSize(14);
        textView.setBackgroundResource(com.belvaza.zbar.R.color.transparent);
        textView.setTextColor(activity.getResources().getColor(com.belvaza.zbar.R.color.white));
        // The subscribe text shows only when the category id is 3 or 4.
        if (category == 3) {
            textView.setVisibility(View.VISIBLE);
        } else if (category == 4) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

    }

    final void reload() {
        requestList();
    }

    private void requestList() {
        ParametMessageList params = new ParametMessageList();
        params.setTypeId(typeId);//消息id
        params.setDbtype(dbType);//消息类型
        // Pages by lastId with 15 rows per request. lastId starts at 0 for the first page.
        params.setPageSize(pageSize);
        params.setLastId(lastId);
        getRemoteAccessor().request("campus/servicenew.action", null, params.toJsonString(), new RequestCallback(this));
    }

    private void bindListeners() {
        titleView.getBackButton().setOnClickListener(new BackClickListener(this));
        //布局
        LinearLayout subscribeLayout = titleView.getRightLayout();
        subscribeLayout.setVisibility(View.VISIBLE);
        subscribeLayout.setOnClickListener(new SubscribeClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * loadState picks which indicator to stop: 0 stops refresh, 1 stops load-more, any other value
     * stops neither.
     */
    final void stopLoading() {
        if (loadState == STATE_REFRESH) {
            listView.stopRefresh();
        } else if (loadState == STATE_LOAD_MORE) {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_list_message);
        // The extra must be present, because body is dereferenced straight away.
        body = (MessageListResult.BodyEntity) getIntent().getSerializableExtra(extraBodyKey);
        typeId = body.getTypeid();
        dbType = body.getDbtype();
        category = body.getId();
        // initViews does not touch listView. bindListeners uses it, so it must run after listView
        // is assigned.
        initViews();
        listView = findViewAs(R.id.xflash_list_fragment_message);
        listView.setBackgroundResource(com.belvaza.zbar.R.color.white);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new MessageListAdapter(activity, rows);
        listView.setAdapter(adapter);
        listView.setRefreshListener(new ListRefreshListener(this));
        bindListeners();
    }

    @Override
    protected void onResume() {
        // Refreshes on every resume, including the first one after onCreate.
        super.onResume();
        listView.startRefresh();
    }

    @Override
    public void onBackPressed() {
        // 返回键同标题栏左侧的返回
        titleView.getBackButton().performClick();
    }

    static class RequestCallback implements RemoteCallbackHandler<Object> {
        private final Message_list_activity activity;

        RequestCallback(Message_list_activity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Object result) {
            MessageListNewsResult page = (MessageListNewsResult) result;
            if (activity.loadState == STATE_REFRESH) {
                activity.rows.clear();
            }
            if (page.getRows() != null) {
                activity.rows.addAll(page.getRows());
            }
            activity.adapter.notifyDataSetChanged();
            activity.listView.setPullLoadEnable(activity.rows.size() < page.getTotalCount());
            activity.defaultLayout.setVisibility(activity.rows.isEmpty() ? View.VISIBLE : View.GONE);
            activity.stopLoading();
        }

        @Override
        public void failure(String errorCode, String message) {
            activity.stopLoading();
            activity.showToast(message);
        }
    }

    static class ListRefreshListener implements XListView.RefreshListener {
        private final Message_list_activity activity;

        ListRefreshListener(Message_list_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.loadState = STATE_REFRESH;
            activity.lastId = 0;
            activity.reload();
        }

        @Override
        public void onLoadMore() {
            activity.loadState = STATE_LOAD_MORE;
            activity.lastId = activity.rows.isEmpty() ? 0 : activity.rows.get(activity.rows.size() - 1).getId();
            activity.reload();
        }
    }

    /**
     * 点击消息：未读的标为已读，并打开详情
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final Message_list_activity activity;

        ItemClickListener(Message_list_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - activity.listView.getHeaderViewsCount();
            if (index < 0 || index >= activity.rows.size()) {
                return;
            }
            final MessageListNewsResult.RowsEntity row = activity.rows.get(index);
            if (!row.isIsRead()) {
                PerametMessageRead params = new PerametMessageRead();
                params.setId(row.getId());
                activity.getRemoteAccessor().request("campus/servicenew.action", null, params.toJsonString(), new RemoteCallbackHandler<Object>() {
                    @Override
                    public void success(Object result) {
                        row.setIsRead(true);
                        activity.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(String errorCode, String message) {
                        activity.showToast(message);
                    }
                });
            }
            activity.startActivity(new Intent(activity, SubscriptionDetailsActivity.class));
        }
    }

    /**
     * 标题栏左侧：返回并让消息中心刷新
     */
    static class BackClickListener implements View.OnClickListener {
        private final Message_list_activity activity;

        BackClickListener(Message_list_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(101, new Intent());
            activity.finish();
        }
    }

    /**
     * 标题栏右侧“订阅”，只对分类3、4
     */
    static class SubscribeClickListener implements View.OnClickListener {
        private final Message_list_activity activity;

        SubscribeClickListener(Message_list_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.category == 3 || activity.category == 4) {
                Intent intent = new Intent(activity, Subscription_activity.class);
                intent.putExtra("body", activity.body);
                activity.startActivity(intent);
            }
        }
    }
}
