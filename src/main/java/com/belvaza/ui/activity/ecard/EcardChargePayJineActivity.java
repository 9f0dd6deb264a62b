/*
 * Runs the campus-card recharge screen: the user picks a card, then a preset or custom amount, and
 * the code sends the payment along one of two paths. onCreate loads the shared user, ecard and
 * preference beans, fills the amount grid, starts an asynchronous card-list request and shows a
 * tip dialog on first use. When the third-party checkbox is ticked, a chosen amount creates an
 * order on the server and starts an external payment with request code 7701. Otherwise it opens a
 * cashier screen or an in-app pay screen, depending on the card's cash-desk flag. onActivityResult
 * handles replies from the card chooser, the pay screens, the external payment and the success
 * page, and may finish the screen with RESULT_OK.
 */
package com.belvaza.ui.activity.ecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.mobile.core.util.StringUtils;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.common.AlertDialogHelper;
import com.belvaza.common.OnComplete;
import com.belvaza.ecard.content.EcardContentDialog;
import com.belvaza.ecard.dialog.EcardTipDialog;
import com.belvaza.ecard.model.AddEcardOkInfoResult;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult;
import com.belvaza.ecard.model.GetMyCardAndOtherCardInfoResult.Card_Modle;
import com.belvaza.ecard.model.GetMyCardAndOtherCardParamateData;
import com.belvaza.ecard.model.RechargeTipResult;
import com.belvaza.rest.entities.ecard.EcardServiceCheckReqData;
import com.belvaza.rest.entities.ecard.EcardServiceCheckResult;
import com.belvaza.rest.entities.ecard.LoginEcardInfoResult;
import com.belvaza.rest.entities.ecard.ThirdChargeReqData;
import com.belvaza.rest.entities.ecard.ThirdWayOrderInfo;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.common.AppBaseActivity;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.utils.AppLogger;
import com.belvaza.utils.ImageLoader;
import com.belvaza.utils.KeyboardHelper;
import com.belvaza.web.api.JsMethodWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 
 * <p>
 * 校园卡充值：选择充值卡、金额和支付方式
 * </P>
 * 
 */
