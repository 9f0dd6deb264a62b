package com.belvaza.hekeda.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.hekeda.jpush.PushTagsListInfoResult;
import com.belvaza.hekeda.message.adapter.SubscriptionAdapter;
import com.belvaza.hekeda.message.info.MegeListInfoResult;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.hekeda.message.info.ParametMessageData;
import com.belvaza.hekeda.message.info.PrametIsSubscriptionData;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class Subscription_activity extends BaseActivity {
    /**
     * Because title is static, every instance shares it. onCreate sets it from the body before
     * initViews reads it.
     */
    private static String title = "";
    Subscription_activity activity;
    ListView listView;
    SubscriptionAdapter adapter;
    List<MegeListInfoResult.SubBodyEntity> subEntities = new ArrayList<>();
    MessageListResult.BodyEntity body;
    PushTagsListInfoResult pushTags = new PushTagsListInfoResult();
    List<Integer> selectedPositions = new ArrayList<>();
    private TitleView titleView;
    private Button okButton;

    private void initViews() {
        titleView = findViewAs(R.id.titile_view);
        titleView.setTitle(title);
        listView = findViewAs(R.id.listview_subscription);
        // This id comes from another module's R class.
        okButton = (Button) findViewById(com.zz.it.kefu_huanxin.R.id.btn_ok);
        okButton.setText("确定");
    }

    private void loadData() {
        requestDetails();
    }

    private void requestDetails() {
        ParametMessageData params = new ParametMessageData();
        params.setTypeId(body.getTypeid());
        getRemoteAccessor().request("campus/servicenew.action", null, params.toJsonString(), new SubscriptionCallback(this));
    }

    private void bindListeners() {
        titleView.getBackButton().setOnClickListener(new BackClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    /**
     * Each selected position indexes subEntities and yields one object: key "ADD" if isIssub() is
     * true, otherwise "CANCEL", with the entry's id as the value. For example, a subscribed id 5
     * and an unsubscribed id 8 give [{"ADD":5},{"CANCEL":8}]. No selection gives "[]", and a
     * repeated position is emitted twice.
     */
    final String buildSubscriptionJson() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedPositions.size(); i++) {
            JSONObject subJson = new JSONObject();
            MegeListInfoResult.SubBodyEntity entity = subEntities.get(selectedPositions.get(i));
            if (entity.isIssub()) {
                subJson.put("ADD", entity.getId());
            } else {
                subJson.put("CANCEL", entity.getId());
            }
            jsonArray.add(subJson);
        }
        return jsonArray.toJSONString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_subscription);
        // The extra must be present, because body is dereferenced straight away.
        body = (MessageListResult.BodyEntity) getIntent().getSerializableExtra("body");
        title = body.getName();
        initViews();
        loadData();
        bindListeners();
    }

    static class SubscriptionCallback implements RemoteCallbackHandler<Object> {
        private final Subscription_activity activity;

        SubscriptionCallback(Subscription_activity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Object result) {
            activity.subEntities.clear();
            List<MegeListInfoResult.SubBodyEntity> body = ((MegeListInfoResult) result).getBody();
            if (body != null) {
                activity.subEntities.addAll(body);
            }
            activity.adapter = new SubscriptionAdapter(activity, activity.subEntities);
            activity.listView.setAdapter(activity.adapter);
        }

        @Override
        public void failure(String errorCode, String message) {
            activity.showToast(message);
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final Subscription_activity activity;

        BackClickListener(Subscription_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 点击一项切换订阅状态，记下改动过的位置（同一位置只记一次）
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final Subscription_activity activity;

        ItemClickListener(Subscription_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MegeListInfoResult.SubBodyEntity entity = activity.subEntities.get(position);
            entity.setIssub(!entity.isIssub());
            if (!activity.selectedPositions.contains(position)) {
                activity.selectedPositions.add(position);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    static class OkClickListener implements View.OnClickListener {
        private final Subscription_activity activity;

        OkClickListener(Subscription_activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            PrametIsSubscriptionData params = new PrametIsSubscriptionData();
            params.setTags(activity.buildSubscriptionJson());
            params.setTypeId(activity.body.getTypeid());
            activity.getRemoteAccessor().request("campus/servicenew.action", null, params.toJsonString(), new RemoteCallbackHandler<Object>() {
                @Override
                public void success(Object result) {
                    activity.finish();
                }

                @Override
                public void failure(String errorCode, String message) {
                    activity.showToast(message);
                }
            });
        }
    }
}
