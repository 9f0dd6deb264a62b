/*
 * Runs the recharge payment. onCreate reads the amount and card, builds one selectable row per pay
 * method, and registers a receiver for WeChat results. The Pay button sends a charge request for
 * the selected method, and the server's reply is passed on to WeChat or to drarara pay. Both
 * result paths, onActivityResult and the broadcast receiver, end in chargeSucceeded or a toast.
 * The receiver lives from onCreate to onDestroy, so WeChat results are heard only while this
 * activity exists.
 */
package com.belvaza.ui.activity.ecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult.Card_Modle;
import com.belvaza.rest.entities.ecard.EcardServiceRequest;
import com.belvaza.setting.widget.PaywayListItemView;
import com.belvaza.ui.common.AppBaseActivity;
import com.quanotra.MobileCampus.haust.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.WXPay;

/**
 * 选择支付方式并充值（extras：money、userappcfg_id、cardInfo）：服务器生成未支付的订单，银行卡支付交给drarara pay，
 * 微信支付交给微信；支付成功后打开充值成功页并返回RESULT_OK。
 * drarara pay的结果回到onActivityResult，微信支付的结果以WXPay.ReceiverActionName广播送达。
 */
public class EcardChargePayWayAppActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * PAYWAYS and PAYWAY_CODES are matched by index, so a new method must be added to both at the
	 * same position.
	 */
	private static final String[] PAYWAYS = {"银行卡支付", "微信支付"};
	private static final String[] PAYWAY_CODES = {"bank", "weixin"};

	private final PaywayListItemView[] paywayViews = new PaywayListItemView[PAYWAYS.length];
	/**
	 * Index into both arrays; it starts at 0, so bank card is preselected.
	 */
	private int selected = 0;
	private String money;
	private Card_Modle card;

	private final BroadcastReceiver wxPayReceiver = new WXPayResultReceiver(this);

	@Override
	protected int setContentViewId() {
		return R.layout.activity_ecard_payway;
	}

	@Override
	protected void onCreate() {
		setTitleMessage("选择支付方式");
		money = getIntent().getStringExtra("money");
		// cardInfo must be present, since its name and outid are read on the next line.
		card = (Card_Modle) getIntent().getSerializableExtra("cardInfo");
		((TextView) getViewById(R.id.tv_payway_money)).setText("充值金额：¥" + money + "\n" + card.getName() + "  " + card.getOutid());
		LinearLayout list = (LinearLayout) getViewById(R.id.ll_payways);
		for (int i = 0; i < PAYWAYS.length; i++) {
			paywayViews[i] = new PaywayListItemView(this);
			paywayViews[i].setPaywayText(PAYWAYS[i]);
			// The row index is stored as the tag so onClick can tell which method was chosen.
			paywayViews[i].setTag(i);
			paywayViews[i].setOnClickListener(this);
			list.addView(paywayViews[i]);
		}
		paywayViews[selected].setSelected(true);
		getViewById(R.id.btn_payway_pay).setOnClickListener(this);
		registerReceiver(wxPayReceiver, new IntentFilter(WXPay.ReceiverActionName));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wxPayReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the Pay button comes from a method row, and that row's tag holds
		// its index.
		if (v.getId() == R.id.btn_payway_pay) {
			charge();
		} else {
			// Only one row is marked selected at a time: the old row is cleared before the new
			// index is stored.
			paywayViews[selected].setSelected(false);
			selected = (Integer) v.getTag();
			paywayViews[selected].setSelected(true);
		}
	}

	private void charge() {
		// The server receives the code rather than the label, e.g. "weixin" for row 1.
		ChargeReqData request = new ChargeReqData(money, card.getId(), PAYWAY_CODES[selected]);
		showProgressDialog("正在充值···");
		requestRemoteText(request, this, new RemoteCallbackHandler<Object>() {
			@Override
			public void success(Object result) {
				closeProgressDialog();
				if ("weixin".equals(PAYWAY_CODES[selected])) {
					PayReq req = new PayReq();
					// The whole server reply, as text, goes to WeChat in extData; the result comes
					// back later as a broadcast.
					req.extData = result.toString();
					WXAPIFactory.createWXAPI(EcardChargePayWayAppActivity.this, getString(R.string.weixin_appid)).sendReq(req);
				} else {
					// The reply text goes to drarara pay, whose result returns through
					// onActivityResult; 7701 is the request code passed with it.
					DrararaPay.sendPay(EcardChargePayWayAppActivity.this, result.toString(), 7701);
				}
			}

			@Override
			public void failure(String errorCode, String message) {
				closeProgressDialog();
				showToastMessage(message);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is treated as a pay result. A non-OK result, or a response whose error
		// code is not SUCCESS, counts as not paid and shows the toast.
		NCPPayResp resp = resultCode == RESULT_OK ? JSONObject.parseObject(
				data.getStringExtra(DrararaPay.NCPPayIntentExtraResult), NCPPayResp.class) : null;
		if (resp != null && resp.getErrCode() == NCPPayResultStatus.SUCCESS.errCode()) {
			chargeSucceeded();
		} else {
			showToastMessage("支付未完成，或您取消了支付");
		}
	}

	/**
	 * Shared end of both pay paths: it opens the success page with the amount, then sets RESULT_OK
	 * and closes this page.
	 */
	final void chargeSucceeded() {
		startActivity(new Intent(this, EcardChargeSuccessActivity.class).putExtra("money", money));
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 充值请求：{money, cardId, payway}
	 */
	static class ChargeReqData extends EcardServiceRequest {
		private final String money;
		private final int cardId;
		private final String payway;

		ChargeReqData(String money, int cardId, String payway) {
			this.money = money;
			this.cardId = cardId;
			this.payway = payway;
		}

		@Override
		protected String getServiceData() {
			return "ECARD_CHARGE";
		}

		@Override
		protected JSONObject getDataValue() {
			// cardId goes in as a number and money as the string received from the caller, e.g.
			// {"money":"50","cardId":12,"payway":"bank"}.
			JSONObject data = new JSONObject();
			data.put("money", money);
			data.put("cardId", cardId);
			data.put("payway", payway);
			return data;
		}
	}

	/**
	 * 微信支付结果：errCode为0时充值成功
	 */
	static class WXPayResultReceiver extends BroadcastReceiver {
		/**
		 * Holds the activity so a broadcast can end the flow on it; the receiver is registered
		 * only for the activity's lifetime.
		 */
		private final EcardChargePayWayAppActivity activity;

		WXPayResultReceiver(EcardChargePayWayAppActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the string "0" counts as success; any other value or a missing extra shows the
			// not-paid toast.
			if ("0".equals(intent.getStringExtra(WXPay.ReceiverExtraName))) {
				activity.chargeSucceeded();
			} else {
				activity.showToastMessage("支付未完成，或您取消了支付");
			}
		}
	}
}
