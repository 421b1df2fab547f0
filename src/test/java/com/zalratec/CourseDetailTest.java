/*
 * Robolectric tests that drive the course detail screen, the favourites page and guest mode
 * against an LmsServer started afresh before each test. They build on static helpers imported from
 * CourseTest, which read the server through CourseTest.server, and on Wait to let tasks and the
 * main looper run. Every test starts with wifi-only playback off and external storage mounted, and
 * the After hook waits for tasks so that no request outlives its test.
 */
package com.zalratec;

import static com.zalratec.CourseTest.dialog;
import static com.zalratec.CourseTest.list;
import static com.zalratec.CourseTest.login;
import static com.zalratec.CourseTest.names;
import static com.zalratec.CourseTest.open;
import static com.zalratec.CourseTest.started;
import static com.zalratec.CourseTest.tap;
import static com.zalratec.CourseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Course detail, online play, favourites and the guest limits. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

	/**
	 * View ID of the first chapter play button on the courseware tab; the tests reach other
	 * chapters by an offset, as in CHAPTER_BUTTON + 2.
	 */
	static final int CHAPTER_BUTTON = 20000;

	@After
	public void settle() throws Exception {
		// Lets running tasks finish, so none of them reaches the server or the static Constants
		// after the next test has reset them.
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		// Stored in CourseTest.server because the shared helpers and the withdrawn-courseware test
		// read the server from there.
		CourseTest.server = LmsServer.start();
		// Constants is static and one test turns wifi-only on, so the flag is reset for every
		// test.
		Constants.IF_ONLY_WIFI = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Shows a menu row's page in the main screen. */
	static View menu(FragmentChangeActivity main, int row) throws Exception {
		((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, row, row);
		// performItemClick passes row as both position and id, and the wait lets the chosen page
		// load before the content frame is returned. Row 5 is the favourites page and row 11 holds
		// the download frame.
		Wait.idle(0);
		return main.findViewById(R.id.content_frame);
	}

	static View shown(FrameLayout frame) {
		// Returns the first visible child of a tab frame, or null when none is visible; the tab
		// tests compare it with the frame's children by index.
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE)
				return frame.getChildAt(i);
		return null;
	}

	@Test
	public void detailShowsTheCourseAndSwitchesTabs() throws Exception {
		CourseDetailActivity detail = open(login("zhangsan"), 0);
		View page = detail.getWindow().getDecorView();
		assertEquals("团队管理基础", text(page, R.id.texDetailName));
		assertEquals("简介：带领团队的基本方法：目标、分工与激励。", text(page, R.id.texDetailIntroduction));
		assertEquals("来源：内部", text(page, R.id.texDetailSource));
		assertEquals("学时：4", text(page, R.id.texDetailHours));
		assertEquals("未开始学习", text(page, R.id.texDetailPlayProgress));
		// The course image comes from the server in place of the placeholder.
		ImageView image = (ImageView) detail.findViewById(R.id.imgDetailHeader);
		// Waits until the GradientDrawable placeholder has been replaced by a loaded image.
		Wait.until(() -> image.getDrawable() != null && !(image.getDrawable() instanceof GradientDrawable));

		FrameLayout frame = (FrameLayout) detail.findViewById(R.id.frameLayout);
		Button opera = (Button) detail.findViewById(R.id.btnOpera);
		// Children 0, 1 and 2 of the frame are the synopsis, courseware and download tabs. The
		// shared button reads 收藏 on the synopsis tab and 下载 on the download tab.
		assertEquals(frame.getChildAt(0), shown(frame));
		assertEquals("收藏", opera.getText().toString());
		detail.findViewById(R.id.rBtnCourseWare).performClick();
		assertEquals(frame.getChildAt(1), shown(frame));
		// The fourth button in the chapter group, at index 3, is labelled 第4课.
		assertEquals("第4课", ((Button) ((ViewGroup) detail.findViewById(R.id.layoutPlayBtnGroup)).getChildAt(3))
				.getText().toString());
		detail.findViewById(R.id.rBtnCourseDown).performClick();
		assertEquals(frame.getChildAt(2), shown(frame));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.layoutCheckGroup)).getChildCount());
		assertEquals("下载", opera.getText().toString());
		// The download dialog's tip comes only while its spinner still shows.
		AtelProgressDialog spinner = new AtelProgressDialog(detail);
		// The spinner is cancelled at once. After the main looper runs a further second, no dialog
		// is shown, so the tip never appeared.
		spinner.createDialog(detail.getString(R.string.down_init), 500, opera, new AtelShowDialog(detail),
				detail.getString(R.string.download_begin));
		spinner.cancelDialog();
		Wait.idle(200);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(dialog());
		// Back on the synopsis tab, the button returns to 收藏.
		detail.findViewById(R.id.rBtnCourseSynopsis).performClick();
		assertEquals(frame.getChildAt(0), shown(frame));
		assertEquals("收藏", opera.getText().toString());
	}

	@Test
	public void aChapterPlaysOnlineInThePlayerPageWithTheSession() throws Exception {
		CourseDetailActivity detail = open(login("zhangsan"), 0);
		// The intent's data list supplies the first entry, loaded by 继续播放, and the third, expected
		// for the chapter button at offset 2.
		String first = detail.getIntent().getStringArrayListExtra("data").get(0);
		String page = detail.getIntent().getStringArrayListExtra("data").get(2);
		WebView web = (WebView) detail.findViewById(R.id.wb_course);
		detail.findViewById(CHAPTER_BUTTON + 2).performClick();
		// Playing shows the WebView in place of the detail scroll view and loads the chapter page.
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.sv_course).getVisibility());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The browser has the session cookie for the portal and the player's own cookie for its page.
		String session = CookieManager.getInstance().getCookie("http://portal.example/");
		// The whole cookie string is the assertion message, so a failure shows what the browser
		// actually held.
		assertTrue(session, session.contains(LmsServer.SESSION_COOKIE + "="));
		assertTrue(CookieManager.getInstance().getCookie(page).contains("blackbird="));
		// The page the browser gets plays the tapped chapter's video from the media host.
		String html = new String(CourseTest.fetch(page), "UTF-8");
		assertTrue(html, html.contains("src=\"http://media.portal.example/coursemedia/m013/movie.mp4\""));
		// 继续播放 loads the first entry.
		detail.findViewById(R.id.detailGoOnPlay).performClick();
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void playNeedsTheNetworkAndWifiWhenWifiOnlyIsSet() throws Exception {
		CourseDetailActivity detail = open(login("zhangsan"), 0);
		WebView web = (WebView) detail.findViewById(R.id.wb_course);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The test device is on a mobile network.
		Constants.IF_ONLY_WIFI = true;
		// With wifi-only set, both play entries show the wifi message instead of loading anything.
		detail.findViewById(CHAPTER_BUTTON).performClick();
		assertEquals("当前设置为仅WiFi下播放/下载，请连接WiFi", dialog());
		detail.findViewById(R.id.detailGoOnPlay).performClick();
		assertEquals("当前设置为仅WiFi下播放/下载，请连接WiFi", dialog());
		Constants.IF_ONLY_WIFI = false;
		// Wifi-only is now off but there is no active network, so the no-network message is
		// expected instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Closes the shown message before the next tap.
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(CHAPTER_BUTTON).performClick();
		assertEquals("网络不可用，请检查网络连接", dialog());
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.detailGoOnPlay).performClick();
		assertEquals("网络不可用，请检查网络连接", dialog());
		// Neither message led to a load: nothing was loaded and the WebView stayed hidden.
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void favouritesAreAddedOnceListedOpenedAndRemoved() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		CourseDetailActivity detail = open(main, 0);
		// Collects twice: the first tap succeeds, and the second is refused with the
		// failure-or-already-collected message.
		detail.findViewById(R.id.btnOpera).performClick();
		assertEquals("收藏成功", dialog());
		detail.findViewById(R.id.btnOpera).performClick();
		assertEquals("收藏失败（或已收藏）", dialog());
		// Closes the detail so that the main screen's favourites page can be used.
		detail.finish();

		// Row 5 opens the favourites page, which now lists the one collected course.
		View page = menu(main, 5);
		assertEquals("收藏", text(page, R.id.texTitle));
		ListView list = list(main);
		assertEquals("团队管理基础;", names(list));
		// A favourite opens its detail, where the button only serves downloads.
		CourseDetailActivity again = open(main, 0);
		assertEquals("团队管理基础", text(again.getWindow().getDecorView(), R.id.texDetailName));
		// Opened from favourites, the detail hides its action button.
		assertFalse(again.findViewById(R.id.btnOpera).isShown());

		Button edit = (Button) page.findViewById(R.id.btnOpera);
		// Edit mode relabels the button 完成 and hides each row's arrow.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertFalse(row.findViewById(R.id.imgCourseArrows).isShown());
		row.findViewById(R.id.btnFavDelete).performClick();
		// Deleting the only favourite empties the adapter.
		assertEquals(0, list.getAdapter().getCount());
		// The emptied list leaves edit mode; the favourite is gone from the database too.
		assertEquals("编辑", edit.getText().toString());
		// Reloading the page reads the favourites again, which shows the deletion was stored.
		menu(main, 5);
		assertEquals(0, list(main).getAdapter().getCount());
	}

	@Test
	public void aFavouriteWhoseCoursewareWasWithdrawnDoesNotOpen() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		CourseDetailActivity detail = open(main, 3);
		// Collects the fourth course in the list, then closes its detail.
		detail.findViewById(R.id.btnOpera).performClick();
		detail.finish();
		// Empties C004's courseware in the server data after the favourite was stored.
		LmsServer.find(CourseTest.server.data.getJSONArray("courses"), "CourseID", "C004")
				.put("courseware", new org.json.JSONArray());
		menu(main, 5);
		tap(list(main), 0);
		// Tapping the favourite brings the detail-fetch failure message, and no activity is
		// started.
		Wait.until(() -> "获取课程详情失败".equals(dialog()));
		assertNull(started());
	}

	@Test
	public void guestsAreAskedToLogInAndSeeTheGuestPanels() throws Exception {
		// A null user name sets up the guest case this test covers.
		FragmentChangeActivity main = login(null);
		CourseDetailActivity detail = open(main, 0);
		// Guests see a login prompt where the play progress would be.
		assertEquals("登录后可播放和查看学习进度", text(detail.getWindow().getDecorView(), R.id.texDetailPlayProgress));
		// On the synopsis and download tabs, the shared action button refuses guests; each message
		// is closed before the next tab.
		for (int tab : new int[] { R.id.rBtnCourseSynopsis, R.id.rBtnCourseDown }) {
			detail.findViewById(tab).performClick();
			detail.findViewById(R.id.btnOpera).performClick();
			assertEquals("游客无此权限，请先登录", dialog());
			ShadowDialog.getLatestDialog().dismiss();
		}
		detail.findViewById(R.id.detailGoOnPlay).performClick();
		assertEquals("游客无此权限，请先登录", dialog());
		// OK on the guest message starts the login screen and finishes the detail.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		// Rows 5 and 11 show the favourites and download frames; for a guest, each visible panel
		// shows its btnTourist and btnRegister buttons.
		for (int row : new int[] { 5, 11 }) {
			View page = menu(main, row);
			FrameLayout frame = (FrameLayout) page.findViewById(row == 5 ? R.id.favoriteFrame : R.id.downFrame);
			assertTrue(shown(frame).findViewById(R.id.btnTourist).isShown());
			assertTrue(shown(frame).findViewById(R.id.btnRegister).isShown());
		}
	}
}