public class EcardChargePayJineActivity extends AppBaseActivity implements
		View.OnClickListener {
	/**
	 * Result code from the pay-way screens that reloads the amount list; it has the same value, 5,
	 * as REQUEST_PAY_WAY, and the two are compared in different roles.
	 */
	protected static int RESULT_REFRESH = 5;
	/**
	 * Set through showSelectedCard; chooseChargeWay passes it to the pay screens and opens nothing
	 * while it is null.
	 */
	private GetMyCardAndOtherCardInfoResult.Card_Modle selectedCard;

	private static String PAY_UNFINISHED_MESSAGE = "支付未完成，或您取消了支付";
	private EcardTipDialog tipDialog;// 这是一个关于和校园卡充值相关信息的提示框

	private ApplicationPreference preference;
	MessageDialog otherAmountDialog;
	private static int REQUEST_PAY_WAY = 5;

	private static int REQUEST_CHOOSE_CARD = 4;

	/**
	 * Written only by startThirdCharge and read by openChargeSuccess, so it holds the amount of
	 * the latest third-party order.
	 */
	private String money;

	private CheckBox payWayCheckBox;

	private TextView stuNoText;
	private GridView amountGrid;
	MoneyAmountAdapter amountAdapter;
	private LoginUserResult loginUser;
	private LoginEcardInfoResult ecardInfo;
	private TextView findMachineText;// 这个是领款机的功能
	private TextView problemText;// 常见问题

	private LinearLayout cardLayout;
	LinearLayout tvShowLayout;
	private ImageView cardImage;
	private ImageView cardDefaultIcon;
	private ImageView cardStretchIcon;
	private TextView cardNumberText;
	private TextView cardNameText;
	TextView tipText;

	private RemoteAccessor remoteAccessor;
	Context context = this;
	List<Card_Modle> cardList = new ArrayList<Card_Modle>();// 校园卡的列表
	/**
	 * Built as the card id plus "", and sent to the card chooser to identify the current card.
	 */
	private String selectedCardId;// 用来记录当前选中的校园卡

	RechargeTipResult rechargeTip;

	/**
	 * Copied from the preference in onCreate; "0" means the first-use tip dialog has not been
	 * shown yet.
	 */
	private String isShow = "";

	private final static int REQUEST_CHARGE_SUCCESS = 7702;// 充值成功页

	/**
	 * A fen value of 1 from the server means the school cannot be recharged right now; this only
	 * shows a toast and does not block the selection.
	 */
	private void checkEcardService(final int customerId, final String name) {
		EcardServiceCheckReqData request = new EcardServiceCheckReqData();
		request.setSchoolCustomerId(customerId);
		BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class)
				.request(request.getRequestMethod(), null, request.toJsonString(),
						new RemoteCallbackHandler() {
							@Override
							public void failure(String errorCode, String message) {
								showToastMessage(message);
							}

							@Override
							public void success(Object result) {
								int fen = ((EcardServiceCheckResult) result)
										.getFen();
								if (fen == 1) {
													showToastMessage("由于"	+ name + "的网络问题，暂时无法为该学校同学进行充值");
								}

							}
						});
	}

	/**
	 * Updates the selection fields and the card text. The card image is replaced only when the
	 * card has an image path, so a card without one keeps the image already shown.
	 */
	private void showSelectedCard(Card_Modle card, boolean isCheckService) {
		selectedCard = card;
		String selectedCardOutId = card.getOutid();
		selectedCardId = card.getId() + "";
		cardNumberText.setText(String.format("%s\t\t%s", card.getName(),
				selectedCardOutId));
		cardNameText.setText(card.getSchoolName()+"\t\t"+card.getCardName());

		if (!TextUtils.isEmpty(card.getCardImagePath())) {
			ImageLoader.load(this, card.getCardImagePath()).placeholder(R.drawable.icon_campuscard_normal_blue)
					.into(cardImage);

		}
	}

	/*
	 * 调用第三方支付
	 * 
	 * @param order
	 */
	private void callThirdWayPay(ThirdWayOrderInfo order) {
		AppLogger.debug("&&&&&&&&&&&&&&&&&++++callThirdWay++++&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		// Request code 7701 must match the branch in onActivityResult that parses the payment
		// result, and the order's toString is the payload sent.
		DrararaPay.sendPay(context, order.toString(), 7701);

	}

	/**
	 * 显示当前卡列表
	 */
	private void showCardList(List<Card_Modle> cards) {
		// With exactly one card it is shown directly. With several, the first card flagged as
		// default is shown, and if none is flagged the card area keeps its previous content.
		if (cards == null || cards.size() <= 1) {
			if (cards.size() == 1) {
				Card_Modle card = cards.get(0);
				showSelectedCard(card, false);
				cardLayout.setOnClickListener(this);
			} else {
				showMyCampusCard();
				cardLayout.setOnClickListener(this);
			}
		} else {
			for (Card_Modle card : cards) {
				if (card.isDefalut()) {
					showSelectedCard(card, true);
					break;
				}
			}
			// The chooser listener is registered again only for users who have more than one card.
			if (loginUser.isMoreCard()) {
				cardLayout.setOnClickListener(this);
			} else {
				return;
			}
		}
	}

	/**
	 * 标题和温馨提示
	 */
	private void initTitleAndTip() {
		// 标题title
		setTitleMessage("校园卡充值");
		setBackLineaVisiablity(true);
		// 温馨提示
		if (StringUtils.isNotEmpty(loginUser.getUserSn())) {
			// Shows the user's sn when present, otherwise the ecard outid.
			stuNoText.setText(String.format("%s", loginUser.getUserSn()));
		} else {
			stuNoText.setText(String.format("%s",
					loginUser.getEcardOutid()));
		}

		// 加载温馨提示内容
		new EcardContentDialog(this).loadTip(new OnComplete() {

			@Override
			public void excepetionHappen(int error, Exception e) {
				AppLogger.debug(e.getMessage());
			}

			@Override
			public void complete(Object object) {
				rechargeTip = (RechargeTipResult) object;
				String content = rechargeTip.getContentSimple();
				if (!TextUtils.isEmpty(content)) {
					tipText.setText(content);
				}

			}
		});
	}

	/**
	 * 验证充值金额的正则表达式
	 */
	public static boolean isValidMoney(String str) {
		// Examples: "1" to "9999" and up to two decimals, such as "12.5" or "9999.99", pass;
		// "0.5" and "0.05" also pass. "0", "0.", "0.0", "10000", "012", "1.", "0.00" and "1.234"
		// fail.
		return Pattern
				.compile(
						"^(([1-9]{1}\\d{0,3}\\.(\\d){1,2})|([1-9]{1}\\d{0,3})|(0\\.[1-9]\\d?)|(0\\.0[1-9]))$")
				.matcher(str).matches();
	}

	/**
	 * 找到界面的控件
	 */
	private void findViews() {
		// 校园卡卡牌的一些信息
		cardLayout = (LinearLayout) getViewById(R.id.item_chooseEcardMainContent);
		cardLayout.setOnClickListener(this);
		cardNumberText = (TextView) getViewById(R.id.item_chooseEcardNumber);
		cardImage = (ImageView) getViewById(R.id.item_chooseEcard_image);
		cardNameText = (TextView) getViewById(R.id.item_chooseEcard_cardName);
		cardDefaultIcon = (ImageView) getViewById(R.id.item_chooseEcard_default);
		// In the recharge layout the default marker is hidden and the expand arrow is shown, to
		// signal that the card area is tappable.
		cardDefaultIcon.setVisibility(View.GONE);
		cardStretchIcon = (ImageView) getViewById(R.id.item_chooseEcard_stretch);
		cardStretchIcon.setVisibility(View.VISIBLE);

		// 温馨提示
		tvShowLayout = (LinearLayout) getViewById(R.id.ll_tvShow);
		tvShowLayout.setOnClickListener(this);

		tipText = (TextView) getViewById(R.id.tv_tip);
		stuNoText = (TextView) getViewById(R.id.tv_ecard_charge_stuno);

		// 领款机位置
		findMachineText = (TextView) getViewById(R.id.ecard_chooseMoney_findMachine);
		findMachineText.setOnClickListener(this);

		// 常见问题
		problemText = (TextView) getViewById(R.id.tvCommonProblem);
		problemText.setOnClickListener(this);

		// 初始化金额
		amountGrid = (GridView) getViewById(R.id.gvAmount);
		amountAdapter = new MoneyAmountAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		// Item clicks go to AmountItemClickListener, which reads the tapped MoneyInfo back from
		// amountAdapter.
		amountGrid.setOnItemClickListener(new AmountItemClickListener(this));

		// 底部
		payWayCheckBox = (CheckBox) getViewById(R.id.ckbEcardPayWay);
	}

	/**
	 * The request is asynchronous. Both callbacks close the progress dialog, and any exception
	 * while handling the result is logged and dropped so the dialog still closes.
	 */
	private void loadCards() {
		GetMyCardAndOtherCardParamateData request = new GetMyCardAndOtherCardParamateData();
		remoteAccessor.request("service_iface40/servicenew.action",
				null, request.toJsonString(), new RemoteCallbackHandler() {

					@Override
					public void failure(String errorCode, String message) {
						showToastMessage(message);
						closeProgressDialog();
					}

					@Override
					public void success(Object result) {
						try {
							GetMyCardAndOtherCardInfoResult userCardInfoResult = (GetMyCardAndOtherCardInfoResult) result;
							List<Card_Modle> myCards = userCardInfoResult
									.getCards();
							if (myCards != null && myCards.size() > 0) {
								showCardList(myCards);
								// If the shown card has no third-party pay, the checkbox is
								// unchecked and disabled, so chooseChargeWay always takes the
								// in-app path.
								if (!selectedCard.isHaveThirdPay()) {
									payWayCheckBox.setChecked(false);
									payWayCheckBox
											.setEnabled(false);
								}
							} else {
								showMyCampusCard();
							}
						} catch (Exception e) {
							AppLogger.debug(e.getMessage());
						} finally {
							closeProgressDialog();
						}
					}
				});
	}

	/**
	 * 展示我的校园卡
	 */
	private void showMyCampusCard() {
		// Prefers the ecard info's outid; for a name A and outid 123 the text reads "A(123)".
		// Without an outid it falls back to the login user's name and ecard outid.
		if(ecardInfo != null && StringUtils.isNotEmpty(ecardInfo.getOutid())){
			cardNumberText.setText(String.format("%s(%s)",ecardInfo.getName(),ecardInfo.getOutid()));
		}else{
			cardNumberText.setText(String.format("%s(%s)", loginUser.getName(),
					loginUser.getEcardOutid()));
		}
		cardImage.setImageResource(R.drawable.icon_campuscard_normal_blue);
		cardNameText.setText("我的校园卡");
	}

	/**
	 * Five fixed amounts marked true are charged directly, and the final entry marked false opens
	 * the custom-amount dialog. Each call replaces the adapter data, including when a pay screen
	 * returns RESULT_REFRESH.
	 */
	private void loadMoneyOptions() {
		List<MoneyInfo> amounts = new ArrayList<MoneyInfo>();
		amounts.add(new MoneyInfo("200", true));
		amounts.add(new MoneyInfo("100", true));
		amounts.add(new MoneyInfo("50", true));
		amounts.add(new MoneyInfo("30", true));
		amounts.add(new MoneyInfo("10", true));
		amounts.add(new MoneyInfo("其他金额", false));
		amountAdapter.setData(amounts);
	}

	/**
	 * 打开充值成功页
	 */
	private void openChargeSuccess() {
		Bundle b = new Bundle();
		b.putString("money", money);
		openActivtyForResult(EcardChargeSuccessActivity.class, b,
				REQUEST_CHARGE_SUCCESS);
	}

	/**
	 * 其他金额
	 */
	protected void showOtherAmountDialog() {
		// The dialog object is reused, but a new view is inflated each time, so every opening
		// starts with an empty field and fresh listeners.
		if (otherAmountDialog == null) {
			otherAmountDialog = new MessageDialog(this);
		}
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(
				R.layout.dialog_ecard_charge_otherjines, null);
		otherAmountDialog.setCustomView(dialogView);
		otherAmountDialog.setCancelable(false);

		final EditText moneyEdit = (EditText) dialogView
				.findViewById(R.id.etChargeMoney);
		final Button confirmButton = (Button) dialogView
				.findViewById(R.id.btnOk);
		// Confirm stays disabled until the watcher accepts the text; typing "12.5" enables it,
		// while "012" keeps it disabled.
		confirmButton.setEnabled(false);

        // 充值金额输入框
		moneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {// 输入框输入之后，更新按钮状态
				// 当前输入框中的金额
				String money = moneyEdit.getText().toString();
				// 金额为空或不合法时按钮不可点击
				confirmButton.setEnabled(!TextUtils.isEmpty(money) && isValidMoney(money));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		ImageButton backButton = (ImageButton) dialogView
				.findViewById(R.id.imbtnBack);

        // 点击弹出框中的返回图标
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing the text fires the watcher, which disables the confirm button again.
				moneyEdit.setText("");
			}
		});

        // 点击弹出框中的确认按钮
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String money = moneyEdit.getText().toString();
				// The amount is checked again on click before the dialog closes and the charge
				// starts.
				if (!TextUtils.isEmpty(money) && isValidMoney(money)) {
					otherAmountDialog.dismiss();
					chooseChargeWay(money);
				}
			}
		});

		KeyboardHelper.showKeyboard(moneyEdit, context);

		otherAmountDialog.show();
	}

	/**
	 * 选择充值方式
	 * 
	 * @param money
	 *            充值金额
	 */
	protected void chooseChargeWay(String money) {
		// The checkbox chooses the route: ticked creates a third-party order, unticked opens a pay
		// screen with REQUEST_PAY_WAY.
		if (payWayCheckBox.isChecked()) {
			startThirdCharge(money);
		} else {
			Bundle b = new Bundle();
			b.putString("money", money);
			b.putString("userappcfg_id", selectedCardId);
			b.putSerializable("cardInfo", selectedCard);
			if (selectedCard != null) {
				AppLogger.debug("充值： 卡信息 = "
						+ JSONObject.toJSONString(selectedCard));
				// A cash-desk card goes to EcardChargePayWayActivity and any other card goes to
				// EcardChargePayWayAppActivity; both receive the amount, the card id and the card
				// itself.
				if (selectedCard.isCashDesk()) {
					AppLogger.debug("充值：支付模式 = 收银台模式");
					openActivtyForResult(EcardChargePayWayActivity.class, b,
							REQUEST_PAY_WAY);
				} else {
					AppLogger.debug("充值：支付模式 = 非收银台模式");
					openActivtyForResult(EcardChargePayWayAppActivity.class, b,
							REQUEST_PAY_WAY);
				}
			}

		}

	}

	/**
	 * 发起第三方充值
	 * 
	 * @param money
	 *            充值金额
	 */
	protected void startThirdCharge(String money) {
		// Saved so that the success page can show this amount after the external payment returns.
		this.money = money;
		ThirdChargeReqData request = new ThirdChargeReqData();
		request.setOpfare(money);
		request.setType("4");
		request.setGateway_id("");
		request.setGateway_type("");
		showProgressDialog("订单生成中，请稍候");
		// On success the progress dialog stays open through the external payment; the 7701
		// branches of onActivityResult close it.
		requestRemoteText(request, getBaseContext(),
				new RemoteCallbackHandler() {
					@Override
					public void failure(String errorCode, String message) {
						closeProgressDialog();
						showToastMessage(message);
					}

					@Override
					public void success(Object result) {
						ThirdWayOrderInfo order = (ThirdWayOrderInfo) result;
						callThirdWayPay(order);

					}

				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.debug("&&&&&&&&&&&&&&&&&++++收到paimain支付结果++++&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

		// Both 5-valued constants are involved here: the request is REQUEST_PAY_WAY and the result
		// is RESULT_REFRESH.
		if (requestCode == REQUEST_PAY_WAY && resultCode == RESULT_REFRESH) {
			loadMoneyOptions();
		} else if (requestCode == REQUEST_PAY_WAY && resultCode == RESULT_OK) {// 充值成功返回一页
			this.finish();

		} else if (requestCode == REQUEST_CHOOSE_CARD && resultCode == 1000003) {
			Bundle extras = data.getExtras();
			AddEcardOkInfoResult addedCard = (AddEcardOkInfoResult) extras
					.getSerializable("addEcardOkModle");
			Card_Modle myCard = new Card_Modle();
			myCard.setName(addedCard.getName());
			myCard.setId(addedCard.getId());
			myCard.setOutid(addedCard.getOutid());
			myCard.setDefalut(addedCard.isDefalut());
			myCard.setCardImagePath(addedCard.getCardImagePath());
			myCard.setCardName(addedCard.getCardName());
			myCard.setEcardCustomerid(addedCard.getEcardCustomerid());
			myCard.setHaveThirdPay(addedCard.isHaveThirdPay());
			myCard.setCashDesk(addedCard.isCashDesk());
			myCard.setType(addedCard.getType());
			myCard.setSchoolCustomerId(addedCard.getSchoolCustomerId());
			myCard.setSchoolName(addedCard.getSchoolName());
			showSelectedCard(myCard, true);
			checkEcardService(addedCard.getSchoolCustomerId(), addedCard.getSchoolName());
		} else if (requestCode == REQUEST_CHOOSE_CARD && resultCode == RESULT_OK) {
			Card_Modle cardModle = (Card_Modle) data
					.getSerializableExtra("card_modle");
			showSelectedCard(cardModle, true);

			// isok defaults to 3 when absent, and only a value of 1 shows the service alert.
			int isok = data.getIntExtra("isok", 3);
			if (isok == 1) {
				AlertDialogHelper helper = new AlertDialogHelper();
				String message = "由于";
				message += ((Card_Modle) data.getSerializableExtra("card_modle"))
						.getSchoolName();
				message += "的网络问题，暂时无法为该学校同学进行充值";
				helper.setMessage(message);
				helper.show(this);
			}

		} else if (requestCode == 7701 && resultCode == RESULT_OK
				&& data.getExtras().containsKey(DrararaPay.NCPPayIntentExtraResult)) {// 第三方支付
			closeProgressDialog();// 关闭“订单生成中，请稍候”进度条dialog
			AppLogger.debug(data.getStringExtra(DrararaPay.NCPPayIntentExtraResult));
			try {
				// 第三方完成支付
				NCPPayResp payResp = JSONObject.parseObject(
						data.getStringExtra(DrararaPay.NCPPayIntentExtraResult),
						NCPPayResp.class);
				if (payResp != null
						&& payResp.getErrCode() == NCPPayResultStatus.SUCCESS
								.errCode()) {
					openChargeSuccess();
					if (payResp != null) {

						JSONObject.parseObject(payResp.getPayResult());

					}
				} else if (payResp != null
						&& payResp.getErrCode() != NCPPayResultStatus.SUCCESS
								.errCode()) {
					showToastMessage(payResp.getErrMsg());
				}
			} catch (Exception e) {
				showToastMessage("支付结果解析出错");
			}

		} else if (requestCode == 7701 && resultCode != RESULT_OK) {// 第三方支付未完成
			closeProgressDialog();
			showToastMessage(PAY_UNFINISHED_MESSAGE);
		} else if (requestCode == REQUEST_CHARGE_SUCCESS && resultCode == RESULT_OK) {// 充值成功返回第一页
			setResult(RESULT_OK);
			finish();

		} else if (requestCode == REQUEST_CHOOSE_CARD
				&& resultCode == 100045) {
			loadCards();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecard_chooseMoney_findMachine:// 寻找领款机
			// Opens the web view only when the user info holds a machine address.
			String machineUrl = BeanFactoryHelper.getFactory()
					.getBean(ApplicationPreference.class).getUserInfo()
					.getDrawMoneyMachineAddressURL();
			if (!TextUtils.isEmpty(machineUrl)) {
				Intent machineIntent = new Intent(EcardChargePayJineActivity.this,
						JsMethodWebViewActivity.class);
				machineIntent.putExtra("title", "领款机位置");
				machineIntent.putExtra("webpath", machineUrl);
				startActivity(machineIntent);
			}
			break;

		case R.id.ll_tvShow:// 充值金额处的弹出框

			if (rechargeTip == null) {// 温馨提示尚未加载
				break;
			}
			String url = rechargeTip.getToUrl();
			if (!TextUtils.isEmpty(url)) {
				// 有一个对应的url就打开一个WebView，当前页面仍然存在在栈上，不会关闭
				Intent intent = new Intent(context,
						JsMethodWebViewActivity.class);
				intent.putExtra("webpath", url);
				context.startActivity(intent);
			} else {
				EcardContentDialog ecardContentDialog = new EcardContentDialog(
						EcardChargePayJineActivity.this);
				ecardContentDialog.showContent(rechargeTip.getContent());
			}
			break;

		case R.id.tvCommonProblem:
			// 常见问题
			Intent faqIntent = new Intent(context,JsMethodWebViewActivity.class);
			faqIntent.putExtra("webpath",
					"https://m.campusapp.example/h5/faq/index.html?utm_source=app&utm_medium=recharge");
			context.startActivity(faqIntent);
			break;
		case R.id.item_chooseEcardMainContent:
			Intent intent = new Intent(context, ChooseEcardActivity.class);
			// The chooser gets the current card id whenever it is not the empty string.
			if (!"".equals(selectedCardId)) {
				intent.putExtra("userappcfg_id", selectedCardId);
			}
			startActivityForResult(intent, REQUEST_CHOOSE_CARD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate() {
		// remoteAccessor and loginUser must be set before loadCards, whose callback uses loginUser
		// in showCardList; findViews must run before loadMoneyOptions, which fills the adapter it
		// creates.
		remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
		loginUser = BeanFactoryHelper.getFactory()
				.getBean(LoginUserResult.class);
		ecardInfo = BeanFactoryHelper.getFactory().getBean(LoginEcardInfoResult.class);
		preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
		findViews();
		loadMoneyOptions();
		loadCards();
		tipDialog = new EcardTipDialog(this);
		isShow = preference.getIsShow();
		// Setting the flag to "1" right after showing keeps the tip dialog from appearing on later
		// visits.
		if ("0".equals(isShow)) {
			tipDialog.show();
			preference.setIsShow("1");
		}

		initTitleAndTip();
	}

	@Override
	protected int setContentViewId() {
		return R.layout.ecard_charge_amount_new;
	}

	/**
	 * 点击金额：固定金额直接选择充值方式，“其他金额”弹出输入框
	 */
	static class AmountItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Keeps a direct reference to the activity to reach its adapter and call back into
		 * chooseChargeWay or showOtherAmountDialog.
		 */
		private final EcardChargePayJineActivity activity;

		AmountItemClickListener(EcardChargePayJineActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the list set by loadMoneyOptions, so the last item is the
			// custom entry.
			MoneyInfo money = activity.amountAdapter.getItem(position);
			if (money.isFixed()) {
				activity.chooseChargeWay(money.getText());
			} else {
				activity.showOtherAmountDialog();
			}
		}
	}
}
