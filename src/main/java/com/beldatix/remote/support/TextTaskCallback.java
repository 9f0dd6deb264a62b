/*
 * Turns a response text into a ResponseData supplied by the subclass and dispatches on its status.
 * failed and error do nothing by default, so subclasses override only what they need.
 */
package com.beldatix.remote.support;

import com.beldatix.mobile.client.ResponseData;
import com.beldatix.remote.RemoteAccessorException;

/**
 * 以应答文本创建ResponseData，按状态回调success或failed，传输错误回调error
 */
public abstract class TextTaskCallback<T> {

    protected abstract ResponseData<T> createResponseData(String text);

    protected abstract void success(T data);

    protected void failed(String message) {
    }

    public void error(RemoteAccessorException e) {
    }

    public void onText(String text) {
        ResponseData<T> responseData = createResponseData(text);
        // The object from createResponseData is filled here from the same text, so the factory
        // must return a non-null instance.
        responseData.toObjectFromJson(text);
        if (responseData.getResultStatus()) {
            success(responseData.getResultData());
        } else {
            failed(responseData.getResultMessage());
        }
    }
}
