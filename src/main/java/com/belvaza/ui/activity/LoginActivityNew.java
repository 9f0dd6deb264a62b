/*
 * Drives the name-and-password login screen, along with third-party logins and a test-only dialog
 * that points the app at a different server. onCreate binds the views, fetches the RemoteAccessor
 * and refills both fields from the saved ApplicationPreference. Pressing login validates the
 * fields, builds a signed request and sends it through requestRemoteText with a
 * LoginRemoteResponseListener. On success that listener writes the account, password, token and
 * user back into the same preference, registers the user as a bean and replaces this screen with
 * IndexActivity. The network dialog edits that preference too: its confirm and spinner listeners
 * write the remote flag, address, port and spinner position.
 */
package com.belvaza.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.client.ResponseData;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.mobile.core.util.StringUtils;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.hekeda.prefs.SharedPrefsProvider;
import com.belvaza.hekeda.jpush.PrametSessionData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResponseData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResult;
import com.belvaza.hekeda.main.info.LoginReqData_Hekeda;
import com.belvaza.rest.entities.login.LoginReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.thirdlogin.ThirdLoginFactory;
import com.belvaza.ui.thirdlogin.activity.BaseThirdLoginActivity;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.utils.Analytics;
import com.zz.it.xm_aotu.XiaomiLoginHelper;

import org.apache.commons.codec.digest.DigestUtils;

