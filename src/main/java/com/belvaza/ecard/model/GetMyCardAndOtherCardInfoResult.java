/*
 * Card-list response: a list of Card_Modle beans, each with paired getters and setters so
 * bean-based mappers can fill it. VirtualCardHelper walks cards to find the default card by outid.
 * AddEcardOkInfoResult extends Card_Modle, so field changes here affect it too.
 */
package com.belvaza.ecard.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的校园卡和其他卡
 */
public class GetMyCardAndOtherCardInfoResult {

    /**
     * Null until setCards runs; readers that iterate it directly need the list to be present.
     */
    private List<Card_Modle> cards;

    public List<Card_Modle> getCards() {
        return cards;
    }

    public void setCards(List<Card_Modle> cards) {
        this.cards = cards;
    }

    /**
     * 一张校园卡
     */
    public static class Card_Modle implements Serializable {

        /**
         * Serializable lets instances, AddEcardOkInfoResult ones included, be written with Java
         * serialization; primitive fields like this default to 0 or false when never set.
         */
        private int id;
        private String name;
        /**
         * Compared against the login user's default card outid to pick the matching card.
         */
        private String outid;
        /**
         * Its getter is isDefalut, following boolean bean naming.
         */
        private boolean defalut;
        private String cardImagePath;
        private String cardName;
        /**
         * Copied into the virtual-card user JSON for the card whose outid matches.
         */
        private String ecardCustomerid;
        private boolean haveThirdPay;
        private boolean cashDesk;
        private String type;
        private int schoolCustomerId;
        private String schoolName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOutid() {
            return outid;
        }

        public void setOutid(String outid) {
            this.outid = outid;
        }

        public boolean isDefalut() {
            return defalut;
        }

        public void setDefalut(boolean defalut) {
            this.defalut = defalut;
        }

        public String getCardImagePath() {
            return cardImagePath;
        }

        public void setCardImagePath(String cardImagePath) {
            this.cardImagePath = cardImagePath;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getEcardCustomerid() {
            return ecardCustomerid;
        }

        public void setEcardCustomerid(String ecardCustomerid) {
            this.ecardCustomerid = ecardCustomerid;
        }

        public boolean isHaveThirdPay() {
            return haveThirdPay;
        }

        public void setHaveThirdPay(boolean haveThirdPay) {
            this.haveThirdPay = haveThirdPay;
        }

        public boolean isCashDesk() {
            return cashDesk;
        }

        public void setCashDesk(boolean cashDesk) {
            this.cashDesk = cashDesk;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSchoolCustomerId() {
            return schoolCustomerId;
        }

        public void setSchoolCustomerId(int schoolCustomerId) {
            this.schoolCustomerId = schoolCustomerId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
