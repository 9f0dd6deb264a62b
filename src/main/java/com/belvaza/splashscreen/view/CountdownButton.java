/*
 * A splash-screen button that counts down in whole seconds and tells a CountdownListener when it
 * ends. start wraps the listener in a FinishListener and hands it to startCountdown, which shows
 * the view and runs a CountDownTimer whose ticks write the remaining seconds into timeText. A
 * click on the view notifies the same listener directly. bindViews must have run before any
 * countdown or showMessage call, since these write to the looked-up text views.
 */
package com.belvaza.splashscreen.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.ui.widget.AbsLinearLayout;

public class CountdownButton extends AbsLinearLayout {

    private TextView timeText;
    private TextView skipText;

    CountdownListener listener;

    private long duration = 3000;

    public CountdownButton(final Context context) {
        super(context);
    }

    public CountdownButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.countdown_button;
    }

    public void updateCountdown(long millisUntilFinished) {
        // Integer division drops the fraction: 2999 ms shows "2" and 999 ms shows "0".
        timeText.setText((millisUntilFinished / 1000) + "");
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        startCountdown(new FinishListener() {

            @Override
            public void onFinish() {
                // The listener field is read when the timer ends, not when start is called, so a
                // listener set or cleared mid-countdown decides who is told; null means nobody is.
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public void startCountdown(FinishListener listener) {
        this.setVisibility(VISIBLE);
        // Counts the duration (3000 ms unless set) in 1000 ms ticks. Each call builds and starts a
        // new timer and keeps no reference to it, so a running countdown cannot be cancelled from here.
        CountdownTimer countdownTimer = new CountdownTimer(this, duration, 1000, listener);
        countdownTimer.start();
    }

    public void showMessage(String message) {
        timeText.setText(message);

        // Hides the skip label so only the message shows; nothing in this class shows it again.
        skipText.setVisibility(GONE);
    }

    @Override
    protected void bindViews() {
        // This id comes from the com.belvaza.zbar R class, while the layout and tv_s come from
        // this app's R class.
        timeText = (TextView) findView(com.belvaza.zbar.R.id.tv_time);
        skipText = (TextView) findView(R.id.tv_s);

        setOnClickListener(new CountdownClickListener(this));
    }

    public interface CountdownListener {
        void onFinished();
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Forwards each tick to the button and the end to the given FinishListener, which onFinish
     * calls without a null check.
     */
    static class CountdownTimer extends CountDownTimer {

        private final CountdownButton button;
        private final FinishListener listener;

        CountdownTimer(CountdownButton button, long total, long interval, FinishListener listener) {
            super(total, interval);
            this.button = button;
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            listener.onFinish();
        }
    }

    /** Skipping ends the countdown at once. */
    static class CountdownClickListener implements View.OnClickListener {

        private final CountdownButton button;

        CountdownClickListener(CountdownButton button) {
            this.button = button;
        }

        /**
         * A click calls onFinished directly, but the timer keeps running, so when it ends the
         * listener installed by start is called again.
         */
        @Override
        public void onClick(View v) {
            if (button.listener != null) {
                button.listener.onFinished();
            }
        }
    }

}
