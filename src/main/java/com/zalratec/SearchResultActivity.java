/*
 * Shows search results for one of three modes taken from the "from" extra. Courses and questions
 * arrive in the intent, while documents are read from SearchActivity.docs. In document mode
 * onResume starts a favorites task, and the list is drawn only when that result reaches callBack,
 * so it is refiltered against the current favorites on every resume. Tapping a course runs a
 * detail task and then a video-URL task before CourseDetailActivity opens. Tapping a question
 * loads its detail through QuestionTaskUtil, and tapping a document hands it to PDFFileLoader.
 * Several fields are static so the static handler and the favorites method can reach the list, the
 * dialogs and this activity.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.adapter.CourseAdapter;
import com.zalratec.adapter.DocOnlineAdapter;
import com.zalratec.adapter.QuestionOnlineAdapter;
import com.zalratec.entity.Course;
import com.zalratec.entity.CourseDetail;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.entity.QueDetail;
import com.zalratec.entity.Question;
import com.zalratec.listener.AtelCallBackListener;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.pdf.PDFFileLoader;
import com.zalratec.task.CourseDetailTask;
import com.zalratec.task.DocGetFavoriteTask;
import com.zalratec.task.TaskResult;
import com.zalratec.task.VideoUrlTask;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.DataUtil;
import com.zalratec.util.KnowledgeUtil;
import com.zalratec.util.QuestionTaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果界面 知识库搜索结果界面 试题搜索结果界面 共用
 */
