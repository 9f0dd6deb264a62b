/*
 * Fetches the finger-vein record from the backend on a background thread and passes it to the
 * callback on the main thread. A failure arrives as a result with a non-zero resultCode, never as
 * an exception or null.
 */
package cn.drarara.hce.remote.api.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.util.network.CapecHceNetworkClient;
import cn.drarara.hce.util.network.res.ResData;

/**
 * 从HCE后台取指静脉信息，结果交给回调
 */
public class FingerInfoTask extends AsyncTask<Integer, Integer, ResData> {
	private final CapecHceNetworkClient client;
	private final CapecHostApduService.FingerInfoCallback callback;

	public FingerInfoTask(Context context, String customerCode, String unitCode, String mobile,
			long asn, String sessionId, CapecHostApduService.FingerInfoCallback callback) {
		// customerCode, unitCode, mobile, the asn as text and sessionId fill the client's five
		// credential slots, in that order.
		client = new CapecHceNetworkClient(context, customerCode, unitCode, mobile,
				String.valueOf(asn), sessionId);
		this.callback = callback;
	}

	@Override
	protected ResData doInBackground(Integer... params) {
		return client.getFingerInfo();
	}

	@Override
	protected void onPostExecute(ResData result) {
		callback.onResult(result);
	}
}
