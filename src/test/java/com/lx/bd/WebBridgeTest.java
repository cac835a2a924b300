/*
 * Calls each method of MainActivity's "lexingsoft" JavaScript bridge through Phone.web, as the
 * page's script would, and checks the screens, outside intents, chat login, stored preferences and
 * database that follow. The account decides the behaviour: "13800000004" reaches chat peers, while
 * "13800000001" gets group screens instead. The last test drives the check page's WebViewClient
 * callbacks directly to test its loading and failure overlay.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easemob.chat.EMChatManager;
import com.lx.bd.db.DatabaseHelper;
import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;

import org.junit.Test;

import java.lang.reflect.Proxy;

/** The main web screen and the "lexingsoft" bridge, driven as the page's script would. */
public class WebBridgeTest extends AppTestBase {

    private Phone main(String account) {
        Phone phone = login(account, "123456");
        // login may return before MainActivity is up, so up to 20 more settles are allowed.
        // events() then drops the login's lines.
        for (int i = 0; i < 20 && !(phone.front() instanceof MainActivity); i++) phone.settle(); // a slow server
        phone.events();
        return phone;
    }

    @Test
    public void homePageLoadsAndGetsTheTokenWhenItEnds() throws Exception {
        Phone phone = main("13800000001");
        // The main WebView starts on the address in the web_home string resource.
        assertTrue(phone.screen().contains("[web] " + phone.front().getString(R.string.web_home) + "\n"));
        String token = AppConfig.getSharedPreferences(phone.front()).getString("accesstoken", "");
        assertFalse(token.isEmpty());
        // Ending the page load is what hands the token stored under "accesstoken" to the page's
        // script.
        phone.webFinish();
        assertTrue(phone.screen().contains("[web] javascript: App_Web_TransmitToken('" + token + "')"));
    }

    @Test
    public void webPagesOpenOnlyForWebAddresses() throws Exception {
        Phone phone = main("13800000001");
        // With a null argument the call still opens PublicWebActivity on a default page.
        phone.web("showBaseActivity", null);
        assertTrue(phone.screen().startsWith("== PublicWebActivity") && phone.screen().contains("[web] https://m.taobao.com/"));
        phone.back();
        // A javascript: address starts nothing. The events hold only the first page's start, its
        // finish from back(), and the start for the http address.
        phone.web("showBaseActivity", "javascript:alert(1)");
        phone.web("showBaseActivity", "http://news.example/1");
        assertEquals("start: PublicWebActivity\nfinish: PublicWebActivity\nstart: PublicWebActivity\n", phone.events());
        assertTrue(phone.screen().contains("[web] http://news.example/1\n"));
    }

