/*
 * Timer task that sends the network-restored broadcast, then clears the restoring flag so a later
 * restoration can start a new timer.
 */
package com.belvaza.support;

import java.util.TimerTask;

/**
 * 网络恢复后延时发送恢复广播
 */
public class RestoreTask extends TimerTask {

    @Override
    public void run() {
        SystemApplication.sendNetRestoreBroadcast();
        SystemApplication.setRestoring(false);
    }
}
