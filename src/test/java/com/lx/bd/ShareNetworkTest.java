/*
 * Tests the share sheet opened by the bridge's "Web_App_Share" call and the dialog shown when the
 * network goes away. Share content is filled into the SHARE JSON template. A tapped target hands
 * ShareParams to the ShareSDK platform with that name, and the tests then read back what that
 * platform last received. The network test switches connectivity with Phone.network, replays the
 * connectivity broadcast, and checks that the dialog appears once and that both of its buttons
 * work.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.widget.NetworkBroadcast;
import com.lx.bd.ui.widget.SharePopupWindow;
import com.lx.bd.utils.CrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The share sheet and the no-network prompt. */
public class ShareNetworkTest extends AppTestBase {
    /**
     * The three %s slots are filled in order as url, content and title. imgurl is always empty and
     * id and types are fixed, so the id shows up, with a messageId query, as the "QQ" title URL
     * when there is no text.
     */
    private static final String SHARE = "{\"url\":\"%s\",\"imgurl\":\"\",\"content\":\"%s\",\"title\":\"%s\",\"id\":\"http://s.example/n\",\"types\":\"2\"}";

    private Phone main() {
        Phone phone = login("13800000001", "123456");
        // login may return before MainActivity is up. Up to 20 more settles are allowed, and each
        // one runs until the app is idle or 20 s have passed.
        for (int i = 0; i < 20 && !(phone.front() instanceof MainActivity); i++) phone.settle(); // a slow server
        // Discards the login's start and finish lines, so each test's event checks begin empty.
        phone.events();
        return phone;
    }

    /** Opens the sheet for that content, taps target n and closes the outcome dialog; what the platform got. */
    private Platform.ShareParams share(Phone phone, String url, String text, int n, String platform) throws Exception {
        // The title is always "标题" here. n is the target's position in the sheet, in the order it
        // lists them: 0 朋友圈, 1 微信好友, 2 新浪微博, 3 QQ空间, 4 QQ好友, 5 短信.
        phone.web("Web_App_Share", String.format(SHARE, url, text, "标题"));
        phone.click("share_title", n);
        // Dismisses the outcome dialog so the next share starts with no dialog on top.
        phone.clickText("确定");
        return ShareSDK.getPlatform(platform).getLastShareParams();
    }

