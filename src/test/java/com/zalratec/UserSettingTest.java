/*
 * Checks the personal centre, the Wi-Fi-only switch, version display and the update check through
 * Robolectric, against an LmsServer started before each test. Tests log in through LoginTest, open
 * a menu row with MenuTest.openRow, then read views or rows built from their adapters. Network
 * failures come from LoginTest.cutNetwork. Writing its returned port back into http.proxyPort
 * before pressing OK lets the retry reach the server. Version tests first edit the appVersion
 * record in server.data, so the check sees a chosen latest version and enforce value. Each test
 * ends by waiting until background tasks are done.
 */
package com.zalratec;

import static com.zalratec.LoginTest.cutNetwork;
import static com.zalratec.LoginTest.dialogOk;
import static com.zalratec.LoginTest.dialogText;
import static com.zalratec.LoginTest.login;
import static com.zalratec.LoginTest.mainScreen;
import static com.zalratec.LoginTest.nextStarted;
import static com.zalratec.MenuTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Personal centre, the Wi-Fi-only setting, version info, version check and update. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

	/**
	 * Fresh for each test. The version tests write into its data before logging in, so the later
	 * check reads the edited values.
	 */
	private LmsServer server;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row fresh from the adapter, so the value can be read whether or not it is on
	 * screen. Rows count from 0.
	 */
	static String listValue(Activity activity, int listId, int row) {
		ListView list = (ListView) activity.findViewById(listId);
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.texValue)).getText().toString();
	}

	// ---- personal centre ----

	@Test
	public void personalCentreShowsTheAccountFromTheServer() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		openRow(main, FragmentConstants.F_USER_INFO);
		// The header name appears only after the profile load, so it is polled. By then the lists
		// hold the same response.
		Wait.until(() -> "zhangsan".equals(text(main, R.id.texHeadUserName)));
		assertEquals("张三", listValue(main, R.id.userListTop, 0));
		assertEquals("zhangsan", listValue(main, R.id.userListTop, 1));
		assertEquals("1990-05-12", listValue(main, R.id.userListBottom, 0));
		assertEquals("zhangsan@school.example", listValue(main, R.id.userListBottom, 1));
	}

	@Test
	public void failedProfileLoadOffersARetry() throws Exception {
		FragmentChangeActivity main = login("lisi", "123456");
		// cutNetwork gives back the proxy port it replaced. The test holds on to it so the network
		// can be restored before the retry.
		String port = cutNetwork();
		openRow(main, FragmentConstants.F_USER_INFO);
		Wait.until(() -> main.getString(R.string.user_get_error).equals(dialogText()));
		System.setProperty("http.proxyPort", port);
		// OK on the error dialog retries the load, which now succeeds and fills in lisi's data.
		dialogOk();
		Wait.until(() -> "lisi".equals(text(main, R.id.texHeadUserName)));
		assertEquals("1991-08-20", listValue(main, R.id.userListBottom, 0));
	}

	@Test
	public void guestSeesThePanelWithWorkingLoginAndRegister() throws Exception {
		// The tourist text on the login screen enters the app as a guest.
		LoginActivity login = LoginTest.loginScreen().get();
		login.findViewById(R.id.textTourist).performClick();
		FragmentChangeActivity main = mainScreen(nextStarted(login));
		openRow(main, FragmentConstants.F_USER_INFO);
		FrameLayout frame = (FrameLayout) main.findViewById(R.id.userFrame);
		// Child 0 is hidden and child 1, the guest panel, is shown.
		assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());

		main.findViewById(R.id.btnRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.findViewById(R.id.btnTourist).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// btnTourist on the guest panel returns to login and finishes the main screen.
		assertTrue(main.isFinishing());
	}

	// ---- settings ----

	/** Sends a tap (dx 0) or a horizontal swipe to the Wi-Fi switch, through its row as a finger would. */
	private static void touchSwitch(FragmentChangeActivity main, float dx) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listNetwork);
		View row = list.getAdapter().getView(0, null, list);
		// Sizes are given in dp times density, so the row is laid out as 360 by 56 dp at any
		// density.
		float density = main.getResources().getDisplayMetrics().density;
		row.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * density), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec((int) (56 * density), View.MeasureSpec.EXACTLY));
		// The row comes fresh from the adapter with no parent. Measuring and laying it out here
		// gives the switch real bounds to hit.
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		View sw = row.findViewById(R.id.checkSetting);
		// Touch point is the centre of the switch in row coordinates.
		float x = sw.getLeft() + sw.getWidth() / 2f, y = sw.getTop() + sw.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0) {
			// Five MOVE events spread the swipe evenly, 10 ms apart. With dx 80, each step moves
			// 16 dp and the last ends 80 dp from the start.
			for (int i = 1; i <= 5; i++)
				row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
						x + dx * density * i / 5, y, 0));
		}
		// UP comes 60 ms after DOWN, at the end of the swipe, or at the same spot for a tap.
		// Wait.idle(0) then runs what the touch posted.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx * density, y, 0));
		Wait.idle(0);
	}

	private static int switchImage(FragmentChangeActivity main) {
		ListView list = (ListView) main.findViewById(R.id.listNetwork);
		View sw = list.getAdapter().getView(0, null, list).findViewById(R.id.checkSetting);
		// Reads the drawable resource the switch background was created from, which tells set_on
		// from set_off.
		return shadowOf(sw.getBackground()).getCreatedFromResId();
	}

	@Test
	public void wifiOnlySwitchTurnsOnAndOffAfterConfirmingAndIsKept() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		openRow(main, FragmentConstants.F_SETTING);
		assertEquals(R.drawable.set_off, switchImage(main));

		// A tap turns the setting on at once without a dialog, and the constant and NetWorkUtil
		// agree.
		touchSwitch(main, 0);
		assertTrue(Constants.IF_ONLY_WIFI);
		assertTrue(NetWorkUtil.getIfWifiOnly());
		assertEquals(R.drawable.set_on, switchImage(main));

		// Turning it off asks first: until OK is pressed the setting stays on.
		touchSwitch(main, 0);
		assertEquals(main.getString(R.string.setting_network_remind), dialogText());
		assertTrue(Constants.IF_ONLY_WIFI);
		dialogOk();
		assertFalse(Constants.IF_ONLY_WIFI);
		assertFalse(NetWorkUtil.getIfWifiOnly());
		assertEquals(R.drawable.set_off, switchImage(main));

		// Swipes act like taps: a right swipe turns it on, and a left swipe asks before turning it
		// off.
		touchSwitch(main, 80);
		assertTrue(Constants.IF_ONLY_WIFI);
		touchSwitch(main, -80);
		assertEquals(main.getString(R.string.setting_network_remind), dialogText());
		dialogOk();
		assertFalse(NetWorkUtil.getIfWifiOnly());
	}

	@Test
	public void wifiOnlySettingStopsPdfDownloadsOffWifi() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		openRow(main, FragmentConstants.F_SETTING);
		touchSwitch(main, 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// a knowledge document on the mobile network (Robolectric's default)
		openRow(main, FragmentConstants.F_KNOWLEDGE);
		ListView docs = (ListView) main.findViewById(R.id.listOnline);
		Wait.until(() -> docs.getAdapter() != null && docs.getAdapter().getCount() > 0);
		docs.performItemClick(null, 0, 0);
		// Gives background work 100 ms plus a final idle before reading the dialog.
		Wait.idle(100);
		assertEquals(main.getString(R.string.wifi_error), dialogText());

		// on Wi-Fi it goes ahead
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected Wi-Fi one on the same ConnectivityManager the app
		// gets from the activity.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Dismissed so the old wifi_error dialog cannot decide the next check.
		ShadowDialog.getLatestDialog().dismiss();
		docs.performItemClick(null, 0, 0);
		Wait.idle(100);
		// On Wi-Fi the same tap must not bring the error back.
		assertNotEquals(main.getString(R.string.wifi_error), dialogText());
	}

	// ---- version ----

	private FragmentChangeActivity settings(String latest, String enforce) throws Exception {
		// The values are written before login, so the version check run later from the settings
		// page reads them. put returns the same object, so the two calls chain.
		server.data.getJSONObject("appVersion").put("AppVersion", latest).put("EnforceUpadte", enforce);
		FragmentChangeActivity main = login("zhangsan", "123456");
		openRow(main, FragmentConstants.F_SETTING);
		return main;
	}

	/** The notice of a newer version, once the check's spinner (a ProgressDialog too) has given way to it. */
	private static AlertDialog updateNotice() throws Exception {
		// The check's spinner is a ProgressDialog, which is also an AlertDialog. The wait
		// therefore holds until the latest alert is a different kind.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void settingsShowTheVersionAndNoNewerVersion() throws Exception {
		// A latest version equal to the installed 1.0 offers nothing and ends in the version_no
		// toast.
		FragmentChangeActivity main = settings("1.0", "0");
		assertEquals("1.0", text(main, R.id.texVersion));
		assertEquals("/atel/videos", text(main, R.id.texDownPath));
		main.findViewById(R.id.relVersionCheck).performClick();
		Wait.until(() -> main.getString(R.string.version_no).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndChecked() throws Exception {
		FragmentChangeActivity main = settings("1.1", "0");
		main.findViewById(R.id.relVersionCheck).performClick();
		AlertDialog notice = updateNotice();
		String message = shadowOf(notice).getMessage().toString();
		// The message has each version after its label, such as the update_new_version text
		// followed by 1.1. Without enforcement the negative button reads cancel.
		assertTrue(message, message.contains(main.getString(R.string.update_new_version) + "1.1"));
		assertTrue(message, message.contains(main.getString(R.string.update_cur_version) + "1.0"));
		assertEquals(main.getString(R.string.cancel), notice.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

		// The positive button starts the download in a dialog that holds the progress bar.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idle(0);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) download.findViewById(R.id.updateProgress);
		// The download dialog closes when the transfer ends, and the bar is left at 100.
		Wait.until(() -> !download.isShowing());
		assertEquals(100, bar.getProgress());
		// the downloaded file is not signed like the installed app: it is deleted, not installed
		File apk = new File(main.getDir("downloads", Context.MODE_PRIVATE), "atel.apk");
		assertFalse(apk.exists());
		// The app keeps running after the install is refused.
		assertFalse(main.isFinishing());
	}

	@Test
	public void refusingAMandatoryUpdateExits() throws Exception {
		// With the enforce value "1", the negative button reads update_exit, and pressing it
		// finishes the main screen.
		FragmentChangeActivity main = settings("2.0", "1");
		main.findViewById(R.id.relVersionCheck).performClick();
		AlertDialog notice = updateNotice();
		assertEquals(main.getString(R.string.update_exit), notice.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.idle(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedCheckOffersARetry() throws Exception {
		FragmentChangeActivity main = settings("1.0", "0");
		String port = cutNetwork();
		main.findViewById(R.id.relVersionCheck).performClick();
		Wait.until(() -> main.getString(R.string.update_network_error).equals(dialogText()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When the check fails, the dialog's cancel button reads update_exit and its OK button
		// reads retry.
		assertEquals(main.getString(R.string.update_exit), ((TextView) dialog.findViewById(R.id.btnCancel)).getText());
		assertEquals(main.getString(R.string.retry), ((TextView) dialog.findViewById(R.id.btnOK)).getText());
		// With the port restored, the retried check reaches the server and ends in version_no.
		System.setProperty("http.proxyPort", port);
		dialogOk();
		Wait.until(() -> main.getString(R.string.version_no).equals(ShadowToast.getTextOfLatestToast()));
	}
}
