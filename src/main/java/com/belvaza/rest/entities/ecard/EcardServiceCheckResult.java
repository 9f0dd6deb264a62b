/*
 * Bound from the ECARD_SERVICE_CHECK response; fen is 0 when the field is missing.
 */
package com.belvaza.rest.entities.ecard;

/**
 * 充值服务检查结果：fen为1时该校暂不能充值
 */
public class EcardServiceCheckResult {

    private int fen;

    public int getFen() {
        return fen;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }
}
