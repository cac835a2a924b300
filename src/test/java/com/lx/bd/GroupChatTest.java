/*
 * Drives the teacher-mode group screens and the chat against the test server that the base class
 * starts, through the Phone helper that launches, types, clicks, scrolls and settles. Most tests
 * log in, open the group pager through the web bridge, find a tab fragment by its "from" argument,
 * and then read either its RecyclerView adapter or the texts its view shows. The paging, search,
 * refresh and error checks rely on server data the assertions reveal: pages of 20 rows, 45
 * students in the first group, 3 in the second and none in the third. The chat and notification
 * tests push events into the chat manager singleton and call settle before asserting, so that
 * posted work has run.
 */
package com.lx.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.MessageBody;
import com.lx.bd.db.GroupDatabase;
import com.lx.bd.db.StudentInfoDatabase;
import com.lx.bd.entity.GroupInfo;
import com.lx.bd.start.Phone;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.activity.GroupInfoActivity;
import com.lx.bd.ui.adapter.GroupStudentListAdapter;
import com.lx.bd.ui.fragment.CheckFragment;
import com.lx.bd.ui.fragment.GroupStudentListFragment;
import com.lx.bd.utils.RegexCheckUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;


public class GroupChatTest extends AppTestBase {

    /** HuanxinHelper cancels its notice right after posting it: this keeps it for the eyes. */
    @Implements(NotificationManager.class)
    public static class KeptNotifications extends ShadowNotificationManager {
        /**
         * Left empty, so a cancel by id is dropped and the posted notice is still listed when
         * phone.notifications() is read.
         */
        @Implementation
        protected void cancel(int id) {
        }
    }

    /** Logs in and opens the student groups as the web page's teacher mode does. */
    private Phone groups(String account) throws Exception {
        Phone phone = login(account, "123456");
        // With a null argument, this bridge call opens GroupInfoActivity for these accounts; for
        // the account ending 04 the same call opens a chat instead, as the last notification test
        // shows.
        phone.web("Web_App_OpenTeacherMode", null);
        return phone;
    }

    private static GroupStudentListFragment tab(Phone phone, String from) {
        // Only fragments already created are found here, which is why one test selects the second
        // tab before it looks for the third. Null entries are skipped because the fragment
        // manager's list can hold them.
        for (Fragment f : ((FragmentActivity) phone.front()).getSupportFragmentManager().getFragments()) {
            if (f != null && from.equals(f.getArguments().getString("from"))) return (GroupStudentListFragment) f;
        }
        throw new AssertionError("no tab " + from);
    }

    private static int rows(GroupStudentListFragment tab) {
        // Counts the adapter's items rather than laid-out views, so rows off screen still count.
        return tab.recyclerView.getAdapter().getItemCount();
    }

    /** The list goes to its end and the finger pushes it on; the rows it then holds. */
    private static int scrollToEnd(Phone phone, GroupStudentListFragment tab) {
        // The return value is the row count after the push, so consecutive calls show how many
        // rows each load-more step added.
        phone.scroll("recyclerview");
        return rows(tab);
    }

    private static String name(GroupStudentListFragment tab, int row) {
        return ((GroupStudentListAdapter) tab.recyclerView.getAdapter()).getItem(row).getName();
    }

