// The start command's session: the app on a Phone, driven by typed lines from standard input (see README).
package com.lx.bd.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import cn.sharesdk.framework.Platform;

import com.easemob.chat.EMChatManager;
import com.lx.bd.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;

import bdserver.BdServer;

/**
 * Robolectric supplies the Android framework inside the JVM at SDK level 35, and NATIVE graphics
 * mode makes it draw views with real rendering code instead of no-op shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class Session {

    @Test
    public void session() throws Exception {
        // Without the bd.session system property the test returns at once and passes, so an
        // ordinary test run never blocks waiting on standard input.
        if (System.getProperty("bd.session") == null) {
            return; // only the start command runs it
        }
        // Writes straight to file descriptor 1 in UTF-8 with autoflush, so each line reaches the
        // reader at once whatever System.out points to at the time.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        // Port 0 lets the operating system pick a free port, and apiBase() then reports the port
        // actually bound.
        BdServer server = BdServer.start(0);
        SharedPreferences prefs = AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, and it runs before Phone.launch(), so the server URL is
        // already stored when the app starts.
        prefs.edit().putString("api_server", server.apiBase()).commit();
        Phone phone = Phone.launch();
        // Reports what happened during launch, then the first screen, before any input is read.
        out.print(phone.events() + phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Pre-incremented below, so the first screenshot is numbered 1.
        int shots = 0;
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped without an echo or an events dump.
            if ((line = line.trim()).isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            // Example: "click btn_ok 2" gives w[0]="click", rest="btn_ok 2", arg="btn_ok",
            // tail="2", while "tap Log in" uses rest="Log in" whole; a one-word command leaves
            // rest, arg and tail all "".
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1] : "", arg = rest.split("\\s+", 2)[0];
            String tail = rest.split("\\s+", 2).length > 1 ? rest.split("\\s+", 2)[1] : "";
            try {
                switch (w[0]) {
                    case "type": phone.type(arg, tail); break;
                    // With no tail the index is 0; a non-numeric tail throws
                    // NumberFormatException, which the catch below prints as an error.
                    case "click": phone.click(arg, tail.isEmpty() ? 0 : Integer.parseInt(tail)); break;
                    case "tap": phone.clickText(rest); break;
                    case "back": phone.back(); break;
                    case "scroll": phone.scroll(rest); break;
                    case "touch": phone.touch(Float.parseFloat(arg), Float.parseFloat(tail)); break;
                    case "serverfail": server.failNext(Integer.parseInt(rest)); break;
                    case "expiretokens": server.expireTokens(); break;
                    case "sharecancel": Platform.cancelNext(); break;
                    case "show":
                        out.print(phone.screen());
                        // The file path is a format pattern, so the third "show" with the default
                        // property writes target/screens/003.png.
                        out.println("[screenshot] " + phone.screenshot(new File(String.format(System.getProperty("bd.screens", "target/screens") + "/%03d.png", ++shots))));
                        break;
                    case "wait":
                        // Seconds become milliseconds of main-looper time: "wait 1.5" idles 1500
                        // ms.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
                        phone.settle();
                        break;
                    case "network": phone.network("on".equals(rest)); break;
                    // The last space splits name from number: "contact Ann Lee 13900000001" gives
                    // "Ann Lee" and "13900000001"; with no space, lastIndexOf gives -1 and
                    // substring(0, -1) throws.
                    case "contact": phone.addContact(rest.substring(0, rest.lastIndexOf(' ')).trim(), rest.substring(rest.lastIndexOf(' ') + 1)); break;
                    case "result": phone.result("ok".equals(arg), new File(tail)); break;
                    case "web":
                        Object r = phone.web(arg, tail.isEmpty() ? null : tail);
                        out.print(r == null ? "" : "[returned] " + r + "\n");
                        break;
                    case "webfinish": phone.webFinish(); break;
                    case "chat": case "groupchat":
                        EMChatManager.getInstance().receiveMessage(arg, tail, w[0].equals("groupchat"));
                        phone.settle();
                        break;
                    case "chatdrop":
                        EMChatManager.getInstance().disconnect(Integer.parseInt(rest));
                        phone.settle();
                        break;
                    // An absent key prints "null".
                    case "pref": out.println(rest + " = " + prefs.getAll().get(rest)); break;
                    case "sms": out.println("[sms] " + server.textedCode(rest)); break;
                    case "notifications": out.print(phone.notifications()); break;
                    default: out.println("unknown command");
                }
            } catch (Throwable e) {
                // Unwraps reflection wrappers so the message names the exception the called code
                // actually threw.
                while (e instanceof InvocationTargetException && e.getCause() != null) {
                    e = e.getCause();
                }
                out.println("error: " + e);
                // Walks to the root cause and prints only its first frame in app code outside this
                // package, or no frame at all if none matches.
                while (e.getCause() != null) {
                    e = e.getCause();
                }
                for (StackTraceElement f : e.getStackTrace()) {
                    if (f.getClassName().startsWith("com.lx.bd.") && !f.getClassName().startsWith("com.lx.bd.start.")) {
                        out.println("  at " + f);
                        break;
                    }
                }
            }
            // Runs after every command, including failed ones, so events are never held over to
            // the next line.
            out.print(phone.events());
        }
        // Reached only when standard input ends.
        server.stop();
    }
}
