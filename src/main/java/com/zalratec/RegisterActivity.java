/*
 * Collects a user name, real name, email and password, checks them on the device, then runs a
 * chain of background tasks whose results all arrive in callBack, each success starting the next
 * step. The chain runs in this order: the user-name check, step 1 with the email, step 2, then
 * step 3 with the stored User and a role ID. A null, false or empty result cancels the progress
 * dialog and shows a one-button message. On final success the entered name and password are passed
 * to LoginActivity and this screen finishes.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.entity.User;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.LoginCheckUserNameTask;
import com.zalratec.task.RegisterStep1Task;
import com.zalratec.task.RegisterStep2Task;
import com.zalratec.task.RegisterStep3Task;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements View.OnClickListener,
		TaskCallBack {
	/**
	 * Opened in onClick and kept open across the whole task chain; every failing branch in
	 * callBack cancels it.
	 */
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;
	private EditText editUserName, editReallyName, editEmail, editPwd,
			editConfirmPwd;
	/**
	 * Built from the trimmed form values just before the chain starts. The step-3 task receives it
	 * with the role ID, so it must be set before that result arrives.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		showDialog = new AtelShowDialog(this);
		progressDialog = new AtelProgressDialog(this);
		initViews();
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("register");
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("register");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView texTitle = (TextView) findViewById(R.id.texTitle);
		texTitle.setText(getString(R.string.register));
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		editUserName = (EditText) findViewById(R.id.editUserName);
		editReallyName = (EditText) findViewById(R.id.editReallyName);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editPwd = (EditText) findViewById(R.id.editPwd);
		editConfirmPwd = (EditText) findViewById(R.id.editConfirmPwd);
		Button btnRegister = (Button) findViewById(R.id.btnRegisterConfirm);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.btnBack:
			this.finish();
			break;
		// 注册按钮
		case R.id.btnRegisterConfirm:
			// Every value is trimmed, so input made only of spaces counts as empty and is rejected
			// below. The password is compared and sent without its surrounding spaces.
			String userName = editUserName.getText().toString().trim();
			String reallyName = editReallyName.getText().toString().trim();
			String email = editEmail.getText().toString().trim();
			String pwd = editPwd.getText().toString().trim();
			String confirmPwd = editConfirmPwd.getText().toString().trim();
			// Checks run in form order and return at the first failure, so only one dialog
			// appears; for example, an empty user name with an empty email reports only the user
			// name.
			if (userName == null || userName.equals("")) {
				showDialog.createOneBtnDialog(
						getString(R.string.register_user_name_null), null);
				return;
			}
			if (reallyName == null || reallyName.equals("")) {
				showDialog.createOneBtnDialog(
						getString(R.string.register_really_name_null), null);
				return;
			}
			if (email == null || email.equals("")) {
				showDialog.createOneBtnDialog(
						getString(R.string.register_email_null), null);
				return;
			}
			if (pwd == null || pwd.equals("")) {
				showDialog.createOneBtnDialog(
						getString(R.string.register_pwd_null), null);
				return;
			}
			if (confirmPwd == null || confirmPwd.equals("")) {
				showDialog.createOneBtnDialog(
						getString(R.string.register_pwd_confirm_null),
						null);
				return;
			}
			// Compared after trimming, so "abc" and "abc " count as matching.
			if(!pwd.equals(confirmPwd)){
				showDialog.createOneBtnDialog(
						getString(R.string.register_pwd_not_same),
						null);
				return;
			}
			user = new User();
			user.setUSERNAME(userName);
			user.setREALNAME(reallyName);
			user.setEMAIL(email);
			user.setPASSWORD(pwd);
			progressDialog
					.createDialog(getString(R.string.registering));
			LoginCheckUserNameTask task = new LoginCheckUserNameTask(
					RegisterActivity.this);
			// Only the user name is checked here; the email check and the registration steps are
			// started from callBack.
			task.execute(userName);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBack(TaskResult taskResult) {
		Object obj = taskResult.getObj();
		switch (taskResult.getAction()) {
		// A Boolean true goes on to step 2, false shows the repeated-email message, and null shows
		// the network-error message.
		case 16:// 验证邮箱回调
			if (obj != null) {
				boolean b = (Boolean) obj;
				if (b) {
					RegisterStep2Task task2 = new RegisterStep2Task(
							RegisterActivity.this);
					task2.execute();
				} else {
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(
							getString(R.string.register_email_repeat), null);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.register_network_error), null);
			}
			break;
		// The result must be a String role ID. Null and empty both end the chain with the
		// network-error dialog; only a non-empty ID reaches step 3 together with user.
		case 17:// 查找角色回调
			if (obj != null) {
				String RoleID = (String) obj;
				if (RoleID == null || RoleID.equals("")) {
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(
							getString(R.string.register_network_error),
							null);
					return;
				}
				RegisterStep3Task task3 = new RegisterStep3Task(
						RegisterActivity.this, user, RoleID);
				task3.execute();
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.register_network_error), null);
			}
			break;
		case 18:// 注册
			// Cancelled first in both branches. On success a success message is opened and
			// cancelled again before the screen finishes.
			progressDialog.cancelDialog();
			if (obj != null) {
				progressDialog
						.createDialog(getString(R.string.register_success));
				Intent intentLogin = new Intent(RegisterActivity.this,
						LoginActivity.class);
				// Name and password are read again from the fields and trimmed the same way as in
				// onClick.
				intentLogin.putExtra("userName", editUserName.getText()
						.toString().trim());
				intentLogin.putExtra("pwd", editPwd.getText().toString().trim());
				// If LoginActivity is already in the task, the activities above it are cleared and
				// it is brought forward instead of being stacked again.
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentLogin);
				progressDialog.cancelDialog();
				this.finish();
			} else {
				showDialog.createOneBtnDialog(
						getString(R.string.register_network_error), null);
			}
			break;
		// First result in the chain. True starts step 1 with the trimmed email, read again from
		// its field; false shows the repeated-user-name message.
		case 19:// 验证用户名回调
			if (obj != null) {
				boolean b = (Boolean) obj;
				if (b) {
					RegisterStep1Task task1 = new RegisterStep1Task(
							RegisterActivity.this);
					task1.execute(editEmail.getText().toString().trim());
				} else {
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(
							getString(R.string.register_userName_repeat),
							null);
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						getString(R.string.register_network_error), null);
			}
			break;
		default:
			break;
		}
	}
}
