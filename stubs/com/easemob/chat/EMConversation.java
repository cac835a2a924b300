// Stand-in for the Easemob chat SDK: in-memory, no network. The messages exchanged with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String mUserName;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    public EMConversation(String userName) {
        mUserName = userName;
    }

    public synchronized void addMessage(EMMessage message) {
        if (!mMessages.contains(message)) {
            mMessages.add(message);
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return mMessages;
    }

    public synchronized void clear() {
        mMessages.clear();
    }
}
