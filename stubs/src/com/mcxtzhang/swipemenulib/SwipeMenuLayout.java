// Stand-in for the SwipeDelMenuLayout library's SwipeMenuLayout (not served): a row whose first
// child is the content and whose other children form a menu, shown by swiping the row left.
// getViewCache() is the row whose menu is open (null if none); quickClose() closes that row's menu.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {

    private static SwipeMenuLayout opened;

    private int menuWidth;
    private float downX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SwipeMenuLayout getViewCache() {
        return opened;
    }

    /** Closes the menu. */
    public void quickClose() {
        // Unlike the library's quickClose, which acts only when this row is the cached open one,
        // this stub scrolls back to the start whichever row is open.
        scrollTo(0, 0);
        if (opened == this) {
            opened = null;
        }
    }

    /** Opens the menu, closing any other open row. */
    public void open() {
        if (opened != null && opened != this) {
            opened.quickClose();
        }
        // The menu jumps open at once here, while the library's SwipeMenuLayout animates the
        // expand.
        scrollTo(menuWidth, 0);
        opened = this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (downX - ev.getX() > menuWidth / 2) {
                open();
            } else {
                quickClose();
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