    @Test
    public void sheetHandsContentToThePlatformAndShowsTheOutcome() throws Exception {
        Phone phone = main();
        phone.web("Web_App_Share", String.format(SHARE, "http://s.example/1", "内容", "标题"));
        // The sheet lists six targets in a fixed order and ends with its cancel entry.
        assertTrue(phone.screen().contains("[popup]\n朋友圈\n微信好友\n新浪微博\nQQ空间\nQQ好友\n短信\n取消\n"));
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_rv);
        // Child 3 is the first cell of the second row, so this holds only with three columns. Its
        // top lies one pixel below the first row's bottom, which is the divider.
        assertEquals(grid.getChildAt(0).getBottom() + 1, grid.getChildAt(3).getTop()); // 3 columns, a divider between rows
        // The "Wechat" target fails while its client package is absent, and the reason goes to
        // CrashHandler's last report.
        phone.click("share_title", 1);
        assertTrue(phone.screen().contains("[dialog]\n分享失败\n"));
        assertTrue(CrashHandler.getInstance().getLastReport().contains("Wechat client not installed"));
        phone.clickText("确定");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once that package is registered with the shadow package manager, the share goes out as a
        // SEND intent with plain text and reports success.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        phone.web("Web_App_Share", String.format(SHARE, "http://s.example/1", "内容", "标题"));
        phone.click("share_title", 1);
        assertTrue(phone.events().startsWith("outside: android.intent.action.SEND null text/plain"));
        assertTrue(phone.screen().contains("[dialog]\n分享成功\n"));
        phone.clickText("确定");
        // Makes the next share report a cancel, so the outcome dialog says 分享取消.
        Platform.cancelNext();
        phone.web("Web_App_Share", String.format(SHARE, "http://s.example/1", "内容", "标题"));
        phone.click("share_title", 1);
        assertTrue(phone.screen().contains("[dialog]\n分享取消\n"));
    }

    @Test
    public void sheetClosesOnCancelOrTapAboveAndEmptyTitleIsRefused() throws Exception {
        Phone phone = main();
        phone.web("Web_App_Share", String.format(SHARE, "", "", "标题"));
        // The cancel button must be laid out with a real height before it is tapped.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).getHeight() > 0);
        phone.click("btn_cancel", 0);
        assertFalse(phone.screen().contains("[popup]"));
        phone.web("Web_App_Share", String.format(SHARE, "", "", "标题"));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // y is negative, so the tap falls outside the popup's own view, and the sheet dismisses
        // itself.
        phone.touch(10, -50); // above the sheet
        assertFalse(sheet.isShowing() || phone.screen().contains("[popup]"));
        // An empty title is refused with a toast and no sheet, even though url and content are
        // empty in the earlier calls too.
        phone.web("Web_App_Share", String.format(SHARE, "", "", ""));
        assertEquals("[toast] 分享内容不能为空\n", phone.events());
        assertFalse(phone.screen().contains("[popup]"));
    }

    @Test
    public void targetsShareTextOnlyOrAsWebpageByTheirRules() throws Exception {
        Phone phone = main();
        // no text but a link: the WeChat targets still share the webpage, Weibo / QQ zone / QQ go text-only
        assertEquals(Platform.SHARE_WEBPAGE, share(phone, "http://s.example/1", "", 0, "WechatMoments").getShareType());
        // Share type 0 means text only for "SinaWeibo" when there is no text.
        assertEquals(0, share(phone, "http://s.example/1", "", 2, "SinaWeibo").getShareType());
        assertEquals("标题", share(phone, "http://s.example/1", "", 3, "QZone").getText());
        // With no text, "QQ" takes the template's id plus a messageId query as its title URL
        // instead of the url.
        assertEquals("http://s.example/n?messageId=2", share(phone, "http://s.example/1", "", 4, "QQ").getTitleUrl());
        // neither text nor link: WeChat goes text-only with the title as its text
        Platform.ShareParams sp = share(phone, "", "", 1, "Wechat");
        assertTrue(sp.getShareType() == Platform.SHARE_TEXT && "标题".equals(sp.getText()));
        // with text: the webpage forms
        assertEquals(Platform.SHARE_WEBPAGE, share(phone, "http://s.example/1", "内容", 2, "SinaWeibo").getShareType());
        assertEquals("内容", share(phone, "http://s.example/1", "内容", 3, "QZone").getText());
        assertEquals("http://s.example/1", share(phone, "http://s.example/1", "内容", 4, "QQ").getTitleUrl());
        // The short-message text is the title followed directly by the url, with no separator.
        assertEquals("标题http://s.example/1", share(phone, "http://s.example/1", "内容", 5, "ShortMessage").getText());
        // the sheet's short form carries no text: the link is shared
        new SharePopupWindow(phone.front(), "news", "http://s.example/3", "").showAtLocation(phone.front().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        phone.settle();
        phone.click("share_title", 0);
        phone.clickText("确定");
        assertEquals("http://s.example/3", ShareSDK.getPlatform("WechatMoments").getLastShareParams().getUrl());
    }

    @Test
    public void noNetworkPromptsOnceAndItsButtonsWork() throws Exception {
        Phone phone = main();
        // Both connections go off and the broadcast is delivered. The dialog sits above the main
        // activity's window, with 取消 before 设置.
        phone.network(false);
        String dialog = "[dialog]\n网络不可用，请设置网络\n";
        assertTrue(phone.screen().startsWith("== MainActivity \"保典\"\n" + dialog + "取消\n设置\n[activity]"));
        new NetworkBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a phone makes a receiver per broadcast
        phone.settle();
        // The dialog text appears exactly once, so a second broadcast while it is showing does not
        // stack another dialog.
        assertEquals(phone.screen().indexOf(dialog), phone.screen().lastIndexOf(dialog));
        phone.clickText("设置");
        // 设置 opens the wireless settings outside the app and closes the dialog.
        assertEquals("outside: android.settings.WIRELESS_SETTINGS null null\n", phone.events());
        assertFalse(phone.screen().contains(dialog));
        // A broadcast with the "android.no.net" action also brings the dialog up. 取消 then closes
        // it and starts nothing.
        new NetworkBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.no.net"));
        phone.settle();
        phone.clickText("取消");
        assertEquals("", phone.events());
        assertFalse(phone.screen().contains(dialog));
        phone.network(true);
        // With the network back, the same broadcast shows no dialog.
        new NetworkBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle();
        assertFalse(phone.screen().contains(dialog));
    }
}
