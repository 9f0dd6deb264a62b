package com.belvaza.hekeda.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.message.adapter.MessageListAdapter;
import com.belvaza.hekeda.message.info.MessageListNewsResult;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.hekeda.message.info.ParametMessageList;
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
        defaultLayout = (LinearLayout) findViewAs(R.id.ll_defutView);
        titleView = (TitleView) findViewAs(R.id.titile_view);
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
        titleView.getLeftLayout().setOnClickListener(new SubscribeClickListener(this));
        //布局
        LinearLayout selectLayout = titleView.getRightLayout();
        selectLayout.setVisibility(View.VISIBLE);
        selectLayout.setOnClickListener(new LayoutClickListener(this));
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
        listView = (XListView) findViewAs(R.id.xflash_list_fragment_message);
        listView.setBackgroundResource(com.belvaza.zbar.R.color.white);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new MessageListAdapter(activity, rows);
        listView.setAdapter(adapter);
        listView.setListViewListener(new LoadMoreListener(this));
        bindListeners();
    }

    @Override
    protected void onResume() {
        // Refreshes on every resume, including the first one after onCreate.
        super.onResume();
        listView.startRefresh();
    }
}
