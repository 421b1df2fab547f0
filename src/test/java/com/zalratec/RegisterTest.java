/*
 * Robolectric tests of registration, run against the LMS server each test starts: the register
 * screen is reached from the login screen's register button or from a guest's user panel, filled
 * through fill, and checked by the dialog it shows or the intent it starts next. A successful
 * registration starts a login screen intent carrying the name and password; the login screen then
 * opens the main screen, whose first menu row shows the real name. After each test, Wait.tasksDone
 * runs so background work is finished before the next test starts.
 */
package com.zalratec;

import static com.zalratec.LoginTest.dialogText;
import static com.zalratec.LoginTest.loginScreen;
import static com.zalratec.LoginTest.mainScreen;
import static com.zalratec.LoginTest.menuRow;
import static com.zalratec.LoginTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** Registration, its checks, and the automatic login of the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Order matters: fill writes its values into these fields by index, and the first test pairs
	 * each index with its own empty-field message (user name, real name, email, password,
	 * confirm).
	 */
	private static final int[] FIELDS = { R.id.editUserName, R.id.editReallyName, R.id.editEmail, R.id.editPwd,
			R.id.editConfirmPwd };

	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		LmsServer.start();
	}

	/** Opens the register screen from the login screen's register button. */
	private static RegisterActivity registerScreen(LoginActivity login) throws Exception {
		login.findViewById(R.id.btnRegister).performClick();
		// nextStarted yields the intent the login screen started, and the screen is built from
		// that same intent so it starts as the app would start it.
		Intent intent = nextStarted(login);
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void fill(RegisterActivity register, String... values) {
		// Fields past the given values are set to "", so a short call leaves the later fields
		// empty; the confirm click comes only after every field is set.
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) register.findViewById(FIELDS[i])).setText(i < values.length ? values[i] : "");
		register.findViewById(R.id.btnRegisterConfirm).performClick();
	}

	@Test
	public void eachMissingFieldAndAPasswordMismatchShowTheirDialog() throws Exception {
		RegisterActivity register = registerScreen(loginScreen().get());
		int[] messages = { R.string.register_user_name_null, R.string.register_really_name_null,
				R.string.register_email_null, R.string.register_pwd_null, R.string.register_pwd_confirm_null };
		String[] values = { "wangwu", "王五", "wangwu@school.example", "abc123", "abc123" };
		for (int i = 0; i < messages.length; i++) {
			// A clone per round blanks just one field, so only check i can fail; for example, i =
			// 2 blanks the email and must show register_email_null.
			String[] given = values.clone();
			// Two spaces rather than an empty string, so the checks must treat a blank-only value
			// as missing.
			given[i] = "  ";
			fill(register, given);
			assertEquals(register.getString(messages[i]), dialogText());
		}
		// Every field is filled but the confirm password differs by one character, leaving only
		// the mismatch check to fail.
		fill(register, "wangwu", "王五", "wangwu@school.example", "abc123", "abc124");
		assertEquals(register.getString(R.string.register_pwd_not_same), dialogText());
		// None of the six refused attempts started another screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void takenNameOrEmailIsRefused() throws Exception {
		RegisterActivity register = registerScreen(loginScreen().get());
		fill(register, "zhangsan", "王五", "wangwu@school.example", "abc123", "abc123");
		// The repeat check needs a server answer, so the dialog is awaited; "zhangsan" is an
		// account the other tests log in with.
		Wait.until(() -> register.getString(R.string.register_userName_repeat).equals(dialogText()));
		// The name is new this time and only the email is taken, so the second dialog must name
		// the email.
		fill(register, "wangwu", "王五", "lisi@school.example", "abc123", "abc123");
		Wait.until(() -> register.getString(R.string.register_email_repeat).equals(dialogText()));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void newAccountIsCreatedAndLogsIn() throws Exception {
		ActivityController<LoginActivity> loginController = loginScreen();
		RegisterActivity register = registerScreen(loginController.get());
		fill(register, "wangwu", "王五", "wangwu@school.example", "abc123", "abc123");
		// On success the register screen finishes and hands name and password back as extras,
		// which the login screen uses to log in.
		Intent back = nextStarted(register);
		assertTrue(register.isFinishing());
		assertEquals("wangwu", back.getStringExtra("userName"));
		assertEquals("abc123", back.getStringExtra("pwd"));

		// the login screen below is singleTop: it gets the intent and logs the new account in
		loginController.newIntent(back);
		FragmentChangeActivity main = mainScreen(nextStarted(loginController.get()));
		assertEquals("王五", menuRow(main, 0));
		// Kept so the second login can show the same account id comes back.
		String id = Constants.USER_ID;

		// later: the same account logs in again and reads its profile
		FragmentChangeActivity again = LoginTest.login("wangwu", "abc123");
		assertEquals(id, Constants.USER_ID);
		again.toggle();
		MenuTest.openRow(again, com.zalratec.a.sildingmenu.FragmentConstants.F_USER_INFO);
		// The profile loads in the background, so the header name is awaited before the lists are
		// read.
		Wait.until(() -> "wangwu".equals(UserSettingTest.text(again, R.id.texHeadUserName)));
		assertEquals("王五", UserSettingTest.listValue(again, R.id.userListTop, 0));
		// The bottom list's second row holds the email given at registration.
		assertEquals("wangwu@school.example", UserSettingTest.listValue(again, R.id.userListBottom, 1));
	}

	@Test
	public void registeringFromAGuestPanelLogsTheNewAccountIn() throws Exception {
		LoginActivity guest = loginScreen().get();
		// The tourist link enters the main screen with no login, so the register button is reached
		// from the user info panel.
		guest.findViewById(R.id.textTourist).performClick();
		FragmentChangeActivity main = mainScreen(nextStarted(guest));
		MenuTest.openRow(main, com.zalratec.a.sildingmenu.FragmentConstants.F_USER_INFO);
		main.findViewById(R.id.btnRegister).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(main)).setup().get();
		fill(register, "zhaoliu", "赵六", "zhaoliu@school.example", "abc123", "abc123");

		// no login screen is left to reuse: a new one starts with the account and logs it in
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(register)).setup().get();
		FragmentChangeActivity mine = mainScreen(nextStarted(login));
		// isLogin turns true only through the login started from the register screen's intent.
		assertTrue(Constants.isLogin);
		assertEquals("赵六", menuRow(mine, 0));
	}
}
