/*
 * Fetches the session key on a background thread and hands the outcome to the callback on the main
 * thread. When no cardsnr was given, it first asks the backend for the card serial. A failed
 * serial lookup is returned as the result itself, so the callback sees that resultCode and message
 * instead of a key.
 */
package cn.drarara.hce.remote.api.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.drarara.hce.service.CapecHostApduService;
import cn.drarara.hce.util.StringUtils;
import cn.drarara.hce.util.network.CapecHceNetworkClient;
import cn.drarara.hce.util.network.res.ResData;
import cn.drarara.hce.util.network.res.ResGetCardSnrBean;

/**
 * 从HCE后台取会话密钥（cardsnr为空时先取卡片唯一标识），结果交给回调
 */
public class CmdApduTask extends AsyncTask<Integer, Integer, ResData> {
	private final CapecHceNetworkClient client;
	private final String cardsnr;
	private final CapecHostApduService.CmdApduCallback callback;

	public CmdApduTask(Context context, String customerCode, String unitCode, String mobile,
			long asn, String sessionId, String cardsnr, CapecHostApduService.CmdApduCallback callback) {
		client = new CapecHceNetworkClient(context, customerCode, unitCode, mobile,
				String.valueOf(asn), sessionId);
		this.cardsnr = cardsnr;
		this.callback = callback;
	}

	@Override
	protected ResData doInBackground(Integer... params) {
		String snr = cardsnr;
		if (StringUtils.isBlank(snr)) {
			ResGetCardSnrBean cardSnr = client.getCardSnr4Hce();
			// Any non-zero code stops here before the key request, including the 10001 the client
			// builds for network or parse failures.
			if (cardSnr.getResultCode() != ResGetCardSnrBean.RESULT_SUCCESS) {
				return cardSnr;
			}
			snr = cardSnr.getCardSnr();
		}
		return client.getDraraRaKey4Hce(snr);
	}

	@Override
	protected void onPostExecute(ResData result) {
		callback.onResult(result);
	}
}
