/*
 * Decodes the whole file at full size, writes it out again as JPEG at the given quality (0 to 100)
 * and base64-encodes the bytes without line breaks.
 */
package com.belvaza.hekeda.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：读入文件，按quality压成JPEG，返回不带前缀的base64文本（读不出图片时为""）
 */
public class ImageCompressor {

	public static String compressToBase64(Context context, String filePath, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Recycled right after compress, because the encoded bytes are already in out.
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
