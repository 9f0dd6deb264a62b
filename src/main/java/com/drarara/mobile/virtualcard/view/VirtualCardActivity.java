/*
 * Shows a campus-card payment screen that turns a dynamic code into a barcode and a QR image, with
 * a second panel for NFC (HCE) payment. On creation it copies the host app's user fields from the
 * launch intent into preferences, builds the views, loads menu titles over HTTP, and then either
 * shows the agreement dialog or resolves the card's open status, from the local cache or through
 * request S06001. Once the card is open, startTimer runs two timers: one fetches a fresh code
 * every minute, the other polls a push-result URL every 500 ms. Background tasks and HTTP
 * callbacks post to one Handler, whose message codes 1–5 drive the visible updates. The preference
 * keys ending in "_sdk_virtal_card" are the shared state from which the user-specific requests
 * read their parameters.
 */
package com.drarara.mobile.virtualcard.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.util.HceCoreUtil;
import cn.drarara.hce.util.network.base.response.CommonDataResp;
import cn.drarara.hce.util.network.req.VirtualCardUserStatus;
import cn.drarara.hce.util.network.res.HceSupport;
import cn.drarara.hce.util.network.res.ResHceCapecToken;
import cn.drarara.hce.util.network.res.ResHceGetCapecKey;
import cn.drarara.hce.util.network.res.ResHceSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarara.mobile.virtualcard.R;
import com.drarara.mobile.virtualcard.util.Constant;
import com.drarara.mobile.virtualcard.util.QRCodeUtil;
import com.drarara.mobile.virtualcard.util.http.CallbackTaskHandler;
import com.drarara.mobile.virtualcard.util.http.HttpManger;
import com.drarara.mobile.virtualcard.view.belvaza.VirtualCardUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *@category 虚拟卡 界面
 *@Package com.drarara.mobile.virtualcard.view
 */
public class VirtualCardActivity extends BaseActivity implements View.OnClickListener{
	
	/** 广播接收器的action参数      */
	public final static String action="broadcast.action";
	
	private TextView tvBarTitle;
	private View top_line;
	private Button btnQrcode, btnNfc;
	private Button btnSao;
	TextView tvQrcodeTip;
	TextView tvNfcTip;
	LinearLayout lineBarQrContent;
	LinearLayout lineNfcContent;
	LinearLayout lineErrorContent;
	private TextView tvStudentName;
	private ImageView imgBarCode;
	private ImageView imgQRcode;
	ImageButton btnBarRight;
	private ImageButton btnBarBack;
	String strconteStringTest = "17123456789012345678";
	/**
	 * Last code delivered to the handler; the barcode and QR click handlers pass it to the
	 * enlarged views and do nothing while it is empty.
	 */
	String code18Str = "";
	private QRCodeUtil qRCodeUtil;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Agreement checkbox state read by the start button; it starts true, so the dialog can proceed
	 * without the checkbox being touched.
	 */
	boolean ischecked = true;
	/**
	 * Titles filled by getItemsName in the same order as menusList, so a clicked position refers
	 * to the same entry in both lists.
	 */
	ArrayList<String> mMenusArray;
	List<MenuBean> menusList;
	/**
	 * Push-result polling timer, kept apart from mTimer so code refresh and result polling can be
	 * stopped independently.
	 */
	private Timer mPayTimer;
	private TimerTask mPayTimerTask;
	/**当前窗口，用于设置防截屏标志	**/
	Window win;
	/**是否从支付返回  重新开启timer**/
	private boolean isrestart = false;
	/**
	 * Delivers a refreshed code to an open enlarged view under the action name above.
	 */
	LocalBroadcastManager localBroadcastManager;
	
	/** 是否发送反扫广播		**/
	boolean is_send_broad =false;
	
