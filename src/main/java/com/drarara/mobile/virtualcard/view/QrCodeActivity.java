/*
 * Shows a QR code built from the "code18" string in the starting intent. It redraws the code
 * whenever a local broadcast with VirtualCardActivity.action carries a new code18. The image is
 * generated at two thirds of the screen width and then scaled by 1.3. The window is marked
 * FLAG_SECURE, and the brightness is raised to full when the first code is shown. Tapping the
 * image closes the screen with the zoomout animation. The receiver is registered in onCreate and
 * unregistered in onDestroy, where the bitmap is also recycled.
 */
package com.drarara.mobile.virtualcard.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarara.mobile.virtualcard.R;
import com.drarara.mobile.virtualcard.util.QRCodeUtil;

public class QrCodeActivity extends BaseActivity implements android.view.View.OnClickListener{
    private ImageView imgQRcode;
    private ImageView imgBarCode;
    private QRCodeUtil qRCodeUtil;
    Bitmap mQrBitmap = null;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * A null or empty code18 is ignored, so the current image stays on screen.
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code18 = intent.getExtras().getString("code18");
                if(code18!=null&&!"".equals(code18)){
                    createQrCode(code18,1.3f);
                }
            }

        }
    };

    /**
     * 方法：放大缩小图片
     *
     * @param bitmap
     * @param scal
     * @return
     */
    private Bitmap ImageScale(Bitmap bitmap, float scal) {
        // Scales both axes by the same factor with filtering. For example, a 480×480 bitmap scaled
        // by 1.3 becomes 624×624.
        Matrix matrix = new Matrix();
        matrix.postScale(scal, scal);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * 生成CODE图象
     * @param content
     * @param scal
     */
    final void createQrCode(String content,float scal){
        try {
            if (!content.equals("")) {
                // screenWidth comes from BaseActivity. On a 720-pixel-wide screen this requests
                // 720*2/3 = 480 pixels per side, before scaling.
                mQrBitmap = qRCodeUtil.Create2DCode(content, screenWidth * 2 / 3, screenWidth * 2 / 3, Color.WHITE);
                // A factor of exactly 1 skips the extra bitmap copy.
                if(scal!=1f){
                    mQrBitmap = ImageScale(mQrBitmap, scal);
                }
                imgQRcode.setImageBitmap(mQrBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 切换当前应用的亮度
     * @param value 亮度值
     * 当value = -1时，为跟随系统的亮度策略
     */
    public void changeAppBrightness(int value) {
        // The value is on a 0–255 scale and is mapped to the window's 0–1 range. It only overrides
        // this window, not the system setting. For example, 255 gives 1.0 and 0 is raised to 1,
        // giving about 0.0039. A value of -1 hands control back to the system.
        Window window = QrCodeActivity.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (value <= 0) {
                value = 1;
            }
            lp.screenBrightness = (value / 255.0f);
        }
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        this.finish();
        overridePendingTransition(0, R.anim.zoomout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the list kept by CloseActivityClass.
        CloseActivityClass.activityList.add(this);
        setContentView(res.getLayoutId("sdk_virtual_card_activity_qr_code"));

        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // The flag is OR-ed into the attributes object returned by the window.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        imgQRcode = (ImageView) findViewById(res.getIdId("imgQRcodeBig_sdk_virtual_card"));

        imgQRcode.setOnClickListener(this);

        qRCodeUtil = new QRCodeUtil();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String code18 = extras.getString("code18");
                Log.i(TAG, "####QrCodeActivity code18:"+code18);
                if(code18!=null&&!"".equals(code18)){
                    createQrCode(code18,1.3f);
                    // Brightness is raised only for the code from the starting intent; codes that
                    // arrive by broadcast redraw the image without touching brightness.
                    changeAppBrightness(255);
                }
            }
        }
        // FLAG_SECURE stops screenshots and display on non-secure screens while the code is
        // visible. It is set again in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        localBroadcastManager = LocalBroadcastManager.getInstance(QrCodeActivity.this);
        // Only local broadcasts within this app with VirtualCardActivity.action reach the
        // receiver.
        IntentFilter intentFilter=new IntentFilter(VirtualCardActivity.action);
        localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so that no broadcast can redraw the image after the bitmap
        // is recycled.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        if (mQrBitmap != null) {
            mQrBitmap.recycle();
        }
        mQrBitmap = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onResume();
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness
     */
    public void setBrightness(float brightness) {
        // Sets brightness only for this window, on a 0–1 scale. It reads the system brightness,
        // with 0 as the default, and writes the same value back afterwards.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 获取之前的屏幕亮度 没有设置允许修改系统设置 会抛异常的
        int oldBrightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        // 设置新的屏幕亮度值
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
        // 将原来的屏幕亮度重新设置上去
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, oldBrightness);
    }

}
