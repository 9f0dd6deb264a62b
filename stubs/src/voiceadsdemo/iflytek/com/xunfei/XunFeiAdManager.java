/*
 * Stand-in for the iFlytek voice-ads demo wrapper (XunFeiAdManager), which is not served.
 * It has no ads: loadAd answers the listener, on the main thread, with no ads (null), and
 * exposeAd reports nothing (false).
 */
package voiceadsdemo.iflytek.com.xunfei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class XunFeiAdManager {

    public String adUnitId = "";

    private XunFeiAdListener adListener;

    public void setAdListener(XunFeiAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(Context context, String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onResponseXunfei(null);
                }
            }
        });
    }

    public boolean exposeAd(XunFeiBean bean) {
        return false;
    }

    public interface XunFeiAdListener {
        void onResponseXunfei(List<XunFeiBean> ads);

        void onResponseAdStatusXunfei(NativeADStatusObject status);

        /** The SDK's ad status (none here). */
        class NativeADStatusObject {
        }
    }
}
