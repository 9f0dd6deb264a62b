/*
 * Stand-in for drarara pay (billing SDK, not served): result codes.
 */
package net.drarara.pay.common;

public enum NCPPayResultStatus {
    SUCCESS(0), CANCEL(-2), FAIL(-1);

    private final int errCode;

    NCPPayResultStatus(int errCode) {
        this.errCode = errCode;
    }

    public int errCode() {
        return errCode;
    }
}
