/*
 * Stand-in for the wq BLE card-reader SDK (a device, not present): it reports no device, so
 * the registered callback never hears a subsidy claim.
 */
package com.belvaza.third.ble.wq.sdk;

import android.app.Activity;

public class ThirdPartySdkInit {

    /** Hears the reader's claim result (JSON). */
    public interface Callback {
        void onResult(String json);
    }

    public ThirdPartySdkInit(Activity activity) {
    }

    public void register(Callback callback) {
    }

    public void unregister() {
    }
}
