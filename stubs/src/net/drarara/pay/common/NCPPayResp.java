/*
 * Stand-in for drarara pay (billing SDK, not served): the pay result the SDK returns as JSON.
 */
package net.drarara.pay.common;

public class NCPPayResp {

    private int errCode;
    private String errMsg;
    private String payResult;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
