// Stand-in for the app's push-SDK wrapper: the push service can't be had, so nothing registers.
package com.belvaza.push;

import android.content.Context;

public class PushUtils {

    public static void init(Context context) {
    }
}
