/*
 * Drives the questions and answers feature end to end: a login on the login screen, the main
 * screen, then the menu's question row. Tests read list contents through the unwrapped adapters,
 * open pop-ups with pick, reload with a pull gesture and start detail and ask screens from the
 * intents the main screen fires. To provoke refusals and reloads, they change server.data between
 * steps, for example a problem's DelType or the classify list, or they stop the server or clear
 * cookies. Native graphics mode gives real bitmaps, so JPEG encoding, decoding and image matrices
 * yield real values.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.a.sildingmenu.FragmentConstants;
import com.zalratec.entity.Course;
import com.zalratec.entity.CourseClassify;
import com.zalratec.entity.Question;
import com.zalratec.entity.QuestionClassify;
import com.zalratec.http.HttpClients;
import com.zalratec.image_scale.DragImageView;
import com.zalratec.image_scale.ShowImageActivity;

import lms.LmsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Questions and answers: from the menu's question row, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionTest {

	/**
	 * Set in setUp; tests change server.data through it to alter what the next request is answered
	 * with.
	 */
	private LmsServer server;
	/**
	 * The main screen built by open; the intents that detail, ask and the guest buttons start are
	 * read from it.
	 */
	private FragmentChangeActivity main;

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
		server = LmsServer.start();
		// Cookies are cleared for every test, so a login cookie from an earlier test cannot make a
		// request pass.
		HttpClients.clearCookies();
	}

	@Test
	public void browseShowsUnsolvedQuestionsAndPullReloads() throws Exception {
		open("zhangsan");
		assertEquals(str(R.string.que_online), text(page(), R.id.texTitle));
		assertEquals(str(R.string.que_unSolved), text(page(), R.id.texPopRightName));
		BaseAdapter rows = rows(R.id.pull_refresh_list);
		// The unsolved list shows three questions; row 0 carries the newest submit time, and row 2
		// is the only one with an answer.
		assertEquals(3, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("李四", text(row, R.id.texSubmitName));
		assertEquals("2015-03-04 19:05", text(row, R.id.texSubmitTime));
		assertEquals("考试前怎样复习比较好？", text(row, R.id.texQueTitle));
		assertEquals(str(R.string.que_classify) + "学习方法", text(row, R.id.texQueClassify));
		assertEquals("0" + str(R.string.que_answer), text(row, R.id.texAnswerNum));
		assertEquals("1" + str(R.string.que_answer), text(rows.getView(2, null, null), R.id.texAnswerNum));
		ImageView avatar = (ImageView) row.findViewById(R.id.queImageHeader);
		Object placeholder = main.getResources().getDrawable(R.drawable.head_show).getConstantState();
		// getDrawable gives a new object, but drawables from one resource share a constant state,
		// so the avatar has loaded once the constant state differs from the placeholder's.
		Wait.until(() -> avatar.getDrawable().getConstantState() != placeholder);

		// DelType "1" moves P002 out of the unsolved list, so after the reload the count falls
		// from 3 to 2.
		problem("P002").put("DelType", "1");
		pull(R.id.pull_refresh_list);
		// A reload installs a new adapter, so waiting for a different adapter object waits for the
		// answer.
		Wait.until(() -> rows(R.id.pull_refresh_list) != rows);
		assertEquals(2, rows(R.id.pull_refresh_list).getCount());
	}

	@Test
	public void aFailedLoadShowsTheErrorDialog() throws Exception {
		open("zhangsan");
		// With the server down the pulled reload fails and shows the loading-error dialog.
		server.stop();
		pull(R.id.pull_refresh_list);
		Wait.until(() -> str(R.string.question_loading_error).equals(dialogText()));
	}

	@Test
	public void filtersByClassifyLocallyAndBySolvedOnTheServer() throws Exception {
		open("zhangsan");
		pick(R.id.relPopLeft, 6666); // 技术问题
		assertEquals("技术问题", text(page(), R.id.texPopLeftName));
		// The classify filter applies at once with no wait, so it filters the rows already loaded.
		assertEquals(1, rows(R.id.pull_refresh_list).getCount());
		assertEquals("P001", question(R.id.pull_refresh_list, 0).getID());

		Object before = rows(R.id.pull_refresh_list);
		pick(R.id.relPopRight, 7777 + 1); // 已解决
		// The solved filter sends a request, so the test waits for a new adapter.
		Wait.until(() -> rows(R.id.pull_refresh_list) != before);
		assertEquals(str(R.string.que_solved), text(page(), R.id.texPopRightName));
		assertEquals(1, rows(R.id.pull_refresh_list).getCount());
		assertEquals("P003", question(R.id.pull_refresh_list, 0).getID());

		pick(R.id.relPopLeft, 6666 + 1); // 业务问题: nothing solved
		assertEquals(0, rows(R.id.pull_refresh_list).getCount());
		// An empty result shows the no-data toast.
		assertEquals(str(R.string.no_data), ShadowToast.getTextOfLatestToast());
		pick(R.id.relPopLeft, 6666 - 1); // all
		assertEquals(str(R.string.knowledge_all_classify), text(page(), R.id.texPopLeftName));
		// With every classify again, the solved list is back to its single question, P003.
		assertEquals(1, rows(R.id.pull_refresh_list).getCount());
	}

	@Test
	public void myQuestionsAndMyAnswers() throws Exception {
		open("zhangsan");
		FrameLayout frameQue = (FrameLayout) page().findViewById(R.id.frameQue);
		pick(R.id.texTitle, 8888 + 1);
		assertEquals(str(R.string.que_my), text(page(), R.id.texTitle));
		// Picking the second title entry shows the second child of frameQue and the ask button.
		assertEquals(View.VISIBLE, frameQue.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, page().findViewById(R.id.btnOpera).getVisibility());
		assertTrue(((RadioButton) page().findViewById(R.id.rbtnMyQuestions)).isChecked());
		Wait.until(() -> rows(R.id.listMyQuestion) != null);
		assertEquals(1, rows(R.id.listMyQuestion).getCount());
		View mine = rows(R.id.listMyQuestion).getView(0, null, null);
		assertEquals("视频课程无法播放怎么办？", text(mine, R.id.texQueTitle));
		assertEquals(str(R.string.que_unSolved), text(mine, R.id.texShowIsSolved));

		Object before = rows(R.id.listMyQuestion);
		page().findViewById(R.id.rbtnMyAnswers).performClick();
		Wait.until(() -> rows(R.id.listMyQuestion) != before);
		assertEquals(1, rows(R.id.listMyQuestion).getCount());
		assertEquals("P003", question(R.id.listMyQuestion, 0).getID());
		assertEquals(str(R.string.que_solved), text(rows(R.id.listMyQuestion).getView(0, null, null), R.id.texShowIsSolved));

		// Adds a second answer by the logged-in user, this time to P002, so that the pull below
		// must return 2 rows instead of 1.
		server.data.getJSONArray("problemAnswers").put(new JSONObject().put("AnswerProblemID", "R9")
				.put("problemID", "P002").put("AnswerID", "U1001").put("AnswerContent", "x").put("AnswerTime", "2015-03-05 08:00"));
		Object answers = rows(R.id.listMyQuestion);
		pull(R.id.listMyQuestion);
		Wait.until(() -> rows(R.id.listMyQuestion) != answers);
		assertEquals(2, rows(R.id.listMyQuestion).getCount());

		pick(R.id.texTitle, 8888);
		assertEquals(str(R.string.que_online), text(page(), R.id.texTitle));
		assertEquals(View.VISIBLE, frameQue.getChildAt(0).getVisibility());
		// Back on the online view, the first frame child is shown and the second is only made
		// invisible, not gone.
		assertEquals(View.INVISIBLE, frameQue.getChildAt(1).getVisibility());
	}

	@Test
	public void detailShowsQuestionBestAnswerFirstAndMissingQuestions() throws Exception {
		open("zhangsan");
		QueDetailActivity detail = detail(R.id.pull_refresh_list, "P001");
		assertEquals(str(R.string.que_me) + str(R.string.que_de_tiwen), text(detail, R.id.texTitle));
		// Row 0 of the detail list is the question itself and the rows after it are answers.
		View header = row(detail, 0);
		assertEquals("视频课程无法播放怎么办？", text(header, R.id.texQueTitle));
		assertEquals("张三", text(header, R.id.texSubmitName));
		assertEquals("2015-03-02 09:15", text(header, R.id.texSubmitTime));
		ViewGroup content = (ViewGroup) header.findViewById(R.id.lineQueContent);
		// The content is split into views: here a text view, then an image view for the inline
		// picture, then one more child.
		assertEquals(3, content.getChildCount());
		assertEquals("点开课程后一直黑屏：", ((TextView) content.getChildAt(0)).getText().toString());
		assertTrue(content.getChildAt(1) instanceof ImageView);
		assertEquals("李四", text(row(detail, 1), R.id.texSubmitName));

		pick(R.id.relPopRight, 7777 + 1);
		Wait.until(() -> question(R.id.pull_refresh_list, 0).getID().equals("P003"));
		QueDetailActivity solved = detail(R.id.pull_refresh_list, "P003");
		assertEquals("李四" + str(R.string.que_de_tiwen), text(solved, R.id.texTitle));
		assertEquals(View.GONE, solved.findViewById(R.id.relAnswer).getVisibility());
		// A solved question shows no answer box, and its three rows are the question, the best
		// answer and the other answer.
		assertEquals(3, ((ListView) solved.findViewById(R.id.listViewFormat)).getAdapter().getCount());
		View best = row(solved, 1);
		assertEquals("张三", text(best, R.id.texSubmitName));
		assertEquals(str(R.string.que_bestAnswer), text(best, R.id.btnAppraise));
		assertEquals(View.VISIBLE, best.findViewById(R.id.btnAppraise).getVisibility());
		assertEquals("李四", text(row(solved, 2), R.id.texSubmitName));

		JSONArray problems = server.data.getJSONArray("problems");
		// P003 is the third entry of the problems array; the list on screen still shows it from
		// the earlier load.
		problems.remove(2); // P003 is deleted meanwhile
		rowClick(R.id.pull_refresh_list, 0);
		Wait.until(() -> str(R.string.question_none).equals(dialogText()));
		// The tap asks the server first, shows the none dialog and starts no detail screen.
		assertNull(shadowOf(main).getNextStartedActivity());

		// Recreated after the process was killed, the detail is gone: the screen closes.
		QueDetailActivity.setQueDetailEntity(null);
		// Recreated with a saved state bundle while the static detail is null, the screen finishes
		// instead of showing nothing.
		assertTrue(Robolectric.buildActivity(QueDetailActivity.class, solved.getIntent()).setup(new Bundle()).get()
				.isFinishing());
	}

	@Test
	public void answerAQuestion() throws Exception {
		open("zhangsan");
		QueDetailActivity detail = detail(R.id.pull_refresh_list, "P004");
		assertEquals("李四" + str(R.string.que_de_tiwen), text(detail, R.id.texTitle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relAnswer).getVisibility());
		ListView list = (ListView) detail.findViewById(R.id.listViewFormat);
		EditText edit = (EditText) detail.findViewById(R.id.editQueAnswer);

		// Blank text sends nothing and opens no dialog: the latest dialog is the same object
		// before and after the click.
		edit.setText("   ");
		Dialog before = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.btnGoToAnswer).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());

		Object adapter = list.getAdapter();
		edit.setText("多做历年的练习题。");
		detail.findViewById(R.id.btnGoToAnswer).performClick();
		Wait.until(() -> list.getAdapter() != adapter);
		// The sent answer is shown at once as row 1 under the question, and the edit box is
		// emptied.
		assertEquals(2, list.getAdapter().getCount());
		View answer = row(detail, 1);
		assertEquals("张三", text(answer, R.id.texSubmitName));
		assertEquals("多做历年的练习题。",
				((TextView) ((ViewGroup) answer.findViewById(R.id.lineQueContent)).getChildAt(0)).getText().toString());
		// The appraise button stays hidden on this answer.
		assertEquals(View.INVISIBLE, answer.findViewById(R.id.btnAppraise).getVisibility());
		assertEquals("", edit.getText().toString());

		problem("P004").put("DelType", "1"); // solved meanwhile: the server refuses
		edit.setText("再补充一点。");
		detail.findViewById(R.id.btnGoToAnswer).performClick();
		Wait.until(() -> str(R.string.que_add_answer_error).equals(dialogText()));
		// The refused answer adds no row; the list keeps its 2 rows.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void theAskerChoosesTheBestAnswer() throws Exception {
		open("zhangsan");
		QueDetailActivity detail = detail(R.id.pull_refresh_list, "P001");
		// The answer box is gone on this question, while each answer row shows the appraise
		// button.
		assertEquals(View.GONE, detail.findViewById(R.id.relAnswer).getVisibility());
		View answer = row(detail, 1);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.btnAppraise).getVisibility());
		assertEquals(str(R.string.que_Appraise), text(answer, R.id.btnAppraise));

		problem("P001").put("DelType", "1"); // already solved elsewhere: refused
		answer.findViewById(R.id.btnAppraise).performClick();
		// The appraise button opens a sheet; its best-answer row sends the choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBestAnswer).performClick();
		Wait.until(() -> str(R.string.que_appraise_error).equals(dialogText()));

		problem("P001").put("DelType", "0");
		answer.findViewById(R.id.btnAppraise).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btnBestAnswer).performClick();
		// Once accepted, row 1 shows the best-answer label, the sheet is closed and the server
		// holds DelType "1" with R001 as the best answer.
		Wait.until(() -> str(R.string.que_bestAnswer).equals(text(row(detail, 1), R.id.btnAppraise)));
		assertFalse(sheet.isShowing());
		assertEquals(2, ((ListView) detail.findViewById(R.id.listViewFormat)).getAdapter().getCount());
		assertEquals("李四", text(row(detail, 1), R.id.texSubmitName));
		assertEquals("1", problem("P001").getString("DelType"));
		assertEquals("R001", problem("P001").getString("BestAnswerID"));
	}

	@Test
	public void askAQuestionThenMyQuestionsReload() throws Exception {
		open("zhangsan");
		pick(R.id.texTitle, 8888 + 1);
		Wait.until(() -> rows(R.id.listMyQuestion) != null);
		QueAddAnswerActiviy ask = ask();
		assertEquals(str(R.string.que_want_tiwen), text(ask, R.id.texTitle));
		ask.findViewById(R.id.btnOpera).performClick();
		// Sending with no title shows the missing-title dialog and keeps the screen open.
		assertEquals(str(R.string.que_question_add_problem_title_none), dialogText());

		((EditText) ask.findViewById(R.id.editQueTitle)).setText("学分在哪里查看？");
		((EditText) ask.findViewById(R.id.editQueAdd)).setText("个人中心里没有找到。");
		Spinner spinner = (Spinner) ask.findViewById(R.id.spinnerClassify);
		// The spinner offers three classifies; position 1 is the one the server stores as A02.
		assertEquals(3, spinner.getAdapter().getCount());
		spinner.setSelection(1);
		// Lets queued main-thread work run so the spinner's selection reaches the screen before
		// the send.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ask.findViewById(R.id.btnOpera).performClick();
		Wait.until(ask::isFinishing);
		assertEquals(str(R.string.que_question_add_problem_success), ShadowToast.getTextOfLatestToast());
		// The new question gets the next free id, P005, with the text, classify and submitter the
		// server stored.
		JSONObject added = problem("P005");
		assertEquals("个人中心里没有找到。", added.getString("Content"));
		assertEquals("A02", added.getString("AssortID"));
		assertEquals("U1001", added.getString("SubmitID"));

		Object before = rows(R.id.listMyQuestion);
		// ask() only peeked at this intent, so it is still queued here; handing back RESULT_OK for
		// it makes the main screen reload its list.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		Wait.until(() -> rows(R.id.listMyQuestion) != before);
		assertEquals(2, rows(R.id.listMyQuestion).getCount());
		assertEquals("学分在哪里查看？", question(R.id.listMyQuestion, 0).getTitle());
	}

	@Test
	public void askWithAPictureFromTheGallery() throws Exception {
		// External storage is set to mounted before the picture option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open("zhangsan");
		pick(R.id.texTitle, 8888 + 1);
		Wait.until(() -> rows(R.id.listMyQuestion) != null);
		QueAddAnswerActiviy ask = ask();
		ImageView imgPic = (ImageView) ask.findViewById(R.id.imgPic);
		Object placeholder = ask.getResources().getDrawable(R.drawable.pic).getConstantState();

		// A picture that cannot be decoded: the alert, and still no picture.
		ask.findViewById(R.id.linePic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.texPhotos).performClick();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		// Its bytes 1, 2, 3 are no image, so decoding fails.
		Uri broken = Uri.parse("content://test.gallery/images/0");
		shadowOf(ask.getContentResolver()).registerInputStreamSupplier(broken,
				() -> new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(broken));
		assertEquals("您当前选择的图片不可用，请选择其它图片！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the failed pick the image view still holds the placeholder.
		assertSame(placeholder, imgPic.getDrawable().getConstantState());

		choosePicture(ask);
		assertNotSame(placeholder, imgPic.getDrawable().getConstantState());
		imgPic.performClick();
		// Tapping the chosen picture opens a full-screen preview; there the delete button is
		// visible, and deleting closes the preview and puts back the placeholder.
		ShowImageActivity preview = Robolectric.buildActivity(ShowImageActivity.class,
				shadowOf(ask).getNextStartedActivity()).setup().get();
		View delete = preview.findViewById(R.id.btnDelImage);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertTrue(preview.isFinishing());
		assertSame(placeholder, imgPic.getDrawable().getConstantState());

		choosePicture(ask);
		((EditText) ask.findViewById(R.id.editQueTitle)).setText("这个报错是什么意思？");
		((EditText) ask.findViewById(R.id.editQueAdd)).setText("截图如下：");
		ask.findViewById(R.id.btnOpera).performClick();
		Wait.until(ask::isFinishing);
		String content = problem("P005").getString("Content");
		// The picture is uploaded on send and its path is put into the content as an img tag after
		// the text; the edit box then holds that same content.
		assertTrue(content, content.matches("截图如下：<img alt=\"\" src=\"/FileServer/Upload/Problem/\\d{8}/\\w+\\.jpg\" />"));
		assertEquals(content, ((EditText) ask.findViewById(R.id.editQueAdd)).getText().toString());

		// The classify is withdrawn meanwhile: the question is refused; sent again, the picture is not
		// uploaded a second time.
		QueAddAnswerActiviy refused = ask();
		choosePicture(refused);
		((EditText) refused.findViewById(R.id.editQueTitle)).setText("分类还在吗？");
		JSONArray assorts = server.data.getJSONArray("problemAssorts");
		// Removing the first classify makes the server refuse the question; it is put back before
		// the second send.
		Object assort = assorts.remove(0);
		refused.findViewById(R.id.btnOpera).performClick();
		Wait.until(() -> str(R.string.que_question_add_problem_fail).equals(dialogText()));
		assorts.put(assort);
		refused.findViewById(R.id.btnOpera).performClick();
		Wait.until(refused::isFinishing);
		content = problem("P006").getString("Content");
		// No text was entered this time, so the content is the img tag alone.
		assertTrue(content, content.matches("<img alt=\"\" src=\"/FileServer/Upload/Problem/\\d{8}/\\w+\\.jpg\" />"));

		QueAddAnswerActiviy again = ask();
		choosePicture(again);
		((EditText) again.findViewById(R.id.editQueTitle)).setText("会话过期");
		// Without the cookies the upload step fails, the upload error dialog shows, and the ask
		// screen stays open.
		HttpClients.clearCookies();
		again.findViewById(R.id.btnOpera).performClick();
		Wait.until(() -> str(R.string.que_upload_error_05).equals(dialogText()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void anInlinePictureOpensFullScreenAndZooms() throws Exception {
		open("zhangsan");
		QueDetailActivity detail = detail(R.id.pull_refresh_list, "P001");
		ListView list = (ListView) detail.findViewById(R.id.listViewFormat);
		Wait.until(() -> list.getChildCount() > 0);
		ImageView picture = (ImageView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.lineQueContent)).getChildAt(1);
		Object clock = detail.getResources().getDrawable(R.drawable.clock).getConstantState();
		// The picture shows the clock drawable until it loads, so the test waits for another
		// constant state.
		Wait.until(() -> picture.getDrawable().getConstantState() != clock);

		picture.performClick();
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// Opened from a detail, the preview hides the delete button.
		assertEquals(View.GONE, show.findViewById(R.id.btnDelImage).getVisibility());
		DragImageView image = (DragImageView) show.findViewById(R.id.imgShow);
		assertNotNull(image.getDrawable());
		float fit = scale(image);
		long t = SystemClock.uptimeMillis();
		// The first finger goes down at (100, 300) with no secondary pointer yet.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// The second finger goes down 150 px below the first; the pointer index 1 is put into the
		// action's index bits.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
		// The fingers move to 300 px apart, twice the first distance, so the scale must be twice
		// the fit scale, give or take 1%.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 300));
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		assertEquals(fit * 2, scale(image), fit * 0.01f);
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
		float[] before = values(image);
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// A one-finger drag from x 100 to 20, 80 px to the left, must lower the horizontal
		// translation.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 300, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 300, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 300, 0));
		assertTrue(values(image)[Matrix.MTRANS_X] < before[Matrix.MTRANS_X]);
	}

	@Test
	public void guestsSeeThePanel() throws Exception {
		open(null);
		assertEquals(str(R.string.question), text(page(), R.id.texTitle));
		FrameLayout frame = (FrameLayout) page().findViewById(R.id.queTouristFrame);
		// A guest sees the second child of queTouristFrame, the panel, and not the question list.
		assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
		page().findViewById(R.id.btnRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		page().findViewById(R.id.btnTourist).performClick();
		// The panel's guest button goes back to the login screen and finishes the main screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void listEntitiesParcelAsWritten() {
		// Typed arrays read back whole; a question without DelType leaves what follows in place.
		Question question = new Question();
		question.setID("P009");
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedArray(new Question[] { question }, 0);
		// The string between the arrays only reads back right if each entity reads back exactly as
		// many values as it wrote.
		parcel.writeString("next");
		parcel.writeTypedArray(new QuestionClassify[] { new QuestionClassify() }, 0);
		parcel.writeTypedArray(new CourseClassify[] { new CourseClassify() }, 0);
		parcel.writeTypedArray(new Course[] { new Course() }, 0);
		// Rewinds to the start so the reads follow the writes in order.
		parcel.setDataPosition(0);
		assertEquals("P009", parcel.createTypedArray(Question.CREATOR)[0].getID());
		assertEquals("next", parcel.readString());
		assertEquals(1, parcel.createTypedArray(QuestionClassify.CREATOR).length);
		assertEquals(1, parcel.createTypedArray(CourseClassify.CREATOR).length);
		assertEquals(1, parcel.createTypedArray(Course.CREATOR).length);
		// Hands the parcel back once the reads are done.
		parcel.recycle();
	}

	/** Logs in on the login screen (null: as a guest) and opens the menu's question row. */
	private void open(String user) throws Exception {
		// Built without an intent, as the app's first screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		if (user == null) {
			login.findViewById(R.id.textTourist).performClick();
		} else {
			((EditText) login.findViewById(R.id.editUserName)).setText(user);
			((EditText) login.findViewById(R.id.editPwd)).setText("123456");
			login.findViewById(R.id.btnLogin).performClick();
		}
		// The login answers later; peek leaves the intent queued for the get that follows.
		Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		main = Robolectric.buildActivity(FragmentChangeActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		// The first page (courses) loads first, as a user waits for it.
		Wait.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		ListView menu = (ListView) main.findViewById(R.id.listMenu);
		menu.performItemClick(null, FragmentConstants.F_QUESTION, 0);
		Wait.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuestionFragment);
		// A guest gets a panel instead of the list, so only users wait for rows.
		if (user != null)
			Wait.until(() -> rows(R.id.pull_refresh_list) != null);
	}

	/** The question page (the fragment's view). */
	private View page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	/** The list's own adapter (the pull-to-refresh list adds a header and a footer), or null. */
	private BaseAdapter rows(int listId) {
		// The pull-to-refresh list adds a header and a footer, so the adapter on the inner list is
		// a HeaderViewListAdapter; the rows come from the adapter it wraps.
		ListView list = ((PullToRefreshListView) page().findViewById(listId)).getRefreshableView();
		// Null before the first load; tests use this to wait, and compare adapter objects to spot
		// a reload.
		return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private Question question(int listId, int index) {
		return (Question) rows(listId).getItem(index);
	}

	/**
	 * Takes a row index of the wrapped adapter and clicks at index + 1 in the list.
	 */
	private void rowClick(int listId, int index) {
		// Position 0 is the list's pull-to-refresh header.
		((PullToRefreshListView) page().findViewById(listId)).getRefreshableView().performItemClick(null, index + 1, 0);
	}

	/**
	 * Clicks the row whose question has this id, waits until the main screen starts an activity
	 * and builds the detail screen from that intent.
	 */
	private QueDetailActivity detail(int listId, String id) throws Exception {
		for (int i = 0; i < rows(listId).getCount(); i++)
			if (question(listId, i).getID().equals(id))
				rowClick(listId, i);
		Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(QueDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private View row(QueDetailActivity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.listViewFormat);
		// Builds the row fresh from the adapter, so it shows the adapter's current data whether or
		// not the row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The ask button of "my Q&A" opens the ask screen. */
	private QueAddAnswerActiviy ask() {
		page().findViewById(R.id.btnOpera).performClick();
		// Peeks rather than takes, so the intent stays queued for a later result to be sent back
		// for it.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(QueAddAnswerActiviy.class, intent).setup().get();
	}

	/** Picks a JPEG from the gallery (a content provider standing for the media store). */
	private void choosePicture(QueAddAnswerActiviy ask) throws Exception {
		ask.findViewById(R.id.linePic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.texPhotos).performClick();
		ShadowActivity.IntentForResult pickIntent = shadowOf(ask).getNextStartedActivityForResult();
		// The picture option must start a get-content picker.
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.getAction());
		Uri uri = Uri.parse("content://test.gallery/images/1");
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ShadowContentResolver resolver = shadowOf(ask.getContentResolver());
		// Each read gets a new stream over the same JPEG bytes.
		resolver.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(ask).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The media store's answer: the picked picture's file path. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/p1.jpg" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts nothing and returns null; delete and update below change no rows and return
			// 0.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens a pop-up by its view and taps one of its rows (ids as QuestionOnlineUtil gives them). */
	private void pick(int viewId, int rowId) {
		page().findViewById(viewId).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId)
				.performClick();
	}

	/** A pull-down gesture on a pull-to-refresh list. */
	private void pull(int listId) {
		// The finger goes down at y 100 and is dragged down to y 900, 800 px in all.
		View list = page().findViewById(listId);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The list takes over the gesture, then the header shows "pull", then "release" past its height.
		for (int y : new int[] { 120, 140, 900 })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** Two fingers, one above the other, secondY apart. */
	private static MotionEvent touch(long t, int action, float secondY) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[0].y = 0;
		coords[1].x = 100;
		coords[1].y = secondY;
		// Two pointers, with meta state, buttons, device, edge flags, source and flags all 0 and
		// both precisions 1.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float[] values(ImageView image) {
		// The nine values of the 3x3 image matrix, in row order.
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	private static float scale(ImageView image) {
		return values(image)[Matrix.MSCALE_X];
	}

	private JSONObject problem(String id) throws Exception {
		// Finds the problem by ID in the server data; tests put into the returned object to change
		// what later requests see.
		return LmsServer.find(server.data.getJSONArray("problems"), "ID", id);
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, when it is not showing or when it has no message view, so
		// a wait can poll before the dialog appears.
		View msg = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.texMsg);
		return msg == null ? null : ((TextView) msg).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
