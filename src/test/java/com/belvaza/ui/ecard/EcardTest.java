/*
 * Tests the home fragment's campus-card area and the card bind screen under Robolectric. signIn
 * here posts an auto-login request through StandIn.accessor and saves the result as the sign-in
 * path does; EcardChargeTest reuses it. showHome puts a FragmentHomeNew in a bare FragmentActivity
 * and hands the host back through a one-element array, so the intents it starts can be inspected.
 * The tests check which card views show, what taps start, how binding updates preferences, server
 * state and the HCE service, how a bind result reaches an open web page, and how a claim broadcast
 * is recorded.
 */
package com.belvaza.ui.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.vo.UserInfoVo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.main.info.LoginReqData_Hekeda;
import com.belvaza.rest.entities.login.LoginResponseData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.activity.ecard.EcardBindActivity;
import com.belvaza.ui.activity.ecard.EcardChargePayJineActivity;
import com.belvaza.ui.fragment.FragmentHomeNew;
import com.belvaza.web.api.JsMethodWebViewActivity;
import com.quanotra.MobileCampus.haust.R;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import campus.testing.StandIn;

/**
 * Home tab's campus-card area and the bind screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardTest {

    StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Signs in with the saved token (auto-login) as the sign-in path does. */
    public static LoginUserResult signIn(String token) {
        // The key is the MD5 hex of the time string plus a fixed suffix, so the same time value
        // must also go into the request.
        String time = String.valueOf(System.currentTimeMillis());
        LoginReqData_Hekeda request = new LoginReqData_Hekeda();
        request.setType("3");
        request.setToken(token);
        request.setUserName("");
        request.setPwd("1");
        request.setTime(time);
        request.setFlag("campus_1007");
        request.setKey(DigestUtils.md5Hex(time + "campus_1007_sign"));
        // execute returns the server's user directly, which is then saved to preferences and the
        // bean factory in the same way as IndexActivityTest.signIn.
        LoginUserResult user = StandIn.accessor().execute(request.getRequestMethod(), null, request.toJsonString(), new LoginResponseData());
        StandIn.preference().setToken(user.getToken());
        StandIn.preference().setUserInfo(user);
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
        return user;
    }

    public static FragmentHomeNew showHome(FragmentActivity[] host) {
        // The host is a plain FragmentActivity, so anything the fragment starts shows up on
        // host[0]'s shadow.
        host[0] = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentHomeNew home = new FragmentHomeNew();
        // commitNow attaches the fragment before it returns, so getView is ready for the caller.
        host[0].getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    public static View view(FragmentHomeNew home, int id) {
        return home.getView().findViewById(id);
    }

    JSONObject card(String outid) {
        // Returns null when the server has no row for outid, which the bind tests use to check
        // that nothing was bound.
        return standIn.server.getState().findOne("cards", "outid", outid);
    }

    @Test
    public void homeShowsIndexAndBalanceAndOpensSubAppsAndTopUp() throws Exception {
        signIn("token-student1");
        FragmentActivity[] host = new FragmentActivity[1];
        final FragmentHomeNew home = showHome(host);
        // The balance and the sub-app grid load asynchronously; the wait needs both the 52.30
        // balance and an adapter.
        StandIn.waitFor(() -> ((TextView) view(home, R.id.tv_ecard_balance)).getText().toString().contains("52.30")
                && ((GridView) view(home, R.id.gv_sub_app)).getAdapter() != null);

        assertEquals("示例理工大学", ((TextView) view(home, R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, view(home, R.id.view_home_ecard).getVisibility());
        // student1 has a bound card, so the card view shows and the bind prompt is gone.
        assertEquals(View.GONE, view(home, R.id.view_home_bing_ecard).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.vp_recommend_pos).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.view_home_people).getVisibility());
        GridView grid = (GridView) view(home, R.id.gv_sub_app);
        // Three sub-apps; item 1 opens the web screen with its page in the webpath extra, and so
        // does the card view.
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent web = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(JsMethodWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.campusapp.example/h5/html/chengji.html", web.getStringExtra("webpath"));

        view(home, R.id.view_home_ecard).performClick();
        assertEquals("https://m.campusapp.example/h5/html/ecard.html", shadowOf(host[0]).getNextStartedActivity().getStringExtra("webpath"));

        view(home, R.id.btn_ecard_recharge).performClick();
        Intent topUp = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(EcardChargePayJineActivity.class.getName(), topUp.getComponent().getClassName());

        // back on the home tab the card area stays while the balance is asked again
        host[0].getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        host[0].getSupportFragmentManager().beginTransaction().show(home).commitNow();
        assertEquals(View.VISIBLE, view(home, R.id.view_home_ecard).getVisibility());
    }

    @Test
    public void bindingACardTurnsTheBindViewIntoTheBalance() throws Exception {
        LoginUserResult user = signIn("token-student2");
        // Set on the object the bean factory holds, before the home fragment is created.
        user.setVirtualCard(true);
        user.setDefaultEcardAsn("2020002");
        FragmentActivity[] host = new FragmentActivity[1];
        final FragmentHomeNew home = showHome(host);
        // student2 has no card yet, so the bind prompt shows; tapping it starts EcardBindActivity
        // for a result.
        assertEquals(View.VISIBLE, view(home, R.id.view_home_bing_ecard).getVisibility());
        view(home, R.id.view_home_bing_ecard).performClick();
        Intent bindIntent = shadowOf(host[0]).getNextStartedActivityForResult().intent;
        assertEquals(EcardBindActivity.class.getName(), bindIntent.getComponent().getClassName());

        final EcardBindActivity bind = Robolectric.buildActivity(EcardBindActivity.class, bindIntent).setup().get();
        // The NFC bind row is hidden, and the name field is filled from the signed-in user.
        assertEquals(View.GONE, bind.findViewById(R.id.ll_nfc_bind).getVisibility());
        assertEquals("李四", ((TextView) bind.findViewById(R.id.etName)).getText().toString());
        ((TextView) bind.findViewById(R.id.etCardNO)).setText("2020002");
        ((TextView) bind.findViewById(R.id.etCardPwd)).setText("654321");
        bind.findViewById(R.id.btnSubmit).performClick();
        // The bind screen finishes with RESULT_OK once card 2020002 is accepted with password
        // 654321; the card row then exists and the saved user info says bound.
        StandIn.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(StandIn.preference().getUserInfo().getBindCard());
        assertNotNull(card("2020002"));
        // a virtual-card holder's bound card reaches the HCE service under the card data's names
        UserInfoVo hce = JSONObject.parseObject(shadowOf(bind).getNextStartedService().getStringExtra(CapecHostApduService.CARD_INFO), UserInfoVo.class);
        assertEquals(String.valueOf(user.getCustomId()), hce.getCustomerCode());
        assertEquals("李四", hce.getUserName());
        assertEquals(StandIn.preference().getMSession(), hce.getSessionId());

        // Handing back request code 6 with RESULT_OK by hand hides the bind prompt and shows the
        // card area with an 8.00 balance.
        home.onActivityResult(6, Activity.RESULT_OK, null);
        assertEquals(View.GONE, view(home, R.id.view_home_bing_ecard).getVisibility());
        StandIn.waitFor(() -> ((TextView) view(home, R.id.tv_ecard_balance)).getText().toString().contains("8.00"));
        assertEquals(View.VISIBLE, view(home, R.id.view_home_ecard).getVisibility());
    }

    @Test
    public void bindChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        signIn("token-student2");
        final EcardBindActivity bind = Robolectric.buildActivity(EcardBindActivity.class).setup().get();
        TextView name = bind.findViewById(R.id.etName);
        TextView cardNo = bind.findViewById(R.id.etCardNO);
        TextView pwd = bind.findViewById(R.id.etCardPwd);
        View submit = bind.findViewById(R.id.btnSubmit);

        // The fields are checked in order (name, card number, password), and each empty one gets
        // its own toast.
        name.setText("");
        submit.performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        submit.performClick();
        assertEquals("请输入学号或校园卡卡号", ShadowToast.getTextOfLatestToast());
        cardNo.setText("2020002");
        submit.performClick();
        assertEquals("请输入您的校园卡密码", ShadowToast.getTextOfLatestToast());

        // A wrong password goes to the server; waiting on submit's enabled state lets the request
        // end before the toast is read, and afterwards nothing is bound and the screen stays.
        pwd.setText("000000");
        submit.performClick();
        StandIn.waitFor(submit::isEnabled);
        assertEquals("校园卡密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertEquals(null, card("2020002"));
        assertFalse(StandIn.preference().getUserInfo().getBindCard());
    }

    @Test
    public void bindResultReachesTheWebPage() throws Exception {
        signIn("token-student2");
        Intent open = new Intent().putExtra("title", "绑卡").putExtra("webpath", "https://m.campusapp.example/h5/html/bind.html");
        JsMethodWebViewActivity web = Robolectric.buildActivity(JsMethodWebViewActivity.class, open).setup().get();
        android.webkit.WebView webView = web.findViewById(R.id.web_view);
        // The page path is loaded from the local server's host and port.
        assertEquals("http://127.0.0.1:" + standIn.server.getPort() + "/h5/html/bind.html", shadowOf(webView).getLastLoadedUrl());

        // A bind screen that finishes without binding still reports to the open page: after the
        // looper idles, the web view's last load is a javascript: call to belvaza_callback with
        // JSON type bindEcard and code 1.
        EcardBindActivity bind = Robolectric.buildActivity(EcardBindActivity.class).setup().get();
        bind.finish();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:belvaza_callback("));
        // The JSON is cut between the opening parenthesis and the last character, which must be
        // the closing one.
        JSONObject result = JSONObject.parseObject(url.substring("javascript:belvaza_callback(".length(), url.length() - 1));
        assertEquals("bindEcard", result.getString("type"));
        assertEquals(1, result.getIntValue("code"));
    }

    @Test
    public void claimBroadcastLogsAndClaimsTheUnclaimedItems() throws Exception {
        signIn("token-student1");
        FragmentActivity[] host = new FragmentActivity[1];
        showHome(host);
        // Three claim items, two of them with status 0, so the server records a claim with count
        // 2.
        JSONObject lk = JSONObject.parseObject("{\"lkMoneys\":[{\"status\":0},{\"status\":1},{\"status\":0}]}");
        host[0].sendBroadcast(new Intent("cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_LK_SUCCESS").putExtra("data", lk.toJSONString()));
        final JSONArray claims = standIn.server.getState().list("ecardClaims");
        StandIn.waitFor(() -> "领款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, claims.getJSONObject(0).getIntValue("count"));
        // The claim is also logged in the pay_record table as type 5; the query reads the event of
        // the first such row.
        android.database.Cursor cursor = new com.belvaza.db.PayRecordDao().getReadableDatabase()
                .rawQuery("SELECT event, content FROM pay_record WHERE type = ?", new String[]{"5"});
        assertTrue(cursor.moveToFirst());
        assertEquals("NFC领款", cursor.getString(0));
        cursor.close();
    }
}