public class SearchResultActivity extends Activity implements View.OnClickListener,
		AtelCallBackListener, TaskCallBack {
	/**
	 * Mode from the intent: 0 courses, 1 documents, 2 questions, -1 when missing. Only modes 0 and
	 * 2 get an adapter in initViews.
	 */
	private static int FROM = -1;
	private static ListView listView;
	private static DocOnlineAdapter knowledgeAdapter;
	/** 在线课程搜索返回的课程列表 */
	private List<Course> courses;
	/** 试题搜索返回的试题列表 */
	private List<Question> questions;
	/**
	 * Replaced on every showDocSearchResult call; document row positions index into this filtered
	 * list.
	 */
	private static List<KnowledgeDoc> docs;
	private static AtelShowDialog showDialog;
	private static AtelProgressDialog progressDialog;
	private QuestionOnlineAdapter questionAdapter;
	private CourseAdapter courseAdapter;
	private static Context context;
	/** 查询知识库收藏信息的回调接口 */
	private static TaskCallBack callBack;
	/** 收藏的知识库 list，用来标记知识库的收藏状态 */
	private static List<KnowledgeDoc> favDocs;
	/**
	 * Set when a course row is tapped and read again when the detail result arrives, to start the
	 * video-URL task for the same course.
	 */
	private String courseID;
	/**
	 * Detail list from action 4; its size is compared with the URL list in action 5.
	 */
	private List<CourseDetail> detail;
	private Course course;

	/**
	 * Any message posted here redraws the document list through showDocSearchResult; the message
	 * content is not read.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showDocSearchResult();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search_result);
		// Stored statically so the static handler and getAllFavoriteDocTask can reach this
		// activity; each onCreate overwrites them.
		context = this;
		callBack = this;
		showDialog = new AtelShowDialog(this);
		progressDialog = new AtelProgressDialog(this);
		initViews();
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("courseSearchResult");
		MobclickAgent.onResume(this);
		// Document mode fetches favorites on every resume, so favorite marks are refreshed after
		// returning from another screen.
		if (FROM == 1) {
			getAllFavoriteDocTask();
		}
	}

	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("courseSearchResult");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取已收藏的知识库（用来刷新已收藏的知识库）
	 */
	private static void getAllFavoriteDocTask() {
		progressDialog.createDialog(context
				.getString(R.string.know_favorite_get));
		DocGetFavoriteTask getFavoriteTask = new DocGetFavoriteTask(callBack);
		getFavoriteTask.execute();
	}

	/**
	 * 显示知识库搜索结果
	 */
	private static void showDocSearchResult() {
		// Filters SearchActivity.docs with screenDown(false), then with screenFavorite against
		// favDocs, copies the result into a new docs list and replaces the adapter.
		docs = new ArrayList<KnowledgeDoc>();
		List<KnowledgeDoc> tmpList = KnowledgeUtil
				.screenDown(SearchActivity.docs, false);
		tmpList = KnowledgeUtil.screenFavorite(tmpList, favDocs);
		docs.addAll(tmpList);
		knowledgeAdapter = new DocOnlineAdapter(context, docs);
		listView.setAdapter(knowledgeAdapter);
		// Given the filtered count, not the raw search count.
		new DataUtil().showNoDataToast(context, docs.size());
	}

	/** 列表项点击事件 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			switch (FROM) {
			// 课程列表项点击
			case 0:
				// Row position maps straight into courses, the list given to the course adapter.
				course = courses.get(position);
				courseID = course.getCourseID();
				CourseDetailTask detailTask = new CourseDetailTask(
						SearchResultActivity.this);
				// The dialog opens only when a course ID exists; with a null ID nothing starts.
				if (courseID != null) {
					detailTask.execute(courseID);
					progressDialog.createDialog(getString(R.string.course_get_detail));
				}
				break;
			// 知识库列表项点击
			case 1:
				PDFFileLoader fileLoader = new PDFFileLoader(
						SearchResultActivity.this, true);
				// Indexes docs, the filtered list the adapter shows, not SearchActivity.docs.
				fileLoader.playPDF(docs.get(position));
				break;
			// 试题列表项点击
			case 2:
				Question question = questions.get(position);
				// The utility gets this activity as callback plus the shared progress dialog. The
				// question-loading result is handled in the action-30 branch.
				QuestionTaskUtil taskUtil = new QuestionTaskUtil(SearchResultActivity.this,
						SearchResultActivity.this, progressDialog);
				taskUtil.getProByIDTask(question.getID());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView textTitle = (TextView) findViewById(R.id.texTitle);
		textTitle.setText(getString(R.string.search_result));
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listViewFormat);
		Intent intent = getIntent();
		// Mode 1 sets no adapter here; its list appears after the favorites result in callBack.
		FROM = intent.getIntExtra("from", -1);
		switch (FROM) {
		case 0:
			courses = intent.getParcelableArrayListExtra("courses");
			if (courses != null) {
				new DataUtil()
						.showNoDataToast(SearchResultActivity.this, courses.size());
				courseAdapter = new CourseAdapter(courses, this, this);
				listView.setAdapter(courseAdapter);
			}
			break;
		case 2:
			questions = intent.getParcelableArrayListExtra("questions");
			if (questions != null) {
				questionAdapter = new QuestionOnlineAdapter(questions, this,
						true);
				listView.setAdapter(questionAdapter);
				new DataUtil()
						.showNoDataToast(SearchResultActivity.this, questions.size());
			}
			break;
		}
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			Intent intentBack = new Intent(this, SearchActivity.class);
			// If SearchActivity is already in the task, the screens above it are cleared and it is
			// brought forward. This screen then finishes.
			intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentBack);
			this.finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void atelCallBack(Object obj) {

	}

	@Override
	public void callBack(TaskResult taskResult) {
		int action = taskResult.getAction();
		Object obj = taskResult.getObj();
		switch (action) {
		case 4:
			// On success the progress dialog stays open until action 5, and the video-URL task
			// runs for the same course ID.
			if (obj != null) {
				detail = (List<CourseDetail>) obj;
				VideoUrlTask urlTask = new VideoUrlTask(this, detail);
				if (courseID != null) {
					urlTask.execute(courseID);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.course_get_detail_error), null);
			}
			break;
		case 5:
			progressDialog.cancelDialog();
			if(obj != null){
				ArrayList<String> data = (ArrayList<String>) obj;
				// The course opens only when every detail entry got a URL; for example, 3 details
				// and 3 URLs open it, while 3 and 2 show the mismatch message.
				if (detail.size() == data.size()) {

					Intent intent = new Intent(this, CourseDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("course", course);
					bundle.putStringArrayList("data", data);
					bundle.putBoolean("fromSearchResult", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(
							getString(R.string.course_get_detail_not_), null);
				}
			}else{
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.course_get_detail_error), null);
			}
			
			break;

		// 查询自己收藏的知识库
		case 24:
			progressDialog.cancelDialog();
			if (obj != null) {
				// Replaced, not merged, so the favorite marks follow the latest fetch.
				favDocs = new ArrayList<KnowledgeDoc>();
				List<KnowledgeDoc> tmpList = (List<KnowledgeDoc>) obj;
				favDocs.addAll(tmpList);
				showDocSearchResult();
			} else {
				showDialog.createTwoBtnDialog(
						getString(R.string.doc_fail), null, null);
				// OK on the failure dialog closes it and retries the fetch, which opens the
				// progress dialog again.
				showDialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog.cancelDialog();
						getAllFavoriteDocTask();
					}
				});
			}
			break;

		// 试题加载回调
		case 30:
			progressDialog.cancelDialog();
			if (obj != null) {
				// getObj2 carries whether the question exists; it is read only when obj is
				// non-null.
				boolean exists = (Boolean) taskResult.getObj2();
				if (exists) {
					QueDetail queDetail = (QueDetail) obj;
					// The detail goes to QueDetailActivity through a static setter, not through
					// the intent.
					QueDetailActivity.setQueDetailEntity(queDetail);
					Intent intent = new Intent(this, QueDetailActivity.class);
					startActivity(intent);
				} else {
					showDialog.createOneBtnDialog(getString(R.string.question_none), null);
				}
			} else {
				showDialog.createOneBtnDialog(getString(
						R.string.question_loading_error), null);
			}
			break;
		default:
			break;
		}
	}
}
