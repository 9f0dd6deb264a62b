/*
 * Uploads a log entry on a new thread per call without waiting. The reply, including any 10001
 * failure bean, is discarded, so the caller never learns the outcome.
 */
package cn.drarara.hce.util.task;

import android.content.Context;

import cn.drarara.hce.util.network.CapecHceNetworkClient;

/**
 * 上传诊断日志到HCE后台（后台线程，结果忽略）
 */
public class RemoteLogTask {
	private final CapecHceNetworkClient client;

	public RemoteLogTask(Context context, String customerCode, String unitCode, String mobile,
			String asn, String sessionId) {
		client = new CapecHceNetworkClient(context, customerCode, unitCode, mobile, asn, sessionId);
	}

	public void upload(final String place, final String msg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				client.uploadLog(place, msg);
			}
		}).start();
	}
}
