/*
 * Stand-in for the iFlytek voice-ads demo wrapper: one native ad row (never produced, as the
 * stand-in XunFeiAdManager has no ads).
 */
package voiceadsdemo.iflytek.com.xunfei;

import com.iflytek.voiceads.NativeADDataRef;

public class XunFeiBean {

    private NativeADDataRef nativeADDataRef = new NativeADDataRef();
    private boolean isExposured;

    public NativeADDataRef getNativeADDataRef() {
        return nativeADDataRef;
    }

    public boolean isExposured() {
        return isExposured;
    }

    public void setIsExposured(boolean isExposured) {
        this.isExposured = isExposured;
    }
}
