/*
 * Bottom tab bar that treats each child view as a tab. onFinishInflate wires every child to
 * setCurrentTab with its own index; setCurrentTab marks exactly one child as selected and reports
 * the index to the listener. setRedDot swaps the right compound drawable of one tab.
 */
package com.belvaza.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 首页底部的标签栏：每个子View是一个标签，点击即选中；可在标签上显示红点
 */
public class HomeTabView extends LinearLayout {

    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children from XML exist only once inflation has finished, which is why the listeners are
        // wired here and not in the constructor.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The index is copied to a final local so each listener keeps its own tab position.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes change nothing and call no listener.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // The listener also fires when the already-selected tab is chosen again.
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    /**
     * 标签右上角的红点
     */
    public void setRedDot(int index, boolean show) {
        // The tab at index must be a TextView.
        TextView tab = (TextView) getChildAt(index);
        Drawable[] drawables = tab.getCompoundDrawables();
        // The dot occupies the right drawable slot; left, top and bottom drawables stay, and show
        // false clears the slot.
        tab.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? getResources().getDrawable(R.drawable.index_tab_red_dot) : null, drawables[3]);
    }
}
