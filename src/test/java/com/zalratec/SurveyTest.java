/*
 * Drives the survey screens through Robolectric against an LmsServer that is started fresh before
 * each test, and checks what the user sees: the list of unfinished surveys, load errors, the guest
 * panel, paging through one question per page, and submitting. Helpers log in through CourseTest
 * and show SurveyListFragment in the main screen as the menu would. They read rows by building
 * them from the adapter, then open SurveyActivity from the intent the list tap started. Work
 * finishes on background threads, so checks go through Wait. The submit test reads server.data to
 * see what the server stored.
 */
package com.zalratec;

import static com.zalratec.CourseTest.dialog;
import static com.zalratec.CourseTest.login;
import static com.zalratec.CourseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.entity.Survey;

import lms.LmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue [6/8], surveys: the unfinished list, answering one question per page, submitting. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	/**
	 * Replaced in setUp for every test. Tests stop it to make a load fail, or read its data to see
	 * what a submission stored.
	 */
	private LmsServer server;

	/**
	 * Runs after each test so that results of tasks it started cannot arrive during the next one.
	 */
	@After
	public void settle() throws Exception {
		Wait.tasksDone();
	}

	@Before
	public void setUp() throws Exception {
		server = LmsServer.start();
	}

	/** Shows a page in the main screen, as the menu does. */
	static <T extends Fragment> T open(FragmentChangeActivity main, T page) throws Exception {
		// switchContent only queues the fragment change. Idling the main looper runs it, so the
		// page's view exists when this returns.
		main.switchContent(page);
		ShadowLooper.idleMainLooper();
		return page;
	}

	/** Whether a progress dialog with this message was shown (its task may have ended already). */
	static boolean progressShown(String message) {
		// Scans every dialog shown during the test, not only the latest, because a fast task may
		// already have closed its spinner. String.valueOf turns the shown CharSequence into text
		// for an exact match.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog
					&& message.equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage())))
				return true;
		return false;
	}

	/** Waits for a list to show rows and gives their titles. */
	static String titles(ListView list) throws Exception {
		// The adapter is set only once the background load ends, so this waits for it. An empty
		// result still sets one, which gives "" as in the lisi case.
		Wait.until(() -> list.getAdapter() != null);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so titles can be
			// read even for rows not laid out. Every title ends with ';', so two surveys give
			// "A;B;".
			View row = list.getAdapter().getView(i, null, list);
			titles.append(((TextView) row.findViewById(R.id.texExamTitle)).getText()).append(";");
		}
		return titles.toString();
	}

	static void tap(ListView list, int position) {
		// Passes a freshly built row as the clicked view, and the position as both position and
		// id, so a listener reading either gets the tapped index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void listsTheUsersUnfinishedSurveys() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		SurveyListFragment page = open(main, new SurveyListFragment());
		ListView list = (ListView) page.getView().findViewById(R.id.listSurvey);
		// Titles come in the server's order.
		assertEquals("课程满意度调查;食堂服务问卷;", titles(list));
		// The spinner may already be gone, so the test checks that it was shown. A null dialog()
		// means no error dialog remains.
		assertTrue(progressShown(main.getString(R.string.survey_get)));
		assertNull(dialog());
		assertEquals(main.getString(R.string.questionnaire_survey),
				((TextView) page.getView().findViewById(R.id.texTitle)).getText().toString());

		// 李四 has no survey: the no-data toast.
		main = login("lisi");
		list = (ListView) open(main, new SurveyListFragment()).getView().findViewById(R.id.listSurvey);
		assertEquals("", titles(list));
		assertEquals(main.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedLoadShowsTheError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		// The server stops after login, so only the survey load fails.
		server.stop();
		open(main, new SurveyListFragment());
		// The error appears asynchronously, so the check polls until the dialog text matches.
		Wait.until(() -> main.getString(R.string.survey_get_error).equals(dialog()));
	}

	@Test
	public void guestsGetTheLoginAndRegisterPanel() throws Exception {
		FragmentChangeActivity main = login(null);
		View view = open(main, new SurveyListFragment()).getView();
		FrameLayout frame = (FrameLayout) view.findViewById(R.id.surveyFrame);
		// The frame's first child is hidden and its second shown, so a guest sees only the login
		// and register panel.
		assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
		view.findViewById(R.id.btnRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
		// btnTourist leads back to the login screen and also finishes the main screen.
		view.findViewById(R.id.btnTourist).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Taps the first survey of 张三's list and gives the intent of the page it opens. */
	private Intent openFirstSurvey() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		SurveyListFragment page = open(main, new SurveyListFragment());
		ListView list = (ListView) page.getView().findViewById(R.id.listSurvey);
		// Called only to wait until the rows exist, so the tap reaches a loaded adapter.
		titles(list);
		tap(list, 0);
		// Tapping a survey fetches it under the same survey_get message. The survey page is
		// started only after that dialog closes.
		assertEquals(main.getString(R.string.survey_get), dialog());
		Wait.until(() -> dialog() == null);
		Intent intent = started();
		assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
		// The from extra must be 1; getIntExtra would give the default 0 if it were missing.
		assertEquals(1, intent.getIntExtra("from", 0));
		return intent;
	}

	private static SurveyActivity survey(Intent intent) {
		// setup() runs create, start and resume. Idling then delivers posted work, so the first
		// page is drawn before any check.
		SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static CheckBox answer(SurveyActivity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.listAnswer);
		// Idles first so the previous click has redrawn the list. getChildAt reads laid-out
		// children, so index must be a row on screen.
		ShadowLooper.idleMainLooper();
		return (CheckBox) list.getChildAt(index).findViewById(R.id.checkAnswer);
	}

	private static void press(SurveyActivity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String shown(SurveyActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void answersASurveyOneQuestionPerPage() throws Exception {
		SurveyActivity activity = survey(openFirstSurvey());
		assertEquals(activity.getString(R.string.questionnaire_survey), shown(activity, R.id.texTitle));
		// Progress reads page over total: the first of three questions gives 1/3, and the previous
		// button is hidden there.
		assertEquals("1/3", shown(activity, R.id.texPageProgress));
		assertEquals("您对本季度的培训课程是否满意？", shown(activity, R.id.texQuestion).trim());
		assertEquals(4, ((ListView) activity.findViewById(R.id.listAnswer)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPageFront).getVisibility());

		// Next with nothing ticked shows survey_check_no and stays on the same page.
		press(activity, R.id.btnPageNext);
		assertEquals(activity.getString(R.string.survey_check_no), dialog());
		assertEquals("1/3", shown(activity, R.id.texPageProgress));

		// A second ticked answer is refused; the first one stays chosen.
		answer(activity, 0).performClick();
		// Ticking a second answer brings survey_check_error and leaves that box unticked.
		answer(activity, 1).performClick();
		assertEquals(activity.getString(R.string.survey_check_error), dialog());
		assertFalse(answer(activity, 1).isChecked());
		press(activity, R.id.btnPageNext);
		assertEquals("2/3", shown(activity, R.id.texPageProgress));
		assertEquals("您每周在线学习的时间大约是多少？", shown(activity, R.id.texQuestion).trim());

		// Previous shows page one with its answer again.
		press(activity, R.id.btnPageFront);
		assertEquals("1/3", shown(activity, R.id.texPageProgress));
		// Going back shows the earlier choice still ticked.
		assertTrue(answer(activity, 0).isChecked());
		// Unticked, it stays unticked when the rows are drawn again.
		answer(activity, 0).performClick();
		ListView answers = (ListView) activity.findViewById(R.id.listAnswer);
		// A row built anew from the adapter reflects the stored choice rather than the old
		// CheckBox, so this proves the untick was saved, not only drawn.
		assertFalse(((CheckBox) answers.getAdapter().getView(0, null, answers).findViewById(R.id.checkAnswer)).isChecked());
		press(activity, R.id.btnPageNext);
		assertEquals(activity.getString(R.string.survey_check_no), dialog());
		answer(activity, 0).performClick();
		press(activity, R.id.btnPageNext);
		answer(activity, 2).performClick();
		press(activity, R.id.btnPageNext);
		assertEquals("3/3", shown(activity, R.id.texPageProgress));
		// On the last page the next button's text becomes survey_submit.
		assertEquals(activity.getString(R.string.survey_submit), shown(activity, R.id.btnPageNext));

		// Reset starts again on page one with nothing chosen.
		press(activity, R.id.btnOpera);
		// Reset also restores the button text and clears every choice, so pressing Next right
		// after is refused again.
		assertEquals("1/3", shown(activity, R.id.texPageProgress));
		assertEquals(activity.getString(R.string.survey_page_next), shown(activity, R.id.btnPageNext));
		assertFalse(answer(activity, 0).isChecked());
		press(activity, R.id.btnPageNext);
		assertEquals(activity.getString(R.string.survey_check_no), dialog());
	}

	/** Answers every page with its first answer and submits. */
	private static void answerAllAndSubmit(SurveyActivity activity) throws Exception {
		// The page count comes from the Survey in the intent, so the loop fits any survey. Three
		// questions give three ticks and three presses, and the last press submits.
		int pages = ((Survey) activity.getIntent().getSerializableExtra("survey")).getQuestions().size();
		for (int i = 0; i < pages; i++) {
			answer(activity, 0).performClick();
			press(activity, R.id.btnPageNext);
		}
		// Waits until the submitting dialog is no longer the one shown, then confirms it was shown
		// at all.
		Wait.until(() -> !activity.getString(R.string.survey_submitting).equals(dialog()));
		assertTrue(progressShown(activity.getString(R.string.survey_submitting)));
	}

	@Test
	public void submitsASurveyWhichThenLeavesTheList() throws Exception {
		Intent intent = openFirstSurvey();
		SurveyActivity activity = survey(intent);
		answerAllAndSubmit(activity);
		assertEquals(activity.getString(R.string.survey_submit_success), dialog());
		// The server kept one answer per question, in page order.
		String kept = server.data.getJSONArray("surveyAssigns").getJSONObject(0).getJSONArray("Answers").toString();
		assertTrue(kept, kept.matches(".*PS01-1-A.*PS01-2-A.*PS01-3-A.*"));
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel)).performClick();
		Intent back = started();
		assertEquals(FragmentChangeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The list is reopened on the main screen the survey returned to, so its titles reflect
		// the server after the submission.
		FragmentChangeActivity main = LoginTest.mainScreen(back);
		CourseTest.loaded();
		ListView list = (ListView) open(main, new SurveyListFragment()).getView().findViewById(R.id.listSurvey);
		// Only the second survey remains once the first is answered.
		assertEquals("食堂服务问卷;", titles(list));

		// A survey is answered once: a second submission is refused.
		activity = survey(intent);
		answerAllAndSubmit(activity);
		assertEquals(activity.getString(R.string.survey_submit_error), dialog());
	}

	@Test
	public void aSurveyThatCannotBeLoadedShowsTheError() throws Exception {
		FragmentChangeActivity main = login("zhangsan");
		ListView list = (ListView) open(main, new SurveyListFragment()).getView().findViewById(R.id.listSurvey);
		titles(list);
		// The list loaded before the stop, so only the fetch of the tapped survey fails.
		server.stop();
		tap(list, 0);
		Wait.until(() -> main.getString(R.string.survey_get_error).equals(dialog()));
		// After the failure no activity is started.
		assertNull(started());
	}
}
