/*
 * Stand-in for the iFlytek voice-ads SDK's native ad data: no ad, so nothing is reported.
 */
package com.iflytek.voiceads;

import android.view.View;

public class NativeADDataRef {

    public boolean onExposured(View view) {
        return false;
    }

    public boolean onClicked(View view) {
        return false;
    }

    public String getAdSourceMark() {
        return "";
    }
}
