/*
 * Lists courses, filters them by category through a popup, and opens a course's detail page after
 * a chain of background tasks. Every task reports to callBack with an action code. The category
 * task started from initViews chains to the full course list. A list tap runs add-course (only
 * when the course has no percent), then course detail, then video URLs, and finally starts
 * CourseDetailActivity. The fields course, courseID and detail carry one tap's state across those
 * callbacks, so each step depends on the one before it having set them.
 */
package com.zalratec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.BasicImageAdapter;
import com.zalratec.adapter.CourseAdapter;
import com.zalratec.dao.CourseDao;
import com.zalratec.entity.Course;
import com.zalratec.entity.CourseClassify;
import com.zalratec.entity.CourseDetail;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.AddUserCourseTask;
import com.zalratec.task.CourseDetailTask;
import com.zalratec.task.TaskResult;
import com.zalratec.task.VideoUrlTask;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.CourseClassifyShared;
import com.zalratec.util.CourseTaskUtil;
import com.zalratec.util.DataUtil;
import com.zalratec.util.UnitUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页面
 */

public class CourseFragment extends Fragment implements TaskCallBack,
		View.OnClickListener {

	private String courseID;
	private List<CourseClassify> classifies;
	private TextView texTitle;
	private List<Course> courses;
	private ListView listCourse;
	private CourseAdapter adapter;
	private AtelProgressDialog progressDialog;
	private CourseTaskUtil courseTaskUtil;
	private PopupWindow classifyPopup;
	private ImageView imgExpansion;

	/** 分类PopWindow中TextView的起始ID */
	private int TextViewID = 100000;
	/**
	 * Kept from the detail callback so the video callback can compare its URL count against it.
	 */
	private List<CourseDetail> detail;
	/**
	 * Holds the last tapped course, set before any task of the tap chain starts; the detail task
	 * reads its ID and the detail page receives it as a parcelable.
	 */
	private Course course;
	private AtelShowDialog showDialog;

	// 课程列表项点击事件
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			if (adapter == listCourse) {
				course = courses.get(position);
				// 是否已订阅了该课程
				String percent = course.getPercent();
				// A non-blank percent sends the tap straight to the detail fetch. Otherwise the
				// add task runs first, and its callback (action 20) starts the same detail fetch
				// on success.
				if (percent != null && !percent.trim().equals("")) {
					courseDetailTaskExecute();
					progressDialog
							.createDialog(getString(R.string.course_get_detail));
				} else {
					// 添加课程
					AddUserCourseTask addUserCourseTask = new AddUserCourseTask(
							CourseFragment.this, course);
					addUserCourseTask.execute();
					progressDialog
							.createDialog(getString(R.string.course_get_detail));
				}

			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		progressDialog = new AtelProgressDialog(getActivity());
		showDialog = new AtelShowDialog(getActivity());
		classifies = new ArrayList<CourseClassify>();
		// courses is created once and later cleared and refilled rather than reassigned, so the
		// list handed to CourseAdapter in initViews stays the one being updated.
		courses = new ArrayList<Course>();
		// Must exist before initViews, which starts the category task through it.
		courseTaskUtil = new CourseTaskUtil(getActivity(), this, progressDialog);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.course, null);
		initViews(view);
		return view;
	}

	public void onResume() {
		super.onResume();
		// umeng页面统计
		MobclickAgent.onPageStart("course");
		// 标记当前在课程页面
		Constants.IN_WHICH_TAB = Constants.TAB_COURSE;
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// umeng页面统计
		MobclickAgent.onPageEnd("course");
	}
	
	public void onDestroy() {
		super.onDestroy();
		// These displayedImages collections are static, so they outlive this fragment unless
		// cleared here.
		BasicImageAdapter.AnimateFirstDisplayListener.displayedImages.clear();
		BasicImageActivity.AnimateFirstDisplayListener.displayedImages.clear();

	}
	
	private void initViews(View view) {
		texTitle = (TextView) view.findViewById(R.id.texTitle);
		texTitle.setText(R.string.course_all);

		Button btnSearch = (Button) view.findViewById(R.id.btnSearch);
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setOnClickListener(this);
		
		Button btnSlidingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);
		
		listCourse = (ListView) view.findViewById(R.id.listViewFormat);
		adapter = new CourseAdapter(courses, getActivity(), null);
		listCourse.setAdapter(adapter);
		listCourse.setOnItemClickListener(listener);

		imgExpansion = (ImageView) view.findViewById(R.id.imgExpansion);
		// Starts the load chain; the category callback then requests the full course list.
		courseTaskUtil.getCourseClassifyTask();
	}

	/**
	 * 获取课程详细信息
	 */
	private void courseDetailTaskExecute() {
		// Stored in a field because the detail callback reuses it for the video URL task; with a
		// null ID no task starts and no callback follows.
		courseID = course.getCourseID();
		// 获取课程详细
		CourseDetailTask detailTask = new CourseDetailTask(this);
		if (courseID != null) {
			detailTask.execute(courseID);
		}
	}

	/**
	 * 获取任务结果回调信息
	 */
	public void callBack(TaskResult taskResult) {

		// Every branch below treats a null obj as a failed task and shows an error dialog.
		int action = taskResult.getAction();
		Object obj = taskResult.getObj();

		switch (action) {
		// 课程列表任务回调
		case 3:
			progressDialog.cancelDialog();
			// 不为空
			if (obj != null) {
				ArrayList<Course> cours = (ArrayList<Course>) obj;
				DataUtil dataUtil = new DataUtil();
				dataUtil.showNoDataToast(getActivity(), cours.size());
				// The title goes back to "all" because this list is unfiltered.
				texTitle.setText(getString(R.string.course_all));
				courses.clear();
				courses.addAll(cours);
				adapter.notifyDataSetChanged();
				// The local course store is wiped and rewritten with the full list; category
				// results under action 14 are not stored.
				CourseDao courseDao = new CourseDao();
				courseDao.clear();
				for (Course cou : courses) {
					courseDao.insert(cou);
				}
			}
			// 为空
			else {
				showDialog.createOneBtnDialog(getString(R.string.course_get_error),null);
			}
			break;
		// 课程详细任务回调
		case 4:
			progressDialog.cancelDialog();
			// 不为空
			if (obj != null) {
				detail = (List<CourseDetail>) obj;
				// 存在课程详细时
				if (detail != null && detail.size() > 0) {
					// 获得课程视频地址
					VideoUrlTask urlTask = new VideoUrlTask(this, detail);
					if (courseID != null) {
						urlTask.execute(courseID);
					}
				} else {
					showDialog.createOneBtnDialog("敬请期待此课程！", null);
				}
			}
			// 为空
			else {
				showDialog.createOneBtnDialog(getString(R.string.course_get_detail_error),null);
			}
			break;
		// 视频地址任务回调
		case 5:
			progressDialog.cancelDialog();
			// 不为空
			if (obj != null) {
				ArrayList<String> data = (ArrayList<String>) obj;
				// The detail page opens only with one URL per detail entry: 3 entries and 3 URLs
				// launch it, while 3 and 2 show the mismatch dialog.
				if (detail.size() == data.size()) {
					// 启动课程详细页
					Intent intent = new Intent(getActivity(),
							CourseDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("course", course);
					bundle.putStringArrayList("data", data);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// 不一致
				else {
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(getString(R.string.course_get_detail_not_),null);
				}

			}
			// 为空
			else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.course_get_detail_error),null);
			}
			break;
		// 课程分类回调
		case 13:
			// 不为空
			if (obj != null) {
				ArrayList<CourseClassify> classList = (ArrayList<CourseClassify>) obj;
				classifies.clear();
				classifies.addAll(classList);

				CourseClassifyShared shared = new CourseClassifyShared(
						getActivity());

				// Cached categories are replaced, not merged.
				shared.clearClassifyShared();
				shared.setClassifyToShared(classList);

				// 存在分类
				if (classifies != null && classifies.size() > 0) {
					texTitle.setOnClickListener(this);
					imgExpansion.setVisibility(View.VISIBLE);
					imgExpansion.setOnClickListener(this);
				}

				// The progress dialog stays open here because the list request continues the load;
				// action 3 cancels it.
				courseTaskUtil.getCourseListTask();
			}
			// 为空
			else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.course_get_error),null);
			}
			break;
		// 根据分类获取课程回调
		case 14:
			progressDialog.cancelDialog();
			if (obj != null) {
				// obj2 carries the chosen category name; when present it replaces the title.
				Object obj2 = taskResult.getObj2();
				if (obj2 != null) {
					String classifyName = (String) obj2;
					texTitle.setText(classifyName);
				}

				courses.clear();
				ArrayList<Course> cour = (ArrayList<Course>) obj;
				courses.addAll(cour);
				adapter.notifyDataSetChanged();
				// An empty category still clears the list, then explains why with a dialog.
				if (cour.size() == 0) {
					showDialog.createOneBtnDialog(getString(R.string.course_get_classify_none),null);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.course_get_error),null);
			}
			break;
		// 添加用户课程回调
		case 20:
			if (obj != null) {
				// Adding succeeded, so the detail fetch runs for the course set at tap time, and
				// the progress dialog stays open.
				courseDetailTaskExecute();
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.course_get_detail_error),null);
			}
			break;

		}

	}

	/**
	 * 事件监听
	 */
	public void onClick(View view) {
		int viewID = view.getId();
		// 分类按钮ID
		for (int i = -1; i < classifies.size(); i++) {
			if (viewID == TextViewID + i) {
				if (classifyPopup != null && classifyPopup.isShowing()) {
					classifyPopup.dismiss();
				}
				if (i == -1) {
					courseTaskUtil.getCourseListTask();
				} else {
					CourseClassify classify = classifies.get(i);
					courseTaskUtil.getCourseByClassify(classify);
				}
			}
		}
		// 滑动按钮ID
		switch (view.getId()) {
		case R.id.btnSlidingMenu:
			FragmentChangeActivity.slidingListener.fragmentToggle();
			break;
		case R.id.texTitle:
			showClassifyPupWindow();
			break;
		case R.id.imgExpansion:
			showClassifyPupWindow();
			break;
		case R.id.btnSearch:
			Intent intent=new Intent(getActivity(),SearchActivity.class);
			intent.putExtra("from", 0);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 显示课程分类
	 */
	@SuppressLint("NewApi")
	private void showClassifyPupWindow() {
		int listsize = classifies.size();

		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(50,
						getActivity()));
		// Builds fresh rows on each call: row -1 is "all", then one row per category, each 50 dp
		// tall, with IDs based on TextViewID so onClick can decode them.
		for (int i = -1; i < listsize; i++) {

			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(params);
			if (i == -1) {
				textView.setText(getString(R.string.course_all));
			} else {
				CourseClassify classify = classifies.get(i);
				textView.setText(classify.getAssortName());
			}
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			textView.setId(TextViewID + i);
			textView.setOnClickListener(this);
			linearLayout.addView(textView);
		}
		int pw = UnitUtil.getPxValue(250, getActivity());
		// The height counts listsize + 1 rows to include the "all" row, so 4 categories give 250
		// dp.
		int ph = UnitUtil.getPxValue((listsize + 1) * 50, getActivity());
		classifyPopup = new PopupWindow(linearLayout, pw, ph);
		// The popup is focusable and outside-touchable with a background set, so a tap outside it
		// closes it.
		classifyPopup.setFocusable(true);

		classifyPopup.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.main_color)));
		classifyPopup.setOutsideTouchable(true);

		// 使弹窗相对标题水平居中
		int goal = (Constants.DEVICE_WIDTH - pw) / 2;
		int texWidth = texTitle.getWidth();
		int cur = (Constants.DEVICE_WIDTH - texWidth) / 2;
		int xOff = cur - goal;
		classifyPopup.showAsDropDown(texTitle, -xOff, 0);
	}

	

}
