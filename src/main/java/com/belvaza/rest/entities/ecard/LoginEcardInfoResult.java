/*
 * Plain holder for a card number, a name and a balance. The balance is a String, so it keeps
 * whatever text arrives, and callers must parse it before doing any arithmetic.
 */
package com.belvaza.rest.entities.ecard;

/**
 * 一卡通信息：卡号、姓名、余额
 */
public class LoginEcardInfoResult {

    private String outid;
    private String name;
    private String balance;

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
