/*
 * Immutable grid cell: character is the text shown, and delete marks the backspace cell that
 * EmojiDataSource appends to every page.
 */
package com.belvaza.emoji;

/**
 * 表情面板的一格：一个表情字符，或每页最后的删除键
 */
public class ChatEmoji {
    private final String character;
    private final boolean delete;

    public ChatEmoji(String character, boolean delete) {
        this.character = character;
        this.delete = delete;
    }

    public String getCharacter() {
        return character;
    }

    public boolean isDelete() {
        return delete;
    }
}
