/*
 * Shows the online exam list to a logged-in user and opens a chosen exam inside an embedded
 * WebView on the same screen. onResume starts GetExamList_Task, and every task result comes back
 * through callBack, keyed by action code. Action 7 fills the list. A tap on a row stores
 * examPosition and starts the path lookup. Its action 101 result builds the exam URL from the
 * first path and that row's IDs, copies the login cookie into the WebView cookie store and loads
 * the page. Logged-out users see a second layer with login and register buttons instead.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.ExamListAdapter;
import com.zalratec.entity.Survey;
import com.zalratec.entity.SurveyExamPath;
import com.zalratec.entity.SurveyFirstEntity;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.GetExamList_Task;
import com.zalratec.task.Survey_Step2_Task;
import com.zalratec.task.Survey_get_exam_path;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class ExamListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskCallBack {
	/**
	 * Root view inflated in onCreateView; onResume looks up the frame and guest buttons inside it.
	 */
	private View view;
	private Button btnSlidingMenu;
	private ImageView back;

	/**
	 * Set only by the action 7 result; onItemClick and the action 101 result both index into it.
	 */
	private List<SurveyFirstEntity> entities;
	private List<SurveyExamPath> path;
	private ListView listView;
	private ExamListAdapter adapter;
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;
	/**
	 * Row tapped last; the action 101 result reads it to find the matching entity, so a second tap
	 * before that result arrives replaces it.
	 */
	private int examPosition;
	// WebView加载web资源
	WebView myWebView;
	private String examUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.examlist, null);
		showDialog = new AtelShowDialog(getActivity());
		progressDialog = new AtelProgressDialog(getActivity());
		// createInstance returns the shared sync manager; syncing starts here, runs again in
		// onResume and stops in onPause.
		CookieSyncManager.createInstance(getActivity()).startSync();

		initViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSyncManager.createInstance(getActivity()).sync();
		MobclickAgent.onPageStart("examOnline"); // 统计页面
		// Constants.isLogin is a global flag; in the logged-in branch the progress dialog stays
		// open until callBack cancels it.
		if (Constants.isLogin) {
			progressDialog.createDialog(getString(R.string.exam_get));
			GetExamList_Task task = new GetExamList_Task(this);
			task.execute();
		} else {
			FrameLayout frameLayout = (FrameLayout) view
					.findViewById(R.id.examFrame);
			// Relies on the layout order inside examFrame: child 0 is the exam content and child 1
			// is the guest prompt.
			frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
			Button btnLogin = (Button) view.findViewById(R.id.btnTourist);
			btnLogin.setOnClickListener(this);
			Button btnRegister = (Button) view.findViewById(R.id.btnRegister);
			btnRegister.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CookieSyncManager.createInstance(getActivity()).stopSync();
		MobclickAgent.onPageEnd("examOnline"); // 统计页面
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// myWebView is assigned in initViews, which onCreateView always calls.
		myWebView.destroy();
	}

	private void initViews() {
		TextView title = (TextView) view.findViewById(R.id.texTitle);
		title.setText(getString(R.string.online_exam));
		btnSlidingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
		back = (ImageView) view.findViewById(R.id.btnBack);
		back.setOnClickListener(this);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);

		myWebView = (WebView) view.findViewById(R.id.wv_test);

		listView = (ListView) view.findViewById(R.id.listExam);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Reverses the button swap made in onItemClick, and clears cache and history so the
			// next exam page starts with an empty back stack.
			btnSlidingMenu.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			myWebView.clearCache(true);
			myWebView.clearHistory();

			myWebView.setVisibility(View.GONE);
			break;
		case R.id.btnSlidingMenu:
			// Static listener on the host activity; it must be set before the menu button is
			// pressed.
			FragmentChangeActivity.slidingListener.fragmentToggle();
			break;
		case R.id.btnRegister:// 立即注册
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btnTourist:// 回到登录界面
			LogoutUtil.goLoginActivity(getActivity());
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Buttons are swapped before any result arrives, so back is available even if the path
		// lookup fails.
		btnSlidingMenu.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		// 联网获取二级题目列表
		progressDialog.createDialog(getString(R.string.exam_get));
		examPosition = position;
		SurveyFirstEntity entity = entities.get(position);
		// Both tasks run at once and report through callBack, so their results can arrive in
		// either order.
		Survey_Step2_Task task = new Survey_Step2_Task(this);
		task.execute();

		Survey_get_exam_path task1 = new Survey_get_exam_path(this, entity);
		task1.execute();
	}

	public void setwebdata() {
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		Cookie cookie = Constants.LOGIN_COOKIE;

		if (cookie != null) {
			// 设置cookie中的域名属性
			String cookieurl = cookie.isSecure() ? "https://" : "http://";
			cookieurl += cookie.getDomain() + cookie.getPath();
			CookieManager.getInstance().setCookie(cookieurl,
					Constants.WEBVIEW_COOKIE);

			CookieSyncManager.getInstance().sync();
		}
	}

	@Override
	public void callBack(TaskResult taskResult) {
		int action = taskResult.getAction();
		Object obj = taskResult.getObj();
		switch (action) {
		case 7:// 一级考试列表
			progressDialog.cancelDialog();
			if (obj != null) {
				// Unchecked cast; depends on the task handing back an ArrayList for action 7.
				ArrayList<SurveyFirstEntity> entities = (ArrayList<SurveyFirstEntity>) obj;
				new DataUtil().showNoDataToast(getActivity(), entities.size());
				this.entities = entities;
				// The adapter is set even for an empty list, replacing whatever was shown before.
				adapter = new ExamListAdapter(getActivity(), entities);
				listView.setAdapter(adapter);
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.exam_get_error), null);
			}
			break;
		// Action 10 carries nothing used here; it only closes the dialog.
		case 10:
			progressDialog.cancelDialog();
			break;
		case 101: // 考试路径
			progressDialog.cancelDialog();
			if (obj != null) {
				ArrayList<SurveyExamPath> examPaths = (ArrayList<SurveyExamPath>) obj;
				new DataUtil().showNoDataToast(getActivity(), examPaths.size());
				path = examPaths;
				// 没有考试路径时只提示，不打开考试页面
				if (path.size() == 0)
					break;
				// The entity comes from the stored row, not from the path result.
				SurveyFirstEntity entity = this.entities.get(examPosition);
				SurveyExamPath firstPath = path.get(0);
				String examPath = firstPath.getExamPath();
				// Only the first path is used. For example, path "/a.html" with IDs 5 and 9 gives
				// the base plus "/a.html?action=test&ApplyID=5&AssignID=9".
				examUrl = "http://v3.exam-server.example/FileServer/Exam_en/ExamStaticHtml"
						+ examPath + "?" + "action=test"
						+ "&ApplyID=" + entity.getQuestionsEntityID()
						+ "&AssignID=" + entity.getAssignID();
				myWebView.setVisibility(View.VISIBLE);
				myWebView.getSettings().setJavaScriptEnabled(true);
				// 支持缩放
				myWebView.getSettings().setUseWideViewPort(true);
				myWebView.getSettings().setLoadWithOverviewMode(true);
				myWebView.getSettings().setSupportZoom(true);
				myWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
				// Cookies are installed before loadUrl so that the first request already carries
				// them.
				setwebdata();
				myWebView.loadUrl(examUrl);
				// Each link is loaded in this same WebView rather than handed to another app.
				myWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.exam_get_error), null);
			}
			break;
		// Action 102 only closes the dialog.
		case 102:
			progressDialog.cancelDialog();
			break;
		default:
			break;
		}
	}

	private void goToMore_SurveyActivity(Survey survey) {
		Intent intent = new Intent(getActivity(), SurveyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("survey", survey);
		bundle.putInt("from", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
