package com.zalratec;

import static com.zalratec.CourseDetailTest.menu;
import static com.zalratec.CourseTest.dialog;
import static com.zalratec.CourseTest.login;
import static com.zalratec.CourseTest.open;
import static com.zalratec.CourseTest.started;
import static com.zalratec.CourseTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.dao.DownLoadDao;
import com.zalratec.dao.PlayProgressDao;
import com.zalratec.download.DownloadManager;
import com.zalratec.download.DownloadName;
import com.zalratec.download.DownloadState;
import com.zalratec.mediapalyer.VideoActivity;
import com.zalratec.util.Constants;

import io.vov.vitamio.widget.VideoView;
import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Downloading chapters, the Downloads page, offline play with resume. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		// Set on CourseTest because its helpers and the synchronized blocks below read
		// CourseTest.server.
		CourseTest.server = LmsServer.start();
		Constants.IF_ONLY_WIFI = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static String media(String chapter) {
		return "http://media.portal.example/coursemedia/m01" + chapter + "/movie.mp4";
	}

	/** Where a chapter of the first course (C001) is kept. */
	static File file(String chapter) {
		// Must match the folder and name the app writes to, or file checks look in the wrong
		// place.
		return new File(Environment.getExternalStorageDirectory(),
				"atel/videos/" + DownloadName.getDownName("C001", chapter) + ".mp4");
	}

	static int state(String chapter) {
		return DownloadState.getState(DownloadName.getDownName("C001", chapter));
	}

	/** A chapter of C001 as an earlier download left it: its first bytes on disk and its record. */
	static byte[] downloaded(String chapter, int length) throws Exception {
		// The whole video is fetched to know its length and bytes. Only the first length bytes are
		// written.
		byte[] video = CourseTest.fetch(media(chapter));
		file(chapter).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file(chapter));
		out.write(video, 0, length);
		out.close();
		// Records the total size and the size done, which give the row's percent. For example,
		// 100000 of a 250000-byte video shows 40%, and writing the full 250000 makes the record
		// complete.
		new DownLoadDao().insert(media(chapter), video.length, length, "C001", "团队管理基础", chapter,
				DownloadName.getDownName("C001", chapter));
		return video;
	}

	/** What each chapter row of the detail's download tab shows: its label, or "[]" for a checkbox. */
	static String chapters(CourseDetailActivity detail) {
		ViewGroup group = (ViewGroup) detail.findViewById(R.id.layoutCheckGroup);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// The second child of each row is either the checkbox or the label that replaced it.
			View shown = ((ViewGroup) group.getChildAt(i)).getChildAt(1);
			rows.append(shown instanceof CheckBox ? "[]" : ((TextView) shown).getText()).append(";");
		}
		return rows.toString();
	}

	/** The Downloads page (menu row 11) on one of its tabs. */
	static ListView downloads(FragmentChangeActivity main, boolean complete) throws Exception {
		View page = menu(main, 11);
		if (complete)
			page.findViewById(R.id.rbtnComplete).performClick();
		// Lets the page's pending work run before the list is read.
		Wait.idle(0);
		return (ListView) page.findViewById(R.id.listView);
	}

	/** Whether this process holds the file open (a descriptor of /proc/self/fd points to it). */
	static boolean held(File file) throws Exception {
		// Each /proc/self/fd entry is a link, and getCanonicalPath resolves it to the open file.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalPath().equals(file.getCanonicalPath()))
				return true;
		return false;
	}

	/** The future of a chapter's latest download task. */
	static Future<?> task(String chapter) {
		// Keyed by download name. A later task for the same chapter would replace the earlier one.
		return DownloadManager.futureList.get(DownloadName.getDownName("C001", chapter));
	}

	static View row(ListView list, int position) throws Exception {
		// Only rows already laid out are children, so this waits for the row to exist.
		Wait.until(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	@Test
	public void tickedChaptersDownloadWithTheirStateInTheDetail() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		CourseDetailActivity detail = open(main, 0);
		detail.findViewById(R.id.rBtnCourseDown).performClick();
		Button download = (Button) detail.findViewById(R.id.btnOpera);
		download.performClick();
		assertEquals("请选择要下载的课件", dialog());
		ShadowDialog.getLatestDialog().dismiss();
		// Checkbox ids start at 10000 and follow chapter order: 10000 + i is chapter i + 1.
		CheckBox first = (CheckBox) detail.findViewById(10000);
		first.setChecked(true);
		// With storage removed, only a toast shows and no state is recorded for the chapter.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download.performClick();
		assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadState.DOWN_NOT_EXISTS, state("1"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// All four chapters: three download at once while the server is busy, the fourth waits.
		synchronized (CourseTest.server) {
			for (int i = 1; i < 4; i++)
				((CheckBox) detail.findViewById(10000 + i)).setChecked(true);
			download.performClick();
			// At most three run at once. The fourth is queued.
			Wait.until(() -> chapters(detail).equals("下载中;下载中;下载中;等待下载;"));
			// Started again while it waits, the fourth keeps its one task, which a pause cancels.
			Future<?> queued = task("4");
			new DownloadManager().start(media("4"), "团队管理基础", "4", "C001", detail);
			// Starting a chapter that is already queued adds no second task.
			assertSame(queued, task("4"));
			DownloadState.setPauseState(DownloadName.getDownName("C001", "4"));
			assertTrue(queued.isCancelled());
			// Resumed as the Downloads page does it: marked waiting, then started.
			DownloadState.setState(DownloadName.getDownName("C001", "4"), DownloadState.DOWN_WAITING);
			new DownloadManager().start(media("4"), "团队管理基础", "4", "C001", detail);
		}
		Wait.until(() -> {
			// Runs half a second of main-loop time on each try, so messages posted with a delay
			// can show.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			return "已加入下载，可在下载管理中查看".equals(dialog());
		});
		for (String chapter : new String[] { "1", "2", "3", "4" }) {
			Wait.until(() -> state(chapter) == DownloadState.DOWN_COMPLETE);
			assertArrayEquals(CourseTest.fetch(media(chapter)), Files.readAllBytes(file(chapter).toPath()));
			// Its task has ended and let go of the file.
			Wait.until(task(chapter)::isDone);
			// A finished task must have closed its file.
			assertFalse(held(file(chapter)));
		}
		assertEquals("已下载;已下载;已下载;已下载;", chapters(open(main, 0)));
		// The Downloads page, first opened now, lists them as complete.
		assertEquals(4, downloads(main, true).getAdapter().getCount());
	}

	@Test
	public void aDownloadPausesAndResumesWithARangeRequest() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// 100000 of 250000 bytes, hence the 40% below.
		byte[] video = downloaded("2", 100000);
		ListView list = downloads(main, false);
		View row = row(list, 0);
		assertEquals("团队管理基础", text(row, R.id.texCourseName));
		assertEquals("第2课", text(row, R.id.texCourseChapters));
		assertEquals("40%", text(row, R.id.textPercent));

		synchronized (CourseTest.server) {
			// Started and paused inside the lock, so no new bytes arrive in between.
			row.findViewById(R.id.btnDownLoad).performClick();
			Wait.until(() -> state("2") == DownloadState.DOWN_DOWNING);
			row(list, 0).findViewById(R.id.btnDownLoad).performClick();
			assertEquals(DownloadState.DOWN_PAUSE, state("2"));
		}
		// Paused: nothing more is written.
		Wait.idle(1500);
		assertEquals(100000, file("2").length());

		row(list, 0).findViewById(R.id.btnDownLoad).performClick();
		Wait.until(() -> state("2") == DownloadState.DOWN_COMPLETE);
		// Only the rest was fetched and appended: the file is the video.
		assertArrayEquals(video, Files.readAllBytes(file("2").toPath()));
		// A completed download leaves the unfinished tab.
		Wait.until(() -> list.getAdapter().getCount() == 0);
		assertEquals(1, downloads(main, true).getAdapter().getCount());
	}

	@Test
	public void aDownloadThatCannotWriteStopsWithAnError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		downloads(main, false);
		// A file has taken the videos folder's name, so the video cannot be written.
		file("1").getParentFile().getParentFile().mkdirs();
		assertTrue(file("1").getParentFile().createNewFile());
		new DownloadManager().start(media("1"), "团队管理基础", "1", "C001", main);
		Wait.until(task("1")::isDone);
		assertEquals(DownloadState.DOWN_ERROR, state("1"));
		Wait.idle(0);
		// The error dialog is posted to the main thread, hence the idle before reading it.
		assertEquals(main.getString(R.string.down_net_error), dialog());
	}

	@Test
	public void completedRowsDropAMissingFileAndEditModeDeletes() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		downloaded("1", 250000);
		downloaded("2", 250000);
		// The record stays while its file is gone. The list shows rows from records, so both rows
		// appear.
		assertTrue(file("2").delete());
		ListView list = downloads(main, true);
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 is chapter 2, the one whose file is missing.
		row(list, 1).findViewById(R.id.btnDownLoad).performClick();
		assertEquals("文件已不存在，记录已删除", dialog());
		assertEquals(1, list.getAdapter().getCount());
		assertNull(started());

		View page = main.findViewById(R.id.content_frame);
		Button edit = (Button) page.findViewById(R.id.btnOpera);
		// In edit mode a row's button deletes the row instead of playing it. Deleting the last row
		// leaves edit mode.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		row(list, 0).findViewById(R.id.btnDownLoad).performClick();
		assertFalse(file("1").exists());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("编辑", edit.getText().toString());
		assertEquals(0, new DownLoadDao().queryAll(true).size());
	}

	@Test
	public void offlinePlayResumesFromTheSavedPosition() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		downloaded("3", 250000);
		row(downloads(main, true), 0).findViewById(R.id.btnDownLoad).performClick();
		Intent intent = started();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(file("3").getAbsolutePath(), intent.getStringExtra("url"));

		// Frames move the clock too: the positions are checked against how far it moved.
		long built = SystemClock.uptimeMillis();
		ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		Wait.idle(0);
		assertNull(dialog());
		// It plays from the start; the position follows the clock.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		player.pause();
		long moved = SystemClock.uptimeMillis() - built;
		player.stop().destroy();
		int saved = new PlayProgressDao().queryPositon("C001", "3").getPosition();
		// At least the 5 seconds idled, and no more than the clock moved since the player was
		// built.
		assertTrue(saved + " of " + moved, saved >= 5000 && saved <= moved);
		// Reopens the course list so the detail shows the saved progress.
		menu(main, 1);
		CourseTest.loaded();
		assertEquals("学习至 3 课", text(open(main, 0).getWindow().getDecorView(), R.id.texDetailPlayProgress));

		// Played again, it goes on from there.
		built = SystemClock.uptimeMillis();
		player = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		Wait.idle(0);
		long position = ((VideoView) player.get().findViewById(R.id.videoView)).getCurrentPosition();
		moved = SystemClock.uptimeMillis() - built;
		// Resumes at or after the saved position, and no further than the time since this player
		// was built.
		assertTrue(position + " of " + saved + " + " + moved, position >= saved && position <= saved + moved);
	}
}
