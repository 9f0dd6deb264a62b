package com.belvaza.ui.activity.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.update.UpdaterReqData;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.ui.widget.ToastHelper;

/**
 * 检查更新：向服务器查询本应用(APP_CODE)的最新版本，比当前版本新时询问是否下载；结束后通知监听器
 */
public class UpdateChecker {

    private final Activity activity;
    private boolean showNoUpdateTip = true;
    private boolean autoCheck;
    private OnFinishedListener onFinishedListener;

    public interface OnFinishedListener {
        void onFinished();
    }

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setShowNoUpdateTip(boolean showNoUpdateTip) {
        this.showNoUpdateTip = showNoUpdateTip;
    }

    /**
     * 自动检查时不提示检查失败
     */
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    public void check() {
        UpdaterReqData request = new UpdaterReqData();
        request.setAppCode(AppUtils.getMetaData(activity, "APP_CODE"));
        request.setAppVersionCode(AppUtils.getVersionCode(activity));
        request.setAppType(0);
        RemoteAccessor remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
        remoteAccessor.request(request.getRequestMethod(), null, request.toJsonString(),
                new RemoteCallbackHandler<JSONObject>() {

                    @Override
                    public void success(JSONObject version) {
                        if (version != null && version.getIntValue("versionCode") > AppUtils.getVersionCode(activity)) {
                            showUpdateDialog(version);
                            return;
                        }
                        if (showNoUpdateTip) {
                            ToastHelper.show(activity, "当前已是最新版本");
                        }
                        finished();
                    }

                    @Override
                    public void failure(String errorCode, String message) {
                        if (!autoCheck) {
                            ToastHelper.show(activity, message);
                        }
                        finished();
                    }
                });
    }

    private void showUpdateDialog(final JSONObject version) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText("发现新版本 " + version.getString("versionName"));
        dialog.setMessage(TextUtils.isEmpty(version.getString("description")) ? "是否下载新版本？" : version.getString("description"));
        dialog.setCancelable(false);
        dialog.setNegativeButton("以后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finished();
            }
        });
        dialog.setPositiveButton("下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url"))));
                finished();
            }
        });
        dialog.show();
    }

    private void finished() {
        if (onFinishedListener != null) {
            onFinishedListener.onFinished();
        }
    }
}
