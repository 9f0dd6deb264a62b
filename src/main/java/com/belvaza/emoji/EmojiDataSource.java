/*
 * Builds the emoji pages once, on the first getInstance(). The 60 code points from FIRST to LAST
 * split into three pages of 20, each ending with a delete cell, so every page holds 21 cells.
 */
package com.belvaza.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情数据：Unicode表情 U+1F600 至 U+1F63B，每页20个，第21格为删除键
 */
public class EmojiDataSource {

    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F63B;
    private static final int PAGE_SIZE = 20;

    private static EmojiDataSource instance;

    public final List<List<ChatEmoji>> emojiPages = new ArrayList<List<ChatEmoji>>();

    private EmojiDataSource() {
        List<ChatEmoji> page = null;
        for (int code = FIRST; code <= LAST; code++) {
            if (page == null) {
                page = new ArrayList<ChatEmoji>();
            }
            // toChars gives a surrogate pair for these code points, so each emoji string has
            // length 2.
            page.add(new ChatEmoji(new String(Character.toChars(code)), false));
            // Closing on code == LAST keeps a short final page when the range is not a multiple of
            // PAGE_SIZE.
            if (page.size() == PAGE_SIZE || code == LAST) {
                page.add(new ChatEmoji("⌫", true));
                emojiPages.add(page);
                page = null;
            }
        }
    }

    public static synchronized EmojiDataSource getInstance() {
        if (instance == null) {
            instance = new EmojiDataSource();
        }
        return instance;
    }
}
