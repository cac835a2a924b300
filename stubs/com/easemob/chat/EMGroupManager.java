// Stand-in for the Easemob chat SDK: in-memory, no network. Groups live nowhere else, so loading is a no-op.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public void loadAllGroups() {
    }
}
