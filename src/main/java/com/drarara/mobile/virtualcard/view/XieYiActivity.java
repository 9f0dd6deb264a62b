/*
 * Shows the page at Constant.URL_PAY_RESULT in a zoomable WebView under the title "结果通知". The OK
 * button sets KEY_IS_FIRST to false, starts VirtualCardActivity and finishes this screen. The bar
 * back button and the back key only finish, leaving the flag unchanged. The "type" and "json"
 * extras are only logged.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarara.mobile.virtualcard.util.Constant;

public class XieYiActivity extends BaseActivity implements android.view.View.OnClickListener {

	// title
	private TextView tvBarTitle;
	private ImageButton btnBarBack;
	private ImageButton btnBarRight;
	private Button btnXieyiOk;
	
	@Override
	public void onClick(View v) {
		// Both buttons share this listener, and the click is matched by comparing the view id with
		// ids resolved by name through res.
		if(v.getId()==res.getIdId("btnBarBack_sdk_virtual_card")){
			this.finish();
		} else if(v.getId()==res.getIdId("btn_xieyi_ok_sdk_virtual_card")){
			//修改本地配置。不是第一次登录 
			mPreferUtil.saveBoolean(Constant.KEY_IS_FIRST, false);
			// The flag is saved before VirtualCardActivity starts, so that activity already sees
			// that this is not the first login.
			Intent intent = new Intent(this,VirtualCardActivity.class);
			startActivity(intent);
			Log.i(TAG, "###XieYiActivity is finish();");
			//跳转到主页，finish本页
			this.finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(res.getLayoutId("sdk_virtal_card_activity_xieyi"));
		// The extras are only written to the log; nothing on this screen depends on them.
		Intent intent = getIntent();
		if(intent!=null){
			Bundle extras = intent.getExtras();
			if(extras!=null){
				String type = extras.getString("type");
				String json = extras.getString("json");
				Log.i(TAG, "####XieYiActivity type:"+type);
				Log.i(TAG, "####XieYiActivity json:"+json);
			}
		}
		
		tvBarTitle = (TextView)findViewById(res.getIdId("tvBarTitle_sdk_virtual_card"));
		tvBarTitle.setText("结果通知");
		btnBarBack = (ImageButton)findViewById(res.getIdId("btnBarBack_sdk_virtual_card"));
		btnBarRight = (ImageButton)findViewById(res.getIdId("btnBarRight_sdk_virtual_card"));
		btnXieyiOk = (Button)findViewById(res.getIdId("btn_xieyi_ok_sdk_virtual_card"));
		btnBarRight.setVisibility(View.GONE);
		
		btnBarBack.setOnClickListener(this);
		btnXieyiOk.setOnClickListener(this);
		
		WebView webview = (WebView)findViewById(res.getIdId("webview_xieyi_sdk_virtual_card"));
		webview.loadUrl(Constant.URL_PAY_RESULT);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// Both overrides only call super, so the client adds no custom behaviour. Having a
		// WebViewClient set keeps link navigation inside this WebView.
		webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			} 
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes without setting KEY_IS_FIRST, so the agreement can appear again
		// next time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
