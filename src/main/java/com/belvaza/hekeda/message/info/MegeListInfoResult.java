/*
 * Holds a parsed list of entries, each with a string id, a name and an issub flag.
 * MessageListInfoResponseData builds it from response text with fastjson, which creates one
 * SubBodyEntity per array element.
 */
package com.belvaza.hekeda.message.info;

import java.io.Serializable;
import java.util.List;

public class MegeListInfoResult implements Serializable{

    /**
     * Stays null when the response has no body key, so check it before iterating.
     */
    private List<SubBodyEntity> body;

    public List<SubBodyEntity> getBody() {
        return body;
    }

    public void setBody(List<SubBodyEntity> body) {
        this.body = body;
    }

    /**
     * Static nested class, so fastjson can build each entry of the list.
     */
    public static class SubBodyEntity implements Serializable{
        private String id;
        /**
         * The accessors isIssub and setIssub keep the bean property named issub, matching the
         * field; a missing key leaves it false.
         */
        private boolean issub;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIssub() {
            return issub;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssub(boolean issub) {
            this.issub = issub;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
