// Stand-in for the Huanxin customer-service SDK wrapper (not served); the service can't be had.
package com.zz.it.kefu_huanxin;

import android.app.Application;

public class HuanxinHelper {

    public static void init(Application application) {
    }

    public static void initClient() {
    }
}
