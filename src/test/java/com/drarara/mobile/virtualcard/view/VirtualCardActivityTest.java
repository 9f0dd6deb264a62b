/*
 * Robolectric tests of the virtual card screens reached from the home tab, run with student1
 * signed in against the StandIn server. open() seeds the local preferences and the server's card
 * record so both agree, taps the home tab's button, and builds VirtualCardActivity from the intent
 * that tap records. Robolectric only records the activities, results and services the app starts.
 * Each test therefore builds the next screen itself from the recorded intent, hands results back
 * with receiveResult, and checks started services on the shadow. Every built controller is listed
 * so tearDown can close it before the server stops.
 */
package com.drarara.mobile.virtualcard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarara.hce.service.CapecHostApduService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaza.ui.ecard.EcardTest;
import com.belvaza.ui.fragment.FragmentHomeNew;
import com.drarara.mobile.virtualcard.R;
import com.drarara.mobile.virtualcard.util.Constant;
import com.drarara.mobile.virtualcard.util.PreferUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VirtualCardActivityTest {

    private StandIn standIn;
    /**
     * Every controller a test builds; each is left resumed by setup() or pause().resume(), so
     * tearDown can walk it through pause, stop and destroy in order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        EcardTest.signIn("token-student1");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /**
     * The server's card record for user 1; tests put into it to change what the server answers, so
     * they rely on it being the served record, not a copy.
     */
    private JSONObject serverCard() {
        return standIn.server.getState().findOne("virtualCards", "userId", 1);
    }

    /** student1 on the home tab taps the title bar's card button, or the menu button's card item. */
    private ActivityController<VirtualCardActivity> open(boolean firstRun, String isOpen, boolean viaMenu) throws Exception {
        // firstRun leaves the preferences and the server record as seeded; otherwise the local
        // open flag and the server's virtualcardstatus get the same isOpen value, which is "0",
        // "1" or "" in these tests.
        PreferUtil prefs = new PreferUtil(RuntimeEnvironment.getApplication());
        if (!firstRun) {
            prefs.saveBoolean(Constant.KEY_IS_FIRST, false);
            prefs.saveString(Constant.KEY_IS_OPEN, isOpen);
            serverCard().put("virtualcardstatus", isOpen);
        }
        FragmentActivity[] host = new FragmentActivity[1];
        FragmentHomeNew home = EcardTest.showHome(host);
        // viaMenu taps iv_navigation and then the menu dialog's virtual card item; otherwise it
        // taps iv_qrscan directly.
        View button = EcardTest.view(home, viaMenu ? com.quanotra.MobileCampus.haust.R.id.iv_navigation
                : com.quanotra.MobileCampus.haust.R.id.iv_qrscan);
        assertTrue(button.isShown());
        button.performClick();
        if (viaMenu) {
            ShadowDialog.getLatestDialog().findViewById(com.quanotra.MobileCampus.haust.R.id.tv_menu_virtual_card).performClick();
        }
        Intent intent = nextStarted(host[0]);
        shadowOf(host[0]).clearNextStartedActivities();
        ActivityController<VirtualCardActivity> controller = Robolectric.buildActivity(VirtualCardActivity.class, intent).setup();
        assertEquals("张三 - 2019001", ((TextView) controller.get().findViewById(R.id.tvStudentName_sdk_virtual_card)).getText().toString());
        controllers.add(controller);
        return controller;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final variables;
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start and keeps it here.
        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstOpeningGoesThroughAgreementAndPayPasswordToThePayCodes() throws Exception {
        VirtualCardActivity card = open(true, null, false).get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        CheckBox agree = agreement.findViewById(R.id.cb_xieyi_sdk_virtual_card);
        // Unchecking first proves the start button is refused, with a toast and the dialog kept
        // open, until the agreement is accepted.
        agree.setChecked(false);
        agreement.findViewById(R.id.btn_start_sdk_virtual_card).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        agree.setChecked(true);
        agreement.findViewById(R.id.btn_start_sdk_virtual_card).performClick();
        assertFalse(agreement.isShowing());

        // S06001: not opened yet -> the password screen
        final ShadowActivity.IntentForResult[] toPwd = new ShadowActivity.IntentForResult[1];
        // The password screen is opened for a result, so it sits in the for-result queue, not the
        // plain one nextStarted reads.
        StandIn.waitFor(() -> (toPwd[0] = shadowOf(card).getNextStartedActivityForResult()) != null);
        assertEquals(PwdActivity.class.getName(), toPwd[0].intent.getComponent().getClassName());
        ActivityController<PwdActivity> pwdController = Robolectric.buildActivity(PwdActivity.class, toPwd[0].intent).setup();
        controllers.add(pwdController);
        PwdActivity pwd = pwdController.get();
        PasswordView password = pwd.findViewById(R.id.pwd_view_sdk_virtual_card);
        // Filling all six digits submits by itself; the test waits for the toast because the check
        // is answered by the server.
        password.setText("111111");
        StandIn.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", password.getText().toString());
        // firstRun left the server record as seeded, so this "0" is its starting status, unchanged
        // by the wrong password.
        assertEquals("0", serverCard().getString("virtualcardstatus"));

        password.setText("123456");
        StandIn.waitFor(pwd::isFinishing);
        assertEquals("1", serverCard().getString("virtualcardstatus"));
        Intent service = shadowOf(pwd).getNextStartedService();
        assertEquals(CapecHostApduService.class.getName(), service.getComponent().getClassName());
        JSONObject cardInfo = JSON.parseObject(service.getStringExtra(CapecHostApduService.CARD_INFO));
        assertEquals("10001", cardInfo.getString("customerCode"));
        assertEquals("EC2019001", cardInfo.getString("outId"));
        assertEquals(3000000001L, cardInfo.getLongValue("asn"));
        // Result code 9 with is_from_pwd_close 0 marks the successful path; the back-out test gets
        // the same code 9.
        assertEquals(9, shadowOf(pwd).getResultCode());
        assertEquals(0, shadowOf(pwd).getResultIntent().getIntExtra("is_from_pwd_close", -1));
        // Records are appended asynchronously, so the test waits for the count before reading the
        // second one.
        StandIn.waitFor(() -> serverCard().getJSONArray("records").size() == 2);
        assertEquals("OPEN", serverCard().getJSONArray("records").getJSONObject(1).getString("status"));

        // back on the card screen: a 6-digit code as barcode and QR code
        shadowOf(card).receiveResult(toPwd[0].intent, 9, shadowOf(pwd).getResultIntent());
        // Once the result has been handed back above, the card screen fetches a pay code;
        // code18Str is read directly and must be exactly six digits.
        StandIn.waitFor(() -> card.code18Str.matches("\\d{6}"));
        assertNotNull(((ImageView) card.findViewById(R.id.imgQRcode_sdk_virtual_card)).getDrawable());
        assertNotNull(((ImageView) card.findViewById(R.id.imgBarCode_sdk_virtual_card)).getDrawable());
        assertEquals(View.VISIBLE, card.lineBarQrContent.getVisibility());
    }

    @Test
    public void backingOutOfThePasswordScreenClosesTheCard() throws Exception {
        VirtualCardActivity card = open(false, "0", true).get();
        // No wait here, unlike the first test: with the local flag "0", the password screen is
        // expected to be requested by the time setup() returns.
        ShadowActivity.IntentForResult toPwd = shadowOf(card).getNextStartedActivityForResult();
        ActivityController<PwdActivity> pwdController = Robolectric.buildActivity(PwdActivity.class, toPwd.intent).setup();
        controllers.add(pwdController);
        pwdController.get().findViewById(R.id.btnBarBack_sdk_virtual_card).performClick();
        // The result code is the same 9 as on success, so the card screen can tell backing out
        // apart only by the result intent.
        shadowOf(card).receiveResult(toPwd.intent, 9, shadowOf(pwdController.get()).getResultIntent());
        assertTrue(card.isFinishing());
        assertNull(shadowOf(pwdController.get()).getNextStartedService());
    }

    @Test
    public void refusedStatusQueryClosesItsProgressDialog() throws Exception {
        // the card was issued again under another customer id: the status query answers 404
        serverCard().put("customerid", "EC2019002");
        open(false, "", false);
        // Read right after open() returns, so the latest dialog is the status query's progress
        // dialog; the 404 must close it as well as raise the toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> "未找到校园卡，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void payCodeFollowsTheServersKeyAndTheEnlargedCodeRedraws() throws Exception {
        ActivityController<VirtualCardActivity> controller = open(false, "1", false);
        VirtualCardActivity card = controller.get();
        StandIn.waitFor(() -> card.code18Str.matches("\\d{6}"));
        String first = card.code18Str;

        card.findViewById(R.id.imgQRcode_sdk_virtual_card).performClick();
        Intent enlarge = nextStarted(card);
        assertEquals(QrCodeActivity.class.getName(), enlarge.getComponent().getClassName());
        assertEquals(first, enlarge.getStringExtra("code18"));
        ActivityController<QrCodeActivity> qrController = Robolectric.buildActivity(QrCodeActivity.class, enlarge).setup();
        controllers.add(qrController);
        ImageView big = qrController.get().findViewById(R.id.imgQRcodeBig_sdk_virtual_card);
        android.graphics.Bitmap before = ((BitmapDrawable) big.getDrawable()).getBitmap();
        // 1.0 is the highest window brightness, so the enlarged code is shown at full brightness.
        assertEquals(1.0f, qrController.get().getWindow().getAttributes().screenBrightness, 0.001f);

        // the server issues a new key; the next refresh shows a new code, in the enlarged view too
        serverCard().put("keyD", "00112233445566778899AABBCCDDEEFF");
        // Pausing and resuming makes the card screen refresh, now under the new key, so its code
        // must differ from first.
        controller.pause().resume();
        StandIn.waitFor(() -> !first.equals(card.code18Str) && card.code18Str.matches("\\d{6}"));
        // The enlarged view is expected to redraw without being reopened; before is compared by
        // identity, so a new Bitmap object is what counts.
        StandIn.waitFor(() -> ((BitmapDrawable) big.getDrawable()).getBitmap() != before);
        assertNotSame(before, ((BitmapDrawable) big.getDrawable()).getBitmap());
    }

    @Test
    public void payResultOpensOncePerNewMessage() throws Exception {
        ActivityController<VirtualCardActivity> controller = open(false, "1", false);
        VirtualCardActivity card = controller.get();
        JSONArray pushes = standIn.server.getState().list("virtualCardPushes");
        // A push for this subscriber with data id 7 is added to the server's list; the card screen
        // must open XieYiActivity with the message as its json extra.
        pushes.add(JSON.parseObject("{\"subscriber\":\"100012019001\",\"data\":{\"id\":7,\"money\":\"5.00\"}}"));

        Intent result = nextStarted(card);
        assertEquals(XieYiActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("json"), result.getStringExtra("json").contains("\"id\":7"));

        // polling again (back from the result page) does not reopen the same message
        controller.pause().resume();
        // waitFor serves as a timed pause: the condition turns true only after 1.5 s of wall time,
        // during which a repeat poll would record a second start for message 7.
        long until = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(card).getNextStartedActivity());

        pushes.add(JSON.parseObject("{\"subscriber\":\"100012019001\",\"data\":{\"id\":8,\"money\":\"3.00\"}}"));
        // A new id opens again, so only a message already shown is skipped.
        assertTrue(nextStarted(card).getStringExtra("json").contains("\"id\":8"));
    }

    @Test
    public void menuStopClosesTheCardAndTheHceService() throws Exception {
        VirtualCardActivity card = open(false, "1", false).get();
        // The menu button turns visible asynchronously, so the test waits before clicking it.
        StandIn.waitFor(() -> card.btnBarRight.getVisibility() == View.VISIBLE);
        card.btnBarRight.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.lv_popup_sdk_virtual_card);
        // populateItems makes the shadow ListView create its item views, which performItemClick
        // needs; item 1 is the stop entry.
        shadowOf(items).populateItems();
        assertEquals("暂停使用", items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(1);
        assertFalse(menu.isShowing());

        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive_sdk_virtual_card).performClick();
        StandIn.waitFor(card::isFinishing);
        assertEquals("虚拟卡已暂停使用", ShadowToast.getTextOfLatestToast());
        assertEquals("0", serverCard().getString("virtualcardstatus"));
        // Stopping clears the open state both on the server and in the local preference.
        assertEquals("0", new PreferUtil(card).getString(Constant.KEY_IS_OPEN));
        Intent stop = shadowOf(card).getNextStartedService();
        // The same HCE service is started again, now with an empty CARD_INFO; that is how stopping
        // reaches it.
        assertEquals("", stop.getStringExtra(CapecHostApduService.CARD_INFO));
        StandIn.waitFor(() -> serverCard().getJSONArray("records").size() == 1);
        assertEquals("CLOSE", serverCard().getJSONArray("records").getJSONObject(0).getString("status"));
    }

    @Test
    public void nfcTabSaysSoOnAPhoneWithoutHce() throws Exception {
        VirtualCardActivity card = open(false, "1", false).get();
        StandIn.waitFor(() -> card.code18Str.matches("\\d{6}"));
        card.findViewById(R.id.btnNfc_sdk_virtual_card).performClick();
        assertEquals(View.VISIBLE, card.lineNfcContent.getVisibility());
        // The tip is filled in asynchronously; on the Robolectric device it is expected to report
        // no NFC support.
        StandIn.waitFor(() -> card.tvNfcTip.getText().toString().contains("不支持NFC"));
    }
}
