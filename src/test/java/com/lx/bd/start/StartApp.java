// The start command: runs Session (the app in Robolectric, driven by standard input) outside surefire.
package com.lx.bd.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class StartApp {

    public static void main(String[] args) {
        // Set before the run so Session drives the app instead of returning at once.
        System.setProperty("bd.session", "1");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