    /** The texts a view shows, one a line. */
    private static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        // Visibility is checked at every node, so a hidden ViewGroup hides all of its children.
        // Each visible TextView adds its text and a newline, depth first in child order. The
        // leading empty line in the expected strings comes from the first visible TextView having
        // empty text.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void serviceUserSeesOneTabPerGroupTypeKeptLocally() throws Exception {
        // The account ending 02 is a service user who gets one tab per group type.
        Phone phone = groups("13800000002");
        assertTrue(phone.front() instanceof GroupInfoActivity);
        PagerAdapter pages = ((ViewPager) phone.front().findViewById(R.id.group_pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("报名学员 付费学员 结业学员", pages.getPageTitle(0) + " " + pages.getPageTitle(1) + " " + pages.getPageTitle(2));
        // The groups the screen stored locally; the second row joins type id 2 with an affiliation
        // count of 3.
        List<GroupInfo> kept = new GroupDatabase(phone.front()).query();
        assertEquals(3, kept.size());
        assertEquals("2/3", kept.get(1).getGrouptypeid() + "/" + kept.get(1).getAffiliations_count());
        // The first tab receives the server's total of 45 as an argument, and the scroll tests use
        // it as the point where paging stops.
        assertEquals("45", tab(phone, "1").getArguments().getString("total"));
    }

    @Test
    public void listShowsFirstPageOrNoData() throws Exception {
        Phone phone = groups("13800000001");
        // The first page holds 20 rows, each showing a name and then a phone number; the phone of
        // student n in this group ends in n, so student 1 has 13900010001.
        assertEquals(20, rows(tab(phone, "1")));
        assertTrue(shown(tab(phone, "1").getView()).startsWith("\n学员1\n13900010001\n学员2\n"));
        phone.clickText("付费学员"); // the third tab is made beside the second
        // The third group has no students, so its tab shows only the empty-list text.
        assertEquals("\n暂无数据\n", shown(tab(phone, "3").getView()));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTheTotalOnlyInItsTab() throws Exception {
        Phone phone = groups("13800000001");
        GroupStudentListFragment one = tab(phone, "1");
        // Rows grow 20 → 40 → 45: the second page adds 20 and the third adds the last 5, reaching
        // the total.
        assertEquals(40, scrollToEnd(phone, one));
        assertEquals(45, scrollToEnd(phone, one));
        assertEquals(45, scrollToEnd(phone, one)); // exactly the total: no further page is asked for
        String shown = shown(one.getView());
        assertTrue(shown, shown.endsWith("学员45\n13900010045\n"));
        // The second group's three students fit on one page, and loading more in the first tab
        // leaves this tab untouched.
        assertEquals("\n学员1\n13900020001\n学员2\n13900020002\n学员3\n13900020003\n", shown(tab(phone, "2").getView()));
    }

    @Test
    public void searchByNameOrPhoneReplacesTheListAndClearingBringsItBack() throws Exception {
        Phone phone = groups("13800000001");
        GroupStudentListFragment one = tab(phone, "1");
        assertEquals(40, scrollToEnd(phone, one));
        // Name search matches substrings: "学员4" matches 4 and 40 to 45, which makes 1 + 6 = 7
        // rows.
        phone.type("query", "学员4"); // 学员4, 学员40..45 of this group
        assertEquals(7, rows(one));
        assertEquals(7, scrollToEnd(phone, one)); // no paging while searching
        // A full phone number narrows the results to the single student who has it.
        phone.type("query", "13900010012");
        assertTrue(shown(one.getView()).endsWith("学员12\n13900010012\n"));
        phone.type("query", "无此人");
        assertTrue(shown(one.getView()).endsWith("暂无数据\n"));
        // An empty result in one tab does not put the empty-list text into another tab.
        assertFalse(shown(tab(phone, "2").getView()).contains("暂无数据"));
        phone.click("search_clear", 0);
        // Clearing restores the 40 rows loaded before the search, with no refetch back down to one
        // page.
        assertEquals(40, rows(one)); // the paged list, kept apart from the results
        assertFalse(shown(one.getView()).contains("暂无数据"));
        // Searching with an empty query shows the prompt dialog instead of filtering.
        phone.click("search_iv", 0);
        assertTrue(phone.screen().contains("[dialog]\n请输入手机号或者姓名\n"));
    }

    @Test
    public void serverFailureShowsTheErrorOverlayAndTappingItReloads() throws Exception {
        Phone phone = groups("13800000001");
        GroupStudentListFragment one = tab(phone, "1");
        // Makes exactly one server request fail; here that is the page-2 fetch that the next
        // scroll triggers.
        server.failNext(1);
        scrollToEnd(phone, one);
        assertTrue(shown(one.getView()).endsWith("加载失败，点击重试\n"));
        phone.click("error_layout", 0);
        // After the retry the tab holds 20 rows with no loading or error text, and the next scroll
        // reaches 40, so paging resumes from page 2.
        assertEquals(20, rows(one));
        assertFalse(shown(one.getView()).contains("加载"));
        assertEquals(40, scrollToEnd(phone, one));
    }

    @Test
    public void refreshReplacesThePagesAndLoadingMoreAppendsAgain() throws Exception {
        Phone phone = groups("13800000001");
        GroupStudentListFragment one = tab(phone, "1");
        assertEquals(40, scrollToEnd(phone, one));
        // Calls the refresh callback directly, as the pull-down gesture would; settle then lets
        // the answer arrive.
        one.onBGARefreshLayoutBeginRefreshing(one.mRefreshLayout); // pulled down
        phone.settle();
        assertEquals(20, rows(one));
        assertEquals(40, scrollToEnd(phone, one));
        // Zero-based rows 19 and 20 are students 20 and 21, so after the refresh page 2 is
        // appended straight after page 1, with no gap or repeat.
        assertEquals("学员20 学员21", name(one, 19) + " " + name(one, 20)); // page 2 follows page 1 again
    }

    @Test
    public void tappingAStudentAsksToLogInOrLogsIntoChatOrOpensIt() throws Exception {
        Phone phone = groups("13800000001");
        // Index 3 is the fourth row, student 4; when the chat login is already in place, the chat
        // opens titled with the student's name.
        phone.click("student_name", 3);
        assertTrue(phone.front() instanceof ChatActivity);
        assertEquals("学员4", phone.front().getTitle());
        phone.back();
        // With the chat manager logged out, the tap has to log into chat first; it then logs in as
        // 10001, the uid this account's login saved.
        EMChatManager.getInstance().logout(); // the chat service let go of us
        phone.click("student_name", 2);
        assertEquals("10001", EMChatManager.getInstance().getCurrentUser());
        // After that chat login, the chat for the third row is titled with the student id 201003
        // rather than the name.
        assertEquals("ChatActivity 201003", phone.front().getClass().getSimpleName() + " " + phone.front().getTitle());
        phone.back();
        // With the stored credentials deleted, the same tap shows the log-in-first dialog instead
        // of opening a chat.
        RegexCheckUtil.deletUserNamePassword(phone.front()); // no stored "userId"
        phone.click("student_name", 2);
        assertTrue(phone.screen().contains("[dialog]\n请先登录\n"));
    }

    @Test
    public void tappingASearchResultBeyondTheLoadedRowsOpensItsChat() throws Exception {
        Phone phone = groups("13800000001");
        GroupStudentListFragment one = tab(phone, "1");
        // The search returns all 45 students even though paging had loaded only 20.
        phone.type("query", "学员"); // all 45 of this group, 20 of them loaded
        assertEquals(45, rows(one));
        // Position 44 is the last search result, well past the 20 paged rows, so the click has to
        // resolve it from the search results.
        one.onRVItemClick(one.recyclerView, null, 44);
        phone.settle();
        assertEquals("ChatActivity 学员45", phone.front().getClass().getSimpleName() + " " + phone.front().getTitle());
    }

    @Test
    public void chatShowsSendsAndItsMenuSwitchesAlertsAndClears() throws Exception {
        Phone phone = groups("13800000001");
        phone.click("student_name", 0);
        // An incoming text from the open chat's student, arriving before our own message is typed.
        EMChatManager.getInstance().receiveMessage("201001", "老师好", false);
        phone.type("chat_input", "你好");
        phone.click("chat_send", 0);
        // Incoming lines are prefixed with the sender id and our own with "我"; the input is empty
        // after sending.
        assertTrue(phone.screen().contains("201001: 老师好\n我: 你好\nchat_input=[]\n"));
        phone.click("chat_menu", 0);
        // Switching alerts off and then on flips AppContext.isGetChatMessage, which the base class
        // sets to true before each test.
        phone.clickText("关闭消息提醒");
        assertFalse(AppContext.isGetChatMessage);
        phone.click("chat_menu", 0);
        phone.clickText("打开消息提醒");
        assertTrue(AppContext.isGetChatMessage);
        phone.click("chat_menu", 0);
        phone.clickText("清空聊天记录");
        // After clearing, the screen holds only the menu, the title, the empty input and the send
        // button.
        assertEquals("== ChatActivity \"学员1\"\n[activity]\n更多\n学员1\nchat_input=[]\n发送\n", phone.screen());
    }

    @Test
    public void groupMenuShowsStudentsGroupChatAndAgentPage() throws Exception {
        Phone phone = groups("13800000001");
        ViewPager pager = (ViewPager) phone.front().findViewById(R.id.group_pager);
        // Moves off the first page first, so that the student-list item's return to page 0 can be
        // seen.
        phone.clickText("付费学员");
        phone.click("group_menu", 0);
        phone.clickText("学员列表");
        assertEquals(0, pager.getCurrentItem());
        phone.click("group_menu", 0);
        phone.clickText("群聊");
        // The group chat is titled with the first group type's name.
        assertEquals("ChatActivity 报名学员", phone.front().getClass().getSimpleName() + " " + phone.front().getTitle());
        phone.back();
        phone.click("group_menu", 0);
        phone.clickText("代理页面");
        assertTrue(((FragmentActivity) phone.front()).getSupportFragmentManager().getFragments().get(0) instanceof CheckFragment);
    }

    @Test
    @Config(shadows = KeptNotifications.class)
    public void incomingMessageNamesTheStudentFetchedByUidAndMarksUnread() throws Exception {
        // Only logged in, with no group list opened, so student 201030 has not been loaded locally
        // before the message arrives.
        Phone phone = login("13800000001", "123456");
        EMChatManager.getInstance().receiveMessage("201030", "在吗", false);
        phone.settle();
        // The app fetched the sender's details by uid and stored them, which lets the notice name
        // the student.
        assertEquals("学员30", new StudentInfoDatabase(phone.front()).queryExport("201030").getName());
        assertTrue(phone.notifications(), phone.notifications().contains("(ticker: 学员30:在吗)"));
        assertTrue(AppContext.isUnReadChat);
    }

    @Test
    @Config(shadows = KeptNotifications.class)
    public void incomingPictureIsNoticedAndListedWithoutText() throws Exception {
        Phone phone = login("13800000001", "123456");
        // An empty anonymous body is neither text nor a known type, so it takes the non-text
        // placeholder.
        EMChatManager.getInstance().receiveMessage("201030", new MessageBody() { }, false); // an image or voice
        phone.settle();
        assertTrue(phone.notifications(), phone.notifications().contains(": [非文字消息] (ticker: 学员30:[非文字消息])"));
        // Opens the sender's chat directly with the "username" extra, to check the placeholder in
        // the list as well.
        phone.front().startActivity(new Intent(phone.front(), ChatActivity.class).putExtra("username", "201030"));
        phone.settle();
        assertTrue(phone.screen(), phone.screen().contains("201030: [非文字消息]\n"));
    }

    @Test
    @Config(shadows = KeptNotifications.class)
    public void incomingMessageToAStudentNamesAssistantOrTeacherUnlessChatIsInFront() throws Exception {
        Phone phone = login("13800000004", "123456");
        phone.web("Web_App_OpenTeacherMode", null); // the chat with the teacher
        EMChatManager.getInstance().receiveMessage("10003", "在吗", false);
        phone.settle();
        // While the teacher chat is in front, an incoming message from 10003 posts no notice and
        // sets no unread flag.
        assertEquals("", phone.notifications());
        assertFalse(AppContext.isUnReadChat);
        phone.back();
        EMChatManager.getInstance().receiveMessage("10002", "您好", false);
        phone.settle();
        assertTrue(phone.notifications(), phone.notifications().contains("(ticker: 小助手:您好)"));
        // The assistant's message sets isUnReadChatMessage and leaves isUnReadChat alone; only the
        // teacher's message sets the latter.
        assertTrue(AppContext.isUnReadChatMessage && !AppContext.isUnReadChat);
        EMChatManager.getInstance().receiveMessage("10003", "上课了", false);
        phone.settle();
        assertTrue(phone.notifications(), phone.notifications().contains("(ticker: 师傅:上课了)"));
        assertTrue(AppContext.isUnReadChat);
    }

    @Test
    public void chatLostToALoginElsewhereShowsTheForcedOfflineDialog() throws Exception {
        Phone phone = groups("13800000001");
        // This disconnect code brings up no dialog; only -1014, below, shows the forced-offline
        // notice.
        EMChatManager.getInstance().disconnect(-1023);
        phone.settle();
        assertFalse(phone.screen().contains("[dialog]"));
        EMChatManager.getInstance().disconnect(-1014);
        phone.settle();
        assertTrue(phone.screen().contains("[dialog]\n您的账号在其他设备登录，请重新登录\n确定\n"));
        // The result is discarded; the check after the tap reads the events again and expects the
        // login screen's start among them.
        phone.events();
        phone.clickText("确定");
        assertTrue(phone.events().contains("start: LoginActivity"));
    }
}
