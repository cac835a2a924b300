// Stand-in for KJFrame's HTTP callback: called when a request ends.
package org.kymjs.kjframe.http;

public class HttpCallBack {
    public void onFinish() {
    }
}
