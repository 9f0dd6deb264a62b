/*
 * Bottom reply dialog. The send button calls the registered OnSendListener, which reads the
 * trimmed text through getContent. The dialog itself neither sends nor clears the input.
 */
package com.belvaza.ui.activity.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

/**
 * 底部回复输入框：输入内容后点“发送”交给OnSendListener
 */
public class ReplyDialog extends Dialog {

    private final EditText input;
    private OnSendListener onSendListener;

    public ReplyDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_reply);
        input = (EditText) findViewById(R.id.et_reply_content);
        findViewById(R.id.btn_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a send click does nothing; the listener can be set at any
                // time after construction.
                if (onSendListener != null) {
                    onSendListener.onSend();
                }
            }
        });
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public String getContent() {
        // Trimmed, so input of only whitespace comes back as an empty string.
        return input.getText().toString().trim();
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * 在anchor所在的页面底部显示
     */
    public void attachTo(TextView anchor) {
        // Gravity and layout are applied to the window before show: full width, pinned to the
        // bottom, with height that follows the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    public interface OnSendListener {
        void onSend();
    }
}
