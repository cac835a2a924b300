/*
 * Carries a payload with a signFrom tag and a search flag. Unlike the chat event, data starts as
 * "" and isSeach as false, so only signFrom starts null.
 */
package com.lx.bd.entity;

public class EventCompleteMessage {
    private String signFrom;
    private String data="";
    private boolean isSeach=false;

    public boolean isSeach() {
        return isSeach;
    }

    public void setSeach(boolean seach) {
        isSeach = seach;
    }

    public String getSignFrom() {
        return signFrom;
    }

    public void setSignFrom(String signFrom) {
        this.signFrom = signFrom;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
