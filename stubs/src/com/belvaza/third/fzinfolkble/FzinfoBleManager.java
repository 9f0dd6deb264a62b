/*
 * Stand-in for the fzinfolk BLE card-reader module (a device, not present): it reports no
 * device, so the registered callback never hears a subsidy claim.
 */
package com.belvaza.third.fzinfolkble;

import android.app.Activity;

public class FzinfoBleManager {

    /** Hears the reader's claim result (JSON). */
    public interface Callback {
        void onResult(String json);
    }

    public FzinfoBleManager(Activity activity) {
    }

    public void register(Callback callback) {
    }

    public void unregister() {
    }
}
