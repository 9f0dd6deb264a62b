/*
 * Lazily created singleton; release() has an empty body, so calling it changes nothing.
 */
package com.belvaza.emoji;

/**
 * 表情资源的管理，退出首页时释放（表情面板目前不经此缓存，没有可释放的）
 */
public class EmojiManager {

    private static EmojiManager instance;

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public void release() {
    }
}
