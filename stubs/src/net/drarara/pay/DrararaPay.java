/*
 * Stand-in for drarara pay (billing SDK, not served). sendPay opens the stand-in pay screen
 * (PayActivity) for a result. Billing answers unpaid: the screen closes with RESULT_CANCELED.
 * Only a test's own call to setPaid(true) makes it pay: it then tells the order's notifyUrl
 * (as the payment gateway would tell the server) and answers SUCCESS.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class DrararaPay {

    /** Extra of the result intent: NCPPayResp as JSON. */
    public static final String NCPPayIntentExtraResult = "ncp_pay_result";

    static final String EXTRA_ORDER = "ncp_pay_order";

    private static boolean paid;

    private DrararaPay() {
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    static boolean isPaid() {
        return paid;
    }

    public static void sendPay(Context context, String order, int requestCode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
