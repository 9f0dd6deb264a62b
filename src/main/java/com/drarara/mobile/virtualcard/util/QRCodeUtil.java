/*
 * Renders ZXing bit matrices into ARGB bitmaps. Both public methods encode the content first, then
 * toBitmap paints each set module black and each clear one in a background colour. The bitmap
 * takes the matrix size, which ZXing can make larger than the requested width and height.
 */
package com.drarara.mobile.virtualcard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码与条形码图片（ZXing）
 */
public class QRCodeUtil {

	/** 二维码：黑色模块，bgColor为底色 */
	public Bitmap Create2DCode(String content, int width, int height, int bgColor) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text be encoded; MARGIN 1 keeps a one-module quiet zone around the
		// code.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints), bgColor);
	}

	/** Code 128条形码；displayCode时在下方textHeight高的区域写出内容。失败时null */
	public Bitmap creatBarcode(Context context, String contents, int width, int height, int textHeight,
			boolean displayCode) {
		// Any exception, including a WriterException for content that Code 128 cannot hold, is
		// printed and turned into a null result.
		try {
			Bitmap barcode = toBitmap(new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height), Color.WHITE);
			if (!displayCode) {
				return barcode;
			}
			Bitmap result = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(barcode, 0, 0, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			// Example: a textHeight of 100 gives 50-pixel text whose baseline lies 70 pixels below
			// the bars, leaving 30 pixels beneath it.
			paint.setTextSize(textHeight / 2f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(contents, width / 2f, height + textHeight * 0.7f, paint);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap toBitmap(BitMatrix matrix, int bgColor) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: in a 300-pixel-wide matrix, module (5, 2) lands at 2*300+5 =
				// 605.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : bgColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
