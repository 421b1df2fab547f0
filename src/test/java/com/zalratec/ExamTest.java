/*
 * Robolectric tests of the exam list fragment against a local LMS server. They cover the
 * unfinished exams of a logged-in user, the error dialog when the server is stopped, the guest
 * panel with its register and login buttons, and taking an exam in the fragment's WebView. They
 * use login, dialog and started from CourseTest, and open, titles, tap and progressShown from
 * SurveyTest. Robolectric's WebView only records the URL it is asked to load, so the test fetches
 * the exam page and its submission itself over HTTP.
 */
package com.zalratec;

import static com.zalratec.CourseTest.dialog;
import static com.zalratec.CourseTest.login;
import static com.zalratec.CourseTest.started;
import static com.zalratec.SurveyTest.open;
import static com.zalratec.SurveyTest.progressShown;
import static com.zalratec.SurveyTest.tap;
import static com.zalratec.SurveyTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Issue [6/8], exams: the unfinished list and taking an exam in the built-in browser. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/**
	 * Per instance here; stopping it is how tests make requests fail.
	 */
	private LmsServer server;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, so a stop or a removed path never reaches the next test.
		server = LmsServer.start();
	}

	/** A GET, or a form POST when a body is given, the way the exam page's browser sends it. */
	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// With a body, `setDoOutput` turns the request into a POST; a null form sends a plain GET.
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// `HttpURLConnection` throws here on an error status, so a failing page fails the test.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		// Decoded as UTF-8 so the Chinese page text can be matched.
		return new String(bytes.toByteArray(), "UTF-8");
	}

	@Test
	public void listsTheUsersUnfinishedExams() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		View view = open(main, new ExamListFragment()).getView();
		// Two unfinished exams, in this order.
		assertEquals("安全生产知识考试;消防器材使用测验;", titles((ListView) view.findViewById(R.id.listExam)));
		// The list was loaded behind a progress dialog with the `exam_get` message, which is gone
		// afterwards.
		assertTrue(progressShown(main.getString(R.string.exam_get)));
		assertEquals(null, dialog());
	}

	@Test
	public void aFailedLoadShowsTheError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// Stopped after login, so only the list request fails.
		server.stop();
		open(main, new ExamListFragment());
		Wait.until(() -> main.getString(R.string.exam_get_error).equals(dialog()));
	}

	@Test
	public void guestsGetTheLoginAndRegisterPanel() throws Exception {
		FragmentChangeActivity main = login(null);
		View view = open(main, new ExamListFragment()).getView();
		FrameLayout frame = (FrameLayout) view.findViewById(R.id.examFrame);
		// The first child (the list side) is hidden and the second, the guest panel, is shown.
		assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
		view.findViewById(R.id.btnRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
		// The guest button goes back to the login screen and finishes the main screen.
		view.findViewById(R.id.btnTourist).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void takesAnExamInTheBrowser() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		View view = open(main, new ExamListFragment()).getView();
		ListView list = (ListView) view.findViewById(R.id.listExam);
		// The result is not checked; the rows are read before one is tapped.
		titles(list);
		WebView web = (WebView) view.findViewById(R.id.wv_test);
		tap(list, 0);
		// While an exam is open, the menu button is hidden and the back arrow shown.
		assertEquals(View.GONE, view.findViewById(R.id.btnSlidingMenu).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.btnBack).getVisibility());
		// Waits for the page to show and the loading dialog to close.
		Wait.until(() -> web.getVisibility() == View.VISIBLE && dialog() == null);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL joins the exam's page path with its apply and assign ids.
		assertEquals("http://v3.exam-server.example/FileServer/Exam_en/ExamStaticHtml/PE01/index.html"
				+ "?action=test&ApplyID=QQE01&AssignID=A1003", url);
		// The login cookie was handed to the browser (the page itself does not need it).
		assertTrue(CookieManager.getInstance().hasCookies());

		// The page the browser shows: the paper as a form; its submission gives the score.
		String page = fetch(url, null);
		assertTrue(page, page.contains("发生火灾时应首先拨打哪个电话？") && page.contains("name=\"PE01-1\""));
		// With both answers set to B, the server scores 50, below the pass mark.
		String result = fetch(url.replace("action=test", "action=submit"), "PE01-1=PE01-1-B&PE01-2=PE01-2-B");
		assertTrue(result, result.contains("得分：50") && result.contains("未通过"));

		// The back arrow closes the page; the finished exam has left the list.
		view.findViewById(R.id.btnBack).performClick();
		// Closing hides the browser and brings the menu button back.
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.btnSlidingMenu).getVisibility());
		// Reopening the fragment loads the list again without the exam just taken.
		view = open(main, new ExamListFragment()).getView();
		assertEquals("消防器材使用测验;", titles((ListView) view.findViewById(R.id.listExam)));
	}

	@Test
	public void anExamPathThatCannotBeLoadedShowsTheError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		View view = open(main, new ExamListFragment()).getView();
		ListView list = (ListView) view.findViewById(R.id.listExam);
		titles(list);
		// An exam whose page is gone: the no-data toast, and the page stays closed.
		server.data.getJSONArray("surveyPaths").remove(2);
		// The path request succeeds but finds no page, giving the no-data toast.
		tap(list, 0);
		Wait.until(() -> main.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, view.findViewById(R.id.wv_test).getVisibility());
		// With the server down, the same tap fails outright and shows the load error dialog
		// instead.
		server.stop();
		tap(list, 0);
		Wait.until(() -> main.getString(R.string.exam_get_error).equals(dialog()));
		assertEquals(View.GONE, view.findViewById(R.id.wv_test).getVisibility());
	}
}
