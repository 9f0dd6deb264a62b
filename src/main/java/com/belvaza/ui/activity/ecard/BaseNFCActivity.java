/*
 * Base for pages that read an NFC card's ID while in the foreground. A subclass calls
 * enableNfcReading to get the adapter and store the callback. onResume and onPause then turn
 * foreground dispatch on and off, so tags are delivered to this same activity. The subclass passes
 * the delivered Intent to processTagIntent, which turns the tag ID into a decimal card number.
 */
package com.belvaza.ui.activity.ecard;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.belvaza.ui.common.AppBaseActivity;

/**
 * 可读NFC卡的页面：enableNfcReading后页面在前台时接收卡片，processTagIntent读出卡号交给CardReadCallback
 */
public abstract class BaseNFCActivity extends AppBaseActivity {

	protected Intent intent;
	private NfcAdapter nfcAdapter;
	private CardReadCallback cardReadCallback;

	/**
	 * 读卡结果
	 */
	public interface CardReadCallback {
		void success(String cardNo, String money);

		void faild(String errMsg, String retObj, String retCode);

		void isNFCReader();
	}

	/**
	 * 收到卡片
	 */
	public interface TagDispatchListener {
		void nfcOpened();

		void globleTagCallback(Intent intent);
	}

	protected void enableNfcReading(TagDispatchListener listener, CardReadCallback callback) {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		cardReadCallback = callback;
		// On a device without NFC the adapter is null, so nfcOpened is not called and the resume
		// and pause hooks do nothing.
		if (nfcAdapter != null) {
			listener.nfcOpened();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// SINGLE_TOP keeps the running instance, so a tag arrives as a new Intent to it rather
			// than starting another copy. The PendingIntent is mutable so the system can add the
			// tag extra.
			PendingIntent pending = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
			nfcAdapter.enableForegroundDispatch(this, pending, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * 读出卡片的卡号（卡的ID，十进制）
	 */
	protected void processTagIntent(Intent intent, TagDispatchListener listener) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// If enableNfcReading was never called there is no callback, and the tag is dropped
		// silently.
		if (cardReadCallback == null) {
			return;
		}
		if (tag == null) {
			cardReadCallback.faild("未读到卡片", null, "-1");
			return;
		}
		cardReadCallback.isNFCReader();
		byte[] id = tag.getId();
		long number = 0;
		// Bytes are read from last to first, so the last byte is the most significant. For
		// example, ID {0x01, 0x02} gives 0x02 and then 0x0201 = 513.
		for (int i = id.length - 1; i >= 0; i--) {
			number = (number << 8) | (id[i] & 0xff);
		}
		cardReadCallback.success(String.valueOf(number), null);
	}
}
