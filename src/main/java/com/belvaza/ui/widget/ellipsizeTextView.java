/*
 * TextView that sets end ellipsizing in its constructor, so text that exceeds the line limit from
 * XML ends with an ellipsis.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超出最大行数时以省略号结尾的TextView
 */
public class ellipsizeTextView extends TextView {

    public ellipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
