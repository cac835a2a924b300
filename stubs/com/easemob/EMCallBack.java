// Stand-in for the Easemob chat SDK: in-memory, no network. Result of a login or a send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