public class LoginActivityNew extends BaseThirdLoginActivity
        implements OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    LinearLayout cleanAccountLayout;
    private LinearLayout sawPasswordLayout;
    private Button loginButton;
    private TextView loginMessageView;
    private TextView configIpPortView;
    /**
     * Tracks which input type the password field currently has. It is flipped only by the
     * show-password toggle in onClick and starts false, so the first toggle reveals the password.
     */
    private boolean passwordVisible;
    private ImageView sawPasswordImage;
    private RemoteAccessor remoteAccessor;
    private TextView qqLoginView;
    private TextView wxLoginView;
    private TextView sinaLoginView;
    private TextView xmLoginView;

    SharedPreferences sharedPreferences;

    private View configView;

    /**
     * Built on the first call to showNetworkConfigDialog and reused afterwards.
     * NetworkConfigConfirmListener dismisses it through this field.
     */
    MessageDialog configDialog;

    /**
     * Starts as an empty result rather than null, and is replaced when a service-list response
     * succeeds.
     */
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
        // The server-config entry is shown only when the isTest resource is exactly true,
        // case-sensitively. Its click listener is attached either way.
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
        XiaomiLoginHelper xiaomiLoginHelper = new XiaomiLoginHelper(this);
        // As on the landing screen, the Xiaomi view is looked up and activated only when the
        // helper reports support, so xmLoginView stays null otherwise.
        if (xiaomiLoginHelper.isSupported()) {
            xmLoginView = (TextView) getViewById(R.id.login_thirdLogin_XM);
            xmLoginView.setVisibility(View.VISIBLE);
            xmLoginView.setOnClickListener(this);
        }
        sinaLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
    }

    /**
     * Creates the dialog and its inflated view once and reuses both. Each call refreshes the form
     * from ApplicationPreference. It also installs new button and spinner listeners that capture
     * this call's widgets, replacing those from earlier calls.
     */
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
        final ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        // Fields are prefilled only when a remote server is enabled and a non-empty address with a
        // positive port is stored. Otherwise neither the checkbox nor the text is reset, so the
        // reused view keeps its previous state.
        if (preference.isRemoteAvailable()) {
            checkbox.setChecked(true);
            final String remoteip = preference.getRemoteIp();
            final int remotePort = preference.getRemotePort();
            if (!TextUtils.isEmpty(remoteip) && remotePort > 0) {
                ipedit.setText(remoteip);
                portedit.setText(String.valueOf(remotePort));
            }
        }
        configDialog.setShowNegativeButton(true);

        configDialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                configDialog.dismiss();
            }
        });
        configDialog.setPositiveButton("确定", new NetworkConfigConfirmListener(this, checkbox, ipedit, portedit, preference));
        final Spinner spinner = (Spinner) configView.findViewById(R.id.spinner);
        // Restores the saved spinner position when the box is checked and a non-negative position
        // is stored. An unchecked box or a negative value falls back to the first entry.
        if (checkbox.isChecked() && preference.getRemoteIpPosition() >= 0) {
            spinner.setSelection(preference.getRemoteIpPosition());
        } else {
            spinner.setSelection(0, true);
        }
        // Attached after the selection is set; from then on a chosen entry copies its host into
        // the address field.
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

        // Tints the status bar with the app's navigation colour. Before Lollipop,
        // setStatusBarColor does nothing.
        setStatusBarColor(getResources().getColor(R.color.hekeda_daohang));

        // On Marshmallow and later, the decor view's system UI flags are replaced by the
        // immersive-sticky flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        sharedPreferences = new SharedPrefsProvider(getApplicationContext()).getPreferences();
        initViews();

        remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);

        // Prefills the form with the last saved login name and password.
        // LoginRemoteResponseListener.success writes these after a successful login.
        ApplicationPreference preference = getPreference();
        accountEdit.setText(preference.getLoginName());
        passwordEdit.setText(preference.getPassword());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only on Lollipop and later. The draw-backgrounds flag is required for the colour to
     * show.
     */
    public void setStatusBarColor(int statusColor) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    private void onAccountChanged(String accountStr) {
    }

    /**
     * Sends a login request of type 1 with the name and password as given, without the time, flag
     * and key fields that login adds. The reply goes to RemoteLoginResponseListener.
     */
    protected void loginRemote(String loginName, String loginPsw, boolean isTestAccount, final boolean cleanMessageTable) {

        LoginReqData reqData = new LoginReqData();
        reqData.setType("1");
        reqData.setUserName(loginName);
        reqData.setPassword(loginPsw);

        requestRemoteText(reqData, this, new RemoteLoginResponseListener(this, loginName));
    }

    private void fetchServiceList() {
        PrametSessionData reqData = new PrametSessionData();
        remoteAccessor.request("campus/servicenew.action", null,
                reqData.toJsonString(), new ServiceListResponseListener(this));
    }

    /**
     * Returns true only when v is an EditText and the touch point lies outside its rectangle. A
     * null or non-EditText view gives false, which also keeps dispatchTouchEvent from using a null
     * view.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean isOutsideEditText = false;
        if (v != null && v instanceof EditText) {
            int[] loc = new int[]{0, 0};
            v.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            int bottom = y + v.getHeight();
            int right = x + v.getWidth();

            // Strict inequalities make touches exactly on an edge count as outside. For a field at
            // x=10 with width 100, right is 110, and an event at x=110 is outside.
            isOutsideEditText = !(event.getX() > x && event.getX() < right && event.getY() > y && event.getY() < bottom);
        }
        return isOutsideEditText;
    }

    /**
     * Hides the soft keyboard on a finger-down outside the focused text field, then dispatches
     * normally. Other actions go to the window and then onTouchEvent directly, the same steps
     * Activity.dispatchTouchEvent takes apart from its onUserInteraction call on down.
     */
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
            // Down events are always passed on, whether or not the keyboard was hidden, so the
            // touched view still receives them.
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
            // Clears both fields, not just the account, and moves focus back to the account field.
            case R.id.Activity_login_linea_cleanAccount:
                accountEdit.setText("");
                passwordEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.Activity_login_linea_sawpassword:
                // Flips between a visible and a masked password and swaps the eye icon to match
                // the new state.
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
                // Puts the cursor back at the end of the text after the input type changes.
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

    /**
     * Checks the account first, then the password, stopping at the first empty one with focus and
     * a toast. Emptiness is tested on the raw text, while login receives the trimmed values.
     */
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

    /**
     * Builds the signed login request: type 1, the account and password, a millisecond timestamp,
     * a fixed flag, and a key derived from the timestamp.
     */
    private void login(String account, String password) {
        LoginReqData_Hekeda data = new LoginReqData_Hekeda();
        data.setType("1");
        data.setUserName(account);
        data.setPwd(password);
        // The same timestamp string is sent and hashed, so the key differs on every attempt and
        // pairs with this request's time field.
        String time = String.valueOf(System.currentTimeMillis());
        data.setTime(time);
        data.setFlag("campus_1007");
        // request signature: MD5 of the timestamp followed by the shared key
        String keyMD5 = DigestUtils.md5Hex(time + "campus_1007_sign");
        data.setKey(keyMD5);
        // The account and password go to the listener, so they are saved only after the server
        // accepts them.
        requestRemoteText(data, this, new LoginRemoteResponseListener(this, account, password));
    }

    /**
     * Created as the activity is constructed, so Handler's no-argument constructor binds it to the
     * main thread's looper.
     */
    Handler handler = new LoginHandler(this);

    /**
     * Applies the network dialog's form to ApplicationPreference when confirm is pressed, then
     * closes the dialog through the activity's configDialog field.
     */
    static class NetworkConfigConfirmListener implements OnClickListener {

        private final LoginActivityNew activity;
        private final CheckBox checkBox;
        private final EditText ipEdit;
        private final EditText portEdit;
        private final ApplicationPreference preference;

        NetworkConfigConfirmListener(LoginActivityNew activity, CheckBox checkBox, EditText ipEdit, EditText portEdit,
                ApplicationPreference preference) {
            this.activity = activity;
            this.checkBox = checkBox;
            this.ipEdit = ipEdit;
            this.portEdit = portEdit;
            this.preference = preference;
        }

        @Override
        public void onClick(View v) {
            // With the box checked, the flag and address are always saved, the address exactly as
            // typed, even when empty.
            if (checkBox.isChecked()) {
                preference.setRemoteAvailable(true);
                preference.setRemoteIp(ipEdit.getText().toString());
                try {
                    preference.setRemotePort(Integer.parseInt(portEdit.getText().toString()));
                } catch (NumberFormatException e) {
                    // 端口为空或不是数字时保留原端口
                }
            } else {
                // Unchecking only turns the remote flag off. The stored address, port and spinner
                // position are kept.
                preference.setRemoteAvailable(false);
            }
            activity.configDialog.dismiss();
        }
    }

    /**
     * Copies the host part of the chosen spinner entry into the address field and remembers the
     * position.
     */
    static class RemoteServerSelectedListener implements AdapterView.OnItemSelectedListener {

        private final LoginActivityNew activity;
        private final EditText ipEdit;
        private final ApplicationPreference preference;

        RemoteServerSelectedListener(LoginActivityNew activity, EditText ipEdit, ApplicationPreference preference) {
            this.activity = activity;
            this.ipEdit = ipEdit;
            this.preference = preference;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String currentIP = (String) parent.getSelectedItem();
            // Entries are expected to look like "name [host:port]". Splitting on "[" keeps
            // "host:port]", on "]" keeps "host:port", and on ":" keeps "host", which goes into the
            // field. The port is not copied.
            ipEdit.setText(currentIP.split("\\[")[1].split("\\]")[0].split(":")[0]);
            // Only positions 0 to 2 are stored. A later entry changes the address field without
            // updating the saved position.
            if (position >= 0 && position <= 2) {
                preference.setRemoteIpPosition(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * 登录成功：保存账号、密码、令牌和用户，进入主页面
     */
    static class LoginRemoteResponseListener implements RemoteCallbackHandler<LoginUserResult> {

        final LoginActivityNew activity;
        private final String account;
        private final String password;

        LoginRemoteResponseListener(LoginActivityNew activity, String account, String password) {
            this.activity = activity;
            this.account = account;
            this.password = password;
        }

        @Override
        public void success(LoginUserResult user) {
            ApplicationPreference preference = activity.getPreference();
            preference.setLoginName(account);
            // A null password leaves the previously saved password in place.
            // RemoteLoginResponseListener relies on this.
            if (password != null) {
                preference.setPassword(password);
            }
            preference.setToken(user.getToken());
            preference.setUserInfo(user);
            // 门户用户信息属于上一个账号，由主页面重新获取
            preference.setUserInfoHekeda(null);
            // The user is registered as a LoginUserResult bean before the next screen starts.
            BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
            // IndexActivity is started before this activity finishes, so going back from the main
            // screen does not return to login.
            activity.startActivity(new Intent(activity, IndexActivity.class));
            activity.finish();
        }

        /**
         * A failed login only shows the server's message; nothing in the preference changes.
         */
        @Override
        public void failure(String errorCode, String message) {
            activity.showToastMessage(message);
        }
    }

    /**
     * Reuses the parent's success and failure handling with a null password, so a login through
     * loginRemote stores the name, token and user but never overwrites the saved password.
     */
    static class RemoteLoginResponseListener extends LoginRemoteResponseListener {

        RemoteLoginResponseListener(LoginActivityNew activity, String loginName) {
            super(activity, loginName, null);
        }
    }

    /**
     * Parses a service-list response with PushTagsListInfoResponseData and keeps the parsed result
     * on the activity's pushTagsInfo field.
     */
    static class ServiceListResponseListener extends TextTaskCallback<PushTagsListInfoResult> {

        private final LoginActivityNew activity;

        ServiceListResponseListener(LoginActivityNew activity) {
            this.activity = activity;
        }

        @Override
        protected ResponseData<PushTagsListInfoResult> createResponseData(String text) {
            return new PushTagsListInfoResponseData();
        }

        @Override
        protected void success(PushTagsListInfoResult data) {
            activity.pushTagsInfo = data;
        }
    }

    static class LoginHandler extends Handler {

        private final LoginActivityNew activity;

        LoginHandler(LoginActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without an object are ignored; any other object is shown through its string
            // form.
            if (msg.obj != null) {
                activity.showToastMessage(String.valueOf(msg.obj));
            }
        }
    }
}
