/*
 * Shows the entry screen that offers account login, registration and third-party logins from one
 * layout. setContentViewId names the layout, and the no-argument onCreate hides the title and
 * binds the third-party login views. onCreate(Bundle) only styles the window and turns off
 * swipe-back. Clicks on the provider views go through onClick, which records an analytics event
 * and starts that provider's login in the base class. The login and register buttons are handled
 * in onButtonClick.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.utils.AppUtils;
import com.belvaza.ui.thirdlogin.ThirdLoginFactory;
import com.belvaza.ui.thirdlogin.activity.BaseThirdLoginActivity;
import com.belvaza.utils.Analytics;
import com.zz.it.xm_aotu.XiaomiLoginHelper;

public class LandPageActivity extends BaseThirdLoginActivity implements OnClickListener {

    private TextView qqLoginView;
    private TextView sinaLoginView;
    private TextView wxLoginView;
    private TextView xmLoginView;

    @Override
    protected boolean onBackClick() {
        // Calls cleanAndExitSystem before the base back handling runs, and still returns the base
        // result.
        cleanAndExitSystem();
        return super.onBackClick();
    }

    /**
     * The Xiaomi view is looked up, shown and wired only when XiaomiLoginHelper reports support.
     * Otherwise xmLoginView stays null and is never touched again, and that view keeps whatever
     * visibility the layout gives it.
     */
    private void initViews() {
        qqLoginView = (TextView) getViewById(R.id.landPage_thirdLogin_QQ);
        sinaLoginView = (TextView) getViewById(R.id.landPage_thirdLogin_Sina);
        wxLoginView = (TextView) getViewById(R.id.landPage_thirdLogin_WX);
        XiaomiLoginHelper xiaomiLoginHelper = new XiaomiLoginHelper(this);
        if (xiaomiLoginHelper.isSupported()) {
            xmLoginView = (TextView) getViewById(R.id.landPage_thirdLogin_XM);
            xmLoginView.setVisibility(View.VISIBLE);
            xmLoginView.setOnClickListener(this);
        }
        qqLoginView.setOnClickListener(this);
        sinaLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_land_page;
    }

    @Override
    protected void onCreate() {
        toggleHeadTitle(false);
        initViews();
    }

    /**
     * Dispatches on the button id. Any id other than login or register falls through and does
     * nothing.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                AppUtils.launchActivity(this, LoginActivityNew.class);
                break;
            case R.id.btn_regist:
                Analytics.onRegisterClick(this);
                // Boolean.valueOf gives true only when the isSingle resource reads true, ignoring
                // case. Any other text, including an empty one, takes the school-selection path.
                boolean isSingle = Boolean.valueOf(getString(R.string.isSingle));
                if (!isSingle) {
                    AppUtils.launchActivity(this, Register_SelectSchool1Activity.class);
                } else {
                    // single-school build: skip school selection
                    Intent intent = new Intent(this, Register_InputPhoneNumActivity.class);
                    // The school id comes from resources here, in place of the choice the
                    // selection screen would otherwise make.
                    intent.putExtra("BUNDLE_KEY_SCHOOL_ID", getString(R.string.school_customId));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Each provider logs a click event and starts its login. The order of the two calls differs
     * between providers, but both always run. Xiaomi uses its own start method rather than
     * startThirdLogin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.landPage_thirdLogin_QQ:
                Analytics.onThirdLoginClick(this, "QQ");
                startThirdLogin(ThirdLoginFactory.LoginType.QQ);
                break;
            case R.id.landPage_thirdLogin_WX:
                startThirdLogin(ThirdLoginFactory.LoginType.WEIXIN);
                Analytics.onThirdLoginClick(this, "WEIXIN");
                break;
            case R.id.landPage_thirdLogin_Sina:
                startThirdLogin(ThirdLoginFactory.LoginType.SINA);
                Analytics.onThirdLoginClick(this, "SINA");
                break;
            case R.id.landPage_thirdLogin_XM:
                Analytics.onThirdLoginClick(this, "XIOAMI");
                startXiaomiLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // transparent status bar drawn over the layout
            Window window = getWindow();
            // The translucent-status flag is cleared so that it does not add its own tint over the
            // colour set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // This flag must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Swipe-back is turned off, so this screen can only be left through back handling, which
        // goes to onBackClick.
        setSwipeBackEnable(false);
    }
}
