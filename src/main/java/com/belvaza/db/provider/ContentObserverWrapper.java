/*
 * Adapts ContentObserver to a one-method Callback; the main-looper Handler makes every onChange
 * run on the UI thread.
 */
package com.belvaza.db.provider;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * 把ContentObserver的变化在主线程交给Callback
 */
public class ContentObserverWrapper extends ContentObserver {

    private final Callback callback;

    public ContentObserverWrapper(Callback callback) {
        super(new Handler(Looper.getMainLooper()));
        // callback must be non-null, since onChange calls it directly.
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        callback.onChange(selfChange);
    }

    public interface Callback {
        void onChange(boolean selfChange);
    }
}
