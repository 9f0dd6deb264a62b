/*
 * Stand-in for the fzinfolk card-reader module (not served): the claim ("领款") result a reader
 * broadcasts as JSON, {lkMoneys:[{status}]}.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.bean;

import java.util.List;

public class BelvaZaLKInfoBean {

    private List<BelvaZaLKInfoChildBean> lkMoneys;

    public List<BelvaZaLKInfoChildBean> getLkMoneys() {
        return lkMoneys;
    }

    public void setLkMoneys(List<BelvaZaLKInfoChildBean> lkMoneys) {
        this.lkMoneys = lkMoneys;
    }
}
