/*
 * Lists the user's favourite courses from FavoriteDao. Tapping one fetches its detail and then its
 * video URLs before opening CourseDetailActivity. The chain runs through callBack: action 4
 * delivers the details and starts VideoUrlTask, and action 5 delivers the URLs and opens the
 * course only when the two counts match. The course and ID chosen on the tap are kept in fields so
 * that both callback stages can read them. The edit button toggles the global
 * Constants.FAVORITE_IF_EDIT flag, and the adapter can switch it off again through atelCallBack.
 * Logged-out users get the guest prompt instead.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.CourseAdapter;
import com.zalratec.dao.FavoriteDao;
import com.zalratec.entity.Course;
import com.zalratec.entity.CourseDetail;
import com.zalratec.listener.AtelCallBackListener;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.CourseDetailTask;
import com.zalratec.task.TaskResult;
import com.zalratec.task.VideoUrlTask;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements AdapterView.OnItemClickListener,
		TaskCallBack, View.OnClickListener, AtelCallBackListener {

	private View view;
	/**
	 * Re-queried on each resume; onItemClick indexes it by row position.
	 */
	private List<Course> courses;
	private ListView listView;
	private CourseAdapter adapter;
	/**
	 * Set on a tap and read later by both callback stages.
	 */
	private Course course;
	private String courseID;
	/**
	 * Result of action 4; action 5 compares its size with the URL count.
	 */
	private List<CourseDetail> detail;
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;
	private Button btnEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.favorite, null);
		initViews(view);
		return view;
	}

	private void initViews(View contentView) {
		TextView title = (TextView) contentView.findViewById(R.id.texTitle);
		title.setText(R.string.tab_favorite);
		btnEdit = (Button) contentView.findViewById(R.id.btnOpera);
		btnEdit.setText(getString(R.string.edit));
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		Button btnSlidingMenu = (Button) contentView
				.findViewById(R.id.btnSlidingMenu);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);
		listView = (ListView) contentView.findViewById(R.id.listViewFormat);
		progressDialog = new AtelProgressDialog(getActivity());
		showDialog = new AtelShowDialog(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("favorite"); // 统计页面

		if (Constants.isLogin) {
			courses = new FavoriteDao().queryAll();
			new DataUtil().showNoDataToast(getActivity(), courses.size());
			adapter = new CourseAdapter(courses, getActivity(), this);
			listView.setAdapter(adapter);
			// The item listener is attached only in the logged-in branch, so guests cannot tap
			// rows.
			listView.setOnItemClickListener(this);
		} else {
			FrameLayout frameLayout = (FrameLayout) view
					.findViewById(R.id.favoriteFrame);
			// Relies on favoriteFrame's child order: child 0 is the list and child 1 is the guest
			// prompt.
			frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
			frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
			Button btnLogin = (Button) view.findViewById(R.id.btnTourist);
			btnLogin.setOnClickListener(this);
			Button btnRegister = (Button) view.findViewById(R.id.btnRegister);
			btnRegister.setOnClickListener(this);
		}
		// Every resume leaves edit mode and resets the button text to "edit".
		setBtnEdit(false);

		// Records the favourites tab as current in shared Constants.
		Constants.IN_WHICH_TAB = Constants.TAB_FAVORITE;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("favorite"); // 统计页面
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView) {
			course = courses.get(position);
			courseID = course.getCourseID();
			CourseDetailTask courseDetailTask = new CourseDetailTask(this);
			// With a null ID no task runs and no dialog opens.
			if (courseID != null) {
				courseDetailTask.execute(courseID);
				// The dialog stays open through action 4 and closes at action 5 or on an error.
				progressDialog.createDialog(getString(R.string.course_get_detail));
			}
		}
	}

	@Override
	public void callBack(TaskResult taskResult) {
		int action = taskResult.getAction();
		Object obj = taskResult.getObj();
		switch (action) {
		case 4:
			if (obj != null) {
				// On success the dialog is not closed here, because VideoUrlTask continues the
				// same request.
				detail = (List<CourseDetail>) obj;
				VideoUrlTask videoUrlTask = new VideoUrlTask(this, detail);
				if (courseID != null) {
					videoUrlTask.execute(courseID);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.course_get_detail_error), null);
			}
			break;
		case 5:// 此时已经联网获取到了视频播放的地址
			progressDialog.cancelDialog();
			if (obj != null) {
				ArrayList<String> datas = (ArrayList<String>) obj;
				// Opens the course only if every detail got a URL. For example, 3 details and 2
				// URLs show the not-available dialog instead.
				if (detail.size() == datas.size()) {
					Intent intent = new Intent(getActivity(),
							CourseDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("course", course);
					bundle.putStringArrayList("data", datas);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(
							getString(R.string.course_get_detail_not_), null);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.course_get_detail_error), null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSlidingMenu:
			FragmentChangeActivity.slidingListener.fragmentToggle();
			break;
		case R.id.btnOpera:
			// Enters edit mode only when not already editing and the list is non-empty. In every
			// other case it leaves edit mode, so an empty list stays out of edit mode.
			if (!Constants.FAVORITE_IF_EDIT && courses != null
					&& courses.size() > 0) {
				setBtnEdit(true);
			} else {
				setBtnEdit(false);
			}
			// The adapter exists only in the logged-in branch of onResume.
			if (Constants.isLogin) {
				adapter.notifyDataSetChanged();
			}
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

	/**
	 * 把编辑按钮设置为 完成 或 编辑
	 * 
	 * @param toSet
	 *            设置为完成
	 */
	private void setBtnEdit(boolean toSet) {
		// Keeps the button text and the global flag in step.
		if (toSet) {
			btnEdit.setText(getString(R.string.complete));
			Constants.FAVORITE_IF_EDIT = true;
		} else {
			btnEdit.setText(getString(R.string.edit));
			Constants.FAVORITE_IF_EDIT = false;
		}
	}

	@Override
	public void atelCallBack(Object obj) {
		// Only the string "toEdit" turns edit mode off; any other object is ignored.
		if (obj instanceof String) {
			if (((String) obj).equals("toEdit")) {
				setBtnEdit(false);
			}
		}
	}

}
