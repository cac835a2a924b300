// Stand-in for the Easemob chat SDK: in-memory, no network. SDK entry: init and login state.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat sInstance = new EMChat();
    private Context mContext;
    private boolean mAutoLogin;
    private boolean mDebugMode;

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /**
     * Only stored; unlike Easemob, init never logs the last user in.
     */
    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }
}
