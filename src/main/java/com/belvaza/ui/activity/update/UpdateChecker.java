/*
 * Checks the server for a newer app version and offers it. check builds a default request if none
 * was set and sends it. VersionCallback compares the reply's versionCode with the one sent: a
 * higher code shows the offer dialog, otherwise an optional toast appears. Every path ends in
 * finished exactly once, after the user's choice when an offer is shown, so OnFinishedListener can
 * run whatever should follow the check.
 */
package com.belvaza.ui.activity.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.update.UpdaterReqData;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.ui.widget.ToastHelper;

/**
 * 检查更新：把当前版本发给服务器，服务器的最新版本更高时提示更新（交给浏览器下载安装包），
 * 否则按需提示"已是最新版本"。结束时回调OnFinishedListener。
 */
public class UpdateChecker {

    public interface OnFinishedListener {
        void onFinished();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(CheckUpdateActivity.UpdateOption option);
    }

    private final Activity activity;
    /**
     * On by default; turn it off for silent checks so an up-to-date app shows nothing.
     */
    private boolean showNoUpdateTip = true;
    /**
     * Off by default; when on, failures of the request are not shown as toasts.
     */
    private boolean autoCheck;
    private OnFinishedListener finishedListener;
    private OnOptionSelectedListener optionListener;
    /**
     * Kept after check because VersionCallback compares the reply against this request's version
     * code.
     */
    private UpdaterReqData request;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setShowNoUpdateTip(boolean showNoUpdateTip) {
        this.showNoUpdateTip = showNoUpdateTip;
    }

    /**
     * 启动时的自动检查：失败时不提示
     */
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        this.finishedListener = listener;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.optionListener = listener;
    }

    public void setRequest(UpdaterReqData request) {
        this.request = request;
    }

    public void check() {
        // A request set by the caller is used as is. Otherwise one is built from the APP_CODE
        // meta-data and the installed version code, with app type 0.
        if (request == null) {
            request = new UpdaterReqData();
            request.setAppCode(AppUtils.getMetaData(activity, "APP_CODE"));
            request.setAppVersionCode(AppUtils.getVersionCode(activity));
            request.setAppType(0);
        }
        // The reply arrives on VersionCallback, which holds this checker and reads its fields
        // directly.
        BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class).request("campus/servicenew.action", null,
                request.toJsonString(), new VersionCallback(this));
    }

    final void finished() {
        if (finishedListener != null) {
            finishedListener.onFinished();
        }
    }

    final void selected(CheckUpdateActivity.UpdateOption option) {
        if (optionListener != null) {
            optionListener.onOptionSelected(option);
        }
    }

    final void showOffer(final JSONObject newest) {
        final MessageDialog dialog = new MessageDialog(activity);
        // The text is built from the versionName and description fields of the server's reply.
        dialog.setMessage("发现新版本V" + newest.getString("versionName") + "\n" + newest.getString("description"));
        dialog.setShowNegativeButton(true);
        dialog.setNegativeButton("以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog, report the choice and then call finished, so
                // the option listener always runs before the finished listener.
                dialog.dismiss();
                selected(CheckUpdateActivity.UpdateOption.CANCEL);
                finished();
            }
        });
        dialog.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selected(CheckUpdateActivity.UpdateOption.UPDATE);
                // The URL is opened with ACTION_VIEW, which leaves the download and the install to
                // whichever app handles the link.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newest.getString("url"))));
                finished();
            }
        });
        dialog.show();
    }

    static class VersionCallback implements RemoteCallbackHandler<Object> {
        private final UpdateChecker checker;

        VersionCallback(UpdateChecker checker) {
            this.checker = checker;
        }

        @Override
        public void success(Object result) {
            // The result is converted to a JSONObject; a null result leaves newest null and falls
            // through to the up-to-date branch.
            JSONObject newest = (JSONObject) JSON.toJSON(result);
            // Only a strictly higher code offers an update: server 12 against local 12 counts as
            // up to date, while 13 shows the dialog. A missing versionCode reads as 0.
            if (newest != null && newest.getIntValue("versionCode") > checker.request.getAppVersionCode()) {
                checker.showOffer(newest);
                // Returns without calling finished; the dialog buttons call it once the user
                // chooses.
                return;
            }
            if (checker.showNoUpdateTip) {
                ToastHelper.show(checker.activity, "已是最新版本");
            }
            checker.finished();
        }

        @Override
        public void failure(String errorCode, String message) {
            if (!checker.autoCheck) {
                ToastHelper.show(checker.activity, message);
            }
            checker.finished();
        }
    }
}
