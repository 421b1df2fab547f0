/*
 * Robolectric tests that log in through the login screen, open the main screen and check the
 * course list against a local LMS server. They cover the rows shown to a user, the classify popup
 * filter, adding a course on the server when its row is tapped, and the dialogs shown when a
 * request fails. Each test gets a fresh server in setUp, and tests change `server.data` or its
 * routes to reach a case. The static helpers (login, loaded, dialog, list, open, fetch,
 * cutNetwork) are also imported by DownloadTest, which assigns this static server field in its own
 * setUp.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.dao.CourseDao;
import com.zalratec.entity.Course;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;

/** Course list, classify filter, adding and opening a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	/**
	 * Static so that the static helpers, such as restoreNetwork, and other test classes reach the
	 * server of the running test; every setUp replaces it.
	 */
	static LmsServer server;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		// A new server per test, so data or routes a test changes never reach the next test.
		server = LmsServer.start();
		Constants.IF_ONLY_WIFI = false;
		// Each test starts with storage reported as mounted; a test may switch it to removed to
		// reach the no-card path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---- helpers shared by the course tests ----

	/** Logs in (null: as guest) and opens the main screen, which shows the course list. */
	static FragmentChangeActivity login(String user) throws Exception {
		// `setup()` runs the activity through create, start and resume, so its views exist before
		// they are clicked.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A null user takes the guest link instead of typing credentials.
		if (user == null) {
			login.findViewById(R.id.textTourist).performClick();
		} else {
			((EditText) login.findViewById(R.id.editUserName)).setText(user);
			((EditText) login.findViewById(R.id.editPwd)).setText("123456");
			// Every named user logs in with the same password.
			login.findViewById(R.id.btnLogin).performClick();
		}
		// The login screen finishes itself on success, and by then the intent for the next screen
		// has been recorded, which `started()` reads.
		Wait.until(login::isFinishing);
		// The main screen is built from the intent the login started, so any extras it carries
		// reach it.
		FragmentChangeActivity main = Robolectric.buildActivity(FragmentChangeActivity.class, started())
				.setup().get();
		// The list loads behind a progress dialog, and reading it earlier would find it empty.
		loaded();
		return main;
	}

	/** Waits until no progress dialog shows. */
	static void loaded() throws Exception {
		// Passes when the latest dialog is not a progress dialog or is no longer showing; with no
		// dialog at all, `instanceof` is false on null, so it also passes.
		Wait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	static Intent started() {
		// `getNextStartedActivity` consumes the intent, so a second call returns the next one or
		// null; tests rely on null to assert nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The message of the dialog showing now, or null. */
	static String dialog() {
		// Only the most recent dialog is checked, so an older one still showing under it is not
		// seen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		if (dialog instanceof ProgressDialog)
			return String.valueOf(shadowOf((ProgressDialog) dialog).getMessage());
		// Non-progress dialogs are read through the app's message view `texMsg`.
		return ((TextView) dialog.findViewById(R.id.texMsg)).getText().toString();
	}

	static ListView list(FragmentChangeActivity main) {
		// The list belongs to the fragment placed in `content_frame`.
		return (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.listViewFormat);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Names of the rows a list shows. */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Rows are built from the adapter rather than the visible children, so rows off screen
		// count too; each name ends with ";", so four courses read "a;b;c;d;".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.append(text(list.getAdapter().getView(i, null, list), R.id.texCourseName)).append(";");
		return names.toString();
	}

	static void tap(ListView list, int position) {
		// The position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a course row and opens the detail screen it starts. */
	static CourseDetailActivity open(FragmentChangeActivity main, int position) throws Exception {
		tap(list(main), position);
		// Peeking does not consume the intent, so `started()` can still take it; for a course not
		// yet added, the add request runs before the start.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = started();
		assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
	}

	/** Fetches a URL the way the app does (through the server replacement). */
	static byte[] fetch(String url) throws Exception {
		// `URL.openStream` honours the JVM `http.proxyPort` property, which restoreNetwork sets to
		// the server's port, so requests reach the local server.
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Points the app's HTTP at a closed port, as when the server cannot be reached. */
	static void cutNetwork() throws Exception {
		// Port 0 lets the OS pick a free port; closing the socket at once leaves a port nothing
		// listens on, so connections through it are refused.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
	}

	static void restoreNetwork() {
		// Must run in a `finally`, because the property is JVM-wide and would break every later
		// test's requests.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	// ---- jobs ----

	@Test
	public void listShowsTheUsersCoursesAndFillsTheSearchCache() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		ListView list = list(main);
		// The courses of the user's group only (C005 belongs to another group).
		assertEquals("团队管理基础;沟通技巧;安全生产法规;消防安全;", names(list));
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 shows the hours, source and update date of the first course.
		assertEquals("4", text(row, R.id.texCourseHours));
		assertEquals("内部", text(row, R.id.texSource));
		assertEquals("2014-05-12", text(row, R.id.texCourseUpdateTime));
		assertEquals("全部课程", text(main.findViewById(R.id.content_frame), R.id.texTitle));
		// The search finds courses in the cache the list left.
		ArrayList<Course> found = new CourseDao().queryByNameLike("管理");
		assertEquals(1, found.size());
		assertEquals("C001", found.get(0).getCourseID());
	}

	@Test
	public void classifyPopupFiltersTheListAndAllReloadsIt() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		View page = main.findViewById(R.id.content_frame);
		TextView title = (TextView) page.findViewById(R.id.texTitle);
		// The expand arrow shows only once classifies have loaded.
		assertTrue(page.findViewById(R.id.imgExpansion).isShown());

		chooseClassify(title, "安全生产");
		assertEquals("安全生产", title.getText().toString());
		assertEquals("安全生产法规;消防安全;", names(list(main)));

		// A classify without courses shows a dialog and empties the list.
		chooseClassify(title, "企业应用");
		assertEquals("该分类下暂无课程", dialog());
		assertEquals(0, list(main).getAdapter().getCount());

		// Choosing the whole catalogue reloads all four courses.
		chooseClassify(title, "全部课程");
		assertEquals("全部课程", title.getText().toString());
		assertEquals(4, list(main).getAdapter().getCount());
	}

	private static void chooseClassify(TextView title, String name) throws Exception {
		// Tapping the title opens the classify popup.
		title.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// Clicks every touchable whose text matches; the cast assumes each touchable is a
		// TextView.
		for (View row : content.getTouchables())
			if (((TextView) row).getText().toString().equals(name))
				row.performClick();
		// A choice closes the popup, and loaded() then waits for the list request it starts.
		assertFalse(popup.isShowing());
		loaded();
	}

	@Test
	public void aCourseNotYetAddedIsAddedOnTheServerThenOpened() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// Before the tap, the user's course map on the server has no C002 entry.
		assertFalse(server.data.getJSONObject("userCourses").getJSONObject("U1001").has("C002"));
		CourseDetailActivity detail = open(main, 1);
		assertEquals("沟通技巧", text(detail.getWindow().getDecorView(), R.id.texDetailName));
		// Added for this user, with no progress yet; the detail has one chapter per courseware.
		assertEquals("0", server.data.getJSONObject("userCourses").getJSONObject("U1001").getString("C002"));
		// One play button per courseware, two here.
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.layoutPlayBtnGroup)).getChildCount());

		// The list still reads "not added", so a second tap adds again: the server keeps one entry.
		open(main, 1);
		// The map holds C001 and C002, so the repeated add did not create a second entry.
		assertEquals(2, server.data.getJSONObject("userCourses").getJSONObject("U1001").length());
	}

	@Test
	public void anAddedCourseOpensWithItsCourseware() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		CourseDetailActivity detail = open(main, 0);
		Intent intent = detail.getIntent();
		// The detail intent carries the course as a parcel and its four courseware URLs under
		// "data".
		assertEquals("C001", ((Course) intent.getParcelableExtra("course")).getCourseID());
		ArrayList<String> data = intent.getStringArrayListExtra("data");
		assertEquals(4, data.size());
		assertTrue(data.get(0).startsWith("http://player.portal.example/cws/layout/entv2/courseware/"));
		// Added courses are not added again.
		assertEquals("30", server.data.getJSONObject("userCourses").getJSONObject("U1001").getString("C001"));
	}

	@Test
	public void aCourseWithoutCoursewareIsComingSoon() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// Row 2 has no courseware, so a dialog appears and no activity starts.
		tap(list(main), 2);
		Wait.until(() -> "敬请期待此课程！".equals(dialog()));
		assertNull(started());
	}

	// ---- rules and error paths ----

	@Test
	public void withoutClassifiesNoListIsRequested() throws Exception {
		// A null reply makes the classify request fail, so login ends with the failure dialog, no
		// list request, and the arrow hidden.
		server.route("/lms/modulev3/course/selCourseType.xjson", call -> null);
		FragmentChangeActivity main = login("zhangsan");
		assertEquals("获取课程失败", dialog());
		assertEquals(0, list(main).getAdapter().getCount());
		assertFalse(main.findViewById(R.id.content_frame).findViewById(R.id.imgExpansion).isShown());
	}

	@Test
	public void failuresOnTheWayToTheDetailShowTheDetailError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// The add fails (the server refuses it without a session).
		com.zalratec.http.HttpClients.clearCookies();
		tap(list(main), 1);
		Wait.until(() -> "获取课程详情失败".equals(dialog()));
		// The detail or URL request fails.
		cutNetwork();
		try {
			tap(list(main), 0);
			Wait.until(() -> "获取课程详情失败".equals(dialog()));
		} finally {
			restoreNetwork();
		}
		// Neither failure started the detail screen.
		assertNull(started());
	}
}
