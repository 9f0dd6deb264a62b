// Stand-in for the app's third-party SDK initialisation: those SDKs can't be had.
package com.belvaza.third.platform.sdk.init;

import android.app.Application;

public class ThirdPartySdkInit {

    public static void init(Application application) {
    }
}
