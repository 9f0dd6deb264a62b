/*
 * Builder-style loader: load captures context and URL, placeholder records a resource id, and into
 * does the work. The loads share one pool of three threads and one main-thread handler, so at most
 * three images decode at once and results reach views on the UI thread. Each ImageView carries the
 * URL it last asked for as a tag, which into sets before any other step.
 */
package com.belvaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.quanotra.MobileCampus.haust.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：ImageLoader.load(context, url).placeholder(resId).into(imageView)。
 * url 可以是 http(s) 地址，也可以是本地文件路径（/sdcard/... 或 file://...）。
 * 先显示占位图（resId 为0时不设），后台线程读取解码后在主线程设置；
 * 同一个ImageView在此期间又加载了别的地址时，旧结果丢弃。
 * 启用了远程服务器设置时，http(s) 地址的协议、主机和端口换成设置里的值。
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private final String url;
	private int placeholderId;

	private ImageLoader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static ImageLoader load(Context context, String url) {
		return new ImageLoader(context, url);
	}

	public ImageLoader placeholder(int resId) {
		this.placeholderId = resId;
		return this;
	}

	public void into(final ImageView imageView) {
		// The tag is set even for empty URLs, so an empty request also cancels any pending result
		// for this view.
		imageView.setTag(R.id.imageloader_url, url);
		if (placeholderId != 0) {
			imageView.setImageResource(placeholderId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(url);
				// A failed or undecodable load leaves the placeholder in place.
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Compared on the main thread, where the tag is written, so a later into
						// call on the same view wins.
						if (url.equals(imageView.getTag(R.id.imageloader_url))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String address) {
		try {
			// Only http and https go over the network, through resolve; everything else is read as
			// a file.
			if (address.startsWith("http://") || address.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(resolve(address)).openConnection();
				// Both timeouts are 15 seconds.
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				try {
					InputStream in = connection.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			}
			if (address.startsWith("file://")) {
				// file URIs are reduced to their path before decoding.
				return BitmapFactory.decodeFile(Uri.parse(address).getPath());
			}
			return BitmapFactory.decodeFile(address);
		} catch (Exception e) {
			AppLogger.error("ImageLoader: " + address + " " + e);
			return null;
		}
	}

	private String resolve(String address) {
		ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
		// Without a registered preference, or with the remote setting off, the address is used as
		// given.
		if (preference == null || !preference.isRemoteAvailable()) {
			return address;
		}
		Uri uri = Uri.parse(address);
		String scheme = preference.isRemoteHttps() ? "https" : "http";
		String authority = preference.getRemoteIp() + ":" + preference.getRemotePort();
		// Only scheme and host:port change; path and query of the original address are kept.
		return uri.buildUpon().scheme(scheme).encodedAuthority(authority).build().toString();
	}
}