	/**
	 * 显示弹出窗 用到的参数
	 */
	TopMiddlePopup middlePopup;
	/**
	 * Menu dialog recreated on each right-button click; the item listener dismisses it, so it must
	 * have been shown before an item is clicked.
	 */
	private AlertDialogCommon typePop;
	
	
	/**
	 * 放大或缩小图片
	 */
	private Bitmap ImageScale(Bitmap bitmap,float scale){
		// Scales width and height by the same factor; createBitmap with filtering on smooths the
		// result, e.g. a 200x100 bitmap at scale 0.5 becomes 100x50.
		Matrix matrix = new Matrix();   
		matrix.postScale(scale, scale); //长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}
	
	
	
	
	/**
	 * Reports the card user to the HCE SDK with every stored user field; isOpen 1 selects OPEN and
	 * 0 selects CLOSE. Callers here run it on a worker thread, and the result is only logged.
	 */
	final void addVirtualUser(int isOpen){
		long asn = mPreferUtil.getLong("Asn_sdk_virtal_card");
		String xm = mPreferUtil.getString("Xm_sdk_virtal_card");
		String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
		String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
		String mobile = mPreferUtil.getString("Mobile_sdk_virtal_card");
		String token = mPreferUtil.getString("Token_sdk_virtal_card");
		String customerName = mPreferUtil.getString("CustomerName_sdk_virtal_card");
		String outid = mPreferUtil.getString("Outid_sdk_virtal_card");
		CommonDataResp respAdd = null;
		if(isOpen ==1){
			respAdd = HceCoreUtil.virtualCardUser(mContext, customerCode, dpcode, mobile, asn, token, customerName, xm, outid, VirtualCardUserStatus.OPEN);
		}else if(isOpen ==0){
			respAdd = HceCoreUtil.virtualCardUser(mContext, customerCode, dpcode, mobile, asn, token, customerName, xm, outid, VirtualCardUserStatus.CLOSE);
		}
		
		if (respAdd.getResultCode() == CommonDataResp.RESULT_SUCCESS) {
			Log.d("虚拟卡用户记录接口 ResultCode:", ""+respAdd.getResultCode());
		} else {
			Log.d("错误描述", respAdd.getResultMessage());
		}
	}
	
	/**
	 * Swaps the visible panel, switches each tab's icon and dims the inactive tab's text to alpha
	 * 100 of 255. It always clears is_send_broad, so a caller that must keep the enlarged-view
	 * flag saves and restores it, as the handler does.
	 */
	final void changeQrcodeOrNfc(boolean is_qrcode){
		is_send_broad = false;
		if(is_qrcode){
			lineBarQrContent.setVisibility(View.VISIBLE);
			lineNfcContent.setVisibility(View.GONE);
			lineErrorContent.setVisibility(View.GONE);
			
			btnQrcode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res.getDrawableId("sdk_virtual_card_icon_qrcorde"), 0, 0);
			btnNfc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res.getDrawableId("sdk_virtual_card_icon_nfc_2"), 0, 0);
			btnQrcode.setTextColor(Color.argb(255, 255, 255, 255));
			btnNfc.setTextColor(Color.argb(100, 255, 255, 255));
			
		}else{
			lineBarQrContent.setVisibility(View.GONE);
			lineErrorContent.setVisibility(View.GONE);
			lineNfcContent.setVisibility(View.VISIBLE);
			
			btnQrcode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res.getDrawableId("sdk_virtual_card_icon_qrcorde_2"), 0, 0);
			btnNfc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res.getDrawableId("sdk_virtual_card_icon_nfc"), 0, 0);
			btnQrcode.setTextColor(Color.argb(100, 255, 255, 255));
			btnNfc.setTextColor(Color.argb(255, 255, 255, 255));
			
			// Screenshot blocking is lifted only on the NFC panel; the QR tab handler and onResume
			// set it again.
			win.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			
			// The support check calls the SDK, so it runs on its own thread and reports back
			// through message 3.
			goIsSupportHceThread();
		}
	}
	
	/**
	 * The barcode spans the screen width minus 100 px and is a quarter as tall, e.g. a 1080 px
	 * screen gives 980 x 245; a null bitmap leaves the previous image in place.
	 */
	final void createBarCode(String str_code) {
		Bitmap barcodeBitmap = qRCodeUtil.creatBarcode(mContext,
				str_code, screenWidth - 100, (screenWidth - 100 ) / 4, 100, true);
		if (barcodeBitmap != null) {
			imgBarCode.setImageBitmap(barcodeBitmap);
		}
	}
	/**
	 * The QR square is half the screen width, e.g. 540 x 540 on a 1080 px screen; an empty code
	 * skips drawing, and generator exceptions are only printed, so the old image stays.
	 */
	final void createQrCode(String str_code) {
		try {
			if (!str_code.equals("")) {
				Bitmap qrcodeBitmap = qRCodeUtil.Create2DCode(str_code,
						(screenWidth / 2), (screenWidth / 2), Color.WHITE);
				imgQRcode.setImageBitmap(qrcodeBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread with the no-argument constructor, so it is bound to the main
	 * looper; timer tasks and HTTP callbacks reach the views only through it. Codes: 1 new dynamic
	 * code, 2 open status, 3 HCE unsupported, 4 menu titles loaded, 5 push result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				String str_code18 = msg.getData().getString("code18");
				Log.i(TAG,"####Handler1 code18:" + str_code18);
				code18Str = str_code18;
				// An empty or null code means get18code failed, so the error panel replaces both
				// code panels instead of drawing.
				if (str_code18 != null && str_code18 != "" && !"".equals(str_code18)) {
					Log.i(TAG,"####Handler2 code18:" + str_code18);
					// changeQrcodeOrNfc清除放大界面标志，这里保留它，放大界面每次都重画
					boolean send_broad = is_send_broad;
					// This also brings back the code panel after an earlier error, while the saved
					// flag keeps the enlarged view receiving updates.
					changeQrcodeOrNfc(true);
					is_send_broad = send_broad;
					tvQrcodeTip.setText(" 每分钟自动更新，连续使用请刷新二维码");
					createBarCode(str_code18);
					createQrCode(str_code18);
					// 放大界面打开时，通知其重画
					if (is_send_broad) {
						Intent intent = new Intent(action);
						intent.putExtra("code18", str_code18);
						localBroadcastManager.sendBroadcast(intent);
					}
				}else{
					lineBarQrContent.setVisibility(View.GONE);
					lineNfcContent.setVisibility(View.GONE);
					lineErrorContent.setVisibility(View.VISIBLE);
				}
				// Closes the progress dialog that startTimer opened, on both the success and the
				// error path.
				closeProgressDialog();
			}
			
			if(msg.what ==2){
				String virtualcardstatus = msg.getData().getString("virtualcardstatus");
				// Caching the status lets isGoPwdView skip S06001 on later launches; "0" leads to
				// PwdActivity with request code 0, whose result onActivityResult handles, and any
				// other value starts the code timers.
				mPreferUtil.saveString(Constant.KEY_IS_OPEN, virtualcardstatus);
				if("0".equals(virtualcardstatus)){
					Intent intent = new Intent();
					intent.setClass(VirtualCardActivity.this, PwdActivity.class);
					startActivityForResult(intent, 0);
				}else{
					startTimer();
				}
			}
			
			if(msg.what ==3){
				// Set only when isSupportHce returned false; a supported device keeps the layout's
				// tip text.
				tvNfcTip.setText("检测到您的手机可能不支持NFC功能\n(点击查看支持的手机型号)");
			}
			
			if(msg.what ==4){
				
				// The menu button is made visible once the titles have arrived, and setPopup
				// builds the popup from them with type 2.
				btnBarRight.setVisibility(View.VISIBLE);
				setPopup(2);
			}
			
			//主动扫码 推送消息 处理
			if(msg.what ==5){
				// The data is JSON text from getPayResult in which an inner object is serialized
				// as a string.
				String type = msg.getData().getString("type");
				String res = msg.getData().getString("data");
				Log.i(TAG,"####显示反扫结果通知 data1:" + res);
				// Removing backslashes turns {"a":"{\"b\":\"c\"}","d":1} into
				// {"a":"{"b":"c"}","d":1}; the next two replacements drop the quotes around the
				// inner braces, giving {"a":{"b":"c"},"d":1}.
				res = res.replace("\\", "");
				res = res.replace("\":\"{\"", "\":{\"");
				res = res.replace("\"}\",", "\"},");
				Log.i(TAG,"####显示反扫结果通知 data2:" + res);
				Intent result = new Intent(VirtualCardActivity.this, XieYiActivity.class);
				result.putExtra("type", type);
				result.putExtra("json", res);
				startActivity(result);
				// Polling stops once a result is shown; because startPayTimer set isrestart,
				// onResume restarts both timers when the user comes back.
				stopPayTimer();
			}
			
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 停止虚拟卡
	 */
	final void doStopVirtualCard() {
		// Sends S06002 with status "0". On _code 100 it caches "0", reports CLOSE on a worker
		// thread, empties the HCE card info and closes the screen; other codes only show the
		// server message. Exceptions while building the request are printed.
		try {
			String token = mPreferUtil.getString("Token_sdk_virtal_card");		
			String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
			String ecardCustomerid = mPreferUtil.getString("EcardCustomerid_sdk_virtal_card");
			
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("dpcode", dpcode);
			parameters.put("customerid", ecardCustomerid);
			parameters.put("status", "0");
			
			showProgressDialog("处理中请稍后...");
			HttpManger.requestPostHttp(mContext, token, "S06002", parameters, new CallbackTaskHandler() {
				
				@Override
				public void success(JSONObject responseHeaders, String responseBody) {
					closeProgressDialog();
					JSONObject resObj = JSONObject.parseObject(responseBody);
					String message_ = resObj.getString("_message");
					int code_n = resObj.getIntValue("_code");
					if(code_n == 100){
						Toast.makeText(mContext, message_, Toast.LENGTH_SHORT).show();
						// With "0" cached, the next launch goes straight to PwdActivity without
						// asking the server.
						mPreferUtil.saveString(Constant.KEY_IS_OPEN, "0");
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									addVirtualUser(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						stopHceService();
						finish();
					}else{
						Toast.makeText(mContext, message_, Toast.LENGTH_SHORT).show();						
					}
				}
				
				@Override
				public void fail(String res) {
					closeProgressDialog();
					Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *  从sdk中获取动态码
	 *  成功获取 返回动态码  错误，返回""
	 */
	final String get18code(){
		// Runs on the timer thread. It returns the SDK token key on success, and "" on a failed
		// result or an exception; handler message 1 treats "" as the error case.
		String return_code = "";
		
		long asn = mPreferUtil.getLong("Asn_sdk_virtal_card");
		String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
		String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
		String mobile = mPreferUtil.getString("Mobile_sdk_virtal_card");
		String token = mPreferUtil.getString("Token_sdk_virtal_card");
		Log.i(TAG,"#######get26code# param: customerCode:" + customerCode + " --unitCode:" + dpcode 
				+  " --mobile:" + mobile  +" --asn:" + asn);
		try {
			ResHceCapecToken rch = HceCoreUtil.getToken(mContext, customerCode, dpcode, mobile, asn, token);
			Log.i(TAG,"#######getkey26 getResultCode :" + rch.getResultCode());
			
			if (rch.getResultCode() == ResHceGetCapecKey.RESULT_SUCCESS) {
				return_code = rch.getKey();
				Log.i(TAG,"#######get26code##################### key26:" + return_code);
			}else{
				Log.i(TAG,"#######get18code错误描述:" + rch.getResultMessage());
				return_code = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return return_code;
	};
	
	
	/**
	 * @category 放大
	 */
	public void Scale(){
	    // Grows imgQRcode to twice its size around its center over one second, and fill-after
	    // keeps it enlarged when the animation ends.
	    AnimationSet set = new AnimationSet(true);
	    ScaleAnimation sa = new ScaleAnimation(
	        1.0f, 2.0f, 1.0f, 2.0f,
	        Animation.RELATIVE_TO_SELF, .5f,
	        Animation.RELATIVE_TO_SELF, .5f);
	    sa.setDuration(1000);
	    sa.setFillAfter(true);
	    set.addAnimation(sa);
	    imgQRcode.startAnimation(sa);
	}
	
	
	/**
	 * Fetches the menu JSON from the H5 server. Its "data" array is parsed twice, into MenuBeans
	 * for click handling and into raw objects for titles, keeping the same order so one position
	 * matches both. Failures are ignored, leaving both lists null.
	 */
	private void getItemsName() {
		try {
			String urlString = Constant.VirtualCardH5Server + "/vitualcardh5/h5/src/data/vitualcard-menus-data.json";
			
			HttpManger.requestGetHttp(mContext, urlString, new CallbackTaskHandler() {
				
				@Override
				public void success(JSONObject responseHeaders, String res) {
					JSONObject jsonObj = JSONObject.parseObject(res);
					String message_ = jsonObj.getString("message_");
					String data_ = jsonObj.getString("data");						
					/** 转换成集合   **/
					menusList = JSONObject.parseArray(data_, MenuBean.class);
					
					ArrayList navMenusList_ = JSON.parseObject(data_, ArrayList.class);
					mMenusArray = new ArrayList<String>(); 
					for (int i = 0; i < navMenusList_.size(); i++) {
						// String concatenation turns a missing title into the text "null" rather
						// than a null entry.
						String str_title_ = ((JSONObject) navMenusList_.get(i)).get("title") + "";
						mMenusArray.add(str_title_);
					}
					Message mess = new Message();
					mess.what = 4;
					// Handing off to the Handler keeps the button change in its main-thread code.
					handler.sendMessage(mess);
				}
				
				@Override
				public void fail(String error) {
					//可以用来对调试参数
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Polled every 500 ms. The subscriber is the customer code followed by the outid, e.g. "A1"
	 * and "2001" give "A12001", and debug mode uses a fixed subscriber.
	 */
	final void getPayResult(){
		try {
			String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
			String outid = mPreferUtil.getString("Outid_sdk_virtal_card");
			String token = mPreferUtil.getString("Token_sdk_virtal_card");
			
			String outidnn = customerCode + outid;
			if(Constant.is_debug){
				outidnn = "344720140001";
			}
			
			String urlStr = Constant.URL_PUSH_RESULT;
			String path = urlStr + "?subscriber=" + outidnn + "&sessionId=" + token;
		
			HttpManger.requestGetHttp(mContext, path, new CallbackTaskHandler() {
				
				@Override
				public void success(JSONObject responseHeaders, String res) {
					JSONObject jsonObj = JSONObject.parseObject(res);
					String code = jsonObj.getString("code");
					String data = jsonObj.getString("data");
					if("0".equals(code)){
						JSONObject pushMessage = JSONObject.parseObject(data);
						String cur_msg_id = pushMessage.getString("id") + "";
						String temp_msg_id = mPreferUtil.getString("sdk_virtual_card_msg_id");
						Log.i(TAG,"#######getPayResult temp_msg_id:" + temp_msg_id + " |--" + "msgId:" + cur_msg_id);
						// Each push is shown once although polling repeats: a result posts message
						// 5 only when its id differs from the last stored id, and the id is saved
						// before posting. A missing id becomes the text "null".
						if(!cur_msg_id.equals(temp_msg_id)){
							mPreferUtil.saveString("sdk_virtual_card_msg_id", cur_msg_id);
							
							Message msg = new Message();
							msg.what = 5;
							Bundle bundle = new Bundle();
							bundle.putString("code", code);
							bundle.putString("data", data);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}
				
				@Override
				public void fail(String error) {
					//可以用来对调试参数
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Asks S06001 for the card's open status with dpcode and customer id. On _code 100 the status
	 * goes to the handler as message 2; other codes close the dialog and show the server message.
	 */
	private void getVirtualCardSet(){
		try {
			String token = mPreferUtil.getString("Token_sdk_virtal_card");		
			String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
			String ecardCustomerid = mPreferUtil.getString("EcardCustomerid_sdk_virtal_card");
			
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("dpcode", dpcode);
			parameters.put("customerid", ecardCustomerid);
			
			showProgressDialog("处理中请稍后...");
			HttpManger.requestPostHttp(mContext, token, "S06001", parameters, new CallbackTaskHandler() {
				
				@Override
				public void success(JSONObject responseHeaders, String responseBody) {
				
					JSONObject resObj = JSONObject.parseObject(responseBody);
					
					Log.i(TAG,"####S06001请求成功 jsonObj：" + resObj.toJSONString());
					String message_ = resObj.getString("_message");
					int code_n = resObj.getIntValue("_code");
					if(code_n == 100){
						JSONObject data = JSONObject.parseObject(resObj.getString("data"));
						String is_open = data.getString("virtualcardstatus");
						
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("virtualcardstatus", is_open);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						closeProgressDialog();
						Toast.makeText(mContext, message_ +"，" +"请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void fail(String res) {
					// After a failed request a worker thread waits 3 s, then either fakes status
					// "1" in QR debug mode or exits the client.
					Toast.makeText(mContext, res + "，" + "请检查网络，三秒后自动退出！", Toast.LENGTH_SHORT).show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								if(Constant.is_debug_qr){
									Message msg = new Message();
									msg.what = 2;
									Bundle bundle = new Bundle();
									bundle.putString("virtualcardstatus", "1");
									msg.setData(bundle);
									handler.sendMessage(msg);
								}else{
									CloseActivityClass.exitClient(mContext);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取宿主App传入的参数
	 */
	private void getBelvaZaParam(){
		// Reads the "userjson" extra, parses it into VirtualCardUserInfo and copies each field
		// into the preference keys the other methods read. A missing intent, bundle or JSON, or a
		// parse error, leaves the stored values unchanged and is only logged. It must run before
		// initAllControls, which reads Xm and Outid for the name label.
		Log.i(TAG,"####getBelvaZaParam 111");
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String userJson = bundle.getString("userjson");
				if(userJson != null && !"".equals(userJson)){
					Log.i(TAG,"####getBelvaZaParam userjson length:" + userJson.length());
					try {
						VirtualCardUserInfo vcUserInfo = JSON.parseObject(userJson,VirtualCardUserInfo.class);
						if(vcUserInfo !=null){
							mPreferUtil.saveString("CustomerCode_sdk_virtal_card", vcUserInfo.getCustomerCode());
							mPreferUtil.saveString("CustomerLogo_sdk_virtal_card", vcUserInfo.getCustomerLogo());
							mPreferUtil.saveString("CustomerName_sdk_virtal_card", vcUserInfo.getCustomerName());
							mPreferUtil.saveString("Dpcode_sdk_virtal_card", vcUserInfo.getDpcode());
							mPreferUtil.saveString("EcardCustomerid_sdk_virtal_card", vcUserInfo.getEcardCustomerid());
							mPreferUtil.saveString("Mobile_sdk_virtal_card", vcUserInfo.getMobile());
							mPreferUtil.saveString("Outid_sdk_virtal_card", vcUserInfo.getOutid());
							mPreferUtil.saveString("Token_sdk_virtal_card", vcUserInfo.getToken());
							mPreferUtil.saveString("Xm_sdk_virtal_card", vcUserInfo.getXm());
							
							
							mPreferUtil.saveLong("Asn_sdk_virtal_card", vcUserInfo.getAsn());
						}else{
							Log.i(TAG,"####getBelvaZaParam vcUserInfo is null");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Log.i(TAG,"####getBelvaZaParam userjson is null");
				}
			}else{
				Log.i(TAG,"####getBelvaZaParam bundle is null");
			}
		}else{
			Log.i(TAG,"####getBelvaZaParam intent is null");
		}
	}
	
	private void goIsSupportHceThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only an unsupported result posts message 3; a supported one sends nothing.
				boolean is_support = isSupportHce();
				Message msg = new Message();
				msg.what = 3;
				if(!is_support){
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void initAllControls() {
		
		Log.i(TAG,"####initAllControls() is come");
		
		// Kept in a field because onClick, changeQrcodeOrNfc and onResume toggle FLAG_SECURE on
		// it, so this must run before the first onResume.
		win = this.getWindow();
		
		try {
			// setDefaultPaymentCategory runs only when the named class loads; a
			// ClassNotFoundException skips it and is printed.
			Class.forName("com.meizu.connectivitysettings/.nfc.PaymentDefaultDialog");
			HceCoreUtil.setDefaultPaymentCategory(this);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		//定义LocalBroadcastManager的实例   
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		// View IDs are resolved by name at runtime, and onClick compares against the same lookups.
		tvQrcodeTip = (TextView) findViewById(res.getIdId("tvQrcodeTip_sdk_virtual_card"));
		tvQrcodeTip.setOnClickListener(this);
		tvNfcTip = (TextView) findViewById(res.getIdId("tvNfcTip_sdk_virtual_card"));
		tvNfcTip.setOnClickListener(this);
		
		tvStudentName = (TextView) findViewById(res.getIdId("tvStudentName_sdk_virtual_card"));
		String xm = mPreferUtil.getString("Xm_sdk_virtal_card");
		String outid = mPreferUtil.getString("Outid_sdk_virtal_card");
		// The label shows "name - outid", e.g. "name - 2001"; with no stored name the layout's
		// text stays.
		if(xm != null && !"".equals(xm)){
			tvStudentName.setText(xm + " - " + outid);
		}
		
		tvBarTitle = (TextView) findViewById(res.getIdId("tvBarTitle_sdk_virtual_card"));
		lineBarQrContent = (LinearLayout) findViewById(res.getIdId("lineBarQrContent_sdk_virtual_card"));
		lineNfcContent = (LinearLayout) findViewById(res.getIdId("lineNfcContent_sdk_virtual_card"));
		lineErrorContent = (LinearLayout) findViewById(res.getIdId("lineErrorContent_sdk_virtual_card"));
		btnBarBack = (ImageButton) findViewById(res.getIdId("btnBarBack_sdk_virtual_card"));
		btnBarRight = (ImageButton) findViewById(res.getIdId("btnBarRight_sdk_virtual_card"));
		top_line = findViewById(res.getIdId("top_line_sdk_virtual_card"));
		
		btnBarBack.setOnClickListener(this);
		btnBarRight.setOnClickListener(this);
		
		btnQrcode = (Button) findViewById(res.getIdId("btnQrcode_sdk_virtual_card"));
		btnNfc = (Button) findViewById(res.getIdId("btnNfc_sdk_virtual_card"));
		btnSao = (Button) findViewById(res.getIdId("btnSao_sdk_virtual_card"));
		
		btnQrcode.setOnClickListener(this);
		btnNfc.setOnClickListener(this);
		btnSao.setOnClickListener(this);		
		
		// The QR tab starts as the active one, so the NFC and scan tabs begin dimmed.
		btnNfc.setTextColor(Color.argb(100, 255, 255, 255));
		btnSao.setTextColor(Color.argb(100, 255, 255, 255));
		
		imgBarCode = (ImageView) findViewById(res.getIdId("imgBarCode_sdk_virtual_card"));
		imgQRcode = (ImageView) findViewById(res.getIdId("imgQRcode_sdk_virtual_card"));
		imgBarCode.setOnClickListener(this);
		imgQRcode.setOnClickListener(this);		

		qRCodeUtil = new QRCodeUtil();
		
		try {
			// FLAG_SECURE keeps the payment code out of screenshots and screen recordings.
			win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 是否进入 pwd界面  
	 */
	final void isGoPwdView(){
		
		// An empty cached status triggers the server request, "0" opens PwdActivity, "1" starts
		// the timers, and any other value does nothing.
		String is_open = mPreferUtil.getString(Constant.KEY_IS_OPEN);
		Log.i(TAG,"###is_open:" + is_open);
		//本地未保存开通状态时去服务端查询
		if("".equals(is_open)){
			Log.i(TAG,"###请求getVirtualCardSet()本地未找到，去服务端查询");
			getVirtualCardSet();
			
		}else if("0".equals(is_open)){
			Intent intent = new Intent();
			intent.setClass(VirtualCardActivity.this, PwdActivity.class);
			startActivityForResult(intent, 0);
			
		}else if("1".equals(is_open)){
			startTimer();
		}
	}

	final void openBelvaZaWebView(String addresss){
		JSONObject data = new JSONObject();
		data.put("url", addresss);
		// The target URL is wrapped as {"url":...} inside the host app's deep link, e.g. "abc"
		// gives data={"url":"abc"}; the intent carries only data, with no action.
		String strloadUrl = "campusapp://campusapp.example?page=webBrowser&data=" + data.toJSONString();
		Intent intent = new Intent();
		Log.i(TAG,"####Uri.parse(addresss):" + Uri.parse(strloadUrl));
		intent.setData(Uri.parse(strloadUrl));
		mContext.startActivity(intent);
	}
	

	
	final void setPopup(int type){
		Window win = getWindow();
		// The local win hides the field of the same name; the popup receives the current window,
		// screen size, item listener and titles.
		middlePopup = new TopMiddlePopup(this, screenWidth, screenHeight,onItemClickListener,mMenusArray,type,win);
	}
	
	
	
	/**
	 * First-run dialog: the start button goes on only when the agreement is checked, and the link
	 * handler opens the agreement page.
	 */
	private void showXiYiAlert() {
		try {
			//初始化协议 弹出框
			CustomDialogXieYi.Builder builder = new CustomDialogXieYi.Builder(this,res);
			builder.setMessage("1.虚拟卡，归属于您已有的校园卡账户，可以在校园内使用手机完成校园卡业务。\n"
					+ "2.您的校园卡账户信息变更后，请及时在示例APP中更新信息，以免影响使用。");
			builder.setShowcheckbox(true, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openBelvaZaWebView(Constant.URL_XIEYI);
				}
				
			},new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog reports a checked box as BUTTON_NEUTRAL and any other value as
					// unchecked.
					if(which==DialogInterface.BUTTON_NEUTRAL){
						ischecked = true;
					}else{
						ischecked = false;
					}
				}
				
			});
			builder.setStartButton("开始使用",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if (ischecked) {
								dialog.dismiss();
								// Saving false here makes onCreate skip this dialog and go
								// straight to isGoPwdView on later launches.
								mPreferUtil.saveBoolean(Constant.KEY_IS_FIRST, false);
								isGoPwdView();
								//开始使用
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											addVirtualUser(1);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();

							} else {
								Toast.makeText(mContext, "请先阅读并同意用户协议",Toast.LENGTH_SHORT).show();
							}
						}
					});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void startPayTimer() {
		// Setting isrestart marks that polling has run, so onResume restarts both timers. A
		// java.util.Timer rejects a task that is already scheduled or cancelled with
		// IllegalStateException, caught here, so stopPayTimer must null both objects first. The
		// first poll runs at once, then every 500 ms.
		Log.i(TAG,"####startPayTimer()");
		isrestart = true;
		try {
			if (mPayTimer == null) {
				mPayTimer = new Timer();
			}
			if (mPayTimerTask == null) {
				mPayTimerTask = new TimerTask() {
					@Override
					public void run() {
						getPayResult();
					}
				};
			}
			if (mPayTimer != null && mPayTimerTask != null)
				mPayTimer.schedule(mPayTimerTask, 0, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	final void startTimer() {
		// The progress dialog shown here is closed by handler message 1 after the first code. The
		// task calls get18code on the timer thread, first at once and then every 60,000 ms.
		// Callers restart it with stopTimer first, since a live task cannot be scheduled twice,
		// and each call also restarts the push polling.
		Log.i(TAG,"####startTimer()");
		showProgressDialog("处理中请稍后...");
		try {
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						// 动态码交给handler（what=1）显示
						Message msg = new Message();
						msg.what = 1;
						Bundle data = new Bundle();
						data.putString("code18", get18code());
						msg.setData(data);
						handler.sendMessage(msg);
					}
				};
			}
			if (mTimer != null && mTimerTask != null)
				mTimer.schedule(mTimerTask, 0, 60 * 1000);
			
			stopPayTimer();
			
			/** 开始 交易返回 监听	**/
			startPayTimer();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void stopHceService(){
		// Delivers an empty CARD_INFO extra to the HCE service through startService.
		Intent intent = new Intent(this, CapecHostApduService.class);
		intent.putExtra(CapecHostApduService.CARD_INFO, "");
		startService(intent);
	}
	
	final void stopPayTimer(){
		try {
			if (mPayTimer != null) {
				// Both objects are cancelled and nulled so the next start builds fresh ones that
				// can be scheduled.
				mPayTimer.cancel();
				mPayTimer = null;
			}
			if (mPayTimerTask != null) {
				mPayTimerTask.cancel();
				mPayTimerTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopTimer() {
		try {
			// Same pattern as stopPayTimer, for the code timer.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 停止虚拟卡
	 */
	final void stopVirtualCard(){
		// Confirmation dialog; only the positive button goes on to doStopVirtualCard.
		CustomDialog.Builder builder = new CustomDialog.Builder(this,res);
		builder.setMessage("\n确定暂停使用虚拟卡？\n");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doStopVirtualCard();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 判断是否支持hce功能
	 * @return 是true  否 false
	 */
	public boolean isSupportHce() {
		boolean is_support = false;
		long asn = mPreferUtil.getLong("Asn_sdk_virtal_card");
		String xm = mPreferUtil.getString("Xm_sdk_virtal_card");
		String customerCode = mPreferUtil.getString("CustomerCode_sdk_virtal_card");
		String dpcode = mPreferUtil.getString("Dpcode_sdk_virtal_card");
		String mobile = mPreferUtil.getString("Mobile_sdk_virtal_card");
		String token = mPreferUtil.getString("Token_sdk_virtal_card");
		
		//手机hce支持情况
		ResHceSupport rhsupport = HceCoreUtil.checkSupport4Hce(mContext, customerCode, dpcode, mobile, asn, token);
		
		// Only SUPPORT gives true; UNSUPPORT and any other value give false.
		if(HceSupport.SUPPORT.getSupport() == rhsupport.getSupport()){
			is_support = true;
		}else if(HceSupport.UNSUPPORT.getSupport() == rhsupport.getSupport()){
			is_support = false;
		}else{
			is_support = false;
		}
		Log.i(TAG,"#######isSupportHce##################### isSupert:" + is_support);
		
		return is_support;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9 with extras is handled; is_from_pwd_close of 1 closes this screen,
		// and any other value, including a missing key read as 0, starts the timers.
		if (9 == resultCode && data != null) {
			Bundle bundle = data.getExtras();
			if(bundle != null){
				int is_from_pwd_close = bundle.getInt("is_from_pwd_close");
				Log.i(TAG,"####getBelvaZaParam is_from_pwd_close:" + is_from_pwd_close);
				if(is_from_pwd_close ==1){
					finish();
				}else{
					startTimer();
				}
			}
		}
	}
	
	/**
	 * 监听虚拟卡菜单点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
			
			System.out.println("--onItemClickListener-- position:" + position);
			String token = mPreferUtil.getString("Token_sdk_virtal_card");
			int i_position = 0;
			// The counter walks menusList to the clicked position. Type "0" opens the URL with the
			// token appended, e.g. "u" becomes "u?token=T"; type "1" with URL "stop" asks to stop
			// the card; other types do nothing.
			for (MenuBean item : menusList) {
				
				if(position == i_position){
					String url_str = item.getUrl();
					String m_type = item.getType();
					if("0".equals(m_type)){
						//0.外链 打开链接
						url_str = url_str + "?token=" + token;
						openBelvaZaWebView(url_str);
					}else if("1".equals(m_type)){
						//1.局内链接
						if("stop".equals(url_str)){
							stopVirtualCard();
						}
					}
				}
				
				i_position +=1;
			}
			// The dialog is dismissed after every item click, whether or not an action ran.
			typePop.dismiss();
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == res.getIdId("btnBarBack_sdk_virtual_card")){
			finish();
			
		}else if(viewId == res.getIdId("btnBarRight_sdk_virtual_card")){
			
			// The menu dialog is anchored top-left, so x is measured from the left edge; when
			// lp.width is a pixel size, x = screenWidth - width - 10 puts its right edge 10 px
			// from the screen edge, e.g. 1080 and 400 give 670, and y sits 20 px below the
			// button's height.
			typePop = new AlertDialogCommon(mContext, res.getStyleId("sdk_virtual_card_style_dialog"),onItemClickListener,mMenusArray);
			typePop.init(res.getLayoutId("sdk_virtal_card_popup_top"));

			Window window = typePop.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.LEFT | Gravity.TOP); //此处可以设置dialog显示的位置
			lp.x = screenWidth - lp.width - 10;  //Set the x coordinate
			lp.y = btnBarRight.getHeight() + 20; //Set the y coordinate
			window.setAttributes(lp);
			 typePop.showDialog();

		}else if(viewId == res.getIdId("btnQrcode_sdk_virtual_card")){
			
			// Restarting fetches a fresh code at once, and FLAG_SECURE is reapplied because the
			// NFC panel cleared it.
			stopTimer();
			
			startTimer();
			
			changeQrcodeOrNfc(true);
			
			win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			
		}else if(viewId == res.getIdId("btnNfc_sdk_virtual_card")){
			changeQrcodeOrNfc(false);
			
		}else if(viewId == res.getIdId("btnSao_sdk_virtual_card")){
			// Opens the host app's scanner through its deep link with ACTION_VIEW.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("campusapp://campusapp.example?page=scanCheckUrl")));
			
		}else if(viewId == res.getIdId("tvQrcodeTip_sdk_virtual_card")){
			// Tapping the tip fetches a new code now and clears the enlarged-view flag.
			stopTimer();
			startTimer();
			is_send_broad = false;
			
		}else if(viewId == res.getIdId("imgBarCode_sdk_virtual_card")){
			
			// The enlarged view opens only when a code exists; setting is_send_broad makes later
			// refreshes broadcast the new code to it.
			if (code18Str != null && !"".equals(code18Str)) {
				Bundle bnl = new Bundle();
				bnl.putString("code18", code18Str);
				Intent intent = new Intent(mContext, BarCodeActivity.class);
				intent.putExtras(bnl);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,0);
				is_send_broad = true;
			}
			
		}else if(viewId == res.getIdId("imgQRcode_sdk_virtual_card")){
			
			if (code18Str != null && !"".equals(code18Str)) {
				Bundle bnl = new Bundle();
				bnl.putString("code18", code18Str);
				Intent intent = new Intent(mContext, QrCodeActivity.class);
				intent.putExtras(bnl);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,0);
				is_send_broad = true;
			}
			
		}else if(viewId == res.getIdId("tvNfcTip_sdk_virtual_card")){
			openBelvaZaWebView(Constant.URL_NFC4HCE);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把activity放到stack中管理
        CloseActivityClass.activityList.add(this);
		
		setContentView(res.getLayoutId("sdk_virtal_card_activity_virtual_card"));
		
		// On API 19 and above the status bar is made translucent by adding the flag to the
		// window's attributes.
		if(Build.VERSION.SDK_INT >= 19){
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		
		Log.i(TAG,"####onCreate is_debug:" + Constant.is_debug);
		//测试数据
		if(Constant.is_debug){
			mPreferUtil.saveString("Dpcode_sdk_virtal_card", Constant.test_dpcode);
			mPreferUtil.saveString("EcardCustomerid_sdk_virtal_card", Constant.test_customerid);
			mPreferUtil.saveString("Token_sdk_virtal_card", Constant.test_token);
			mPreferUtil.saveLong("Asn_sdk_virtal_card", Constant.test_asn);
			mPreferUtil.saveString("CustomerCode_sdk_virtal_card", Constant.test_customercode);
			mPreferUtil.saveString("Mobile_sdk_virtal_card", Constant.test_mobile);
		}
		
		// The order matters: stored user fields first, then views that read them, then menu
		// loading, then the first-run dialog or the status check.
		getBelvaZaParam();

		initAllControls();
		
		/*初始菜单名称*/
		getItemsName();
		
		boolean is_first = mPreferUtil.getBoolean(Constant.KEY_IS_FIRST, true);
		if(is_first){
			showXiYiAlert();
		}else{
			isGoPwdView();
			if(Constant.is_debug_qr){
				startTimer();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling both timers stops the background tasks from posting further messages after
		// the screen is gone.
		if(mTimer != null){
			mTimer.cancel();
		};
		if(mPayTimer !=null){
			mPayTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back exits through CloseActivityClass.exitClient instead of just finishing this screen,
		// and returning true consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			CloseActivityClass.exitClient(this);
		    return true;
		} else {
		    return super.onKeyDown(keyCode, event);
		}
    }
	
	@Override
    protected void onResume() {
        // Reapplied on every resume because the NFC panel clears the flag.
        win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        
        // isrestart is set once polling has started, so returning from a result or another screen
        // restarts code refresh and polling.
        if(isrestart){
			stopTimer();
			startTimer();
		}
        
        super.onResume();
    }
	
}
