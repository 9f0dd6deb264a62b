package com.belvaza.hekeda.message;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.hekeda.message.activity.Message_list_activity;
import com.belvaza.hekeda.message.adapter.MessageAdapter;
import com.belvaza.hekeda.message.info.AllReadMessageData;
import com.belvaza.hekeda.message.info.AllReadMessageDataNew;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.hekeda.message.info.ParametPushServicenew;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.ui.common.BaseFragment;
import com.belvaza.ui.widget.TitleView;
import com.belvaza.ui.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre tab listing categories. Pull-to-refresh reloads them, and the title bar's right
 * button marks every message read.
 */
public class FragmentMessageMenu extends BaseFragment {
    private final static int DEFAULT_STATE = 0;
    XListView listView;
    MessageAdapter messageAdapter;
    int loadState;
    List<SwipeMenuLayout> swipeMenuLayouts = new ArrayList<>();
    List<MessageListResult.BodyEntity> messages = new ArrayList<>();
    private RemoteAccessor remoteAccessor;
    private ApplicationPreference preference;
    private TitleView titleView;
    private TextView layoutText;
    private MessageAdapter.SwipeListener itemListener = new SwipeMenuListener(this);
    private String requestJson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_menu_new;
    }

    @Override
    protected void initialize() {
        preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
        initViews();
    }

    public void refreshData() {
        requestPushList();
    }

    /**
     * Returns false once an adapter layout is the same instance that SwipeMenuLayout.getViewCache()
     * returns, after calling quickClose() on it. Returns true when the adapter is null, has no layouts, or none
     * matches.
     */
    public boolean closeOpenedMenu() {
        if (messageAdapter != null) {
            // The field is replaced by the adapter's own list, so the starting empty list is only
            // a placeholder.
            swipeMenuLayouts = messageAdapter.getSwipeMenuLayouts();
            if (swipeMenuLayouts != null && swipeMenuLayouts.size() > 0) {
                for (int i = 0; i < swipeMenuLayouts.size(); i++) {
                    SwipeMenuLayout layout = swipeMenuLayouts.get(i);
                    if (layout == SwipeMenuLayout.getViewCache()) {
                        layout.quickClose();
                        return false;
                    }
                }
            }

        }
        return true;
    }

    /**
     * 标为已读的请求
     */
    final void requestMarkRead(String dbType, int typeId, int position) {
        // A null dbType or a typeId of -1 sends the parameterless AllReadMessageDataNew body.
        // Otherwise the category's dbtype and typeId are sent, with typeId as a string.
        if (dbType == null || typeId == -1) {
            AllReadMessageDataNew params = new AllReadMessageDataNew();
            requestJson = params.toJsonString();
        } else {
            AllReadMessageData params = new AllReadMessageData();
            params.setDbtype(dbType);
            params.setTypeId("" + typeId);
            requestJson = params.toJsonString();
        }
        // The position, including -1, goes to the callback so it can update the matching row.
        remoteAccessor.request("campus/servicenew.action", null, requestJson, new MarkReadCallback(this, position));
    }

    /**
     * 标记为已读
     */
    final void markRead(int position) {
        // A badge count of 0 is left alone. Position -1 resets it to 0. Otherwise the row's unread
        // count is subtracted, e.g. badge 7 with a row unread of 3 gives 4.
        int red = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getMessageRed();
        if (red != 0) {
            int unread;
            if (position == -1) {
                unread = 0;
            } else {
                // The position must be a valid index into the adapter's items.
                unread = red - ((MessageListResult.BodyEntity) messageAdapter.getItems().get(position)).getUnreadNum();
            }
            BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).setMessageRed(unread);
        }
        ContentValues values = new ContentValues();
        MessageApi.updateNoReadNumber(values);
    }

    /**
     * 消息通知
     */
    private void requestPushList() {
        ParametPushServicenew params = new ParametPushServicenew();
        String pushJson = params.toJsonString();
        remoteAccessor.request("campus/servicenew.action", null, pushJson, new PushListCallback(this));
    }

    private void initViews() {
        titleView = (TitleView) findView(R.id.titile_view);
        titleView.setTitle("消息通知");
        titleView.getBackButton().setVisibility(View.GONE);
        titleView.getRightText().setVisibility(View.VISIBLE);
        titleView.getRightImage().setVisibility(View.GONE);
        titleView.getRightLayout().setVisibility(View.VISIBLE);
        titleView.getRightText().setText("全部已读");
        titleView.getRightText().setTextColor(getResources().getColor(com.belvaza.zbar.R.color.white));
        layoutText = (TextView) findView(R.id.tv_layout);
        listView = (XListView) findView(R.id.xflash_list_fragment_message);
        listView.setBackgroundResource(com.belvaza.zbar.R.color.white);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // The adapter holds the same messages list this fragment owns.
        messageAdapter = new MessageAdapter(getActivity().getApplicationContext(), messages);
        messageAdapter.setSwipeListener(itemListener);
        listView.setAdapter(messageAdapter);
        listView.setRefreshListener(new RefreshListener(this));
        listView.startRefresh();
        bindListeners();
    }

    private void bindListeners() {
        titleView.getRightLayout().setOnClickListener(new MarkAllReadClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        layoutText.setOnClickListener(new LayoutClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
    }

    final void stopRefresh() {
        // The refresh indicator is stopped only while loadState is 0.
        if (loadState == DEFAULT_STATE) {
            listView.stopRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode. Only result 101 with non-null data reloads
        // the list.
        switch (resultCode) {
            case 101:
                if (data != null) {
                    listView.startRefresh();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads every time the fragment becomes visible again.
        if (!hidden) {
            listView.startRefresh();
            Log.d("ccc", "onHiddenChanged() called with: hidden = [" + hidden + "]");
        }
    }

    static class SwipeMenuListener implements MessageAdapter.SwipeListener {
        private final FragmentMessageMenu fragment;

        SwipeMenuListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onMarkRead(int position) {
            MessageListResult.BodyEntity entity = fragment.messages.get(position);
            fragment.requestMarkRead(entity.getDbtype(), entity.getTypeid(), position);
        }
    }

    static class MarkReadCallback implements RemoteCallbackHandler<Object> {
        private final FragmentMessageMenu fragment;
        private final int position;

        MarkReadCallback(FragmentMessageMenu fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object result) {
            fragment.markRead(position);
            fragment.listView.startRefresh();
        }

        @Override
        public void failure(String errorCode, String message) {
            ToastHelper.show(fragment.getActivity(), message);
        }
    }

    static class PushListCallback implements RemoteCallbackHandler<Object> {
        private final FragmentMessageMenu fragment;

        PushListCallback(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Object result) {
            fragment.messages.clear();
            int unread = 0;
            List<MessageListResult.BodyEntity> body = ((MessageListResult) result).getBody();
            if (body != null) {
                fragment.messages.addAll(body);
                for (MessageListResult.BodyEntity entity : body) {
                    unread += entity.getUnreadNum();
                }
            }
            fragment.messageAdapter.notifyDataSetChanged();
            fragment.stopRefresh();
            // 消息中心的未读数即各分类未读数之和
            fragment.preference.setMessageRed(unread);
            MessageApi.updateNoReadNumber(new ContentValues());
        }

        @Override
        public void failure(String errorCode, String message) {
            fragment.stopRefresh();
            ToastHelper.show(fragment.getActivity(), message);
        }
    }

    static class RefreshListener implements XListView.RefreshListener {
        private final FragmentMessageMenu fragment;

        RefreshListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refreshData();
        }

        @Override
        public void onLoadMore() {
        }
    }

    static class MarkAllReadClickListener implements View.OnClickListener {
        private final FragmentMessageMenu fragment;

        MarkAllReadClickListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.requestMarkRead(null, -1, -1);
        }
    }

    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final FragmentMessageMenu fragment;

        ItemClickListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - fragment.listView.getHeaderViewsCount();
            if (fragment.closeOpenedMenu() && index >= 0 && index < fragment.messages.size()) {
                Intent intent = new Intent(fragment.getActivity(), Message_list_activity.class);
                intent.putExtra("body", fragment.messages.get(index));
                fragment.startActivityForResult(intent, 0);
            }
        }
    }

    static class LayoutClickListener implements View.OnClickListener {
        private final FragmentMessageMenu fragment;

        LayoutClickListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.listView.startRefresh();
        }
    }

    static class TitleClickListener implements View.OnClickListener {
        private final FragmentMessageMenu fragment;

        TitleClickListener(FragmentMessageMenu fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.closeOpenedMenu();
        }
    }
}
