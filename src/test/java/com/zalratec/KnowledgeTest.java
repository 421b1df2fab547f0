/*
 * Exercises the knowledge-document screen under Robolectric against a local LmsServer stub. Each
 * test logs in, or enters as a guest, and opens the page from the side menu. It then drives list
 * taps, popups and dialogs, and checks views, toasts, the stub's JSON data and the download table.
 * The private helpers build rows through the adapter, pick the spinner and download dialogs out of
 * the dialogs Robolectric has recorded, and tap popup items by view id. setUp resets the server,
 * storage state and the Wi-Fi-only flag before each test, and the @After method waits for
 * background tasks. Login, dialog and network helpers come from LoginTest, and file-hold checks
 * come from DownloadTest.
 */
package com.zalratec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;
import com.zalratec.dao.DocDownloadDao;
import com.zalratec.database.DBManager;
import com.zalratec.entity.DocDownloadEntity;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Knowledge documents: browse, filter, download and view, favourites. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	/**
	 * Stub server started afresh for each test; its data JSON is edited directly to shape what the
	 * app receives and to check what the app changed.
	 */
	private LmsServer server;
	private FragmentChangeActivity main;
	/**
	 * Root view of the Knowledge fragment, set by open(); every list, title and button lookup in
	 * the tests goes through it.
	 */
	private View page;

	/**
	 * Runs after each test and blocks until background tasks end, so their callbacks cannot touch
	 * the state of the next test.
	 */
	@After
	public void tasksDone() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
		// Downloads need mounted storage; one test unmounts it, so every test starts mounted
		// again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Constants holds static state and one test turns the Wi-Fi-only rule on, so it is
		// switched off here before each test.
		Constants.IF_ONLY_WIFI = false;
	}

	// ---- helpers ----

	/** Logs in (null: as guest) and opens Knowledge from the menu; waits for its loading to end. */
	private void open(String name) throws Exception {
		// A null name takes the guest path: tap the guest link, then build the main screen from
		// the intent the login screen started.
		if (name == null) {
			LoginActivity login = LoginTest.loginScreen().get();
			login.findViewById(R.id.textTourist).performClick();
			main = LoginTest.mainScreen(LoginTest.nextStarted(login));
		} else {
			main = LoginTest.login(name, "123456");
		}
		ListView menu = (ListView) main.findViewById(R.id.listMenu);
		// The F_KNOWLEDGE constant is passed as the clicked position; Wait.idle(0) then lets the
		// fragment transaction run before the content frame is read.
		menu.performItemClick(null, FragmentConstants.F_KNOWLEDGE, 0);
		Wait.idle(0);
		page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// The page loads its data behind a spinner, so lists are read only after that spinner
		// closes.
		settle();
	}

	/** Waits until the latest spinner has closed. */
	private static void settle() throws Exception {
		// Polls until spinnerText gives null, which happens when no dialog exists, when the latest
		// dialog is not a ProgressDialog, or when it has closed.
		Wait.until(() -> spinnerText() == null);
	}

	/** The message of the latest dialog if it is a showing spinner, or null. */
	private static String spinnerText() {
		// Only the latest dialog is looked at, so a spinner covered by a later dialog reads as
		// closed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof ProgressDialog && dialog.isShowing())
			return shadowOf((ProgressDialog) dialog).getMessage().toString();
		return null;
	}

	private ListView list(int id) {
		return (ListView) page.findViewById(id);
	}

	/**
	 * Builds a row through the adapter with no view to reuse, instead of reading list children, so
	 * rows can be checked whether or not the list has laid them out; a later call builds a new
	 * view again.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Reads texPdfName at each adapter position in order; an empty adapter gives an empty list.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(text(row(list, i), R.id.texPdfName));
		return titles;
	}

	/**
	 * Returns the drawable resource the download mark was created from: doc_no_down before the
	 * file is stored for this user, doc_down after.
	 */
	private static int mark(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgDocHasDown)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the row with this title. */
	private static void tap(ListView list, String title) {
		// indexOf gives -1 for a title that is not listed, so callers pass only titles present in
		// the list.
		int i = titles(list).indexOf(title);
		// The built row is passed as the clicked view, and the index serves as both position and
		// id.
		list.performItemClick(row(list, i), i, i);
	}

	/** Taps the item of the latest popup. */
	private static void popup(int id) {
		// The application's shadow keeps the latest popup; the assertion makes sure it is still
		// open before one of its items is tapped.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
	}

	private Intent viewerIntent() throws Exception {
		// Waits for the next activity started from main and checks that it is the PDF viewer; its
		// data URI carries the local file path.
		Intent intent = LoginTest.nextStarted(main);
		assertEquals(MuPDFActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static MuPDFActivity viewer(Intent intent) {
		// Builds the viewer with the given intent and runs it through create, start and resume.
		return Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
	}

	private static byte[] pdf() throws Exception {
		// The file the stub serves for knowledge documents; downloaded bytes are compared with it.
		return LmsServer.read(new File("stubs/server/lms/knowledge.pdf"));
	}

	/** The latest download dialog shown, or null. */
	private static Dialog downloadDialog() {
		// Walks every shown dialog and keeps the last one holding showProgressBar, so the download
		// dialog is still found after it closes or after later dialogs appear.
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.showProgressBar) != null)
				found = dialog;
		return found;
	}

	private JSONArray stores() throws Exception {
		// The stub's favourite records; tests count them and remove or restore entries.
		return server.data.getJSONArray("knowledgeStores");
	}

	// ---- jobs ----

	@Test
	public void browseListsTheDocumentsWithSizeAndMark() throws Exception {
		open("zhangsan");
		// one spinner over the three calls
		assertEquals(main.getString(R.string.doc_load),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(main.getString(R.string.knowledge_online), text(page, R.id.texTitle));
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgExpansion).getVisibility());
		ListView online = list(R.id.listOnline);
		assertTrue(online.isShown());
		// All four documents are listed in this order after one load.
		assertEquals(Arrays.asList("安全生产手册", "员工考勤制度", "设备维护指南", "新员工入职须知"), titles(online));
		View first = row(online, 0);
		// The first document's size is shown in megabytes with two decimals.
		assertEquals("1.50MB", text(first, R.id.texAttachSize));
		assertEquals(R.drawable.doc_no_down, mark(first));
		// Outside edit mode the delete button is hidden and not focusable.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btnDocDelete).getVisibility());
		assertFalse(first.findViewById(R.id.btnDocDelete).isFocusable());
	}

	@Test
	public void filtersByClassifyAndByDownloadedOfThisUser() throws Exception {
		open("zhangsan");
		// The same entity is inserted twice, the second time while Constants.USER_ID is switched;
		// the filters below count only the first insert.
		DocDownloadEntity done = new DocDownloadEntity();
		done.setDoc_id("D2");
		done.setIfDown(true);
		new DocDownloadDao().insert(done);
		String me = Constants.USER_ID;
		Constants.USER_ID = "U1002"; // another user's download on this device does not count
		done.setDoc_id("D4");
		new DocDownloadDao().insert(done);
		// Restores the logged-in user so the rest of the test runs as zhangsan.
		Constants.USER_ID = me;

		page.findViewById(R.id.relPopLeft).performClick();
		popup(10000); // 规章制度
		assertEquals("规章制度", text(page, R.id.texPopLeftName));
		// The classification keeps two of the four documents.
		assertEquals(Arrays.asList("员工考勤制度", "新员工入职须知"), titles(list(R.id.listOnline)));

		page.findViewById(R.id.relPopRight).performClick();
		// Item 5001 narrows the list to downloaded documents. Of the two titles left by the
		// classification, only 员工考勤制度 remains; the other was stored under another user, and the
		// remaining row shows doc_down.
		popup(5001);
		assertEquals(main.getString(R.string.knowledge_down_doc), text(page, R.id.texPopRightName));
		assertEquals(Arrays.asList("员工考勤制度"), titles(list(R.id.listOnline)));
		assertEquals(R.drawable.doc_down, mark(row(list(R.id.listOnline), 0)));

		page.findViewById(R.id.relPopLeft).performClick();
		// Items 9999 and 5000 clear both filters, and all four documents return.
		popup(9999);
		page.findViewById(R.id.relPopRight).performClick();
		popup(5000);
		assertEquals(main.getString(R.string.knowledge_all_classify), text(page, R.id.texPopLeftName));
		assertEquals(4, list(R.id.listOnline).getAdapter().getCount());
	}

	@Test
	public void titlePopupSwitchesToMyDocumentsWithTheEditButton() throws Exception {
		open("zhangsan");
		page.findViewById(R.id.texTitle).performClick();
		// Item 1001 switches the page to the user's own documents, which hide search and show the
		// edit button.
		popup(1001);
		assertEquals(main.getString(R.string.knowledge_my), text(page, R.id.texTitle));
		assertTrue(list(R.id.listMyDoc).isShown());
		assertFalse(list(R.id.listOnline).isShown());
		assertEquals(Arrays.asList("员工考勤制度"), titles(list(R.id.listMyDoc)));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnSearch).getVisibility());
		assertEquals(main.getString(R.string.edit), text(page, R.id.btnOpera));
		assertTrue(page.findViewById(R.id.btnOpera).isShown());

		// The expansion arrow opens the same popup as the title; item 1000 goes back to the online
		// list.
		page.findViewById(R.id.imgExpansion).performClick();
		popup(1000);
		assertTrue(list(R.id.listOnline).isShown());
		assertTrue(page.findViewById(R.id.btnSearch).isShown());
		assertFalse(page.findViewById(R.id.btnOpera).isShown());
	}

	@Test
	public void guestsSeeTheOnlineListOnly() throws Exception {
		open(null);
		assertEquals(4, list(R.id.listOnline).getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.imgExpansion).getVisibility());
		// performClick returns false when the view has no click listener, so a guest's title opens
		// no popup.
		assertFalse(page.findViewById(R.id.texTitle).performClick());
	}

	@Test
	public void openingDownloadsWithProgressThenTheViewerShowsTheFile() throws Exception {
		open("zhangsan");
		// The fourth document is not stored yet, so the tap first downloads it and then starts the
		// viewer.
		tap(list(R.id.listOnline), "新员工入职须知");
		Intent intent = viewerIntent();
		File file = new File(intent.getData().getPath());
		// The file named by the intent holds exactly the bytes the server served.
		assertArrayEquals(pdf(), LmsServer.read(file));
		// the progress dialog went to 100% and closed
		Wait.until(() -> downloadDialog() != null && !downloadDialog().isShowing());
		assertEquals("100%", text(downloadDialog().getWindow().getDecorView(), R.id.texProgress));
		assertEquals(100, ((ProgressBar) downloadDialog().findViewById(R.id.showProgressBar)).getProgress());
		// Row 3 now carries the downloaded mark.
		assertEquals(R.drawable.doc_down, mark(row(list(R.id.listOnline), 3)));

		MuPDFActivity viewer = viewer(intent);
		assertEquals("新员工入职须知", text(viewer.getWindow().getDecorView(), R.id.texPdfTitle));
		assertTrue(text(viewer.getWindow().getDecorView(), R.id.texPdfFile).contains(file.getName()));

		// the download lets go of the file; once downloaded, it opens at once and holds it no more
		Wait.until(() -> !DownloadTest.held(file));
		tap(list(R.id.listOnline), "新员工入职须知");
		// The next start is read at once, without waiting: a stored file opens without going
		// through a download.
		assertEquals(file.getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
		assertFalse(DownloadTest.held(file));
	}

	@Test
	public void cancelStopsTheDownloadAndALaterTapResumesIt() throws Exception {
		open("zhangsan");
		// the app's database is held, so the download waits at its first write until Cancel is pressed
		Cursor cursor = DBManager.getInstance().select("select 1", null);
		// Gets the database behind the app's cursor so the test can hold a transaction on it.
		SQLiteDatabase db = ((SQLiteCursor) cursor).getDatabase();
		cursor.close();
		db.beginTransaction();
		try {
			tap(list(R.id.listOnline), "新员工入职须知");
			Wait.until(() -> downloadDialog() != null && downloadDialog().isShowing());
			// No bytes have been written yet, so the dialog still shows 0%.
			assertEquals("0%", text(downloadDialog().getWindow().getDecorView(), R.id.texProgress));
			downloadDialog().findViewById(R.id.btnCancel).performClick();
			assertFalse(downloadDialog().isShowing());
		} finally {
			// Ends the transaction in finally so the database is released even when an assertion
			// fails. With no setTransactionSuccessful call, it ends without committing.
			db.endTransaction();
		}
		DocDownloadDao dao = new DocDownloadDao();
		// Once the database is free, the held write lands and creates the D4 record.
		Wait.until(() -> dao.getDocDownloadEntity("D4") != null);
		Wait.idle(300);
		// After 300 ms nothing has been started: a cancelled download does not open the viewer,
		// and the record stays not downloaded.
		assertNull(shadowOf(main).peekNextStartedActivity());
		assertFalse(dao.getDocDownloadEntity("D4").isIfDown());

		// Tapping again finishes the download, opens the viewer and marks D4 as downloaded.
		tap(list(R.id.listOnline), "新员工入职须知");
		File file = new File(viewerIntent().getData().getPath());
		assertTrue(dao.getDocDownloadEntity("D4").isIfDown());

		// stopped half way: the next tap asks for the rest only (a whole file would be appended)
		byte[] pdf = pdf();
		RandomAccessFile cut = new RandomAccessFile(file, "rw");
		// Keeps half of the file; for a 1000-byte file, 500 bytes stay and the request must start
		// at byte 500. The record is then reset so the tap downloads again.
		cut.setLength(pdf.length / 2);
		cut.close();
		dao.updateIfDown("D4", false);
		tap(list(R.id.listOnline), "新员工入职须知");
		viewerIntent();
		// The resumed file matches the server's bytes exactly, so only the missing part was
		// appended.
		assertArrayEquals(pdf, LmsServer.read(file));
		assertTrue(dao.getDocDownloadEntity("D4").isIfDown());
	}

	@Test
	public void openingFailsWithoutCardFileNetworkOrWifi() throws Exception {
		open("zhangsan");
		ListView online = list(R.id.listOnline);
		// With the card removed, the tap is refused at once with the sdcard_error toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(online, "新员工入职须知");
		assertEquals(main.getString(R.string.sdcard_error), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		String port = LoginTest.cutNetwork(); // the server cannot be reached: the download fails with a notice
		tap(online, "新员工入职须知");
		Wait.until(() -> main.getString(R.string.net_work_error).equals(LoginTest.dialogText()));
		// Restores the proxy port that cutNetwork saved.
		System.setProperty("http.proxyPort", port);

		tap(online, "设备维护指南"); // not converted: the server has no file
		// The failure is reported by a toast that arrives after the server answers, so the test
		// waits for it.
		Wait.until(() -> "获取文件为空！".equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is mobile; with the Wi-Fi-only rule on, the tap is refused at once
		// with the wifi_error dialog.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Constants.IF_ONLY_WIFI = true;
		tap(online, "新员工入职须知");
		assertEquals(main.getString(R.string.wifi_error), LoginTest.dialogText());

		// With no active network at all, the tap shows net_work_error.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(online, "新员工入职须知");
		assertEquals(main.getString(R.string.net_work_error), LoginTest.dialogText());
		Wait.idle(300);
		// Over 300 ms, none of the refused taps started the viewer.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void favouriteAndUnfavouriteFromTheViewer() throws Exception {
		open("zhangsan");
		tap(list(R.id.listOnline), "新员工入职须知");
		Intent intent = viewerIntent();
		// The default true is passed, so reading false proves the extra was set to false.
		assertFalse(intent.getBooleanExtra("isFavorite", true));
		MuPDFActivity viewer = viewer(intent);
		Button favorite = (Button) viewer.findViewById(R.id.btnPdfFavorite);
		assertEquals(viewer.getString(R.string.pdf_favorite), favorite.getText().toString());

		favorite.performClick();
		// The button label flips once the server has accepted the favourite; the test waits for
		// that.
		Wait.until(() -> viewer.getString(R.string.pdf_unFavorite).equals(favorite.getText().toString()));
		assertEquals(viewer.getString(R.string.pdf_favorite_success), ShadowToast.getTextOfLatestToast());
		// The stub's favourites grow from one to two, and the new one is listed first under the
		// user's own documents.
		assertEquals(2, stores().length());
		page.findViewById(R.id.texTitle).performClick();
		popup(1001);
		assertEquals(Arrays.asList("新员工入职须知", "员工考勤制度"), titles(list(R.id.listMyDoc)));

		favorite.performClick();
		Wait.until(() -> viewer.getString(R.string.pdf_favorite).equals(favorite.getText().toString()));
		assertEquals(viewer.getString(R.string.pdf_unFavorite_success), ShadowToast.getTextOfLatestToast());
		// Unfavouriting removes the stub record and refreshes the own-documents list back to its
		// single entry.
		assertEquals(1, stores().length());
		assertEquals(Arrays.asList("员工考勤制度"), titles(list(R.id.listMyDoc)));

		// the online document no longer counts as a favourite when opened again
		page.findViewById(R.id.texTitle).performClick();
		popup(1000);
		tap(list(R.id.listOnline), "新员工入职须知");
		Intent again = viewerIntent();
		assertFalse(again.getBooleanExtra("isFavorite", true));
		// A fresh open passes no favourite id.
		assertNull(again.getStringExtra("favoriteID"));
	}

	@Test
	public void editModeRemovesFavouritesAndReportsFailure() throws Exception {
		open("zhangsan");
		page.findViewById(R.id.texTitle).performClick();
		popup(1001);
		ListView mine = list(R.id.listMyDoc);
		// Before edit mode, rows hide their delete button.
		assertEquals(View.INVISIBLE, row(mine, 0).findViewById(R.id.btnDocDelete).getVisibility());
		// The operation button toggles into edit mode and its label changes to complete.
		page.findViewById(R.id.btnOpera).performClick();
		assertEquals(main.getString(R.string.complete), text(page, R.id.btnOpera));
		View row = row(mine, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnDocDelete).getVisibility());

		// removed meanwhile on another device: the server refuses
		JSONArray stores = stores();
		// Removes the server's record so the delete is refused; the record is kept to put back
		// later.
		Object record = stores.remove(0);
		row.findViewById(R.id.btnDocDelete).performClick();
		// A spinner with the doc_favorite_delete message runs while the request is out.
		assertEquals(main.getString(R.string.doc_favorite_delete), spinnerText());
		settle();
		assertEquals(main.getString(R.string.pdf_unFavorite_fail), LoginTest.dialogText());
		// The refused delete leaves the row in place and shows pdf_unFavorite_fail.
		assertEquals(1, mine.getAdapter().getCount());

		stores.put(record);
		// A new row is built from the adapter for the second delete.
		row(mine, 0).findViewById(R.id.btnDocDelete).performClick();
		settle();
		assertEquals(main.getString(R.string.pdf_unFavorite_success), LoginTest.dialogText());
		assertEquals(0, mine.getAdapter().getCount());
		// Success empties both the list and the stub's favourites.
		assertEquals(0, stores.length());
	}

	// ---- rules and error paths ----

	@Test
	public void aFailedLoadingStepShowsDocFail() throws Exception {
		// Removing AttachName from the first document makes one loading step fail; the page shows
		// doc_fail and an empty list.
		server.data.getJSONArray("knowledgeDocs").getJSONObject(0).remove("AttachName");
		open("zhangsan");
		assertEquals(main.getString(R.string.doc_fail), LoginTest.dialogText());
		assertEquals(0, list(R.id.listOnline).getAdapter().getCount());
	}

	@Test
	public void aFileDownloadedByAnotherUserOpensWithoutDownloadingAgain() throws Exception {
		open("zhangsan");
		tap(list(R.id.listOnline), "新员工入职须知");
		String path = viewerIntent().getData().getPath();

		open("lisi");
		// Marks are per user: lisi sees doc_no_down although zhangsan's download left the file on
		// the device.
		assertEquals(R.drawable.doc_no_down, mark(row(list(R.id.listOnline), 3)));
		tap(list(R.id.listOnline), "新员工入职须知"); // the Range past the end gets a 404: complete
		assertEquals(path, viewerIntent().getData().getPath());
		// The file keeps its full length, so nothing was appended to it.
		assertEquals(pdf().length, new File(path).length());
		// The mark turns to doc_down once lisi's record is written.
		Wait.until(() -> mark(row(list(R.id.listOnline), 3)) == R.drawable.doc_down);

		// a server that answers the Range with no bytes left: the viewer opens once
		new DocDownloadDao().delete("D4");
		server.route("/lms/knowledgeServer/*", call -> "");
		tap(list(R.id.listOnline), "新员工入职须知");
		assertEquals(path, viewerIntent().getData().getPath());
		Wait.until(() -> !DownloadTest.held(new File(path)));
		// After the one viewer start has been taken, no second start is waiting.
		assertNull(shadowOf(main).peekNextStartedActivity());
	}
}
