/*
 * Tests the login screen and supplies static helpers that the other screen tests use to reach a
 * logged-in or guest main screen. loginScreen builds LoginActivity. submit fills in the account,
 * taps login and waits for the started intent. mainScreen checks that the intent targets
 * FragmentChangeActivity, builds it and idles. dialogText reads the message of the app's dialog.
 * cutNetwork points HTTP at a closed port and returns the previous port so callers can restore it.
 * Each test starts its own stub server, and the @After method waits for background tasks.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** Start, login, guest login and exit from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set afresh by setUp for each test.
	 */
	static LmsServer server;

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
	}

	// ---- helpers shared by the shell tests ----

	static ActivityController<LoginActivity> loginScreen() {
		// setup runs the activity through create, start and resume, so its views can be read and
		// clicked.
		return Robolectric.buildActivity(LoginActivity.class).setup();
	}

	/** Types the account on the login screen, taps login and waits for the next screen's intent. */
	static Intent submit(LoginActivity login, String name, String pwd) throws Exception {
		((EditText) login.findViewById(R.id.editUserName)).setText(name);
		((EditText) login.findViewById(R.id.editPwd)).setText(pwd);
		login.findViewById(R.id.btnLogin).performClick();
		return nextStarted(login);
	}

	static Intent nextStarted(final Activity activity) throws Exception {
		// Peeks first so waiting does not consume the intent, then takes it so the next call sees
		// the following start.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in through the login screen and opens the main screen it starts. */
	static FragmentChangeActivity login(String name, String pwd) throws Exception {
		Intent intent = submit(loginScreen().get(), name, pwd);
		return mainScreen(intent);
	}

	static FragmentChangeActivity mainScreen(Intent intent) throws Exception {
		assertEquals(FragmentChangeActivity.class.getName(), intent.getComponent().getClassName());
		FragmentChangeActivity main = Robolectric.buildActivity(FragmentChangeActivity.class, intent)
				.setup().get();
		// Gives the main screen 300 ms for its start-up work before callers read the menu or the
		// fragment.
		Wait.idle(300);
		return main;
	}

	/** The text the menu's row shows. */
	static String menuRow(FragmentChangeActivity main, int row) {
		ListView list = (ListView) main.findViewById(R.id.listMenu);
		// Builds the row view through the adapter, so it works whether or not the list has been
		// laid out.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.texMenu)).getText().toString();
	}

	/** The message of the showing AtelShowDialog, or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when there is no dialog, when the latest dialog has no texMsg view, or when
		// it has closed.
		TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.texMsg);
		return msg != null && dialog.isShowing() ? msg.getText().toString() : null;
	}

	/** Taps OK on the latest AtelShowDialog. */
	static void dialogOk() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		Wait.idle(0);
	}

	/** Points the app's HTTP at a closed port, as when the server cannot be reached. */
	static String cutNetwork() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 lets the system pick a free port; closing the socket at once leaves the proxy
		// address with nothing listening, so connections fail. The saved value may be null if the
		// property was unset.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		return port;
	}

	static void back(Activity activity) throws Exception {
		// Sends a back key-down straight to onKeyDown, then lets queued work run.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Wait.idle(0);
	}

	// ---- jobs ----

	@Test
	public void startScreenShowsTheLoginControls() {
		LoginActivity login = loginScreen().get();
		for (int id : new int[] { R.id.editUserName, R.id.editPwd, R.id.btnLogin, R.id.btnRegister, R.id.textTourist })
			assertTrue(login.findViewById(id).isShown());
		// DEVICE_WIDTH is taken from the display metrics when the screen starts.
		assertEquals(Constants.DEVICE_WIDTH, login.getResources().getDisplayMetrics().widthPixels);
		assertTrue(Constants.DEVICE_WIDTH > 0);
	}

	@Test
	public void accountLoginOpensTheMainScreenWithNameAndPush() throws Exception {
		LoginActivity login = loginScreen().get();
		FragmentChangeActivity main = mainScreen(submit(login, "zhangsan", "123456"));
		// The login screen finishes itself once it starts the main screen.
		assertTrue(login.isFinishing());
		assertTrue(Constants.isLogin);
		assertEquals("U1001", Constants.USER_ID);
		assertEquals("1", Constants.GIDEIDS);
		assertEquals("张三", menuRow(main, 0));
		// The push alias and tags are set in the background, so the test waits until both are
		// filled.
		Wait.until(() -> JPushInterface.tags != null && "U1001".equals(JPushInterface.alias));
		assertEquals(new LinkedHashSet<String>(Arrays.asList("E1", "E2")), JPushInterface.tags);
		// The main screen opens on the course page by default.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CourseFragment);
	}

	@Test
	public void emptyFieldsShowToastsAndBadCredentialsADialog() throws Exception {
		LoginActivity login = loginScreen().get();
		// An empty name is checked first, then an empty password, each with a toast and no
		// request.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.editUserName)).setText("zhangsan");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.editPwd)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		// A wrong password is reported by a dialog only after the server answers.
		Wait.until(() -> login.getString(R.string.pwd_error).equals(dialogText()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServerShowsLoginFail() throws Exception {
		LoginActivity login = loginScreen().get();
		cutNetwork();
		((EditText) login.findViewById(R.id.editUserName)).setText("zhangsan");
		((EditText) login.findViewById(R.id.editPwd)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		Wait.until(() -> login.getString(R.string.login_fail).equals(dialogText()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void guestLoginOpensTheMainScreenAsNotLoggedIn() throws Exception {
		LoginActivity login = loginScreen().get();
		login.findViewById(R.id.textTourist).performClick();
		FragmentChangeActivity main = mainScreen(nextStarted(login));
		// A guest gets the user id U1000 and stays not logged in.
		assertEquals("U1000", Constants.USER_ID);
		assertTrue(!Constants.isLogin);
		assertEquals("未登录", menuRow(main, 0));
	}

	@Test
	public void backOnTheLoginScreenAsksAndClosesEveryActivity() throws Exception {
		LoginActivity guest = loginScreen().get();
		guest.findViewById(R.id.textTourist).performClick();
		FragmentChangeActivity main = mainScreen(nextStarted(guest));
		// a page's guest panel opens the login screen above the main screen
		LoginActivity login = loginScreen().get();
		// Back on the login screen asks before exiting and keeps the screen open until OK is
		// tapped.
		back(login);
		assertEquals(login.getString(R.string.exit), dialogText());
		assertTrue(!login.isFinishing());
		dialogOk();
		assertTrue(login.isFinishing());
		// OK closes every activity, including the main screen underneath.
		assertTrue(main.isFinishing());
	}
}
