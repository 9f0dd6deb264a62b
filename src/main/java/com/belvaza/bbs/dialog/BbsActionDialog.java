/*
 * Shows a dialog without a title that has two tappable items and reports which one was tapped, as
 * index 0 or 1, to a single listener.
 */
package com.belvaza.bbs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quanotra.MobileCampus.haust.R;

/**
 * 帖子操作框：第0项“赞/取消赞”，第1项“取消”
 */
public class BbsActionDialog extends Dialog {

    private BbsPrasieListener praiseListener;

    public BbsActionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbs_action_dialog);
        findViewById(R.id.tv_bbs_action_praise).setOnClickListener(new ItemClick(0));
        // The indices are fixed by these two constructor calls.
        findViewById(R.id.tv_bbs_action_cancel).setOnClickListener(new ItemClick(1));
    }

    public void setPraiseListener(BbsPrasieListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    private class ItemClick implements View.OnClickListener {
        private final int index;

        ItemClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before the listener runs, and the cancel item is reported too, so
            // the listener also receives index 1.
            dismiss();
            if (praiseListener != null) {
                praiseListener.onItemClicked(index);
            }
        }
    }

    public interface BbsPrasieListener {
        void onItemClicked(int index);
    }
}
