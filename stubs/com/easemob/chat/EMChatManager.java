// Stand-in for the Easemob chat SDK: in-memory, no network. Login, conversations, listeners.
// Hooks that play the remote side (for a run or a test), events delivered on the calling thread:
//   receiveMessage(from, text or body, groupChat): a message from `from` to the current user goes into
//       the conversation of `from` and EventNewMessage reaches every registered EMEventListener;
//   disconnect(errorCode): onDisconnected(errorCode) on every connection listener; -1014 (logged in
//       elsewhere) also logs out;
//   reset(): forgets the user, conversations and listeners (tests: this singleton outlives one test).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();
    private final EMChatOptions mOptions = new EMChatOptions();
    private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
    private final List<EMEventListener> mEventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String mCurrentUser;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public EMChatOptions getChatOptions() {
        return mOptions;
    }

    /**
     * Any non-empty user and password succeed, and the callback runs before login returns, unlike
     * Easemob, which checks them with its server on another thread.
     */
    public void login(String user, String pwd, EMCallBack callBack) {
        if (user == null || user.length() == 0 || pwd == null || pwd.length() == 0) {
            callBack.onError(-1, "用户名或密码为空");
            return;
        }
        mCurrentUser = user;
        callBack.onSuccess();
    }

    public void logout() {
        mCurrentUser = null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void loadAllConversations() {
        // conversations are already in memory
    }

    public synchronized EMConversation getConversation(String id) {
        EMConversation c = mConversations.get(id);
        if (c == null) {
            c = new EMConversation(id);
            mConversations.put(id, c);
        }
        return c;
    }

    public boolean clearConversation(String id) {
        getConversation(id).clear();
        return true;
    }

    /**
     * Always succeeds at once, unlike Easemob, which sends over the network and can fail.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void registerEventListener(EMEventListener listener) {
        if (!mEventListeners.contains(listener)) {
            mEventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        mEventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public EMMessage receiveMessage(String from, String text, boolean groupChat) {
        return receiveMessage(from, new TextMessageBody(text), groupChat);
    }

    public EMMessage receiveMessage(String from, MessageBody body, boolean groupChat) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(body);
        m.setChatType(groupChat ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        getConversation(from).addMessage(m);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m);
        for (EMEventListener l : mEventListeners) {
            l.onEvent(event);
        }
        return m;
    }

    public synchronized void reset() {
        mCurrentUser = null;
        mConversations.clear();
        mEventListeners.clear();
        mConnectionListeners.clear();
    }

    public void disconnect(int errorCode) {
        for (EMConnectionListener l : mConnectionListeners) {
            l.onDisconnected(errorCode);
        }
        if (errorCode == -1014) {
            logout();
        }
    }
}
