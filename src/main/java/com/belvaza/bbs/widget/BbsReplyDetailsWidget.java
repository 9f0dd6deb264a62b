/*
 * Plain LinearLayout with only the XML-inflation constructor, so it is built from layouts; it adds
 * no behavior of its own.
 */
package com.belvaza.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 回复详情的底部面板（CoordinatorLayout中以BottomSheetBehavior拉起）
 */
public class BbsReplyDetailsWidget extends LinearLayout {

    public BbsReplyDetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
