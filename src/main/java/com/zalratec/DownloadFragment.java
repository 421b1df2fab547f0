/*
 * Shows the user's downloads in two tabs, unfinished and completed, read from DownLoadDao, with an
 * edit mode toggled by one title button. Tab and edit state live in global Constants fields
 * (R_BUTTON_POS, Download_IF_EDIT), and IF_IN_DOWNLOAD_UI is true only between onResume and
 * onPause. The static handler refreshes the list for the current tab, so the static list and
 * adapter must be set by a logged-in onResume, and they are dropped in onDestroyView. Guests see a
 * panel with tourist and register buttons instead of the list.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.DownLoadAdapter;
import com.zalratec.dao.DownLoadDao;
import com.zalratec.entity.DownLoadEntity;
import com.zalratec.listener.AtelCallBackListener;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 下载页面
 */
public class DownloadFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AtelCallBackListener {

	private ListView listView;
	/**
	 * These are static so the static handler can reach them. They only hold values once
	 * onCreateView and a logged-in onResume have run, and until the view is destroyed.
	 */
	private static Button btnEdit;
	private static List<DownLoadEntity> downLoadEntities;
	private static DownLoadAdapter adapter;
	private AtelShowDialog showDialog;
	private static DownloadFragment downloadFragment;
	private View view;

