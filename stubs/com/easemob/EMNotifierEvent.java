// Stand-in for the Easemob chat SDK: in-memory, no network. One chat event and its data.
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventNewCMDMessage, EventDeliveryAck, EventReadAck, EventConversationListChanged
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public Event getEvent() {
        return mEvent;
    }

    @Override
    public String toString() {
        return "EMNotifierEvent{" + mEvent + ", " + mData + "}";
    }
}
