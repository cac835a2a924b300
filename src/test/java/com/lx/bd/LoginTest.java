/*
 * Covers the login panel, registration, password reset and the request-result helpers against the
 * test server. Server answers arrive asynchronously, so checks go through until, which keeps
 * settling for at most 15 seconds until a condition holds; assertShows and assertMainOpens assert
 * only after that wait. getCode walks the get-code step and reads the code from server.textedCode,
 * while asserting that the app's preferences never hold it. The last test feeds raw byte bodies
 * directly to RequestFailureUtil and DataResultUtils.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.InputType;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.server.LoginService;
import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.LoginActivity;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.utils.DataResultUtils;
import com.lx.bd.utils.RequestFailureUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsLoginPanelWithItsFields() {
        Phone phone = Phone.launch();
        assertTrue(phone.front() instanceof LoginActivity);
        String screen = phone.screen();
        // Empty fields appear on the screen as the view's id name followed by "=[]".
        assertTrue(screen, screen.contains("login_userId_et=[]") && screen.contains("login_user_passWord_et=[]"));
        assertTrue(screen, screen.contains("登录") && screen.contains("记住密码"));
    }

    @Test
    public void loginOpensMainScreen() {
        Phone phone = login("13800000001", "123456");
        assertMainOpens(phone);
        // The login stores this account's uid, 10001, which the group tests also rely on.
        assertEquals("10001", AppConfig.getSharedPreferences(phone.front()).getString("uid", ""));
    }

    private static String pref(String key) {
        // A missing key and an empty value both read as "", so tests cannot tell the two apart.
        return AppConfig.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** Settles until done: under load a server answer can take longer than one settle() waits. */
    private static void until(Phone phone, BooleanSupplier done) {
        // Stops as soon as the condition holds, or at the wall-clock deadline, and never fails by
        // itself; callers assert afterwards.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.settle();
        }
    }

    /** Waits for the screen to show every text, as a person waits for an answer. */
    private static void assertShows(Phone phone, String... texts) {
        // Waits for all the texts together, then asserts them one by one, so a failure names the
        // missing text and prints the screen.
        until(phone, () -> Arrays.stream(texts).allMatch(phone.screen()::contains));
        String screen = phone.screen();
        for (String t : texts) assertTrue(t + " in\n" + screen, screen.contains(t));
    }

    private static void assertMainOpens(Phone phone) {
        until(phone, () -> phone.front() instanceof MainActivity);
        assertTrue(phone.front() instanceof MainActivity);
    }

    /** (From the login panel: register or forgot password,) the phone, get the code; returns the code the server texted. */
    private String getCode(Phone phone, String panelBtn, String mob) {
        // A null panelBtn stays on the current panel, which lets a test retry the phone field
        // after a notice.
        if (panelBtn != null) phone.click(panelBtn, 0);
        phone.type("register_userId_et", mob);
        phone.click("register_getSecurityCode_btn", 0);
        // Ends when "useraccount" holds the number, meaning the code was sent, or when a dialog's
        // confirm line appears, meaning a notice was shown.
        until(phone, () -> mob.equals(pref("useraccount")) || phone.screen().contains("\n确定\n")); // sent, or a notice
        assertEquals("", pref("identifyingCode")); // the code reaches the phone's owner, never the app
        return server.textedCode(mob);
    }

    @Test
    public void loginSavesUserHeadImageAndLogsIntoChat() {
        // Logged out of chat first, so the login itself has to log into chat and leave 10003 as
        // the current chat user.
        EMChatManager.getInstance().logout();
        Phone phone = login("13800000003", "123456");
        assertMainOpens(phone);
        List<UserInfo> users = new UserDatabase(phone.front()).query();
        assertEquals("10003", users.get(0).getUid());
        assertEquals("teacheruser", users.get(0).getIdentity());
        assertEquals("13800000003", pref("userId"));
        // The head image name is built from the uid, and the downloaded file at "headImagePath" is
        // not empty.
        assertEquals("head_10003", pref("headImageName"));
        assertTrue(pref("headImagePath"), new File(pref("headImagePath")).length() > 0);
        assertEquals("10003", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void loginNoticesAndTheServersReason() {
        Phone phone = Phone.launch();
        phone.click("login_btn", 0);
        // Empty account, empty password and wrong password each give their own dialog; each is
        // dismissed before the next try.
        assertShows(phone, "[dialog]\n请输入账号");
        phone.clickText("确定");
        phone.type("login_userId_et", "13800000001");
        phone.click("login_btn", 0);
        assertShows(phone, "[dialog]\n请输入密码");
        phone.clickText("确定");
        phone.type("login_user_passWord_et", "654321");
        phone.click("login_btn", 0);
        assertShows(phone, "[dialog]\n账号或密码错误");
        assertTrue(phone.front() instanceof LoginActivity);
    }

    @Test
    public void rememberedPasswordIsFilledInUntilUnchecked() {
        Phone phone = Phone.launch();
        phone.type("login_userId_et", "13800000001");
        phone.type("login_user_passWord_et", "123456");
        EditText pwd = (EditText) phone.front().findViewById(R.id.login_user_passWord_et);
        phone.click("ll_show_login_password_checkBox", 0);
        // The show-password box switches the field between a visible password and a masked
        // password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        phone.click("ll_show_login_password_checkBox", 0);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        // Ticking the remember box makes the next launch show it ticked, as "[x]", with both
        // fields filled; unticking clears them for the launch after.
        phone.click("ll_record_login_info_checkBox", 0);
        Phone next = Phone.launch();
        assertShows(next, "[x] \n记住密码", "login_userId_et=[13800000001]", "login_user_passWord_et=[123456]");
        next.click("ll_record_login_info_checkBox", 0);
        assertShows(Phone.launch(), "[ ] \n记住密码", "login_userId_et=[]", "login_user_passWord_et=[]");
    }

    @Test
    public void registerThenTheNewAccountLogsIn() {
        Phone phone = Phone.launch();
        String code = getCode(phone, "user_register_btn", "13900000009");
        // While the code is pending, the button shows a line of digits followed by "s".
        assertTrue(phone.screen(), phone.screen().matches("(?s).*\n\\d+s\n.*")); // the button counts down
        phone.type("register_user_passWord_et", code);
        phone.click("register_next_btn", 0);
        // The next panel shows the registered phone number and an empty name field.
        assertShows(phone, "13900000009\nregister_next_userName_et=[]");
        phone.type("register_next_userName_et", "张三");
        phone.type("register_next_user_passWord_et", "654321");
        phone.click("register_sure_btn", 0);
        assertShows(phone, "login_userId_et=[]");
        phone.type("login_userId_et", "13900000009");
        phone.type("login_user_passWord_et", "654321");
        phone.click("login_btn", 0); // a new user has no head image yet
        assertMainOpens(phone);
        // An account that has just been registered has no head image, so "headImageName" stays
        // empty.
        assertEquals("", pref("headImageName"));
    }

    @Test
    public void registerNoticesAndCancel() {
        Phone phone = Phone.launch();
        // An empty number, a seven-digit number and an already registered number each end
        // getCode's wait on a dialog.
        getCode(phone, "user_register_btn", "");
        assertShows(phone, "[dialog]\n请输入手机号");
        phone.clickText("确定");
        getCode(phone, null, "1380000");
        assertShows(phone, "[dialog]\n手机号格式不正确");
        phone.clickText("确定");
        getCode(phone, null, "13800000001");
        assertShows(phone, "[dialog]\n该手机号已注册");
        phone.clickText("确定");
        getCode(phone, null, "13900000009");
        // A wrong code still gets past the next step; it is rejected only when the final submit
        // reaches the server.
        phone.type("register_user_passWord_et", "111111"); // not the texted code
        phone.click("register_next_btn", 0);
        phone.type("register_next_userName_et", "张三");
        phone.type("register_next_user_passWord_et", "12345");
        phone.click("register_sure_btn", 0);
        // A five-character password is refused before any request, so the code check comes only
        // after it is fixed.
        assertShows(phone, "[dialog]\n密码不能少于6位");
        phone.clickText("确定");
        phone.type("register_next_user_passWord_et", "123456");
        phone.click("register_sure_btn", 0);
        assertShows(phone, "[dialog]\n验证码错误"); // the server checks the code typed
        phone.clickText("确定");
        // Cancel leaves the registration panels and returns to login.
        phone.click("register_cancle_btn", 0);
        assertShows(phone, "login_userId_et=");
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        Phone phone = Phone.launch();
        phone.type("register_user_passWord_et", getCode(phone, "user_get_password_btn", "13800000002"));
        phone.click("register_next_btn", 0);
        phone.type("register_reset_password_user_passWord_et", "888888");
        phone.click("register_reset_password_sure_btn", 0);
        assertShows(phone, "login_userId_et=[]");
        phone.type("login_userId_et", "13800000002");
        phone.type("login_user_passWord_et", "123456");
        phone.click("login_btn", 0);
        // After the reset, the old password is refused.
        assertShows(phone, "[dialog]\n账号或密码错误");
        phone.clickText("确定");
        phone.type("login_user_passWord_et", "888888");
        phone.click("login_btn", 0);
        assertMainOpens(phone);
    }

    @Test
    public void backGoesToThePanelBefore() {
        Phone phone = Phone.launch();
        // Back from registration returns to login; from the name step it returns to the phone
        // step; from the reset step it returns straight to login.
        phone.click("user_register_btn", 0);
        phone.back();
        assertShows(phone, "login_userId_et=");
        phone.type("register_user_passWord_et", getCode(phone, "user_register_btn", "13900000009"));
        phone.click("register_next_btn", 0);
        phone.back();
        assertShows(phone, "register_userId_et=");
        phone.back();
        phone.type("register_user_passWord_et", getCode(phone, "user_get_password_btn", "13800000002"));
        phone.click("register_next_btn", 0);
        phone.back();
        assertShows(phone, "login_userId_et=");
    }

    @Test
    public void backTwiceOnTheLoginPanelExits() {
        Phone phone = Phone.launch();
        phone.back();
        // The first back only shows the press-again toast; the second finishes the app, leaving no
        // activity in front.
        assertTrue(phone.events().contains("再按一次退出程序"));
        phone.back();
        assertNull(phone.front());
    }

    @Test
    public void expiredTokenIsRenewedByLoginServiceAndTheNextTryGoesThrough() {
        Phone phone = Phone.launch();
        phone.type("register_user_passWord_et", getCode(phone, "user_register_btn", "13900000009"));
        phone.click("register_next_btn", 0);
        phone.type("register_next_userName_et", "张三");
        phone.type("register_next_user_passWord_et", "654321");
        String old = pref("accesstoken");
        // Makes the server reject the current token, so the first submit takes the token-failure
        // path that starts LoginService.
        server.expireTokens();
        phone.click("register_sure_btn", 0);
        until(phone, () -> !old.equals(pref("accesstoken"))); // LoginService fetches a fresh token
        assertNotEquals(old, pref("accesstoken"));
        // The failed submit leaves the form filled in, so the second submit, with the new token,
        // completes the registration.
        assertShows(phone, "register_next_userName_et=[张三]");
        phone.click("register_sure_btn", 0);
        assertShows(phone, "login_userId_et=");
    }

    @Test
    public void failureAndResultBranches() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder got = new StringBuilder();
        RequestFailureUtil.ErrorMesCallBack cb = new RequestFailureUtil.ErrorMesCallBack() {
            public void failture() { got.append("failure;"); }
            public void errorMessage(String m) { got.append("message:").append(m).append(';'); }
            public void timeout() { got.append("timeout;"); }
        };
        // Null body gives timeout; non-JSON gives failure; a plain Message is passed on as its
        // text; the two "--" prefixed messages are passed on as an empty string.
        RequestFailureUtil.failureResolve(app, null, cb);
        RequestFailureUtil.failureResolve(app, "<html>502</html>".getBytes(), cb);
        RequestFailureUtil.failureResolve(app, "{\"Message\":\"账号已冻结\"}".getBytes(), cb);
        RequestFailureUtil.failureResolve(app, "{\"Message\":\"USER_LOOKED--x\"}".getBytes(), cb);
        // No service has been started by the first four bodies, including the USER_LOOKED one.
        assertNull(shadowOf(app).getNextStartedService());
        RequestFailureUtil.failureResolve(app, "{\"Message\":\"TOKEN_NOT_FOUND--令牌无效\"}".getBytes(), cb);
        assertEquals("timeout;failure;message:账号已冻结;message:;message:;", got.toString());
        // Only the TOKEN_NOT_FOUND body starts LoginService.
        assertEquals(LoginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        got.setLength(0);
        DataResultUtils.DataResultListener l = new DataResultUtils.DataResultListener() {
            public void dataResultSuccess(ErrorMessage m) { got.append("ok:").append(m.getResult()).append(';'); }
            public void dataResultFailure(ErrorMessage m) { got.append("fail:").append(m.getResult_reason()).append(';'); }
        };
        // result_code 10003 calls the failure listener with the reason; 10000 calls the success
        // listener with the raw "result" JSON.
        DataResultUtils.resovleDataToCode(app, "{\"result_code\":\"10003\",\"result_reason\":\"账号或密码错误\"}".getBytes(), l);
        DataResultUtils.resovleDataToCode(app, "{\"result_code\":\"10000\",\"result\":{\"uid\":\"1\"}}".getBytes(), l);
        assertEquals("fail:账号或密码错误;ok:{\"uid\":\"1\"};", got.toString());
    }
}
