/*
 * Settings screen with three actions: emptying the app's internal and external cache directories,
 * checking for an app update, and logging out. Clicks on the three layouts go through onClick
 * either to a confirmation dialog or to the update check inherited from CheckUpdateActivity. That
 * check then calls back into the hooks overridden here for the request, the progress view and the
 * download folder. Both prompts reuse one MessageDialog in the dialog field and reset its text and
 * buttons on every show, so only the most recent prompt's listeners fire.
 */
package com.belvaza.hekeda.my.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import java.io.File;
import android.content.Intent;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.common.utils.SdcardUtils;
import com.belvaza.rest.entities.update.UpdaterReqData;
import com.belvaza.ui.activity.update.CheckUpdateActivity;
import com.belvaza.ui.widget.MessageDialog;

public class My_Setting_Activity extends CheckUpdateActivity implements
		View.OnClickListener {
	private LinearLayout clearCacheLayout, checkUpdateLayout, logoutLayout;
	private TextView versionText;
	private View progressView;
	private ProgressBar progressBar;
	/**
	 * Same object as this; the logout listener uses it as the Context for the splash intent and
	 * calls finish on it.
	 */
	private My_Setting_Activity activity;

	/**
	 * Created lazily by whichever prompt opens first, then shared by both prompts.
	 */
	MessageDialog dialog;

	@Override
	protected int setContentViewId() {
		return R.layout.activity_setting_my;
	}

	@Override
	protected void onCreate() {
        setStatusBarColor(getResources().getColor(R.color.hekeda_daohang));
        // The sticky immersive flag is applied only from API 23 up; older devices keep the default
        // system UI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Set before the listeners are bound, since the logout listener reads it.
        activity = this;
		initViews();
		bindListeners();
	}

    public void setStatusBarColor(int toolbarColor){
        // Window.setStatusBarColor exists from API 21, and the colour is drawn only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so earlier versions keep their status bar
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(toolbarColor);
        }
    }

	private void initViews() {
		setTitleMessage("设置");
		clearCacheLayout = (LinearLayout) getViewById(R.id.tv_qingchuhuanxun);
		checkUpdateLayout = (LinearLayout) getViewById(R.id.tv_jianchagengxin);
		logoutLayout = (LinearLayout) getViewById(R.id.ll_excul_login);
		versionText = (TextView) getViewById(R.id.versioncode);

		// The label is the version name with a V in front, e.g. 2.1 becomes V2.1.
		String ver = AppUtils.getVersionName(getBaseContext());
		versionText.setText("V" + ver);
	}

	private void bindListeners() {
		clearCacheLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_qingchuhuanxun:
			showClearCacheDialog();
			break;
		case R.id.tv_jianchagengxin:
			checkUpdate();
			break;
		case R.id.ll_excul_login:
			showLogoutDialog();
			break;

		default:
			break;
		}
	}

	private void showLogoutDialog() {
		if (dialog == null)
			dialog = new MessageDialog(this);
		dialog.setCancelable(true);
		dialog.setShowPositiveButton(true);
		dialog.setMessage("退出当前账号?");
		dialog.setShowNegativeButton(true);
		dialog.setNegativeButton("再看看", new CancelLogoutClickListener());
		dialog.setPositiveButton("退出", new ConfirmLogoutClickListener());
		dialog.show();
	}

	private class CancelLogoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	}

	private class ConfirmLogoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Login info is cleared first, then the splash screen is started by class name.
			// CLEAR_TASK together with NEW_TASK removes every activity already in the task, so
			// Back cannot return to screens from the old session.
			clearLoginState();
			dialog.dismiss();
			Intent splashIntent = new Intent();
			splashIntent.setClassName(activity, "com.belvaza.basebusiness.activity.SplashActivity");
			splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(splashIntent);
			activity.finish();
		}
	}
	
	final void clearLoginState() {
		getPreference().clearLoginInfo();
	}

	/**
	 * The progress view must be inflated before doCheckUpdateVersion, because
	 * createProgressBarView hands this same view to the base class; the bar is switched to
	 * determinate mode.
	 */
	private void checkUpdate() {
		// 检测更新
		progressView = LayoutInflater.from(this).inflate(R.layout.comp_progress, null);
		progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
		progressBar.setIndeterminate(false);
		doCheckUpdateVersion();
	}

	@Override
	protected ProgressBar getProgressBar() {
		return null;
	}

	@Override
	protected UpdaterReqData createUpdateRequest() {
		UpdaterReqData request = new UpdaterReqData();
		request.setAppCode(AppUtils.getMetaData(this, "APP_CODE"));
		request.setAppVersionCode(AppUtils.getVersionCode(this));
		request.setAppType(0);
		return request;
	}

	@Override
	protected void onUpdateOptionSelected(UpdateOption selected) {
	}

	@Override
	protected boolean shouldShowProgress() {
		return true;
	}

	@Override
	protected View createProgressBarView() {
		// Null until checkUpdate has run at least once.
		return progressView;
	}

	@Override
	protected String getDownloadFolder() {
		// Plain concatenation, so the path returned by SdcardUtils.getSdcardPath must end with a
		// separator.
		return SdcardUtils.getSdcardPath() + "drarara/update/";
	}

	private void showClearCacheDialog() {
		if (dialog == null)
			dialog = new MessageDialog(this);
		dialog.setCancelable(true);
		dialog.setShowPositiveButton(true);
		dialog.setMessage("确定要清除缓存吗？");
		dialog.setShowNegativeButton(true);
		dialog.setNegativeButton("取消", new CancelClearCacheClickListener());
		dialog.setPositiveButton("确定", new ConfirmClearCacheClickListener());
		dialog.show();
	}

	private class CancelClearCacheClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	}

	private class ConfirmClearCacheClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The cache directories themselves stay; only what is inside them is removed.
			deleteContents(getCacheDir());
			deleteContents(getExternalCacheDir());
			showToast("缓存已清除");
			dialog.dismiss();
		}
	}

	/**
	 * Works depth-first: each entry's contents are emptied before the entry is deleted, because
	 * File.delete fails on a non-empty directory. listFiles returns null for a plain file, which
	 * ends the recursion, and a null dir is a no-op. Failed deletes are ignored.
	 */
	static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContents(file);
				file.delete();
			}
		}
	}
}