	/**
	 * arg1 -1 shows the network error and -2 the slow network message. Every message then reloads
	 * the list for the current tab, once a Downloads page has shown it. Download threads send
	 * here, so it is bound to the main looper.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == -1) {
				if (downloadFragment != null)
					downloadFragment.showNetErrorMsg(-1);
			} else if (msg.arg1 == -2) {
				if (downloadFragment != null)
					downloadFragment.showNetErrorMsg(-2);
			}
			if (downLoadEntities == null || adapter == null)
				return;
			downLoadEntities.clear();
			// The existing list is refilled in place, with the query chosen by the global tab
			// index.
			if (Constants.R_BUTTON_POS == 0) {
				downLoadEntities.addAll(new DownLoadDao().queryAll(false));
			} else {
				downLoadEntities.addAll(new DownLoadDao().queryAll(true));
			}
			adapter.notifyDataSetChanged();

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.download, null);
		initViews();
		// Resets the tab index so a new view's queries start with queryAll(false).
		Constants.R_BUTTON_POS = 0;
		// Published so the static handler can show dialogs on this instance.
		downloadFragment = this;
		return view;
	}

	public void onResume() {
		super.onResume();
		Constants.IF_IN_DOWNLOAD_UI = true;
		// umeng页面统计
		MobclickAgent.onPageStart("download");
		// Every resume leaves edit mode.
		setBtnEdit(true);
		if (Constants.isLogin) {
			if (Constants.R_BUTTON_POS == 0) {
				// A new list and adapter are built on every logged-in resume, which also fills the
				// static fields the handler needs.
				downLoadEntities = new DownLoadDao().queryAll(false);
			} else {
				downLoadEntities = new DownLoadDao().queryAll(true);
			}
			// 提示
			DataUtil dataUtil = new DataUtil();
			dataUtil.showNoDataToast(getActivity(), downLoadEntities.size());

			adapter = new DownLoadAdapter(getActivity(), downLoadEntities, this);
			listView.setAdapter(adapter);
		} else {
			FrameLayout downFrame = (FrameLayout) view
					.findViewById(R.id.downFrame);
			// For guests the frame's second child is shown instead of the first; no list or
			// adapter is set here.
			downFrame.getChildAt(0).setVisibility(View.INVISIBLE);
			downFrame.getChildAt(1).setVisibility(View.VISIBLE);

			Button btnTourist = (Button) view.findViewById(R.id.btnTourist);
			btnTourist.setOnClickListener(this);

			Button btnRegister = (Button) view.findViewById(R.id.btnRegister);
			btnRegister.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng页面统计
		MobclickAgent.onPageEnd("download");
		Constants.IF_IN_DOWNLOAD_UI = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 页面销毁后，静态字段不再留着它的页面和列表
		if (downloadFragment == this) {
			downloadFragment = null;
			btnEdit = null;
			adapter = null;
		}
	}

	private void showNetErrorMsg(int msgCode) {
		switch (msgCode) {
		case -1:
			// getString throws when the fragment is not attached to an activity; since handler
			// messages can arrive at any time, the error is printed instead of crashing.
			try {
				showDialog
						.createOneBtnDialog(getString(R.string.down_net_error), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case -2:
			try {
				showDialog
						.createOneBtnDialog(getString(R.string.down_net_slow), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:

			break;
		}
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {

		TextView texTitle = (TextView) view.findViewById(R.id.texTitle);
		texTitle.setText(getString(R.string.tab_download));
		listView = (ListView) view.findViewById(R.id.listView);

		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rGroup);
		radioGroup.setOnCheckedChangeListener(this);

		Button btnSlidingMenu = (Button) view
				.findViewById(R.id.btnSlidingMenu);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);

		btnEdit = (Button) view.findViewById(R.id.btnOpera);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setText(getString(R.string.edit));
		btnEdit.setOnClickListener(this);

		showDialog = new AtelShowDialog(getActivity());
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSlidingMenu:
			FragmentChangeActivity.slidingListener.fragmentToggle();
			break;
		case R.id.btnOpera:
			// Leaving edit mode always works, but edit mode is entered only when the current tab
			// has entries.
			if (Constants.Download_IF_EDIT) {
				setBtnEdit(true);
			} else {
				if (downLoadEntities == null || downLoadEntities.size() <= 0) {
					setBtnEdit(true);
				} else {
					setBtnEdit(false);
				}
			}
			// The adapter is only created in the logged-in branches, so guests skip the redraw.
			if(Constants.isLogin){
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btnRegister:
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btnTourist:
			LogoutUtil.goLoginActivity(getActivity());
			getActivity().finish();
			break;
		}
	}

	/**
	 * 更改RadioButton状态事件监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
		// completed picks the query, false for unfinished and true for completed, while
		// R_BUTTON_POS records the same choice for the handler.
		boolean completed = false;
		switch (checkedRadioButtonId) {
		case R.id.rbtnDown:
			completed = false;
			Constants.R_BUTTON_POS = 0;
			setBtnEdit(true);
			break;
		case R.id.rbtnComplete:
			Constants.R_BUTTON_POS = 1;
			completed = true;
			setBtnEdit(true);
			break;
		}
		
		if (Constants.isLogin) {
			downLoadEntities = new DownLoadDao().queryAll(completed);
			// A new adapter on each tab switch also updates the static fields the handler uses.
			adapter = new DownLoadAdapter(getActivity(), downLoadEntities, this);
			listView.setAdapter(adapter);
		}
		
		// An empty tab cannot stay in edit mode.
		if (downLoadEntities != null && downLoadEntities.size() == 0) {
			setBtnEdit(true);
		}
	}

	/**
	 * 设置btnEdit状态
	 * 
	 * @param ifEdit
	 */
	private void setBtnEdit(boolean ifEdit) {
		// The label names the next action: "edit" while not editing, "complete" while editing.
		if (ifEdit) {
			btnEdit.setText(getString(R.string.edit));
			Constants.Download_IF_EDIT = false;
		} else {
			btnEdit.setText(getString(R.string.complete));
			Constants.Download_IF_EDIT = true;
		}
	}

	@Override
	public void atelCallBack(Object obj) {
		// This fragment is passed to each DownLoadAdapter as its listener. Only the string "edit"
		// is acted on, which leaves edit mode; other values are ignored.
		if (obj == null) {
			return;
		}
		if (!(obj instanceof String)) {
			return;
		}
		String str = (String) obj;
		if (str.equals("edit")) {
			setBtnEdit(true);
		}
	}
}
