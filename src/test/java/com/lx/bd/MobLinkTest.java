/*
 * Drives the contacts-upload page through Phone. Each test logs in, fills the phone's address
 * book, opens the page with the bridge's "Web_App_UploadAddressList" call, then taps rows and
 * buttons and reads back the screen. Row check marks are read from each row's image visibility and
 * compared as short strings such as "-+-". The page runs in a SimpleBackActivity; a successful
 * upload closes it back to MainActivity and calls the page's success script.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.SearchMobLinkActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;

import org.junit.Test;

public class MobLinkTest extends AppTestBase {

    /** Logs in, puts the contacts in the address book and opens the contacts page from the web page. */
    private Phone open(String... contacts) throws Exception {
        Phone phone = login("13800000001", "123456");
        // Contacts come as name, number pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < contacts.length; i += 2) phone.addContact(contacts[i], contacts[i + 1]);
        // The contacts are added before this call, so the page's list is built from them when it
        // opens.
        phone.web("Web_App_UploadAddressList", null);
        return phone;
    }

    /** The check mark of each row, top first: + shown, - hidden. */
    private static String checks(Phone phone) {
        // Only the RecyclerView's attached children are read, so rows laid out off screen would be
        // missing from the string.
        RecyclerView rv = (RecyclerView) phone.front().findViewById(R.id.moblink_rv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row gives one character, '+' when its check image is VISIBLE and '-' otherwise
            // (INVISIBLE or GONE).
            sb.append(rv.getChildAt(i).findViewById(R.id.moblink_imageview).getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return sb.toString();
    }

    @Test
    public void pageListsContactsOrSaysThereAreNone() throws Exception {
        // With an empty address book, the page still opens and says so with a toast.
        Phone phone = open();
        assertTrue(phone.front() instanceof SimpleBackActivity);
        assertTrue(phone.events().contains("[toast] 没有联系人"));
        // The empty page is closed, and the second bridge call reopens it so its list is built
        // from the two contacts added in between.
        phone.back();
        phone.addContact("张三", "13911112222");
        phone.addContact("李四", "13933334444");
        phone.web("Web_App_UploadAddressList", null);
        assertTrue(phone.screen().contains("张三\n13911112222\n李四\n13933334444\n"));
        // Rows start unchecked.
        assertEquals("--", checks(phone));
    }

    @Test
    public void tapChoosesAllAndClearAllSetCheckMarks() throws Exception {
        Phone phone = open("张三", "139", "李四", "138", "王五", "137");
        // Index 1 is the second row's name title. Tapping it toggles only that row, so a second
        // tap clears it again.
        phone.click("mob_name_title", 1);
        assertEquals("-+-", checks(phone));
        phone.click("mob_name_title", 1);
        assertEquals("---", checks(phone));
        phone.click("moblink_choose_all", 0);
        assertEquals("+++", checks(phone));
        phone.click("moblink_clear_all", 0);
        assertEquals("---", checks(phone));
    }

    @Test
    public void uploadNeedsAChoiceThenTellsThePageAndCloses() throws Exception {
        Phone phone = open("张三", "139", "李四", "138");
        // Drains the earlier events and toasts, so the next screen() shows only what this click
        // caused.
        phone.events();
        phone.click("moblink_upload", 0);
        String screen = phone.screen();
        // With nothing chosen, the upload is refused by a toast alone, with no confirm dialog, and
        // the page stays open.
        assertTrue(screen, screen.contains("[toast] 请选择联系人") && !screen.contains("[dialog]"));
        assertTrue(phone.front() instanceof SimpleBackActivity);
        // Once a row is chosen, the upload goes through without a dialog. The page finishes and
        // the main WebView gets the success callback.
        phone.click("mob_name_title", 1);
        phone.click("moblink_upload", 0);
        assertTrue(phone.front() instanceof MainActivity);
        assertTrue(phone.screen().contains("[web] javascript: App_Web_UploadAddressList_Success()"));
    }

    @Test
    public void searchFiltersByNameReturnsThePickAndCancels() throws Exception {
        Phone phone = open("张三", "139", "李四", "138", "张小明", "137");
        phone.click("moblink_search", 0);
        assertTrue(phone.front() instanceof SearchMobLinkActivity);
        // The filter matches part of a name, so "张" keeps both names that contain it.
        phone.type("search_name_et", "张");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("张三") && screen.contains("张小明") && !screen.contains("李四"));
        phone.type("search_name_et", "赵");
        assertTrue(phone.screen().contains("没有找到联系人"));
        phone.type("search_name_et", "小明");
        // After "小明" only one row is left, at index 0. Picking it returns to the list page, which
        // then shows that contact and not the others.
        phone.click("mob_name_title", 0);
        screen = phone.screen();
        assertTrue(phone.front() instanceof SimpleBackActivity);
        assertTrue(screen, screen.contains("张小明\n137") && !screen.contains("张三"));
        phone.click("moblink_search", 0);
        // Cancelling the search returns to the list without changing it.
        phone.click("search_cancle_tv", 0);
        assertTrue(phone.front() instanceof SimpleBackActivity);
        assertFalse(phone.screen().contains("李四"));
    }
}
