/*
 * Robolectric tests of the search screen in three modes, chosen by the "from" extra (0 courses, 1
 * documents, 2 questions, as the first test pairs them with menu rows and hints), with history
 * kept per mode and per user. Each test starts the LMS server, reports external storage mounted
 * and sets IF_ONLY_WIFI to false; login then waits until the local course cache has rows, because
 * course search reads that cache. Helpers build SearchActivity with a mode, type or submit through
 * the keyboard's search action, read the history rows, and build SearchResultActivity from the
 * intent that was started. Tests check result rows, the intents their clicks start, and the error
 * dialogs shown when a search endpoint answers with null.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.artifex.mupdf.MuPDFActivity;
import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;
import com.zalratec.dao.CourseDao;
import com.zalratec.entity.Course;
import com.zalratec.entity.KnowledgeDoc;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search of courses, documents and questions, with search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Kept so a test can replace a search endpoint's handler after login.
	 */
	private LmsServer server;
	/**
	 * Set by login; the error test also reads its strings from it.
	 */
	private FragmentChangeActivity main;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
		// The document test checks that the file handed to the viewer has content, so storage is
		// reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A static shared across tests, so it is set again before each one.
		Constants.IF_ONLY_WIFI = false;
	}

	// ---- helpers ----

	private void login(String name) throws Exception {
		main = LoginTest.login(name, "123456");
		// the course page fills the local course cache
		Wait.until(() -> new CourseDao().queryByNameLike("").size() > 0);
	}

	private static SearchActivity search(int from) {
		// The mode passes only through the "from" extra, so no login screen or menu is needed to
		// open the search screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", from);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private static void type(SearchActivity s, String text) {
		((EditText) s.findViewById(R.id.editSearch)).setText(text);
	}

	/** Types the keyword and presses the keyboard's search key. */
	private static void submit(SearchActivity s, String keyword) {
		type(s, keyword);
		((EditText) s.findViewById(R.id.editSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static List<String> history(SearchActivity s) {
		ListView list = (ListView) s.findViewById(R.id.listHistory);
		List<String> items = new ArrayList<String>();
		// Rows are read through the adapter as it is now, so the result follows any filtering that
		// typing has applied.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add(MailTest.text(list.getAdapter().getView(i, null, list), R.id.texHistory));
		return items;
	}

	/** Whether the "no history" view shows instead of the list. */
	private static boolean noHistory(SearchActivity s) {
		FrameLayout frame = (FrameLayout) s.findViewById(R.id.frameHistory);
		// Child 0 is expected as the "no history" view and child 1 as the list; both conditions
		// must hold.
		return frame.getChildAt(0).getVisibility() == View.VISIBLE
				&& frame.getChildAt(1).getVisibility() != View.VISIBLE;
	}

	private static SearchResultActivity results(Intent intent) throws Exception {
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		// Gives the result screen 100 ms to settle before its list is read.
		Wait.idle(100);
		return r;
	}

	private static ListView list(SearchResultActivity r) {
		return (ListView) r.findViewById(R.id.listViewFormat);
	}

	// ---- jobs ----

	@Test
	public void searchOpensFromEachPageWithItsHintAndCancelCloses() throws Exception {
		login("zhangsan");
		int[] rows = { FragmentConstants.F_COURSE, FragmentConstants.F_KNOWLEDGE, FragmentConstants.F_QUESTION };
		int[] hints = { R.string.course_search_hint, R.string.knowledge_search_hint, R.string.que_search_hint };
		// The loop index is the mode: rows[from] opens the page, and the started intent must carry
		// that same index as "from".
		for (int from = 0; from < 3; from++) {
			((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, rows[from], 0);
			Wait.idle(300);
			// The search button belongs to the fragment now in the content frame, so it is looked
			// up after the menu click has switched pages.
			main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
					.findViewById(R.id.btnSearch).performClick();
			Intent intent = MailTest.started();
			assertEquals(from, intent.getIntExtra("from", -1));
			SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
			assertEquals(main.getString(hints[from]), ((EditText) s.findViewById(R.id.editSearch)).getHint().toString());
			// A fresh user's first search screen shows no history.
			assertTrue(noHistory(s));
			s.findViewById(R.id.btnSearchCancel).performClick();
			assertTrue(s.isFinishing());
		}
	}

	@Test
	public void courseSearchFindsCachedCoursesAndOpensTheCourse() throws Exception {
		login("zhangsan");
		submit(search(0), "安全");
		SearchResultActivity r = results(MailTest.started());
		assertEquals(r.getString(R.string.search_result), MailTest.text(r.getWindow().getDecorView(), R.id.texTitle));
		ListView list = list(r);
		// Two cached courses contain the keyword; the second, "消防安全", must be course C004.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("消防安全", ((Course) list.getAdapter().getItem(1)).getName());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = MailTest.started();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("C004", ((Course) detail.getParcelableExtra("course")).getCourseID());
		assertEquals(1, detail.getStringArrayListExtra("data").size());
		// The course screen learns through this flag that it was opened from search results.
		assertTrue(detail.getBooleanExtra("fromSearchResult", false));
	}

	@Test
	public void historyIsKeptPerModeAndUserFilteredAsTypedAndSearchesAgain() throws Exception {
		login("zhangsan");
		SearchActivity first = search(0);
		submit(first, "安全");
		// Each result intent is taken from the queue so that the next started() returns the intent
		// from the next search.
		MailTest.started();
		submit(search(0), "管理");
		MailTest.started();

		SearchActivity s = search(0);
		assertTrue(!noHistory(s));
		List<String> all = history(s);
		// Only the contents are asserted, not the order, so the list is sorted before comparing.
		Collections.sort(all);
		assertEquals(Arrays.asList("安全", "管理"), all);
		// Typing filters the history to entries that contain the text: "安" keeps "安全", and "沟通"
		// matches none.
		type(s, "安");
		assertEquals(Arrays.asList("安全"), history(s));
		type(s, "沟通");
		assertEquals(Collections.emptyList(), history(s));
		// "全" is in "安全" only, so row 0 is that entry, and clicking it searches again to give the
		// same two courses.
		type(s, "全");
		ListView list = (ListView) s.findViewById(R.id.listHistory);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SearchResultActivity r = results(MailTest.started());
		assertEquals(2, list(r).getAdapter().getCount());

		// Document mode has its own history, which is still empty.
		assertTrue(noHistory(search(1)));
		login("lisi");
		// The history is per user: lisi sees none of zhangsan's course searches.
		assertTrue(noHistory(search(0)));
	}

	@Test
	public void docSearchShowsResultsWithMarksAndOpensTheDocument() throws Exception {
		login("zhangsan");
		// "规" is in the introductions of two documents; zhangsan keeps the second as a favourite.
		MenuTest.openRow(main, FragmentConstants.F_KNOWLEDGE).getView().findViewById(R.id.btnSearch).performClick();
		// The screen is started from the knowledge page's search button, and the mode it carries
		// is checked next.
		submit(Robolectric.buildActivity(SearchActivity.class, MailTest.started()).setup().get(), "规");
		Intent intent = MailTest.started();
		assertEquals(1, intent.getIntExtra("from", -1));
		SearchResultActivity r = results(intent);
		ListView list = list(r);
		// Document results come from the server, so the adapter may be set only after the screen
		// is built.
		Wait.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("安全生产手册", MailTest.text(row, R.id.texPdfName));
		// The first document has not been downloaded, so its row shows the doc_no_down icon.
		assertEquals(R.drawable.doc_no_down,
				shadowOf(((ImageView) row.findViewById(R.id.imgDocHasDown)).getDrawable()).getCreatedFromResId());
		assertFalse(((KnowledgeDoc) list.getAdapter().getItem(0)).getFavorite());
		assertTrue(((KnowledgeDoc) list.getAdapter().getItem(1)).getFavorite());

		list.performItemClick(row, 0, 0);
		Intent viewer = MailTest.started();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		// Clicking the row leads to the PDF viewer opening a local file that has content.
		assertTrue(new File(viewer.getData().getPath()).length() > 0);
	}

	@Test
	public void questionSearchShowsSolvedLabelsAndOpensTheQuestion() throws Exception {
		login("zhangsan");
		submit(search(2), "如何");
		SearchResultActivity r = results(MailTest.started());
		ListView list = list(r);
		// two titles and one question text hold the keyword; one of them is solved
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only this title is solved; the other two rows must show the unsolved label.
			boolean solved = MailTest.text(row, R.id.texQueTitle).equals("如何把课件下载到手机？");
			assertEquals(r.getString(solved ? R.string.que_solved : R.string.que_unSolved),
					MailTest.text(row, R.id.texShowIsSolved));
		}

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = MailTest.started();
		assertEquals(QueDetailActivity.class.getName(), detail.getComponent().getClassName());
		QueDetailActivity q = Robolectric.buildActivity(QueDetailActivity.class, detail).setup().get();
		// The question screen's title ends with its own que_de_tiwen string.
		assertTrue(MailTest.text(q.getWindow().getDecorView(), R.id.texTitle).endsWith(q.getString(R.string.que_de_tiwen)));
	}

	@Test
	public void failedDocAndQuestionSearchesShowTheirErrors() throws Exception {
		login("zhangsan");
		// A handler returning null makes each search endpoint fail; the course search reads the
		// cache and is not rerouted.
		server.route("/lms/modulev3/knowledge/getKnowledgeListByTitle.xjson", call -> null);
		server.route("/lms/modulev3/problem/searchProblem.xjson", call -> null);
		SearchActivity docs = search(1);
		submit(docs, "规");
		Wait.until(() -> LoginTest.dialogText().equals(main.getString(R.string.knowledge_search_error)));
		// The keyboard's search key still searches after a failure.
		ShadowDialog.getLatestDialog().dismiss();
		// The same screen submits the same keyword again, and the error dialog must come back.
		submit(docs, "规");
		Wait.until(() -> main.getString(R.string.knowledge_search_error).equals(LoginTest.dialogText()));
		submit(search(2), "如何");
		Wait.until(() -> LoginTest.dialogText().equals(main.getString(R.string.que_search_error)));
	}

	@Test
	public void backFromResultsReturnsToTheOneSearchScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
				.putExtra("from", 0).putParcelableArrayListExtra("courses", new ArrayList<Course>());
		SearchResultActivity r = results(intent);
		r.findViewById(R.id.btnBack).performClick();
		assertTrue(r.isFinishing());
		Intent back = MailTest.started();
		assertEquals(SearchActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP together with the singleTop launch mode makes back return to the search screen
		// already below instead of stacking a new one.
		assertNotEquals(0, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// singleTop: the screen under it gets the intent and keeps its mode
		ActivityInfo info = r.getPackageManager().getActivityInfo(new ComponentName(r, SearchActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
	}
}
