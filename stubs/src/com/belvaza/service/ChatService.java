// Stand-in for the app's IM chat service: the chat server can't be had, so it does no work.
package com.belvaza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
