/*
 * Stand-in for drarara pay (billing SDK, not served): the broadcast that carries a WeChat pay
 * result (extra: the errCode as text) to the screen waiting for it.
 */
package net.drarara.pay.paymethod;

public final class WXPay {

    public static final String ReceiverActionName = "net.drarara.pay.WXPAY_RESULT";
    public static final String ReceiverExtraName = "wxpay_err_code";

    private WXPay() {
    }
}
