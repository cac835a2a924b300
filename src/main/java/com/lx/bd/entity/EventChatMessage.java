/*
 * Pairs a string payload with a signFrom tag; both stay null until set.
 */
package com.lx.bd.entity;

/**
 * @Description:消息Eventbus事件类
 */
public class EventChatMessage {
    private String signFrom;
    private String data;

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
