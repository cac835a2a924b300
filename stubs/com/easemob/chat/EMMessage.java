// Stand-in for the Easemob chat SDK: in-memory, no network. One chat message.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    public enum Type { TXT }

    public enum Status { CREATE, SUCCESS, FAIL }

    private static final AtomicLong sSeq = new AtomicLong();

    public Direct direct;
    public Status status = Status.CREATE;
    private final Type mType;
    private final String mMsgId = System.currentTimeMillis() + "-" + sSeq.incrementAndGet();
    private final Map<String, String> mAttributes = new HashMap<String, String>();
    private ChatType mChatType = ChatType.Chat;
    private String mFrom, mTo;
    private MessageBody mBody;
    private boolean mDelivered, mAcked;

    private EMMessage(Type type, Direct d) {
        mType = type;
        direct = d;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.mFrom = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.mTo = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setReceipt(String to) {
        mTo = to;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    /**
     * No setter fills the attributes in this stub, so this always returns def. The Easemob class
     * also has setAttribute for extension fields.
     */
    public String getStringAttribute(String name, String def) {
        String v = mAttributes.get(name);
        return v != null ? v : def;
    }

    public void setDelivered(boolean delivered) {
        mDelivered = delivered;
    }

    public void setAcked(boolean acked) {
        mAcked = acked;
    }

    @Override
    public String toString() {
        return "EMMessage{" + mMsgId + ", " + direct + ", " + mFrom + "->" + mTo + ", " + mBody + "}";
    }
}
