/*
 * Checks the main screen's sliding menu by logging in through LoginTest.login and driving the menu
 * list, the menu button and Back. The page tests go through openRow: it clicks a menu row, waits
 * until this screen shows no progress dialog, and returns the fragment that then fills the content
 * frame. The log-out test also checks that a fresh Login2Task gets no user object back from the
 * server. The server is started before each test, and Wait.tasksDone runs after each one.
 */
package com.zalratec;

import static com.zalratec.LoginTest.back;
import static com.zalratec.LoginTest.dialogOk;
import static com.zalratec.LoginTest.dialogText;
import static com.zalratec.LoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;
import com.zalratec.a.sildingmenu.FragmentMail;
import com.zalratec.task.Login2Task;
import com.zalratec.task.TaskResult;
import com.zalratec.util.Constants;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's sliding menu: toggle, Back, each row's page, log-out and exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Runs after every test so tasks still running from one test do not answer into the next one's
	 * screens.
	 */
	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		LmsServer.start();
	}

	/**
	 * Clicks a menu row and returns the fragment then shown in the content frame, after the page's
	 * loading is over.
	 */
	static Fragment openRow(FragmentChangeActivity main, int row) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listMenu);
		// The same number is passed as both position and id, so a listener that reads either one
		// sees the row constant.
		list.performItemClick(null, row, row);
		// let the page load: its progress dialog closes when its tasks answer
		Wait.idle(200);
		// Keeps waiting while any showing progress dialog belongs to this main screen; dialogs of
		// other activities do not hold it up.
		Wait.until(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof ProgressDialog && dialog.isShowing() && ownedBy(dialog, main))
					return false;
			return true;
		});
		Wait.idle(200);
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * True when the dialog's context is the activity itself or wraps it through any number of
	 * ContextWrapper layers.
	 */
	private static boolean ownedBy(Dialog dialog, Activity activity) {
		Context context = dialog.getContext();
		// Stops at the activity, or at the first context that is not a wrapper, which then cannot
		// equal the activity.
		while (context instanceof ContextWrapper && context != activity)
			context = ((ContextWrapper) context).getBaseContext();
		return context == activity;
	}

	@Test
	public void menuButtonTogglesAndBackOpensTheMenu() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.btnSlidingMenu).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.btnSlidingMenu).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// With the menu closed, Back opens the menu instead of finishing the screen.
		back(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void eachRowOpensItsPageAndClosesTheMenu() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		// Each pair is a menu row constant and the fragment class that row must show.
		Object[][] rows = { { FragmentConstants.F_EXAM, ExamListFragment.class },
				{ FragmentConstants.F_MAIL, FragmentMail.class },
				{ FragmentConstants.F_KNOWLEDGE, KnowledgeFragment.class },
				{ FragmentConstants.F_FAVORITE, FavoriteFragment.class },
				{ FragmentConstants.F_QUESTION, QuestionFragment.class },
				{ FragmentConstants.F_NOTICE, FragmentNotice.class },
				{ FragmentConstants.F_USER_INFO, UserFragment.class },
				{ FragmentConstants.F_SETTING, SettingFragment.class },
				{ FragmentConstants.F_DOWNLOAD, DownloadFragment.class },
				{ FragmentConstants.F_SURVEY, SurveyListFragment.class },
				{ FragmentConstants.F_COURSE, CourseFragment.class } };
		String[] names = main.getResources().getStringArray(R.array.nameList);
		// The array has 12 names while 11 rows are walked here; row constant n must show names[n -
		// 1], so a row numbered 1 shows names[0].
		assertEquals(12, names.length);
		for (Object[] row : rows) {
			// Opening a row closes the menu, so it is toggled open again before every row.
			main.toggle();
			Fragment page = openRow(main, (Integer) row[0]);
			assertEquals(row[1], page.getClass());
			assertFalse(main.getSlidingMenu().isMenuShowing());
			assertEquals(names[(Integer) row[0] - 1], LoginTest.menuRow(main, (Integer) row[0]));
		}
	}

	@Test
	public void logoutRowEndsTheSessionAndReturnsToLogin() throws Exception {
		FragmentChangeActivity main = login("zhangsan", "123456");
		main.toggle();
		((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, FragmentConstants.F_LOGOUT, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(Constants.USER_ID);
		assertFalse(Constants.isLogin);
		// the server no longer knows this client
		final TaskResult[] result = new TaskResult[1];
		new Login2Task(r -> result[0] = r).execute();
		Wait.until(() -> result[0] != null);
		assertNull(result[0].getObj());
	}

	@Test
	public void backWithTheMenuOpenAsksAndClosesEveryMainScreen() throws Exception {
		FragmentChangeActivity first = login("zhangsan", "123456");
		// a survey's end opens another main screen above the first
		FragmentChangeActivity main = Robolectric.buildActivity(FragmentChangeActivity.class).setup().get();
		Wait.idle(200);
		// The first Back opens the menu, and the second, with the menu open, brings up the exit
		// question.
		back(main);
		back(main);
		assertEquals(main.getString(R.string.exit), dialogText());
		dialogOk();
		assertTrue(main.isFinishing());
		// Confirming exit finishes both main screens, not only the top one, and clears the user
		// id.
		assertTrue(first.isFinishing());
		assertNull(Constants.USER_ID);
	}
}
