/*
 * Requests topic cards through the RemoteAccessor held by the global bean factory and forwards the
 * outcome to a fragment callback, tied to the activity that created the loader.
 */
package com.belvaza.bbs.request;

import android.app.Activity;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.bbs.model.TopicCardResult;
import com.belvaza.rest.entities.bbs.TopicCardListRequest;
import com.belvaza.ui.common.BaseFragment;

/**
 * 同学圈的附加请求
 */
public class BbsRequestLoader {

    private final Activity activity;

    public BbsRequestLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载话题卡片
     */
    public void loadTopicCards(final BaseFragment.RequestCallback<TopicCardResult> callback) {
        TopicCardListRequest request = new TopicCardListRequest();
        // The accessor must already be registered, since getBean returns null otherwise; no extra
        // headers are sent.
        BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class).request(request.getRequestMethod(), null,
                request.toJsonString(), new RemoteCallbackHandler<TopicCardResult>() {
                    @Override
                    public void success(TopicCardResult result) {
                        // A result that arrives after the activity began finishing is dropped,
                        // while failures are forwarded regardless.
                        if (!activity.isFinishing()) {
                            callback.onSucceed(result);
                        }
                    }

                    @Override
                    public void failure(String errorCode, String message) {
                        // Only the message is kept; the error code, which is "-1" for transport
                        // failures, is discarded.
                        callback.onFailure(new BaseFragment.RequestException(message));
                    }
                });
    }
}
