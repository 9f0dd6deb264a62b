package com.belvaza.splashscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.belvaza.ui.widget.AbsLinearLayout;

public class CountdownButton extends AbsLinearLayout {

    private TextView timeText;
    private TextView skipText;

    SkipListener listener;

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
        // Shows whole seconds, truncated: 2999 ms shows "2".
        timeText.setText((millisUntilFinished / 1000) + "");
    }

    public void setListener(SkipListener listener) {
        this.listener = listener;
    }

    public void startCountdown(FinishListener listener) {
        this.setVisibility(VISIBLE);
        // Counts 3000 ms in 1000 ms ticks. Each call builds and starts a new timer and keeps no
        // reference to it, so a running countdown cannot be cancelled from here.
        CountdownTimer countdownTimer = new CountdownTimer(this, 3000, 1000, listener);
        countdownTimer.start();
    }

    public void showMessage(String message) {
        timeText.setText(message);

        // The message takes the number's place, and the skip label is hidden.
        skipText.setVisibility(GONE);
    }

    @Override
    protected void bindViews() {
        // The id comes from the zbar module's R class. It must match the id used in
        // countdown_button.
        timeText = (TextView) findView(com.belvaza.zbar.R.id.tv_time);
        skipText = (TextView) findView(R.id.tv_s);

        // The whole button takes clicks, not just the skip label.
        setOnClickListener(new CountdownClickListener(this));
    }

    public interface SkipListener {
        void onSkip();
    }

    public interface FinishListener {
        void onFinish();
    }

}
