package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.LoginActivity;
import com.lx.bd.ui.activity.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsLoginPanelWithItsFields() {
        Phone phone = Phone.launch();
        assertTrue(phone.front() instanceof LoginActivity);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("login_userId_et=[]") && screen.contains("login_user_passWord_et=[]"));
        assertTrue(screen, screen.contains("登录") && screen.contains("记住密码"));
    }

    @Test
    public void loginOpensMainScreen() {
        Phone phone = login("13800000001", "123456");
        assertTrue(phone.front() instanceof MainActivity);
        assertEquals("10001", AppConfig.getSharedPreferences(phone.front()).getString("uid", ""));
    }
}