    @Test
    public void openBrowserSendsTheAddressOut() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_OpenBrowser", "http://news.example/2");
        // The address goes out as the data of a VIEW intent with no MIME type.
        assertEquals("outside: android.intent.action.VIEW http://news.example/2 null\n", phone.events());
    }

    @Test
    public void registeredUserChatsWithServiceAndTeacher() throws Exception {
        Phone phone = main("13800000004");
        phone.web("Web_App_OpenNewsMode", null);
        // The activity's title is the chat peer, "10002" for news mode.
        assertTrue(phone.screen().startsWith("== ChatActivity \"10002\""));
        phone.back();
        // Chat is logged out first. Opening teacher mode logs the chat user in again as "10004"
        // and opens the chat with "10003".
        EMChatManager.getInstance().logout();
        phone.web("Web_App_OpenTeacherMode", null);
        assertTrue(phone.screen().startsWith("== ChatActivity \"10003\""));
        assertEquals("10004", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void agentHasNoServiceChatAndTeacherModeOpensGroups() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_OpenNewsMode", null);
        phone.web("Web_App_OpenTeacherMode", null);
        // For this account news mode starts nothing, and teacher mode starts GroupInfoActivity
        // only.
        assertEquals("start: GroupInfoActivity\n", phone.events());
    }

    @Test
    public void uploadAddressListOpensContactsPage() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_UploadAddressList", null);
        assertTrue(phone.screen().startsWith("== SimpleBackActivity \"上传通讯录\""));
    }

    @Test
    public void uploadImageCallsOpenPictureChoice() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_UpLoadImg", "{\"img_usetype\":\"headimg\"}");
        // Each upload call sets its AppContext flag and shows the three-entry photo popup. back()
        // dismisses that popup before the next call.
        assertTrue(phone.screen().contains("[popup]\n拍照\n从相册选择\n取消\n") && AppContext.sendHeadImage);
        phone.back();
        phone.web("Web_App_UpLoadBackGroundImg", "{\"img_usetype\":\"backgroundimg\"}");
        assertTrue(phone.screen().contains("[popup]\n拍照\n从相册选择\n取消\n") && AppContext.sendBackGroundImage);
    }

    @Test
    public void goToLoginPageLogsOut() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_GoToLoginPage", null);
        // Logging out starts LoginActivity, finishes MainActivity, removes "uid", clears the chat
        // user and drops the user table, which is why sqlite_master counts 0 rows of that name.
        assertEquals("start: LoginActivity\nfinish: MainActivity\n", phone.events());
        assertNull(AppConfig.getSharedPreferences(phone.front()).getString("uid", null));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals(0, DatabaseUtils.longForQuery(new DatabaseHelper(phone.front()).getReadableDatabase(),
                "select count(*) from sqlite_master where name=?", new String[]{DatabaseHelper.USER_TABLE_NAME}));
    }

    @Test
    public void backAppClosesTheScreen() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_BackApp", null);
        // MainActivity is the only activity left, so finishing it empties the stack and Phone
        // reports "app closed".
        assertEquals("finish: MainActivity\napp closed\n", phone.events());
    }

    @Test
    public void forceOffLineShowsTheOfflineDialog() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_ForceOffLine", "x");
        assertTrue(phone.screen().contains("[dialog]\n您的账号在其他设备登录，请重新登录\n"));
    }

    @Test
    public void newChatMessageCallsThePageBackByWhoSentIt() throws Exception {
        Phone phone = main("13800000004");
        // The sender decides the callback: "10002" calls the news-mode script and "10003" the
        // teacher-mode one.
        EMChatManager.getInstance().receiveMessage("10002", "hi", false);
        phone.settle();
        assertTrue(phone.screen().contains("[web] javascript: App_Web_OpenNewsMode_ReceivedMsg()\n"));
        EMChatManager.getInstance().receiveMessage("10003", "hi", false);
        phone.settle();
        assertTrue(phone.screen().contains("[web] javascript: App_Web_OpenTeacherMode_ReceivedMsg()\n"));
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns the boolean, so a call to any WebResourceRequest
        // method with a non-boolean return type would throw ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame); // isForMainFrame()
    }

    @Test
    public void checkPageShowsOverlayUntilLoadedAndReloadsOnTap() throws Exception {
        Phone phone = main("13800000001");
        phone.web("Web_App_OpenTeacherMode", null);
        phone.click("group_menu", 0);
        // The group menu leads to the check page, which shows 加载中... over the WebView while it
        // loads.
        phone.click("master_jump", 0);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("[web] https://portal.example/Agent/UserAnalysis.aspx\n加载中..."));
        WebView web = (WebView) phone.front().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A main-frame error followed by the finished callback leaves the failure overlay showing.
        client.onReceivedError(web, request(true), null);
        client.onPageFinished(web, null); // the WebView reports the failed page finished too
        phone.settle();
        assertTrue(phone.screen().contains("加载失败，点击重试"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // the page loads this time
        // The successful load callbacks have already run, so the tap on the overlay reloads the
        // page and both loading texts disappear.
        phone.click("emptylayout", 0);
        assertFalse(phone.screen().contains("加载"));
        // A failed sub-resource is not a main-frame error and must not bring the overlay back.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null); // only an image failed
        phone.settle();
        assertFalse(phone.screen().contains("加载"));
        Bundle args = new Bundle();
        args.putString("card", "http://card.example/1");
        // Starting the CHECK page directly with a "card" argument loads that address.
        phone.front().startActivity(new Intent(phone.front(), SimpleBackActivity.class)
                .putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackPage.CHECK.getValue()).putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args));
        phone.settle();
        assertTrue(phone.screen().contains("[web] http://card.example/1\n"));
    }
}
