/*
 * Tab host that loads four slide animations from resources when constructed and hands them to the
 * inherited setAnimations.
 */
package com.beldatix.app.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.mobile.app.ui.anim.AbstractTabHost;

/**
 * 
 * 标签控件定义
 *
 */
public class AnimationTabHost extends AbstractTabHost {

    /**
     *
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public AnimationTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation left_in = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        Animation left_out = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        Animation right_in = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        Animation right_out = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        // The arguments go in positionally as left-in, left-out, right-in, right-out; reordering
        // them changes which animation fills each parameter.
        setAnimations(left_in, left_out, right_in, right_out);
    }
}
