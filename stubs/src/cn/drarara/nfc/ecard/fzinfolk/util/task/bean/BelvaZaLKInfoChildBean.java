/*
 * Stand-in for the fzinfolk card-reader module (not served): one claimable item; status 0 =
 * not yet claimed, 1 = claimed.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.bean;

public class BelvaZaLKInfoChildBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
