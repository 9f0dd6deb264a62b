// Stand-in for the app's analytics-SDK initialisation: that SDK can't be had.
package com.belvaza.utils;

import android.app.Application;

public class AppInitializer {

    public static void init(Application application) {
    }
}
