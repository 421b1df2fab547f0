/*
 * Checks the notices page reached from the menu: list order, paging ten per page, opening a notice
 * and marking it read. open logs in, clicks the notices row and keeps the page view and its list
 * in fields that the other helpers read. Server state is read back through server.data, and a
 * route is swapped to make the read mark fail. The server is started before each test, and
 * Wait.tasksDone runs after each one.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;

import lms.LmsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notices for the user's roles. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Set in setUp and read by readBy; route calls in a test change it for the rest of that test.
	 */
	private LmsServer server;
	/**
	 * The next three fields are filled by open and stay null until it runs, so every test calls
	 * open first.
	 */
	private FragmentChangeActivity main;
	private View page;
	private ListView list;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
	}

	/** Logs in as zhangsan and opens the notices (menu row 7). */
	private void open() throws Exception {
		main = LoginTest.login("zhangsan", "123456");
		((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, FragmentConstants.F_NOTICE, 0);
		Wait.idle(0);
		page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		list = (ListView) page.findViewById(R.id.email_list_lv);
		// The list gets its adapter and rows only after the notice request answers, so the test
		// waits for both.
		Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
	}

	/**
	 * Builds each row from the adapter by position, so rows not laid out on screen are counted
	 * too.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(MailTest.text(list.getAdapter().getView(i, null, list), R.id.notice_item_title_tv));
		return titles;
	}

	private void click(int id) throws Exception {
		page.findViewById(id).performClick();
		Wait.idle(200);
	}

	private JSONArray readBy(String id) throws Exception {
		// The notice's ReadBy array as the server holds it now, which shows what the read-mark
		// request stored.
		return LmsServer.find(server.data.getJSONArray("notices"), "NoticeID", id).getJSONArray("ReadBy");
	}

	@Test
	public void noticesOfTheUsersRolesPageByTen() throws Exception {
		open();
		assertEquals("通知", MailTest.text(page, R.id.texTitle));
		assertTrue(page.findViewById(R.id.btnSlidingMenu).isShown());
		// The urgent one first, then the newest; another role's notice is not listed.
		assertEquals(Arrays.asList("新学期选课通知", "实验室开放", "校园卡补办", "考试纪律要求", "教室调整", "运动会报名",
				"奖学金评选", "体检安排", "安全教育讲座", "网络维护公告"), titles());
		click(R.id.email_list_pre_btn);
		// Previous on the first page only shows a toast and keeps the rows.
		assertEquals("已经是第一页！", MailTest.toast());
		click(R.id.email_list_next_btn);
		MailTest.rows(list, 2);
		assertEquals(Arrays.asList("图书馆开放时间调整", "关于清明节放假的通知"), titles());
		click(R.id.email_list_next_btn);
		assertEquals("已经是最后一页！", MailTest.toast());
		click(R.id.email_list_pre_btn);
		MailTest.rows(list, 10);
	}

	@Test
	public void tapMarksTheNoticeReadAndOpensItsDetail() throws Exception {
		open();
		// Row 1 is the second notice, N12; row 0 would be N4, the urgent one listed first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = MailTest.started();
		assertEquals("N12", intent.getStringExtra("NoticeID"));
		// The tap stores the logged-in user in N12's ReadBy, and N4's list stays empty.
		assertEquals("U1001", readBy("N12").getString(0));
		assertEquals(0, readBy("N4").length());

		EmailActivity detail = MailTest.screen(intent);
		View view = detail.getWindow().getDecorView();
		assertEquals("通知详情", MailTest.text(view, R.id.texTitle));
		// The detail fills in after its own request answers, so the test waits for the title
		// before reading the other fields.
		Wait.until(() -> MailTest.text(view, R.id.notice_list_item_title_tv).equals("实验室开放"));
		assertEquals("2015-02-12 08:00:00", MailTest.text(view, R.id.notice_list_item_publishTime_tv));
		assertEquals("<p>实验室开放：请各位同学留意，详情见教务处网站。</p>",
				shadowOf((WebView) detail.findViewById(R.id.notice_list_item_content_web))
						.getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aFailedReadMarkStillOpensTheNotice() throws Exception {
		open();
		// With this handler the read-mark call gets no usable answer, yet the tap below must still
		// start the detail screen.
		server.route("/lms/modulev3/notice/setNoticeReadMark.xjson", call -> null);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("N4", MailTest.started().getStringExtra("NoticeID"));
	}

	@Test
	public void nextOnAnExactlyFullLastPageShowsNoStaleRows() throws Exception {
		JSONArray notices = server.data.getJSONArray("notices");
		// Index 1 is removed before index 0 so that both of the first two entries go; the other
		// order would remove the first and third.
		notices.remove(1);
		notices.remove(0);
		open();
		// With two notices fewer the first page is exactly full at ten rows.
		assertEquals(10, list.getAdapter().getCount());
		click(R.id.email_list_next_btn);
		// Next then shows an empty page, and no row from page one may remain on screen.
		MailTest.rows(list, 0);
		assertEquals(0, list.getChildCount());
		click(R.id.email_list_pre_btn);
		MailTest.rows(list, 10);
	}
}
