/*
 * Runs one background thread that first fetches unread counts from the server, then drains a queue
 * of ContentValues into the unread-count content provider. All static entry points synchronize on
 * the class, so choosing between queuing and writing directly, and replacing a stopped instance,
 * happen atomically. A Java Thread cannot be started twice, which is why init creates a new
 * instance once the old one has stopped.
 */
package com.belvaza.rest.message;

import android.content.ContentValues;
import android.content.Context;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.belvaza.db.provider.NoReadNumberContentProvider;
import com.belvaza.hekeda.message.info.MessageListResponseData;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.hekeda.message.info.ParametPushServicenew;
import com.belvaza.support.SystemApplication;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 未读消息数的更新线程：启动时向服务器查询消息中心的未读数，并把各处提交的未读数写入
 * NoReadNumberContentProvider，由其通知观察者。
 * 线程未运行时在调用线程直接写入。
 */
public class MessageApi extends Thread {

    private static MessageApi instance;

    /**
     * Unbounded queue, so offer never blocks the caller.
     */
    private final LinkedBlockingQueue<ContentValues> queue = new LinkedBlockingQueue<ContentValues>();
    /**
     * volatile, so a stopRunning call from another thread is seen by the loop. It starts true, so
     * an instance that was created but not started still counts as running.
     */
    private volatile boolean running = true;

    private MessageApi() {
        super("MessageApi");
    }

    public static synchronized MessageApi getInstance() {
        if (instance == null) {
            instance = new MessageApi();
        }
        return instance;
    }

    /**
     * 准备线程（上次已停止时换一个新的）并提交初始未读数
     */
    public static synchronized void init(ContentValues values) {
        if (instance == null || !instance.running) {
            instance = new MessageApi();
        }
        updateNoReadNumber(values);
    }

    /**
     * 更新未读数，values为空时只通知观察者重新读取
     */
    public static synchronized void updateNoReadNumber(ContentValues values) {
        // isAlive is checked as well: before start or after run returns, nothing would drain the
        // queue, so the values are written on the caller's thread instead.
        if (instance != null && instance.running && instance.isAlive()) {
            instance.queue.offer(values);
        } else {
            write(values);
        }
    }

    public void stopRunning() {
        running = false;
        // The interrupt wakes the loop out of its one-second poll, so it exits at once instead of
        // after the timeout.
        interrupt();
    }

    @Override
    public void run() {
        // Runs before the loop, so queued updates wait until this network request finishes.
        requestUnread();
        while (running) {
            try {
                // A timed poll is used instead of take, so the running flag is rechecked at least
                // once a second even without an interrupt.
                ContentValues values = queue.poll(1, TimeUnit.SECONDS);
                if (values != null) {
                    write(values);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop immediately.
                break;
            }
        }
    }

    /**
     * 消息中心的未读数即各分类未读数之和（同消息中心的MSG_GROUP请求）
     */
    private void requestUnread() {
        ParametPushServicenew params = new ParametPushServicenew();
        MessageListResult result = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class)
                .execute("campus/servicenew.action", null, params.toJsonString(), new MessageListResponseData());
        // A failed or empty reply leaves the stored count unchanged and sends no notification.
        if (result == null || result.getBody() == null) {
            return;
        }
        int unread = 0;
        // Example: groups with unread counts of 2, 0 and 5 store a total of 7.
        for (MessageListResult.BodyEntity entity : result.getBody()) {
            unread += entity.getUnreadNum();
        }
        BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).setMessageRed(unread);
        // After the new total is saved, an empty ContentValues triggers only the observer refresh.
        write(new ContentValues());
    }

    private static void write(ContentValues values) {
        // If the bean factory supplies no context, the write is silently dropped.
        Context context = BeanFactoryHelper.getFactory().getBean(SystemApplication.class);
        if (context != null) {
            context.getContentResolver().update(NoReadNumberContentProvider.CONTENT_URI, values, null, null);
        }
    }
}
