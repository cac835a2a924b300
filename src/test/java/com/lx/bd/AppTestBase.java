package com.lx.bd;

import com.easemob.chat.EMChatManager;
import com.lx.bd.start.Phone;
import com.lx.bd.utils.HuanxinHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import bdserver.BdServer;

/** Each test: the server replacement on a free loopback port, the app's server setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected BdServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so runs don't clash; the app is then pointed
        // at whatever apiBase() reports.
        server = BdServer.start(0);
        // commit() writes at once, so the setting is in place before any test launches the app and
        // reads it.
        AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_server", server.apiBase()).commit();
        HuanxinHelper.huanxinHelper = null;
        // the app's and its libraries' singletons outlive one test in the sandbox
        EMChatManager.getInstance().reset();
        // Without this, subscribers left by the previous test's activities would still get this
        // test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        AppContext.isNetWork = AppContext.isChatActivity = AppContext.isMessageToRead = false;
        AppContext.isUnReadChat = AppContext.isUnReadChatMessage = false;
        AppContext.sendHeadImage = AppContext.sendBackGroundImage = false;
        // Message alerts start on, unlike the other flags; the chat menu test switches them off
        // and back on.
        AppContext.isGetChatMessage = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the app and logs in from the login panel. */
    protected Phone login(String account, String password) {
        Phone phone = Phone.launch();
        phone.type("login_userId_et", account);
        phone.type("login_user_passWord_et", password);
        phone.click("login_btn", 0);
        return phone;
    }
}
