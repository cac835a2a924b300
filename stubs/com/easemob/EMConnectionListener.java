// Stand-in for the Easemob chat SDK: in-memory, no network. Connection state listener.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
