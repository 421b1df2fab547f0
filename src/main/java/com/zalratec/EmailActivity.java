/*
 * Hosts the mail screens. onCreate reads an int under ARG_FRAGMENT from the intent extras, sets
 * the title, and places the matching fragment into email_container, and launch builds that intent
 * from a bundle. The detail, write and notice fragments receive the whole extras bundle through
 * newInstance, while the inbox and sent lists are created without it.
 */
package com.zalratec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 本类为邮件Activity界面, 使用fragment进行界面切换<br>
 * 本类是邮箱界面所有fragment的容器
 */
public class EmailActivity extends FragmentActivity {
	private TextView mTitleTv;
	private ImageView mBack;
	public static final String ARG_FRAGMENT = "fragment";
	public static final int RECEIVE_FRAGMENT = 1;
	public static final int EMAIL_DETAIL_FRAGMENT = 2;
	public static final int WRITE_FRAGMENT = 5;
	public static final int SEND_FRAGMENT = 6;
	public static final int SEND_DETAIL_FRAGMENT = 7;
	public static final int NOTICE_DETAIL_FRAGMENT = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		findView();
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// A missing or unknown value (default -1) matches no case, so only the title bar shows,
		// with its initial text. Extras must be present, since getInt is called on them directly.
		int tag = b.getInt(ARG_FRAGMENT, -1);
		Fragment fmt = null;
		switch (tag) {
		case RECEIVE_FRAGMENT:
			mTitleTv.setText("收件箱");
			fmt = new FragmentEmailReceiveList();
			break;
		case EMAIL_DETAIL_FRAGMENT:
			mTitleTv.setText("邮件详情");
			fmt = FragmentEmailRecItemDetail.newInstance(b);
			break;
		case WRITE_FRAGMENT:
			mTitleTv.setText("写邮件");
			fmt = FragmentEmailWrite.newInstance(b);
			break;
		case SEND_FRAGMENT:
			mTitleTv.setText("已发邮件");
			fmt = new FragmentSendEmail();
			break;
		case SEND_DETAIL_FRAGMENT:
			mTitleTv.setText("邮件详情");
			fmt = FragmentEmailSendDetail.newInstance(b);
			break;
		case NOTICE_DETAIL_FRAGMENT:
			mTitleTv.setText("通知详情");
			fmt = FragmentNoticeDetail.newInstance(b);
			break;
		}
		if (fmt != null) {
			ft.replace(R.id.email_container, fmt);
			ft.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page calls track this screen by name, while onResume and onPause track the activity
		// session for Umeng analytics.
		MobclickAgent.onPageStart("EmailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EmailActivity");
		MobclickAgent.onPause(this);
	}

	private void findView() {
		mTitleTv = (TextView) findViewById(R.id.texTitle);
		mBack = (ImageView) findViewById(R.id.btnBack);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Callers put ARG_FRAGMENT and any fragment arguments in b, which becomes the intent's extras.
	 */
	public static void launch(Context context, Bundle b) {
		Intent intent = new Intent(context, EmailActivity.class);
		intent.putExtras(b);
		context.startActivity(intent);
	}
}
