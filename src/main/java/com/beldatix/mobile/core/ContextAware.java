/*
 * Lets a component receive an Android Context through setContext after construction.
 */
package com.beldatix.mobile.core;

import android.content.Context;

public interface ContextAware {

    void setContext(Context context);
}
