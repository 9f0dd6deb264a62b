/*
 * Runs the first step of SMS login. The user types a phone number, confirms it in a dialog, and
 * the app asks the server to send a code to it. A successful reply closes the dialog and opens
 * MessageLoginAndRegistActivity in login mode with that number; a failure closes the dialog and
 * shows the server's message. The clear button's visibility follows the field through
 * PhoneSimpleWatcher. The confirm dialog is shared with the response listener through the
 * confirmDialog field.
 */
package com.belvaza.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.utils.AppUtils;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.rest.entities.login.LoginSendSMSReqData;
import com.belvaza.ui.common.AppBaseActivity;
import com.belvaza.ui.widget.MessageDialog;

public class MessageChoosePhoneActivity extends AppBaseActivity
        implements OnClickListener {

    private EditText phoneEdit;
    private Button nextButton;
    LinearLayout deleteLayout;
    MessageDialog confirmDialog;

    private void initViews() {
        phoneEdit = (EditText) getViewById(R.id.message_login_editext_phoneNumber);
        deleteLayout = (LinearLayout) getViewById(R.id.message_login_delete_phoneNumber);
        nextButton = (Button) getViewById(R.id.message_login_next);
        nextButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new PhoneSimpleWatcher(this));

        // Clearing the field after the watcher is attached fires afterTextChanged with empty text,
        // so the clear button starts hidden.
        phoneEdit.setText("");
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_messagelogin_choosephone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_login_delete_phoneNumber:
                phoneEdit.setText("");
                break;
            case R.id.message_login_next:
                String phoneNumber = phoneEdit.getEditableText().toString();
                // Only emptiness is checked here; any non-empty text goes to the confirmation
                // dialog as typed.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToastMessage(getString(R.string.toast_phonenumber_empty));
                    return;
                } else {
                    showConfirmDialog(phoneNumber);
                }
                break;
        }

    }

    /**
     * Creates the dialog on first use and reuses it. Title, message and both buttons are set again
     * on every call, so the message always carries the current number.
     */
    private void showConfirmDialog(final String phoneNumber) {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
        }
        confirmDialog.setTitleText(getString(R.string.message_dialog_title));
        confirmDialog.setCancelable(true);
        confirmDialog.setShowNegativeButton(true);
        // The number is substituted into the confirm-message format string from resources.
        confirmDialog.setMessage(String.format(getString(R.string.message_login_confirmMessage), phoneNumber));

        confirmDialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Confirming does not close the dialog here. SendSmsResponseListener dismisses it once the
        // server replies, whether the request succeeded or failed.
        confirmDialog.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });

        confirmDialog.show();
    }

    /**
     * Reads the number from the field again at confirmation and sends it in a LoginSendSMSReqData.
     * The listener keeps that same number for the next screen.
     */
    final void sendSmsCode() {
        String phoneNumber = phoneEdit.getEditableText().toString();
        LoginSendSMSReqData reqData = new LoginSendSMSReqData();
        reqData.setMobile(phoneNumber);
        requestRemoteText(reqData, this, new SendSmsResponseListener(this, phoneNumber));
    }

    /**
     * Passes the login type and the phone number as extras to the SMS login screen.
     */
    final void openMessageLogin(String phoneNumber) {
        Intent intent = new Intent(MessageChoosePhoneActivity.this, MessageLoginAndRegistActivity.class);
        intent.putExtra("BUNDLE_KEY_TYPE", MessageLoginAndRegistActivity.TYPE_LOGIN);
        intent.putExtra("BUNDLE_KEY_PHONENUMBER", phoneNumber);
        AppUtils.launchIntent(this, intent);
    }

    @Override
    protected void onCreate() {
        setTitleMessage(getString(R.string.message_login));
        initViews();
    }

    static class PhoneSimpleWatcher implements TextWatcher {

        private final MessageChoosePhoneActivity activity;

        PhoneSimpleWatcher(MessageChoosePhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear button whenever the field holds at least one character, and removes
            // it from the layout when the field is empty.
            activity.deleteLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles the send-code result; both outcomes dismiss the confirm dialog. The dialog already
     * exists, because this listener is only created from its confirm button.
     */
    static class SendSmsResponseListener implements RemoteCallbackHandler<Object> {

        private final MessageChoosePhoneActivity activity;
        private final String phoneNumber;

        SendSmsResponseListener(MessageChoosePhoneActivity activity, String phoneNumber) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void success(Object result) {
            activity.confirmDialog.dismiss();
            // The number captured when the request was sent, not the field's current text, is
            // forwarded to the login screen.
            activity.openMessageLogin(phoneNumber);
        }

        @Override
        public void failure(String errorCode, String message) {
            // The user stays on this screen with the number still in the field, so confirming
            // again sends a new request.
            activity.confirmDialog.dismiss();
            activity.showToastMessage(message);
        }
    }
}
