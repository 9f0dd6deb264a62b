/*
 * Tests the campus-card top-up screens under Robolectric, checking the balance on the server's
 * cards row for card 2019001, which starts at 52.30. setUp signs in student1 through
 * EcardTest.signIn, opens the amount screen and waits until the card number and tip have loaded.
 * tapAmount taps a cell and waits for the intent started for a result; pay runs PayActivity on it
 * and feeds its result back by hand; payWay goes through EcardChargePayWayAppActivity first; and
 * weChatAnswers plants a response on WXAPIFactory.RESPONSE and runs the WeChat callback screen.
 * tearDown clears the static paid flag so that a paid state never carries into the next test.
 */
package com.belvaza.ui.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.web.support.AuthenticateJsExecutor;
import com.belvaza.ui.activity.ecard.EcardChargePayJineActivity;
import com.belvaza.ui.activity.ecard.EcardChargePayWayAppActivity;
import com.belvaza.ui.activity.ecard.EcardChargeSuccessActivity;
import com.quanotra.MobileCampus.haust.R;
import com.quanotra.MobileCampus.haust.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import campus.testing.StandIn;

/**
 * Top-up of the campus card, WeChat pay results and the web pages' bridge, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardChargeTest {

    StandIn standIn;
    /**
     * Amount screen opened in setUp; every test's taps start from it.
     */
    EcardChargePayJineActivity charge;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        EcardTest.signIn("token-student1");
        charge = Robolectric.buildActivity(EcardChargePayJineActivity.class).setup().get();
        final TextView cardNumber = charge.findViewById(R.id.item_chooseEcardNumber);
        final TextView tip = charge.findViewById(R.id.tv_tip);
        // The card number and tip both load asynchronously; waiting for both keeps tests from
        // tapping before the screen has its data.
        StandIn.waitFor(() -> cardNumber.getText().toString().contains("2019001")
                && tip.getText().toString().equals("充值后请到领款机领款"));
    }

    @After
    public void tearDown() {
        // setPaid is static state, so it is reset before the server stops.
        DrararaPay.setPaid(false);
        standIn.stop();
    }

    String balance() {
        // The balance is the string the server stores, so comparisons are on text such as 52.30.
        return standIn.server.getState().findOne("cards", "outid", "2019001").getString("balance");
    }

    /** Taps an amount and returns the screen it asks for (with its request code). */
    ShadowActivity.IntentForResult tapAmount(int position) throws Exception {
        GridView amounts = charge.findViewById(R.id.gvAmount);
        // Clicks with a null view; the position doubles as the item id.
        amounts.performItemClick(null, position, position);
        final ShadowActivity shadow = shadowOf(charge);
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The order request can finish after the click returns, so this polls;
        // getNextStartedActivityForResult consumes the intent it returns.
        StandIn.waitFor(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** Runs the pay stand-in on the order and hands its answer back to the screen that asked. */
    void pay(Activity screen, ShadowActivity.IntentForResult request) throws Exception {
        assertEquals(PayActivity.class.getName(), request.intent.getComponent().getClassName());
        // PayActivity finishes by itself; its result code and data are then passed to screen
        // through receiveResult.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, request.intent).setup().get();
        StandIn.waitFor(pay::isFinishing);
        shadowOf(screen).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /** Opens the pay-way screen for an amount, picks a pay way and taps pay. */
    EcardChargePayWayAppActivity payWay(int amount, int way) throws Exception {
        // With this box unchecked, an amount tap opens the pay-way screen instead of PayActivity
        // directly.
        charge.<android.widget.CheckBox>findViewById(R.id.ckbEcardPayWay).setChecked(false);
        ShadowActivity.IntentForResult request = tapAmount(amount);
        assertEquals(EcardChargePayWayAppActivity.class.getName(), request.intent.getComponent().getClassName());
        EcardChargePayWayAppActivity payWay = Robolectric.buildActivity(EcardChargePayWayAppActivity.class, request.intent).setup().get();
        android.view.ViewGroup rows = payWay.findViewById(R.id.ll_payways);
        // way is a row index, 0 or 1, and 1 - way is the other row, whose check box the click must
        // clear.
        rows.getChildAt(way).performClick();
        assertTrue(rows.getChildAt(way).<android.widget.CheckBox>findViewById(R.id.chb_selected).isChecked());
        assertFalse(rows.getChildAt(1 - way).<android.widget.CheckBox>findViewById(R.id.chb_selected).isChecked());
        tapPay(payWay);
        return payWay;
    }

    /** Taps pay and waits until the server's order has reached the screen. */
    void tapPay(EcardChargePayWayAppActivity payWay) throws Exception {
        payWay.findViewById(R.id.btn_payway_pay).performClick();
        // The latest dialog closing marks the point at which the order has reached the screen.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** WeChat hands the test's pay response to the app's callback screen. */
    void weChatAnswers(int code) throws Exception {
        // RESPONSE is static, so it has to be set before WXPayEntryActivity is built and reads it.
        WXAPIFactory.RESPONSE = new BaseResp() {
            {
                errCode = code;
            }

            @Override
            public int getType() {
                return 5;
            }
        };
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        StandIn.waitFor(wx::isFinishing);
        // Idling the main looper runs what the callback posted, such as the toast and the pay-way
        // screen finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdPartyPayIsUnpaidUntilATestSetsItPaid() throws Exception {
        // Six amount cells; position 2 is 50, as the success screen's money extra shows.
        assertEquals(6, ((GridView) charge.findViewById(R.id.gvAmount)).getAdapter().getCount());

        // With the paid flag off, the payment counts as unfinished: a toast shows and the balance
        // stays at 52.30.
        pay(charge, tapAmount(2));
        assertEquals("支付未完成，或您取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals("52.30", balance());

        // Once paid, 52.30 + 50 = 102.30, and the success screen is started for a result with
        // money 50.
        DrararaPay.setPaid(true);
        pay(charge, tapAmount(2));
        Intent success = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertEquals(EcardChargeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("50", success.getStringExtra("money"));
        assertEquals("102.30", balance());
    }

    @Test
    public void payWayScreenCreditsOnlyWhatDrararaPayPaid() throws Exception {
        // Amount at position 1 paid through row 0, which makes a server order with way bank.
        EcardChargePayWayAppActivity payWay = payWay(1, 0);
        pay(payWay, shadowOf(payWay).getNextStartedActivityForResult());
        assertEquals("支付未完成，或您取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(payWay.isFinishing());
        assertEquals("52.30", balance());
        // The unpaid attempt leaves the order unpaid and the pay-way screen open for another try.
        assertEquals("unpaid", standIn.server.getState().findOne("ecardOrders", "way", "bank").getString("status"));

        DrararaPay.setPaid(true);
        // Tapping pay again asks for a new order; position 1 credits 100, so 52.30 becomes 152.30,
        // and the screen finishes with RESULT_OK after starting the success screen.
        tapPay(payWay);
        pay(payWay, shadowOf(payWay).getNextStartedActivityForResult());
        assertTrue(payWay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payWay).getResultCode());
        assertEquals(EcardChargeSuccessActivity.class.getName(), shadowOf(payWay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("152.30", balance());
    }

    @Test
    public void tipAreaWithoutATipStaysOnTheScreen() throws Exception {
        // With the server's tips cleared, the tip label keeps its layout text, and a tap on the
        // tip area starts nothing.
        standIn.server.getState().list("ecardTips").clear();
        EcardChargePayJineActivity noTip = Robolectric.buildActivity(EcardChargePayJineActivity.class).setup().get();
        final TextView cardNumber = noTip.findViewById(R.id.item_chooseEcardNumber);
        StandIn.waitFor(() -> cardNumber.getText().toString().contains("2019001"));
        noTip.findViewById(R.id.ll_tvShow).performClick();
        assertEquals("温馨提示", noTip.<TextView>findViewById(R.id.tv_tip).getText().toString());
        assertNull(shadowOf(noTip).getNextStartedActivity());
    }

    @Test
    public void otherAmountRefusesZeroAndNonNumbers() throws Exception {
        ((GridView) charge.findViewById(R.id.gvAmount)).performItemClick(null, 5, 5);
        // Position 5 opens a dialog for a typed amount instead of placing an order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView money = dialog.findViewById(R.id.etChargeMoney);
        android.view.View ok = dialog.findViewById(R.id.btnOk);
        // The OK button follows the typed text: zero in either form, non-numbers and 10000 leave
        // it disabled, while 12.5 enables it.
        for (String refused : new String[]{"0", "0.0", "abc", "10000"}) {
            money.setText(refused);
            assertFalse(refused, ok.isEnabled());
        }
        money.setText("12.5");
        assertTrue(ok.isEnabled());
    }

    @Test
    public void weChatPayCreditsOnlyWhatWeChatPaid() throws Exception {
        // Amount at position 4 through row 1, the WeChat row; only placing the order credits
        // nothing.
        EcardChargePayWayAppActivity payWay = payWay(4, 1);
        assertEquals("52.30", balance());

        // errCode -2 leaves the balance and the screen as they were; errCode 0 credits 10, taking
        // 52.30 to 62.30.
        weChatAnswers(-2);
        assertEquals("支付未完成，或您取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(payWay.isFinishing());
        assertEquals("52.30", balance());

        weChatAnswers(0);
        assertTrue(payWay.isFinishing());
        assertEquals(EcardChargeSuccessActivity.class.getName(), shadowOf(payWay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("62.30", balance());
    }

    @Test
    public void webBridgeGivesTheSessionAndTheUserAndRefusesOtherCalls() {
        // getToken returns the saved session, getUserJsonValue returns the signed-in user as JSON,
        // and any other name throws UnsupportedOperationException, which the catch expects.
        AuthenticateJsExecutor bridge = new AuthenticateJsExecutor(new WebView(charge));
        assertEquals(StandIn.preference().getMSession(), bridge.call("getToken", null));
        JSONObject user = JSONObject.parseObject(bridge.call("getUserJsonValue", null));
        assertEquals("张三", user.getString("name"));
        assertEquals("13800000001", user.getString("mobile"));
        assertEquals("token-student1", user.getString("token"));
        try {
            bridge.call("deleteAll", null);
            throw new AssertionError("not refused");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
