/*
 * Logs in with a portal token passed as an intent extra. onCreate starts a background LoginTask
 * that generates a key pair, installs a key-pair codec on the remote accessor and exchanges keys.
 * When that succeeds, the task stores the session and app key, switches the accessor to
 * SessionCodec and posts LoginRunnable to the main thread, which sends the token login request.
 * LoginCallback routes the reply: success stores the user and opens IndexActivity, failure clears
 * the stored token and opens LandPageActivity, and transport errors go through ErrorHandler to the
 * status text and a toast.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.beldatix.mobile.client.ResponseData;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessorException;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.hekeda.main.info.LoginReqData_Hekeda;
import com.belvaza.rest.entities.login.ChangeKeyReqData;
import com.belvaza.rest.entities.login.ChangeKeyResponseData;
import com.belvaza.rest.entities.login.ChangeKeyResult;
import com.belvaza.rest.entities.login.LoginResponseData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.utils.KeyPairCodec;
import com.belvaza.utils.KeyPairUtils;
import com.belvaza.utils.SessionCodec;
import com.quanotra.MobileCampus.haust.R;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;

/**
 * 门户令牌登录：由掌上门户带令牌(extra "token")启动，交换密钥后以令牌登录（type "3"）；
 * 成功进入主页面，令牌无效进入登录首页，网络错误显示错误信息
 */
public class BeiYouLoginActivity extends BaseActivity {

    public static final String EXTRA_TOKEN = "token";

    /**
     * Bound to the main looper, so both the worker thread and the callback can post errors here;
     * only messages with what == 2 are shown.
     */
    Handler errHandler = new ErrorHandler(this);

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beiyou_login);
        statusText = (TextView) findViewById(R.id.beiyou_login_status);
        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        // A null or empty token goes straight to the landing page, and the return keeps the key
        // exchange thread from starting.
        if (TextUtils.isEmpty(token)) {
            navigatorToAuthorizedPage();
            return;
        }
        // The key exchange runs on its own thread because execute returns its result
        // synchronously; login follows only if that result is non-null.
        new Thread(new LoginTask(this, token)).start();
    }

    /**
     * Runs on the main thread through LoginRunnable, after SessionCodec is installed; request is
     * asynchronous and its reply goes to LoginCallback.
     */
    final void login(String token) {
        LoginReqData_Hekeda request = new LoginReqData_Hekeda();
        // The signing key is the MD5 hex of this same timestamp string plus a fixed suffix, so
        // time and key must come from one value.
        String time = String.valueOf(System.currentTimeMillis());
        request.setTime(time);
        request.setKey(DigestUtils.md5Hex(time + "campus_1007_sign"));
        request.setType("3");
        request.setFlag("campus_1007");
        request.setUserName("");
        request.setPwd("1");
        request.setToken(token);
        getRemoteAccessor().request(request.getRequestMethod(), null, request.toJsonString(),
                new LoginCallback(this));
    }

    /**
     * Both navigation methods finish this activity, so back does not return to the token screen.
     */
    final void navigatorToIndexPage() {
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }

    final void navigatorToAuthorizedPage() {
        startActivity(new Intent(this, LandPageActivity.class));
        finish();
    }

    /**
     * 交换密钥（与闪屏相同），成功后在主线程登录
     */
    static class LoginTask implements Runnable {

        private final BeiYouLoginActivity activity;
        private final String token;

        LoginTask(BeiYouLoginActivity activity, String token) {
            this.activity = activity;
            this.token = token;
        }

        @Override
        public void run() {
            // Stays null if any step throws, and that case is handled the same as an empty reply.
            ChangeKeyResult result = null;
            try {
                Map<String, Object> keyMap = KeyPairUtils.generateKeys();
                ChangeKeyReqData request = new ChangeKeyReqData();
                request.setKey(KeyPairUtils.getPublicKey(keyMap));
                // The key-pair codec is installed before execute, so the exchange runs with the
                // freshly generated keys.
                activity.getRemoteAccessor().setCodec(new KeyPairCodec(KeyPairUtils.getPublicKey(keyMap),
                        KeyPairUtils.getPrivateKey(keyMap)));
                result = activity.getRemoteAccessor().execute(request.getRequestMethod(), null,
                        request.toJsonString(), new ChangeKeyResponseData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers both an exception and a null reply. The message goes through the main-looper
            // handler because this code runs on the worker thread.
            if (result == null) {
                Message message = new Message();
                message.what = 2;
                message.obj = "网络连接失败，请稍后重试";
                activity.errHandler.sendMessage(message);
                return;
            }
            // The session and key are saved before the accessor switches to SessionCodec, and only
            // after both steps is login posted.
            activity.getPreference().setMSession(result.getSession());
            activity.getPreference().setAppKey(result.getKey());
            activity.getRemoteAccessor().setCodec(new SessionCodec());
            // Posting to the main looper makes login, and the asynchronous request it sends, start
            // from the UI thread.
            new Handler(Looper.getMainLooper()).post(new LoginRunnable(activity, token));
        }
    }

    static class LoginRunnable implements Runnable {

        private final BeiYouLoginActivity activity;
        private final String token;

        LoginRunnable(BeiYouLoginActivity activity, String token) {
            this.activity = activity;
            this.token = token;
        }

        @Override
        public void run() {
            activity.login(token);
        }
    }

    /**
     * 令牌登录的应答：成功进入主页面，令牌无效进入登录首页，网络错误交给errHandler
     */
    static class LoginCallback extends TextTaskCallback<LoginUserResult> {

        final BeiYouLoginActivity activity;

        LoginCallback(BeiYouLoginActivity loginActivity) {
            activity = loginActivity;
        }

        @Override
        protected ResponseData<LoginUserResult> createResponseData(String responseText) {
            return new LoginResponseData();
        }

        @Override
        public void error(RemoteAccessorException error) {
            // Transport error: the message is shown and the user stays on this screen.
            super.error(error);
            Message message = new Message();
            message.what = 2;
            message.obj = error.getMessage();
            activity.errHandler.sendMessage(message);
        }

        @Override
        protected void failed(String message) {
            // The server rejected the token, so the stored token is cleared before moving to the
            // landing page.
            super.failed(message);
            activity.getPreference().setToken("");
            activity.navigatorToAuthorizedPage();
        }

        @Override
        protected void success(LoginUserResult user) {
            // The user is saved to preferences and registered as the LoginUserResult bean before
            // the index page opens.
            activity.getPreference().setToken(user.getToken());
            activity.getPreference().setUserInfo(user);
            BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
            activity.navigatorToIndexPage();
        }
    }

    static class ErrorHandler extends Handler {

        private final BeiYouLoginActivity activity;

        ErrorHandler(BeiYouLoginActivity activity) {
            // The main looper lets handleMessage update statusText for messages sent from the
            // worker thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                activity.statusText.setText(String.valueOf(msg.obj));
                activity.showToast(String.valueOf(msg.obj));
            }
        }
    }
}
