/*
 * Volley image cache backed by an LruCache measured in bytes. It evicts the least recently used
 * bitmaps once their total passes the limit.
 */
package com.beldatix.app.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，占用最大内存的八分之一
 */
public class BitmapCache implements ImageLoader.ImageCache {

    /**
     * With a 256 MB heap the limit is 32 MB; sizeOf must report bytes to match this unit.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
