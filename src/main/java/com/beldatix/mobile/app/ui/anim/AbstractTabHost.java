/*
 * Slides the outgoing and incoming tab views in opposite directions whenever setCurrentTab moves
 * to a different tab, once setAnimations has been called.
 */
package com.beldatix.mobile.app.ui.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TabHost;

/**
 * 切换标签时播放滑动动画：向右切换时旧页向左滑出、新页从右滑入，向左切换时相反
 */
public abstract class AbstractTabHost extends TabHost {

    private Animation leftIn;
    private Animation leftOut;
    private Animation rightIn;
    private Animation rightOut;

    public AbstractTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimations(Animation leftIn, Animation leftOut, Animation rightIn, Animation rightOut) {
        this.leftIn = leftIn;
        this.leftOut = leftOut;
        this.rightIn = rightIn;
        this.rightOut = rightOut;
    }

    @Override
    public void setCurrentTab(int index) {
        // Captured before the switch, because afterwards getCurrentView returns the new tab's
        // view.
        int previous = getCurrentTab();
        View previousView = getCurrentView();
        super.setCurrentTab(index);
        // Skips the animation on first display, on reselecting the same tab, and while leftIn is
        // unset. For example, moving from tab 0 to tab 2 plays leftOut on the old view and rightIn
        // on the new one.
        if (previousView == null || previous == index || leftIn == null) {
            return;
        }
        previousView.startAnimation(index > previous ? leftOut : rightOut);
        getCurrentView().startAnimation(index > previous ? rightIn : leftIn);
    }
}
