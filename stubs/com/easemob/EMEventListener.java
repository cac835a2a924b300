// Stand-in for the Easemob chat SDK: in-memory, no network. Receives chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
