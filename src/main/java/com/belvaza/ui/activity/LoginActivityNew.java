package com.belvaza.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.mobile.core.util.StringUtils;
import com.beldatix.remote.RemoteAccessor;
import com.belvaza.hekeda.prefs.SharedPrefsProvider;
import com.belvaza.hekeda.jpush.PrametSessionData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResult;
import com.belvaza.hekeda.main.info.LoginReqData_Hekeda;
import com.belvaza.rest.entities.login.LoginReqData;
import com.belvaza.ui.thirdlogin.ThirdLoginFactory;
import com.belvaza.ui.thirdlogin.activity.BaseThirdLoginActivity;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.utils.Analytics;
import com.zz.it.xm_aotu.XiaomiLoginHelper;

import org.apaches.commons.codec.digest.DigestUtils;

public class LoginActivityNew extends BaseThirdLoginActivity
        implements OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    LinearLayout cleanAccountLayout;
    private LinearLayout sawPasswordLayout;
    private Button loginButton;
    private TextView loginMessageView;
    private TextView configIpPortView;
    private boolean passwordVisible;
    private ImageView sawPasswordImage;
    private RemoteAccessor remoteAccessor;
    private TextView qqLoginView;
    private TextView wxLoginView;
    private TextView sinaLoginView;
    private TextView xmLoginView;

    SharedPreferences sharedPreferences;

    private View configView;

    MessageDialog configDialog;

    PushTagsListInfoResult pushTagsInfo = new PushTagsListInfoResult();

    private void initViews() {
        accountEdit = (EditText) getViewById(R.id.Activity_login_edit_account);
        passwordEdit = (EditText) getViewById(R.id.Activity_login_edit_password);
        cleanAccountLayout = (LinearLayout) getViewById(R.id.Activity_login_linea_cleanAccount);
        sawPasswordLayout = (LinearLayout) getViewById(R.id.Activity_login_linea_sawpassword);
        loginButton = (Button) getViewById(R.id.Activity_login_btn_login);
        loginMessageView = (TextView) getViewById(R.id.Activity_login_message_login);
        configIpPortView = (TextView) getViewById(R.id.Activity_config_ip_port);
        loginButton.setOnClickListener(this);
        loginMessageView.setOnClickListener(this);
        cleanAccountLayout.setOnClickListener(this);
        sawPasswordLayout.setOnClickListener(this);

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onAccountChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sawPasswordImage = (ImageView) getViewById(R.id.btnSawPassword);
        if (!TextUtils.isEmpty(getResources().getString(R.string.isTest))
                && getResources().getString(R.string.isTest).equals("true")) {
            configIpPortView.setVisibility(View.VISIBLE);
        }
        configIpPortView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showNetworkConfigDialog();
            }
        });
        qqLoginView = (TextView) getViewById(R.id.login_thirdLogin_QQ);
        wxLoginView = (TextView) getViewById(R.id.login_thirdLogin_WX);
        sinaLoginView = (TextView) getViewById(R.id.login_thirdLogin_Sina);
        XiaomiLoginHelper mFactory = new XiaomiLoginHelper(this);
        if (mFactory.isSupported()) {
            xmLoginView = (TextView) getViewById(R.id.login_thirdLogin_XM);
            xmLoginView.setVisibility(View.VISIBLE);
            xmLoginView.setOnClickListener(this);
        }
        sinaLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
    }

    final void showNetworkConfigDialog() {
        if (configDialog == null) {
            configDialog = new MessageDialog(this);
            configView = LayoutInflater.from(this).inflate(R.layout.layout_config_network, null);
            configDialog.setCustomView(configView);
            configDialog.setTitleText("配置网络");
        }

        final EditText ipedit = (EditText) configView.findViewById(R.id.config_netWork_ip);
        final EditText portedit = (EditText) configView.findViewById(R.id.config_netWork_port);
        final CheckBox checkbox = (CheckBox) configView.findViewById(R.id.isRemoteService);
        final ApplicationPreference preference = BeanFactoryHelper.getInstance().getBean(ApplicationPreference.class);
        if (preference.isRemoteService()) {
            checkbox.setChecked(true);
            final String remoteip = preference.getRemoteIp();
            final int remotePort = preference.getRemotePort();
            if (!TextUtils.isEmpty(remoteip) && remotePort > 0) {
                ipedit.setText(remoteip);
                portedit.setText(String.valueOf(remotePort));
            }
        }
        configDialog.setShowButtons(true);

        configDialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                configDialog.dismiss();
            }
        });
        configDialog.setPositiveButton("确定", new AmountItemClickListener(this, checkbox, ipedit, portedit, preference));
        final Spinner spinner = (Spinner) configView.findViewById(R.id.spinner);
        if (checkbox.isChecked() && preference.getRemoteIpPosition() >= 0) {
            spinner.setSelection(preference.getRemoteIpPosition());
        } else {
            spinner.setSelection(0, true);
        }
        spinner.setOnItemSelectedListener(new RemoteServerSelectedListener(this, ipedit, preference));
        configDialog.show();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login_comman;
    }

    @Override
    protected void onCreate() {
        setTitleMessage(getString(R.string.regist_login));
        setBackLineaVisiablity(false);

        setStatusBarColor(getResources().getColor(R.color.hekeda_daohang));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        sharedPreferences = new SharedPrefsProvider(getApplicationContext()).getPreferences();
        initViews();

        remoteAccessor = BeanFactoryHelper.getInstance().getBean(RemoteAccessor.class);

        ApplicationPreference mPreference = getApplicationPreference();
        accountEdit.setText(mPreference.getLoginName());
        passwordEdit.setText(mPreference.getPassword());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setStatusBarColor(int statusColor) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    private void onAccountChanged(String accountStr) {
    }

    protected void loginRemote(String loginName, String loginPsw, boolean isTestAccount, final boolean cleanMessageTable) {

        LoginReqData reqData = new LoginReqData();
        reqData.setType("1");
        reqData.setUserName(loginName);
        reqData.setPassword(loginPsw);

        requestRemoteText(reqData, this, new RemoteLoginResponseListener(this, loginName));
    }

    private void fetchServiceList() {
        PrametSessionData reqData = new PrametSessionData();
        String jsonString = reqData.toJsonString();
        remoteAccessor.request("campus/servicenew.action", null,
                jsonString, new ServiceListResponseListener(this));
    }

    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean isOutsideEditText = false;
        if (v != null && v instanceof EditText) {
            int[] loc = new int[]{0, 0};
            v.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            int top = y + v.getHeight();
            int left = x + v.getWidth();

            isOutsideEditText = !(event.getX() > x && event.getX() < left && event.getY() > y && event.getY() < top);
        }
        return isOutsideEditText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean retVal;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // hide the keyboard when touching outside the focused input
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            retVal = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                retVal = true;
            } else {
                retVal = onTouchEvent(ev);
            }
        }

        return retVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Activity_login_linea_cleanAccount:
                accountEdit.setText("");
                passwordEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.Activity_login_linea_sawpassword:
                if (!passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    passwordVisible = true;
                    sawPasswordImage.setImageResource(R.drawable.icon_input_see_blue_2);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    passwordVisible = false;
                    sawPasswordImage.setImageResource(R.drawable.icon_input_see_dark);
                }
                Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText().length());
                break;
            case R.id.Activity_login_btn_login:
                attemptLogin();
                break;
            case R.id.Activity_login_message_login:
                openActivity(MessageChoosePhoneActivity.class);
                break;
            case R.id.login_thirdLogin_QQ:
                Analytics.onThirdLoginClick(this, "QQ");
                startThirdLogin(ThirdLoginFactory.LoginType.QQ);
                break;
            case R.id.login_thirdLogin_WX:
                Analytics.onThirdLoginClick(this, "WEIXIN");
                startThirdLogin(ThirdLoginFactory.LoginType.WEIXIN);
                break;
            case R.id.login_thirdLogin_Sina:
                Analytics.onThirdLoginClick(this, "SINA");
                startThirdLogin(ThirdLoginFactory.LoginType.SINA);
                break;
            case R.id.login_thirdLogin_XM:
                Analytics.onThirdLoginClick(this, "XIAOMI");
                startXiaomiLogin();
                break;
        }
    }

    private void attemptLogin() {
        if (StringUtils.isEmpty(accountEdit.getText().toString())) {
            accountEdit.requestFocus();
            showToastMessage("请输入登录账号");
            return;
        }

        if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
            passwordEdit.requestFocus();
            showToastMessage("请输入登录密码");
            return;
        }
        login(accountEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim());
    }

    private void login(String account, String password) {
        LoginReqData_Hekeda data = new LoginReqData_Hekeda();
        data.setType("1");
        data.setUserName(account);
        data.setPwd(password);
        String time = String.valueOf(System.currentTimeMillis());
        data.setTime(time);
        data.setFlag("YOUR_APP_FLAG");
        // request signature: MD5 of the timestamp followed by the shared key
        String keyMD5 = DigestUtils.md5Hex(time + "YOUR_SIGN_KEY");
        data.setKey(keyMD5);
        requestRemoteText(data, this, new LoginRemoteResponseListener(this, account, password));
    }

    Handler handler = new LoginHandler(this);

}
