/*
 * A search screen shared by three modes, read from the "from" extra into the static FROM, which
 * choose the hint text, the history store and what a search does. History keywords matching the
 * typed text are listed. Choosing a row or pressing the keyboard action records the keyword and
 * starts a search. A course search queries CourseDao directly and opens SearchResultActivity with
 * the list. Document and question searches run tasks whose results arrive in callBack, which then
 * opens the same result screen. Document results are handed over through the static docs list
 * instead of the intent.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.util.AtelProgressDialog;
import com.zalratec.adapter.HistoryAdapter;
import com.zalratec.dao.CourseDao;
import com.zalratec.dao.HistoryDao;
import com.zalratec.entity.Course;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.entity.Question;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.KnowledgeSearchTask;
import com.zalratec.task.QueSearchTask;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.InputMethodUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 * 课程，知识库，试题库共用
 */
public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskCallBack {
	/** 0为在线课程搜索，1为知识库搜索, 2 试题库搜索*/
	private static int FROM = -1;
	private HistoryAdapter historyAdapter;
	private ListView listHistory;
	private EditText editSearch;
	private HistoryDao historyDao;
	private List<String> historyList;
	private AtelShowDialog showDialog;
	private AtelProgressDialog progressDialog;
	/**
	 * Static hand-off list for document results. It is cleared and refilled on each successful
	 * document search, and SearchResultActivity builds its list from it.
	 */
	public static List<KnowledgeDoc> docs = new ArrayList<KnowledgeDoc>();
	/** 解决重复点击的变量 */
	private boolean searchFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atel_search);
		showDialog = new AtelShowDialog(this);
		progressDialog = new AtelProgressDialog(this);
		// Becomes -1 when the extra is missing, which leaves the hint empty and makes beginSearch
		// only record the keyword.
		FROM = getIntent().getIntExtra("from", -1);
		historyList = new ArrayList<String>();
		// The history store is built with the mode value, so the history it returns depends on
		// which mode opened this screen.
		historyDao = new HistoryDao(FROM);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listHistory = (ListView) findViewById(R.id.listHistory);
		historyAdapter = new HistoryAdapter(this, historyList);
		listHistory.setAdapter(historyAdapter);
		listHistory.setOnItemClickListener(this);

		FrameLayout frameHistory = (FrameLayout) findViewById(R.id.frameHistory);
		// An empty keyword loads the unfiltered history. Frame child 0 is shown when there is none
		// and child 1 otherwise; this choice is made only here, and filtering in afterTextChanged
		// does not repeat it.
		historyList.addAll(historyDao.queryHistoryByKeyword(""));
		if (historyList.size() == 0) {
			frameHistory.getChildAt(0).setVisibility(View.VISIBLE);
			frameHistory.getChildAt(1).setVisibility(View.INVISIBLE);
		} else {
			frameHistory.getChildAt(1).setVisibility(View.VISIBLE);
			frameHistory.getChildAt(0).setVisibility(View.INVISIBLE);
		}

		editSearch = (EditText) findViewById(R.id.editSearch);
		String hint = "";
		switch (FROM) {
		case 0:
			hint = getString(R.string.course_search_hint);
			break;
		case 1:
			hint = getString(R.string.knowledge_search_hint);
			break;
		case 2:
			hint = getString(R.string.que_search_hint);
			break;
		default:
			break;
		}
		editSearch.setHint(hint);
		editSearch.addTextChangedListener(textWatcher);
		editSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						String keyword = editSearch.getText().toString().trim();
						// The keyboard is hidden on every editor action, even when the text is
						// blank and nothing is searched.
						InputMethodUtil.collapseSoftInputMethod(
								SearchActivity.this, SearchActivity.this
										.getCurrentFocus());
						// Blank input is ignored. The flag blocks repeated editor actions, for
						// example a key down followed by a key up, from starting a second search;
						// onResume and a failed search clear it.
						if (keyword != null && !keyword.equals("")) {
							if (!searchFlag) {
								beginSearch(keyword);
							}
							searchFlag = true;
						}
						// Returning false leaves the action to the editor's default handling as
						// well.
						return false;
					}
				});

		ImageView btnSearchCancel = (ImageView) findViewById(R.id.btnSearchCancel);
		btnSearchCancel.setOnClickListener(this);
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on return, so after coming back from the result screen the keyboard action can
		// start a new search.
		searchFlag = false;
		MobclickAgent.onPageStart("courseSearchResult");
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("courseSearchResult");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSearchCancel:
			InputMethodUtil.collapseSoftInputMethod(this, this
					.getCurrentFocus());
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选中某项历史记录
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes historyList, the list the adapter shows and afterTextChanged refills.
		// This path neither reads nor sets searchFlag.
		String keyword = historyList.get(position);
		beginSearch(keyword);
	}

	/**
	 * 开始搜索
	 */
	private void beginSearch(String keyword) {
		// The keyword is recorded before the search, in every mode, even if the search later
		// fails.
		historyDao.insert(keyword);
		switch (FROM) {
		// 课程搜索
		case 0:
			// Course search runs on this thread against local data and opens the results at once,
			// with no progress dialog and no callback.
			CourseDao courseDao = new CourseDao();
			ArrayList<Course> listSearchCourse = courseDao
					.queryByNameLike(keyword);
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putParcelableArrayListExtra("courses", listSearchCourse);
			intent.putExtra("from", FROM);
			startActivity(intent);
			break;
		// 文库搜索
		case 1:
			// The task is started before the dialog is shown; the dialog is cancelled in callBack
			// when action 27 arrives.
			KnowledgeSearchTask searchTask = new KnowledgeSearchTask(
					SearchActivity.this);
			searchTask.execute(keyword);
			progressDialog.createDialog(getString(R.string.knowledge_searching));
			break;
		// 试题搜索
		case 2:
			// Same pattern as the document search; the dialog is cancelled when action 35 arrives
			// in callBack.
			QueSearchTask queSearchTask = new QueSearchTask(SearchActivity.this);
			queSearchTask.execute(keyword);
			progressDialog.createDialog(getString(R.string.question_searching));
			break;
		default:
			break;
		}
	}

	/**
	 * 监听搜索框中的数据改变
	 * 用于按关键字刷新历史记录
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Rebuilt on each edit: the list is cleared and refilled with the history matching the
			// whole current text, then the adapter is told to redraw.
			historyList.clear();
			historyList.addAll(historyDao.queryHistoryByKeyword(s.toString()));
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void callBack(TaskResult taskResult) {
		Object obj = taskResult.getObj();
		switch (taskResult.getAction()) {
		// 文库搜索回调
		case 27:
			progressDialog.cancelDialog();
			if (obj != null) {
				// Copied into the static docs list and not put in the intent; SearchResultActivity
				// filters and shows it from there.
				List<KnowledgeDoc> docList = (List<KnowledgeDoc>) obj;
				docs.clear();
				docs.addAll(docList);
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("from", FROM);
				startActivity(intent);
			} else {
				// Only the failure branches clear searchFlag here. After a success it is cleared
				// by onResume when the user returns.
				searchFlag = false;
				showDialog.createOneBtnDialog(
						getString(R.string.knowledge_search_error), null);
			}
			break;
		// 试题搜索回调
		case 35:
			progressDialog.cancelDialog();
			if(obj != null) {
				// Questions go to the result screen in the intent as a Parcelable list.
				ArrayList<Question> questions = (ArrayList<Question>) obj;
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("from", FROM);
				intent.putParcelableArrayListExtra("questions", questions);
				startActivity(intent);
			} else {
				searchFlag = false;
				showDialog.createOneBtnDialog(getString(
						R.string.que_search_error), null);
			}
			break;
		default:
			break;
		}
	}
}
