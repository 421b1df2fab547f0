/*
 * Exercises internal mail. A hub page on the main screen opens EmailActivity as a write page, an
 * inbox or a sent box. The tests cover lists paged by ten, edge toasts, swipe delete, the detail
 * view with previous and next, replies, mass mail and failed sends, all against the LmsServer
 * stub. Helpers wait on the application's queue of started activities and build each EmailActivity
 * from the intent found there. walk reads the detail fragment's private mPreNextMap to know when
 * the neighbours of the shown message have been fetched.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Internal mail between the seed accounts zhangsan and lisi. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	private LmsServer server;
	private FragmentChangeActivity main;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
	}

	// ---- helpers ----

	/** Logs in and opens the mail hub (menu row 3). */
	private View hub(String name) throws Exception {
		main = LoginTest.login(name, "123456");
		((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, FragmentConstants.F_MAIL, 0);
		Wait.idle(0);
		View page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertEquals("站内信", text(page, R.id.texTitle));
		return page;
	}

	/** Opens one of the hub's entries: write, inbox or sent. */
	private EmailActivity open(String name, int entry) throws Exception {
		hub(name).findViewById(entry).performClick();
		return screen(started());
	}

	static Intent started() throws Exception {
		// Reads the application-wide queue, so starts from the hub, the lists and the detail
		// screens are all caught.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static EmailActivity screen(Intent intent) throws Exception {
		assertEquals(EmailActivity.class.getName(), intent.getComponent().getClassName());
		EmailActivity activity = Robolectric.buildActivity(EmailActivity.class, intent).setup().get();
		// Gives the screen 200 ms for its first requests before tests read it.
		Wait.idle(200);
		return activity;
	}

	static ListView list(EmailActivity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.email_list_lv);
		// Waits for an adapter and at least one laid-out child, so callers can tap children.
		Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	/** Waits until the list holds n rows and shows them. */
	static void rows(ListView list, int n) throws Exception {
		// For n zero there must be no children; for n above zero at least one row must be drawn.
		Wait.until(() -> list.getAdapter().getCount() == n && (list.getChildCount() > 0) == (n > 0));
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(text(row(list, i), R.id.email_title_tv));
		return titles;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(EmailActivity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Wait.idle(200);
	}

	/** Swipes row i to the left with touch events and taps its delete item. */
	static void swipeDelete(ListView list, int i) throws Exception {
		ViewGroup row = (ViewGroup) list.getChildAt(i);
		// Touches the vertical middle of the row, 10 px in from the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Moves 40 px and then 250 px left, 20 ms apart, then lifts; on a 480 px list the finger
		// goes 470, 430, 220, 220.
		float[] xs = { x, x - 40, x - 250, x - 250 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int k = 0; k < 4; k++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, actions[k], xs[k], y, 0));
		View delete = row.getChildAt(1);
		// The row's second child is the delete item; a row scroll equal to its width means the
		// item is fully revealed.
		assertEquals(delete.getWidth(), row.getScrollX());
		assertTrue(delete.getWidth() > 0);
		delete.performClick();
	}

	static int readMark(View row) {
		ImageView mark = (ImageView) row.findViewById(R.id.email_readmark_img);
		// Read rows show no drawable, which gives 0.
		return mark.getDrawable() == null ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
	}

	/** Taps a detail button (0: none) and waits for that message and its neighbours. */
	static void walk(EmailActivity a, int button, String title) throws Exception {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.email_container);
		// Reads the private neighbour map by reflection; a new non-null map shows that the
		// neighbours have been reloaded.
		Field map = f.getClass().getDeclaredField("mPreNextMap");
		map.setAccessible(true);
		// With button 0 nothing is tapped, and any map counts, so only the title and the presence
		// of a map are waited for.
		Object before = button == 0 ? null : map.get(f);
		if (button != 0)
			a.findViewById(button).performClick();
		View page = a.getWindow().getDecorView();
		Wait.until(() -> text(page, R.id.email_detail_title).equals(title) && map.get(f) != null && map.get(f) != before);
	}

	static String body(EmailActivity a) {
		// The received body is loaded into the web view as data with a base URL; its last data
		// string is returned.
		return shadowOf((WebView) a.findViewById(R.id.wb_email_detail_content)).getLastLoadDataWithBaseURL().data;
	}

	private static void type(EmailActivity a, String receivers, String title, String content) {
		((EditText) a.findViewById(R.id.send_email_receive_person_ed)).setText(receivers);
		((EditText) a.findViewById(R.id.send_email_title_ed)).setText(title);
		((EditText) a.findViewById(R.id.send_email_content_ed)).setText(content);
	}

	/** The latest alert dialog that is not a progress dialog, or null. */
	static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A ProgressDialog is also an AlertDialog, so it is excluded so that a spinner is not
		// taken for the result dialog.
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	private static AlertDialog sendAndWaitForDialog(EmailActivity a) throws Exception {
		a.findViewById(R.id.send_email_btn).performClick();
		Wait.until(() -> alert() != null);
		return alert();
	}

	// ---- jobs ----

	@Test
	public void hubOpensWriteInboxAndSentPages() throws Exception {
		View page = hub("zhangsan");
		assertTrue(page.findViewById(R.id.btnSlidingMenu).isShown());
		int[] entries = { R.id.mail_fragment_write_email, R.id.mail_fragment_receive_email, R.id.mail_fragment_send_email };
		String[] titles = { "写邮件", "收件箱", "已发邮件" };
		// Each entry opens its own screen with its own title, and back closes it.
		for (int i = 0; i < 3; i++) {
			page.findViewById(entries[i]).performClick();
			EmailActivity a = screen(started());
			assertEquals(titles[i], text(a.getWindow().getDecorView(), R.id.texTitle));
			a.findViewById(R.id.btnBack).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void inboxPagesOfTenWithUnreadMarksAndEdgeToasts() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_receive_email);
		ListView list = list(a);
		// A page holds ten messages.
		assertEquals(10, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("李四", text(first, R.id.email_sendName_tv));
		assertEquals("2015-03-12 09:00:00", text(first, R.id.email_timeStamp_tv));
		assertEquals("期末考试安排", text(first, R.id.email_title_tv));
		assertEquals(R.drawable.email_readmark_false, readMark(first));
		// Rows for read messages show no mark.
		assertEquals(0, readMark(row(list, 4)));
		// Newest first, lisi's mail only.
		assertEquals(Arrays.asList("期末考试安排", "项目分工", "培训报名", "期中成绩", "选课确认", "图书馆借书",
				"小组讨论时间", "作业提交提醒", "实验报告格式", "资料已上传"), titles(list));

		click(a, R.id.email_list_pre_btn);
		// At the first page, previous only shows a toast.
		assertEquals("已经是第一页！", toast());
		click(a, R.id.email_list_next_btn);
		// The second page holds the remaining two messages.
		rows(list, 2);
		assertEquals(Arrays.asList("周会纪要", "课程学习进度"), titles(list));
		// the rows shown reuse the unread rows of page 1 and show these as read
		Wait.until(() -> list.getChildCount() == 2);
		assertEquals(0, readMark(list.getChildAt(0)));
		click(a, R.id.email_list_next_btn);
		// At the last page, next only shows a toast.
		assertEquals("已经是最后一页！", toast());
		click(a, R.id.email_list_pre_btn);
		rows(list, 10);
		assertEquals("期末考试安排", titles(list).get(0));
	}

	@Test
	public void swipeDeletesAReceivedMessageForThisUserOnly() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_receive_email);
		ListView list = list(a);
		swipeDelete(list, 0);
		// After the delete, the reload starts with the next message and the page is refilled to
		// ten.
		Wait.until(() -> titles(list).get(0).equals("项目分工"));
		assertEquals(10, list.getAdapter().getCount());
		assertFalse(titles(list).contains("期末考试安排"));
		// Tapping a row after the reload opens the right message.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = started();
		// The tapped row's intent carries the id of the message now first.
		assertEquals("21", detail.getStringExtra("MID"));

		// The sender keeps it in the sent box.
		EmailActivity sent = open("lisi", R.id.mail_fragment_send_email);
		assertEquals("期末考试安排", titles(list(sent)).get(0));
	}

	@Test
	public void readingAMessageShowsItMarksItReadAndWalksToNeighbours() throws Exception {
		EmailActivity inbox = open("zhangsan", R.id.mail_fragment_receive_email);
		ListView list = list(inbox);
		list.performItemClick(list.getChildAt(0), 0, 0);
		EmailActivity a = screen(started());
		View page = a.getWindow().getDecorView();
		assertEquals("邮件详情", text(page, R.id.texTitle));
		// Waits for the tapped message and its neighbours to load.
		walk(a, 0, "期末考试安排");
		assertEquals("李四", text(page, R.id.email_detail_sendName));
		assertEquals("张三", text(page, R.id.email_detail_receiverName));
		assertEquals("2015-03-12 09:00:00", text(page, R.id.email_detail_timeStamp));
		// The body keeps '+', '%', new lines and markup-like text as written.
		assertEquals("张三你好：<br>考试时间：周五 9:00<br>地点：A+B 教室，及格线 60%，带&lt;笔&gt;", body(a));

		// Now read in a fresh inbox.
		EmailActivity again = screen(new Intent(inbox.getIntent()));
		assertEquals(0, readMark(row(list(again), 0)));

		click(a, R.id.email_pre_detail_imgbtn);
		// The newest message has no previous one, so only a toast shows.
		assertEquals("已经是最新一封邮件！", toast());
		walk(a, R.id.email_next_detail_imgbtn, "项目分工");
		assertTrue(body(a).contains("第11封来信"));
		walk(a, R.id.email_pre_detail_imgbtn, "期末考试安排");

		// The oldest message has no next one.
		click(inbox, R.id.email_list_next_btn);
		rows(list, 2);
		// Row 1 of the two on the last page is the oldest message.
		list.performItemClick(list.getChildAt(1), 1, 1);
		EmailActivity oldest = screen(started());
		walk(oldest, 0, "课程学习进度");
		click(oldest, R.id.email_next_detail_imgbtn);
		assertEquals("已经是最后一封邮件！", toast());
	}

	@Test
	public void writeChecksFieldsAndReceiversThenSendsToTheReceiversInbox() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_write_email);
		// Each case leaves one field empty in order, and the toasts name the first empty one.
		String[][] cases = { { "", "", "", "收件人邮箱不能为空" }, { "lisi", "", "", "标题不能为空" },
				{ "lisi", "周末安排", "", "内容不能为空" } };
		for (String[] c : cases) {
			type(a, c[0], c[1], c[2]);
			click(a, R.id.send_email_btn);
			assertEquals(c[3], toast());
		}
		type(a, "wangwu", "周末安排", "周六上午去图书馆。");
		a.findViewById(R.id.send_email_btn).performClick();
		// An unknown receiver gives a toast and no follow-up dialog.
		Wait.until(() -> "查无此收件人信息,请确认收件人用户名！".equals(toast()));
		assertNull(alert());

		type(a, "lisi", "周末安排", "周六上午去图书馆。");
		AlertDialog dialog = sendAndWaitForDialog(a);
		assertEquals("邮件发送成功！", toast());
		assertEquals("是否再写一封邮件？", shadowOf(dialog).getMessage().toString());
		// The positive answer clears every field and keeps the write page open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.idle(0);
		for (int id : new int[] { R.id.send_email_receive_person_ed, R.id.send_email_title_ed, R.id.send_email_content_ed })
			assertEquals("", text(a.getWindow().getDecorView(), id));
		assertFalse(a.isFinishing());

		EmailActivity inbox = open("lisi", R.id.mail_fragment_receive_email);
		View first = row(list(inbox), 0);
		assertEquals("周末安排", text(first, R.id.email_title_tv));
		assertEquals("张三", text(first, R.id.email_sendName_tv));
		// The new message tops lisi's inbox as unread.
		assertEquals(R.drawable.email_readmark_false, readMark(first));
	}

	@Test
	public void replyOpensTheWritePageFilledInAndSends() throws Exception {
		EmailActivity inbox = open("zhangsan", R.id.mail_fragment_receive_email);
		ListView list = list(inbox);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = started();
		EmailActivity detail;
		// Reply before the message has come opens nothing.
		synchronized (server) {
			detail = screen(intent);
			detail.findViewById(R.id.email_reply_detail_imgbtn).performClick();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		}
		Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.email_detail_title).equals("期末考试安排"));
		click(detail, R.id.email_reply_detail_imgbtn);
		EmailActivity a = screen(started());
		View page = a.getWindow().getDecorView();
		assertEquals("写邮件", text(page, R.id.texTitle));
		assertEquals("李四", text(page, R.id.send_email_receive_person_ed));
		assertEquals("回复：期末考试安排", text(page, R.id.send_email_title_ed));
		// The reply body turns the markup back into plain text: breaks become new lines and
		// escaped brackets become brackets.
		assertEquals("张三你好：\n考试时间：周五 9:00\n地点：A+B 教室，及格线 60%，带<笔>",
				text(page, R.id.send_email_content_ed));

		((EditText) a.findViewById(R.id.send_email_content_ed)).setText("收到，会准时参加。");
		AlertDialog dialog = sendAndWaitForDialog(a);
		// The negative answer closes the write page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.idle(0);
		assertTrue(a.isFinishing());

		EmailActivity sent = open("zhangsan", R.id.mail_fragment_send_email);
		View first = row(list(sent), 0);
		assertEquals("回复：期末考试安排", text(first, R.id.email_title_tv));
		EmailActivity lisi = open("lisi", R.id.mail_fragment_receive_email);
		// The reply shows in the sender's sent box and in lisi's inbox.
		assertEquals("回复：期末考试安排", text(row(list(lisi), 0), R.id.email_title_tv));
	}

	@Test
	public void sentBoxPagesReadsWalksAndDeletesForTheSenderOnly() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_send_email);
		ListView list = list(a);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("分工建议", text(row(list, 0), R.id.email_title_tv));
		assertEquals("张三", text(row(list, 0), R.id.email_sendName_tv));
		click(a, R.id.email_list_pre_btn);
		assertEquals("已经是第一页！", toast());

		list.performItemClick(list.getChildAt(0), 0, 0);
		EmailActivity detail = screen(started());
		View page = detail.getWindow().getDecorView();
		walk(detail, 0, "分工建议");
		assertEquals("李四", text(page, R.id.email_detail_receiverName));
		assertEquals("张三", text(page, R.id.email_detail_sendName));
		// The sent body is shown as written, in the text view.
		assertEquals("李四：\n分工建议：前端 50%，后端 50%", text(page, R.id.tv_email_detail_cotent));
		// A sent message hides the web view and the reply controls.
		assertFalse(detail.findViewById(R.id.wb_email_detail_content).isShown());
		assertFalse(detail.findViewById(R.id.email_reply_detail_layout).isShown());
		click(detail, R.id.email_pre_detail_imgbtn);
		assertEquals("已经是最新一封邮件！", toast());
		walk(detail, R.id.email_next_detail_imgbtn, "报名表");
		walk(detail, R.id.email_pre_detail_imgbtn, "分工建议");

		// Page 2 holds the oldest message alone; deleting it leaves an empty page and no rows.
		click(a, R.id.email_list_next_btn);
		rows(list, 1);
		assertEquals("收到，谢谢", titles(list).get(0));
		click(a, R.id.email_list_next_btn);
		assertEquals("已经是最后一页！", toast());
		swipeDelete(list, 0);
		// Deleting the only row leaves the list empty.
		rows(list, 0);

		EmailActivity lisi = open("lisi", R.id.mail_fragment_receive_email);
		ListView inbox = list(lisi);
		click(lisi, R.id.email_list_next_btn);
		rows(inbox, 1);
		// The sender's delete leaves the receiver's copy in place.
		assertEquals("收到，谢谢", titles(inbox).get(0));
	}

	// ---- rules and error paths ----

	@Test
	public void massMailReachesEachReceiverWhoReadsOwnCopyAfterPreNext() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_write_email);
		// Two receivers in one field; the sent detail later lists both display names joined by a
		// comma.
		type(a, "apptest2，李四", "通知大家", "明天开会。");
		sendAndWaitForDialog(a);

		EmailActivity sent = open("zhangsan", R.id.mail_fragment_send_email);
		ListView sentList = list(sent);
		sentList.performItemClick(sentList.getChildAt(0), 0, 0);
		EmailActivity sentDetail = screen(started());
		Wait.until(() -> text(sentDetail.getWindow().getDecorView(), R.id.email_detail_receiverName).equals("游客,李四"));

		// lisi holds receipt 2; after a walk the app asks with Seq 1 and still gets lisi's copy.
		EmailActivity inbox = open("lisi", R.id.mail_fragment_receive_email);
		ListView list = list(inbox);
		assertEquals("通知大家", titles(list).get(0));
		assertEquals("2", ((com.zalratec.entity.EmailInfo) list.getAdapter().getItem(0)).getSeq());
		// Opens the second row and then walks back to the first, so the first message is reached
		// through previous.
		list.performItemClick(list.getChildAt(1), 1, 1);
		EmailActivity detail = screen(started());
		View page = detail.getWindow().getDecorView();
		walk(detail, 0, "分工建议");
		walk(detail, R.id.email_pre_detail_imgbtn, "通知大家");
		assertEquals("游客,李四", text(page, R.id.email_detail_receiverName));
		assertEquals("明天开会。", body(detail));
		EmailActivity again = screen(new Intent(inbox.getIntent()));
		// Reading that copy clears its unread mark in a fresh inbox.
		assertEquals(0, readMark(row(list(again), 0)));
	}

	@Test
	public void aFailedSendShowsTheFailureToast() throws Exception {
		EmailActivity a = open("zhangsan", R.id.mail_fragment_write_email);
		// The send route answers null, so the send fails.
		server.route("/lms/modulev3/message/newMessage.xjson", call -> null);
		type(a, "lisi", "周末安排", "周六上午去图书馆。");
		a.findViewById(R.id.send_email_btn).performClick();
		Wait.until(() -> "邮件发送失败！".equals(toast()));
		assertNull(alert());
		// After the failure, no dialog shows and the progress bar is hidden.
		assertFalse(a.findViewById(R.id.send_email_progressbar).isShown());
	}
}
