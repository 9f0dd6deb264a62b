/*
 * EditText subclass with only the XML constructor; emoji are ordinary Unicode text, so no extra
 * handling exists.
 */
package com.belvaza.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的输入框（表情为Unicode字符，按普通文字显示）
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
