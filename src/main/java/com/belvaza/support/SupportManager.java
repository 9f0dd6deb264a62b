/*
 * Eagerly created singleton that keeps the context given to init; getInstance always returns the
 * same object.
 */
package com.belvaza.support;

import android.content.Context;

public class SupportManager {

    private static final SupportManager instance = new SupportManager();
    private Context context;

    public static SupportManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
