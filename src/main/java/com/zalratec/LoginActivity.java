/*
 * Shows the login screen and signs the user in, either with typed credentials, with credentials
 * passed in an intent, or as a tourist with a fixed account. Login runs in two tasks: LoginTask
 * checks the password and reports action 1, then Login2Task fetches the account and reports action
 * 2, both through callBack. On success the account data goes into static Constants, the user ID
 * and entity ID are sent to JPush as alias and tags through mHandler, and the main
 * FragmentChangeActivity replaces this screen. A failed JPush call that times out is retried a
 * minute later through the same handler.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.entity.Login;
import com.zalratec.entity.Login2;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.Login2Task;
import com.zalratec.task.LoginTask;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.LogoutUtil;
import com.example.jpushdemo.ExampleUtil;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.utils.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends InstrumentedActivity implements
		TaskCallBack, View.OnClickListener {
	/**
	 * 用户名
	 */
	private EditText editUserName;
	/**
	 * 密码
	 */
	private EditText editPwd;
	/**
	 * Opened when a login task starts and stays open across both task steps; each failure branch
	 * in callBack closes it, and success closes it before finishing.
	 */
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;

	// 极光推送用的变量
	private static final String TAG = "JPush";
	/**
	 * Message codes for mHandler: an alias message carries a String in obj, and a tags message
	 * carries a Set<String>.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_gbview);
		// Must run before onNewIntent, which writes into the edit fields set up here.
		initViews();
		// Registering from a guest panel finds no login screen to reuse: the new one logs in too.
		if (getIntent().hasExtra("userName"))
			onNewIntent(getIntent());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking for this screen; it is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("login");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("login");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		//获取传递过来的用户名密码
		String userName=intent.getStringExtra("userName");
		String pwd=intent.getStringExtra("pwd");
		editUserName.setText(userName);
		editPwd.setText(pwd);
		// Goes through the same checks as tapping the login button, so empty extras end in the
		// empty-field toast.
		login();
	}
	
	private void login(){
		// True marks a regular account; the tourist branch in onClick sets it to false before
		// using the same task.
		Constants.isLogin = true;
		String userName = editUserName.getText().toString().trim();
		String pwd = editPwd.getText().toString().trim();
		if ("".equals(userName)) {
			Toast.makeText(this, this.getString(R.string.username_empty),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(this, this.getString(R.string.pwd_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			// A new task for each attempt; its result arrives in callBack as action 1.
			LoginTask loginTask = new LoginTask(this);
			loginTask.execute(userName, pwd);
			progressDialog.createDialog(this.getString(R.string.login_ing));
		}
	}
	

	/**
	 * 初始化控件和变量
	 */
	private void initViews() {
		Button btnLogin = (Button) this.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		Button btnRegister = (Button) this.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		TextView textTourist = (TextView) this.findViewById(R.id.textTourist);
		textTourist.setOnClickListener(this);
		editUserName = (EditText) this.findViewById(R.id.editUserName);
		editPwd = (EditText) this.findViewById(R.id.editPwd);
		progressDialog = new AtelProgressDialog(this);
		showDialog = new AtelShowDialog(this);

		Log.i("login3", "登入");
	}

	@Override
	public void callBack(TaskResult taskResult) {
		// Action 1 is the password check from LoginTask, and action 2 is the account data from
		// Login2Task.
		int action = taskResult.getAction();
		Object obj = taskResult.getObj();
		switch (action) {
		case 1:
			if (obj != null) {
				Login login = (Login) obj;
				// A GIDEIDS of -1 from the first step means the password was rejected.
				if (login.getGIDEIDS() == -1) {// 密码错误
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(this
							.getString(R.string.pwd_error), null);
				} else {// 密码正确
					// The second step takes no arguments, and the progress dialog stays up until
					// action 2 arrives.
					Login2Task login2Task = new Login2Task(this);
					login2Task.execute();
				}
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						this.getString(R.string.login_fail), null);
			}
			break;
		case 2:
			if (obj != null) {
				Login2 login2 = (Login2) obj;
				// Kept in static Constants so later screens can read the signed-in account.
				Constants.account = login2.getDisplayName();
				Constants.USER_ID = login2.getID();
				Constants.GIDEIDS = login2.getGIDEIDS();

				android.util.Log.e("loginuser",Constants.USER_ID+"----"+login2.getDisplayName()+"----"+login2.getEntityID());
				// 页面跳转 发送活动跳转
				setAlias(login2.getID());
				setTag(login2.getEntityID());
				Intent intent = new Intent(this, FragmentChangeActivity.class);
				this.startActivity(intent);
				progressDialog.cancelDialog();
				// Finishing removes the login screen, so going back from the main screen does not
				// return here.
				this.finish();
			} else {
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(
						this.getString(R.string.login_fail), null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The login button, the register button and the tourist link all share this listener and
		// are told apart by view ID.
		switch (v.getId()) {
		case R.id.btnLogin:
			login();
			break;
		case R.id.btnRegister:
			Intent intent = new Intent(this, RegisterActivity.class);
			this.startActivity(intent);
			break;
		case R.id.textTourist:// 游客
			// Tourist login uses a fixed account through the same LoginTask and callBack path;
			// only the isLogin flag differs.
			Constants.isLogin = false;
			String touristUserName = "apptest2";
			String touristPwd = "<TOURIST_PASSWORD>";
			LoginTask loginTask = new LoginTask(this);
			loginTask.execute(touristUserName, touristPwd);
			progressDialog.createDialog(this.getString(R.string.tourist_login));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the JPush calls on the main thread, both the first attempt and any retries. The two
	 * callback fields are read only when a message is handled, and by then all fields are set.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			// Timeout code: if the device is online, the same tag set is queued again after 60 000
			// ms, and each further timeout queues another try; with no network nothing is retried.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			// Same retry rule as for tags, but the alias from the result is sent again under
			// MSG_SET_ALIAS.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	// 设置别名
	private void setAlias(String alias) {
		// Example: " 42 " becomes "42"; an empty or invalid alias is dropped without any message.
		alias = alias.trim();
		if (TextUtils.isEmpty(alias)) {

			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	// 设置标签
	private void setTag(String tag) {
		tag = tag.trim();
		if (TextUtils.isEmpty(tag)) {

			return;
		}

		// 解析标签值
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Consumes Back so the screen is not closed directly; the dialog's OK button exits the app
		// through LogoutUtil, and its other button has no listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog.createTwoBtnDialog(this.getString(R.string.exit), null,
					null);
			showDialog.btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog.cancelDialog();
					LogoutUtil.exit(LoginActivity.this);
				}
			});
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
