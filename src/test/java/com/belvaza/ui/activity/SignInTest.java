/*
 * Walks the sign-in screens under Robolectric against the server that setUp starts: password login
 * from the land page, the network settings dialog, SMS login, registration and portal token
 * sign-in. Helpers chain the screens: waitForStart polls until an activity has started another and
 * checks its class, follow opens that intent as a real activity, and type and click drive views by
 * id. Each outcome is checked both in saved preferences and in standIn.server's state, and smsCode
 * reads the code the server stored for a mobile number. setUp and tearDown give each test its own
 * server.
 */
package com.belvaza.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; intent may be null for a
        // plain launch.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start the next screen and opens it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        return open(type, waitForStart(from, type));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Polls until the latest toast has exactly this text; earlier toasts with other text don't
        // count.
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForStart(Activity activity, Class<?> type) throws InterruptedException {
        // The one-element array lets the lambda store the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one start
        // and a later call sees the next one.
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails on the first started screen of another class instead of waiting for the wanted
        // one.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    String smsCode(String mobile) {
        // Returns null once the server has removed the code row, which smsLogin checks after a
        // successful login.
        JSONObject sms = standIn.server.getState().findOne("smsCodes", "mobile", mobile);
        return sms == null ? null : sms.getString("code");
    }

    @Test
    public void passwordLoginFromTheLandPage() throws Exception {
        LandPageActivity land = open(LandPageActivity.class, null);
        // The QQ button only shows a toast and starts nothing; the login button leads to
        // LoginActivityNew.
        click(land, R.id.landPage_thirdLogin_QQ);
        assertEquals("暂不支持该登录方式", ShadowToast.getTextOfLatestToast());
        click(land, R.id.btn_login);
        LoginActivityNew login = follow(land, LoginActivityNew.class);

        type(login, R.id.Activity_login_edit_account, "student1");
        // A wrong password gives the error toast and starts no screen.
        type(login, R.id.Activity_login_edit_password, "wrong");
        click(login, R.id.Activity_login_btn_login);
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.Activity_login_edit_password, "pass1");
        click(login, R.id.Activity_login_btn_login);
        // On success, IndexActivity starts, the login screen finishes, and the account, password,
        // server token and user info are saved; the same token is on the LoginUserResult bean.
        waitForStart(login, IndexActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("student1", StandIn.preference().getLoginName());
        assertEquals("pass1", StandIn.preference().getPassword());
        String token = standIn.server.getState().userByName("student1").getString("token");
        assertEquals(token, StandIn.preference().getToken());
        assertEquals(token, BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getToken());
        assertEquals("张三", StandIn.preference().getUserInfo().getName());

        // the next visit fills in the saved account
        LoginActivityNew again = open(LoginActivityNew.class, null);
        // The saved account is filled in; after the clean-account click, the password field reads
        // empty.
        assertEquals("student1", ((EditText) again.findViewById(R.id.Activity_login_edit_account)).getText().toString());
        click(again, R.id.Activity_login_linea_cleanAccount);
        assertEquals("", ((EditText) again.findViewById(R.id.Activity_login_edit_password)).getText().toString());

        // One back press on the land page leaves both it and the reopened login screen finishing.
        land.onBackPressed();
        assertTrue(land.isFinishing() && again.isFinishing());
    }

    @Test
    public void networkDialogWritesTheRemoteServer() {
        LoginActivityNew login = open(LoginActivityNew.class, null);
        // The network settings entry is visible on the login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.Activity_config_ip_port).getVisibility());
        click(login, R.id.Activity_config_ip_port);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // an empty port keeps the saved one
        int port = StandIn.preference().getRemotePort();
        ((EditText) dialog.findViewById(R.id.config_netWork_port)).setText("");
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        // An empty port leaves the saved one unchanged; 9090 replaces it and marks the remote as
        // available.
        assertEquals(port, StandIn.preference().getRemotePort());
        // The second round types into the dialog reference taken on the first click.
        click(login, R.id.Activity_config_ip_port);
        ((EditText) dialog.findViewById(R.id.config_netWork_port)).setText("9090");
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        assertEquals(9090, StandIn.preference().getRemotePort());
        assertTrue(StandIn.preference().isRemoteAvailable());
    }

    @Test
    public void smsLogin() throws Exception {
        LoginActivityNew login = open(LoginActivityNew.class, null);
        click(login, R.id.Activity_login_message_login);
        MessageChoosePhoneActivity choose = follow(login, MessageChoosePhoneActivity.class);
        // An empty phone number is refused with a toast.
        click(choose, R.id.message_login_next);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(choose, R.id.message_login_editext_phoneNumber, "13800000001");
        click(choose, R.id.message_login_next);
        // Confirming the dialog leads to the code screen, and the server then holds a code for the
        // number.
        ShadowDialog.getLatestDialog().findViewById(R.id.messagedialog_positive).performClick();
        MessageLoginAndRegistActivity sms = follow(choose, MessageLoginAndRegistActivity.class);
        String code = smsCode("13800000001");
        assertNotNull(code);

        // Any code other than the stored one is wrong; when the stored code is 000000, 111111 is
        // used so the wrong guess always differs from it.
        type(sms, R.id.message_regist_edit_code, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.message_regist_btn_submit);
        waitForToast("验证码错误");
        type(sms, R.id.message_regist_edit_code, code);
        click(sms, R.id.message_regist_btn_submit);
        waitForStart(sms, IndexActivity.class);
        // The correct code signs in as student1, and the server then deletes the code.
        assertEquals(standIn.server.getState().userByName("student1").getString("token"), StandIn.preference().getToken());
        assertNull(smsCode("13800000001"));
    }

    @Test
    public void registerCreatesAnAccountAndSignsIn() throws Exception {
        LandPageActivity land = open(LandPageActivity.class, null);
        click(land, R.id.btn_regist);
        // The school list fills from the server with one school; clicking it leads to the phone
        // number screen.
        Register_SelectSchool1Activity schools = follow(land, Register_SelectSchool1Activity.class);
        ListView list = (ListView) schools.findViewById(R.id.register_school_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("示例理工大学", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Register_InputPhoneNumActivity phone = follow(schools, Register_InputPhoneNumActivity.class);

        type(phone, R.id.register_edit_phone, "13900000009");
        click(phone, R.id.register_btn_next);
        MessageLoginAndRegistActivity regist = follow(phone, MessageLoginAndRegistActivity.class);
        // The code the server stored for the new number is entered; submitting without a password
        // is refused first.
        type(regist, R.id.message_regist_edit_code, smsCode("13900000009"));
        click(regist, R.id.message_regist_btn_submit);
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.message_regist_edit_password, "secret9");
        click(regist, R.id.message_regist_btn_submit);
        waitForStart(regist, IndexActivity.class);

        // The new account is named after its phone number, stores the password entered and belongs
        // to school 1, the one clicked; its token is saved and the bean carries the custom id the
        // server gave it.
        JSONObject user = standIn.server.getState().userByName("13900000009");
        assertEquals("secret9", user.getString("password"));
        assertEquals(1, user.getIntValue("schoolId"));
        assertEquals(user.getString("token"), StandIn.preference().getToken());
        assertEquals("10001", BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getCustomId());
    }

    @Test
    public void portalTokenSignIn() throws Exception {
        // The same intent serves all three cases, with its token extra replaced in place.
        Intent intent = new Intent().putExtra(BeiYouLoginActivity.EXTRA_TOKEN, "token-student1");
        BeiYouLoginActivity ok = open(BeiYouLoginActivity.class, intent);
        waitForStart(ok, IndexActivity.class);
        assertEquals("token-student1", BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getToken());

        // putExtra changes intent itself, so from here on it carries the forged token; a refused
        // token leads back to LandPageActivity and empties the saved token.
        BeiYouLoginActivity refused = open(BeiYouLoginActivity.class, intent.putExtra(BeiYouLoginActivity.EXTRA_TOKEN, "token-forged"));
        waitForStart(refused, LandPageActivity.class);
        assertEquals("", StandIn.preference().getToken());

        // With the server stopped, the request fails, a network error toast shows and no screen
        // starts.
        standIn.stop();
        BeiYouLoginActivity down = open(BeiYouLoginActivity.class, intent);
        waitForToast("网络连接失败，请稍后重试");
        assertNull(shadowOf(down).getNextStartedActivity());
    }
}
