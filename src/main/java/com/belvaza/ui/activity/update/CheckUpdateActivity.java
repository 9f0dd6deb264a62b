/*
 * Base for pages that can offer an app update. Subclasses override the hooks to check on creation,
 * supply their own request, or react to the user's choice. doCheckUpdateVersion wires these hooks
 * into a new UpdateChecker each time it runs.
 */
package com.belvaza.ui.activity.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.belvaza.rest.entities.update.UpdaterReqData;
import com.belvaza.ui.common.AppBaseActivity;

/**
 * 可检查更新的页面：shouldCheckUpdate()为true时打开即检查，doCheckUpdateVersion()随时检查。
 * 请求由createUpdateRequest()提供（null时用本应用的版本），选择结果交给onUpdateOptionSelected()。
 */
public abstract class CheckUpdateActivity extends AppBaseActivity {

    public enum UpdateOption {
        UPDATE, CANCEL
    }

    protected abstract ProgressBar getProgressBar();

    protected abstract View createProgressBarView();

    protected abstract String getDownloadFolder();

    protected boolean shouldCheckUpdate() {
        return false;
    }

    protected boolean shouldShowProgress() {
        return false;
    }

    protected UpdaterReqData createUpdateRequest() {
        return null;
    }

    protected void onUpdateOptionSelected(UpdateOption option) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after the base onCreate, which has already built the page, so any update
        // dialog appears over a ready page.
        if (shouldCheckUpdate()) {
            doCheckUpdateVersion();
        }
    }

    public void doCheckUpdateVersion() {
        // A fresh checker is made per call. A null request from createUpdateRequest makes it build
        // one from this app's own version. Its defaults show the up-to-date tip and the error
        // toasts.
        UpdateChecker checker = new UpdateChecker(this);
        checker.setRequest(createUpdateRequest());
        checker.setOnOptionSelectedListener(new UpdateChecker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(UpdateOption option) {
                onUpdateOptionSelected(option);
            }
        });
        checker.check();
    }
}
