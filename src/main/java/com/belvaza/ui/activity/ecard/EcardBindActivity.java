/*
 * Lets a logged-in user bind a campus card by entering a real name, a student or card number and a
 * card password, or by reading the card number from an NFC tag. A submit click validates the three
 * fields and sends a BindEcardReqData request. On success the code marks the shared
 * LoginUserResult as bound, saves it, returns RESULT_OK, tries to start the HCE door service and
 * finishes. The overridden finish reports the outcome to the web layer as a "bindEcard"
 * js_callback on whichever path the activity closes. Another path opens StudentBindActivity; an OK
 * result from it marks the user as student-bound and finishes with OK.
 */
package com.belvaza.ui.activity.ecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.mobile.core.util.StringUtils;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.common.AlertDialogHelper;
import com.belvaza.hcedoor.HceDoorManager;
import com.belvaza.rest.entities.ecard.BindEcardReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.widget.MessageDialog;
import com.belvaza.utils.AppLogger;
import com.belvaza.web.api.CallbackParameter;

/**
 * Views are wired in findViews and configured in setupViews, and both run from onCreate.
 */
public class EcardBindActivity extends BaseNFCActivity implements
		View.OnClickListener {

	public static final String ARG_TARGET_PAGER = "arg_target_pager";
	public static final String DATA_TARGET_CHARGE_MONEY = "data_targer_charge_money";
	public static final String DATA_TARGET_VIRTUAL_CARD = "data_target_virtual_card";

	EditText nameEdit;
	EditText cardNoEdit;
	private EditText cardPwdEdit;
	Button submitButton;
	/**
	 * Set only after a successful bind, to the text in the name field at that moment.
	 */
	String lastInput;

	/**
	 * Request code for StudentBindActivity, matched again in onActivityResult.
	 */
	private static int REQUEST_BIND_STUDENT = 1;

	/**
	 * Read by sendBindCallback inside finish; it stays false unless the bind request succeeded, so
	 * any other exit reports code 1.
	 */
	boolean bindSucceeded = false;
	private AlertDialogHelper alertHelper;
	private LoginUserResult loginUser;
	/**
	 *入口标识
	 */
	private int entryFlag;
	private Button freshEntranceButton;
	private LinearLayout nfcBindLayout;// 物理卡绑定
	/**
	 * Filled by NFC reads started in setupViews: a successful read writes the card number into the
	 * number field and ignores the money value, and a failed read leaves the fields unchanged.
	 */
	private CardReadCallback nfcTagCallback = new CardReadCallback() {
		public void success(String cardNO,String money) {
			cardNoEdit.setText(cardNO);
		}
		@Override
		public void faild(String errms, String retobj, String retcode) {
		}

		@Override
		public void isNFCReader() {
			Toast.makeText(EcardBindActivity.this, "捕捉到NFC信号", Toast.LENGTH_SHORT).show();
		}
	};
	private MessageDialog popupDialog;

	/**
	 * Submit is disabled while the request runs so a second tap cannot send a duplicate, and each
	 * callback enables it again.
	 */
	private void submitBindRequest(String userName, String stuNo, String password) {
		BindEcardReqData request = new BindEcardReqData();
		request.setUserName(userName);
		request.setStuNo(stuNo);
		request.setPassword(password);
		showProgressDialog("正在提交请求···");
		submitButton.setEnabled(false);
		requestRemoteText(request, EcardBindActivity.this,
				new RemoteCallbackHandler() {
					@Override
					public void failure(String errorCode, String message) {
						closeProgressDialog();
						submitButton.setEnabled(true);
						showToastMessage(message);
					}

					@Override
					public void success(Object result) {
						closeProgressDialog();
						submitButton.setEnabled(true);
						bindSucceeded = true;
						lastInput = nameEdit.getText().toString();
						// 绑卡成功：用户已绑定一卡通
						loginUser.setBindCard(true);
						getPreference().setUserInfo(loginUser);
						setResult(RESULT_OK);
						startHceIfBound();
						// Goes through the overridden finish, so the js_callback is sent with code
						// 0.
						EcardBindActivity.this.finish();
					}
				});
	}

	/**
	 * Run before each new tag is processed so a number from an earlier read does not remain.
	 */
	private void clearInputs() {
		nameEdit.setText("");
		cardNoEdit.setText("");
	}

	private void findViews() {
		nameEdit = (EditText) getViewById(R.id.etName);
		cardNoEdit = (EditText) getViewById(R.id.etCardNO);
		cardPwdEdit = (EditText) getViewById(R.id.etCardPwd);
		submitButton = (Button) getViewById(R.id.btnSubmit);

		nfcBindLayout = (LinearLayout) getViewById(R.id.ll_nfc_bind);

		submitButton.setOnClickListener(this);

		freshEntranceButton = (Button) getViewById(R.id.btnFreshEntrance);
		freshEntranceButton.setOnClickListener(this);

		nfcBindLayout.setOnClickListener(this);
		
	}

	private void setupViews() {

		setTitleMessage(R.string.bind_ecard_title);
		
		
		// entryFlag keeps its default of 0 when no "flag" extra was passed, so the fresh-entrance
		// button is hidden unless the screen was opened from one of these three views.
		if(entryFlag == R.id.my_profile_stuno || entryFlag == R.id.my_profile_username || entryFlag == R.id.Activity_index_main_content){
			freshEntranceButton.setVisibility(View.VISIBLE);
		}else{
			freshEntranceButton.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(loginUser.getName())) {
			nameEdit.setText(loginUser.getName());
		}
		if(StringUtils.isNotEmpty(loginUser.getUserSn())){
		}

		// NFC binding is offered and tag reading enabled only when the device has an NFC adapter;
		// without one the layout is hidden and no reader is registered.
		NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

		if (mNfcAdapter != null) {
			nfcBindLayout.setVisibility(View.VISIBLE);
			enableNfcReading(nfcListener, nfcTagCallback);
		} else {
			nfcBindLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs only when the user has both a virtual card and a bound card. The default card ASN is
	 * parsed as a long, so a non-numeric value throws; the catch logs it and lets the caller
	 * continue to finish.
	 */
	final void startHceIfBound() {
		LoginUserResult userInfo = BeanFactoryHelper.getFactory().getBean(
				LoginUserResult.class);
		if (userInfo.getVirtualCard() && userInfo.getBindCard()) {
			AppLogger.debug("已开通虚拟校园卡，并且已绑卡。启动HCE");
			try {
				HceDoorManager.start(this, Long.parseLong(userInfo.getDefaultEcardAsn()), String.valueOf(userInfo.getCustomId())
						, userInfo.getMobile(), userInfo.getDefaultEcardOutId(), getPreference().getMSession(), userInfo.getName());
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.error("---开始HCE门禁出错："+e.getMessage());
			}
		}
	}

	/**
	 * Code 0 with the success text when bindSucceeded, otherwise code 1 with the failure text; the
	 * extra data is empty.
	 */
	private void sendBindCallback() {
		CallbackParameter cb = new CallbackParameter();
		cb.setType("bindEcard");
		cb.setCode(bindSucceeded ? 0 : 1);
		cb.setMessage(bindSucceeded ? "绑卡成功" : "绑卡失败");
		cb.setExtra_data("");
		cb.send(this, "js_callback");
	}

	@Override
	public void finish() {
		// Sent before super.finish so the callback goes out while the activity is still alive.
		sendBindCallback();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the name field's window token.
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result is ignored, and the activity stays open.
		if (requestCode == REQUEST_BIND_STUDENT && resultCode == RESULT_OK) {
			LoginUserResult userInfo = BeanFactoryHelper.getFactory().getBean(
					LoginUserResult.class);
			userInfo.setBindStu(true);
			getPreference().setUserInfo(userInfo);
			setResult(RESULT_OK, new Intent());
			EcardBindActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		String userName = null;
		String stuNo = null;
		String password = null;
		switch (v.getId()) {
		case R.id.btnSubmit:
			// If the helper's check fails, its dialog is shown and no field is read.
			if (alertHelper.check()) {
				userName = nameEdit.getText().toString();
				stuNo = cardNoEdit.getText().toString();
				password = cardPwdEdit.getText().toString();
				// Fields are checked in the order name, number, password; the first empty one gets
				// focus and a toast, and nothing is sent.
				if (StringUtils.isEmpty(userName)) {
					nameEdit.requestFocus();
					showToastMessage("请输入您的真实姓名");
					return;
				} else if (StringUtils.isEmpty(stuNo)) {
					cardNoEdit.requestFocus();
					showToastMessage("请输入学号或校园卡卡号");
					return;
				} else if (StringUtils.isEmpty(password)) {
					cardPwdEdit.requestFocus();
					showToastMessage("请输入您的校园卡密码");
					return;
				}
				submitBindRequest(userName, stuNo, password);
			} else {
				alertHelper.show(this);
			}
			break;
		case R.id.btnFreshEntrance:
			Intent intent = new Intent(getApplicationContext(),StudentBindActivity.class);
			startActivityForResult(intent, REQUEST_BIND_STUDENT);
			break;
		case R.id.ll_nfc_bind:
			showNfcDialog();
			break;
		default:
			break;
		}
	}

	private void showNfcDialog(){
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_ecaed_bind_dialog);
		Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate() {
		
		// Both entryFlag and loginUser must be set before setupViews, which reads them; findViews
		// must run before it too, because setupViews uses the views.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("flag")){
			entryFlag = getIntent().getExtras().getInt("flag");
		}
		loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
			alertHelper = new AlertDialogHelper();
		findViews();
		setupViews();

	}

	@Override
	protected int setContentViewId() {
		return R.layout.activity_bind_ecard;
	}

	/**
	 * Tags delivered through this listener are routed into onNewIntent, so they follow the same
	 * path as foreground-dispatch intents.
	 */
	private TagDispatchListener nfcListener = new TagDispatchListener() {
		@Override
		public void nfcOpened() {
		}
		@Override
		public void globleTagCallback(Intent intent) {
			onNewIntent(intent);
		}
	};


	@Override
	public void onNewIntent(Intent intent) {
		Log.i("Foreground dispatch", "Discovered tag with intent: " + intent);
		// The intent is stored in the inherited field before processTagIntent runs.
		this.intent = intent;
		clearInputs();
		processTagIntent(intent, nfcListener);
	}


}
