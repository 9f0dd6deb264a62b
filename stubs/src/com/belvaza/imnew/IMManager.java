// Stand-in for the app's IM-SDK wrapper: the chat server can't be had, so nothing connects.
package com.belvaza.imnew;

import android.content.Context;

public class IMManager {

    private static final IMManager instance = new IMManager();

    public static void init(Context context) {
    }

    public static IMManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
