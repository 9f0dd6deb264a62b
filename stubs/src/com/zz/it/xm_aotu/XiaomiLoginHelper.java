/*
 * Stand-in for the Xiaomi account sign-in wrapper (com.zz.it.xm_aotu), which is not served:
 * Xiaomi sign-in is never supported here, so its button stays hidden.
 */
package com.zz.it.xm_aotu;

import android.app.Activity;

public class XiaomiLoginHelper {

    public XiaomiLoginHelper(Activity activity) {
    }

    public boolean isSupported() {
        return false;
    }
}
