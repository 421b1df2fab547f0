/*
 * Shows one received email. onCreate reads the message ID and sequence from the arguments and asks
 * EmailTaskUtil for both the message detail and its previous/next neighbours. In callBack, action
 * 41 fills the header fields and loads the URL-decoded HTML body into a WebView with JavaScript
 * off, and action 54 stores the neighbour map. The next and previous buttons replace mMID with a
 * neighbour's ID and repeat both requests. Reply opens EmailActivity's write screen, prefilled
 * from the loaded message.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.entity.EmailDetail;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.EmailTaskUtil;
import com.zalratec.task.TaskResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收件箱列表中每个项点击后进入的详情界面
 */
public class FragmentEmailRecItemDetail extends Fragment implements
		TaskCallBack, View.OnClickListener {

	private static final String TAG = "FragmentEmailRecItemDetail";
	private EmailTaskUtil mEmailTaskUtil;
	private WebView mContent;
	private TextView mSendNameTv, mTitleTv, mReceiverNameTv, mTimeStampTv;
	private LayoutInflater mInflater;

	/**
	 * Set in onAttach, which runs before onCreate builds EmailTaskUtil with it.
	 */
	private Context mContext;
	private String mMID;
	/**
	 * Used only for the first detail request; later navigation passes "1".
	 */
	private String mSeq;
	private ImageButton nextBtn;
	private ImageButton preBtn;
	private ImageButton replyBtn;
	private EmailDetail mEmailInfo;
	/**
	 * Holds the keys "pre" and "next". It stays null until the first action 54 result, and until
	 * then both buttons only show the end-of-list toast.
	 */
	private HashMap<String, String> mPreNextMap;// 保存列表中邮件顺序map
	public static final String KEY_MID = "MID";
	public static final String KEY_SEQ = "Seq";

	/**
	 * The bundle is expected to carry KEY_MID and KEY_SEQ strings.
	 */
	public static FragmentEmailRecItemDetail newInstance(Bundle bundle) {
		FragmentEmailRecItemDetail fragment = new FragmentEmailRecItemDetail();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mMID = bundle.getString(KEY_MID);
		mSeq = bundle.getString(KEY_SEQ);
		Log.i("mMID==" + mMID + "   mSeq" + mSeq, "");
		mEmailTaskUtil = new EmailTaskUtil(mContext, this);
		// Requests start before the view exists. callBack writes to views, so results have to
		// arrive after onCreateView.
		mEmailTaskUtil.getMessageDetail(mMID, mSeq);
		mEmailTaskUtil.getMessReceivePreNext(mMID, "1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		View rootView = inflater.inflate(R.layout.email_lv_item_detail,
				container, false);
		findView(rootView);
		setView();
		return rootView;
	}

	private void findView(View root) {
		mSendNameTv = (TextView) root.findViewById(R.id.email_detail_sendName);
		mTimeStampTv = (TextView) root
				.findViewById(R.id.email_detail_timeStamp);
		mTitleTv = (TextView) root.findViewById(R.id.email_detail_title);
		mReceiverNameTv = (TextView) root
				.findViewById(R.id.email_detail_receiverName);
		mContent = (WebView) root.findViewById(R.id.wb_email_detail_content);

		nextBtn = (ImageButton) root.findViewById(R.id.email_next_detail_imgbtn);
		preBtn = (ImageButton) root.findViewById(R.id.email_pre_detail_imgbtn);
		replyBtn = (ImageButton) root
				.findViewById(R.id.email_reply_detail_imgbtn);
	}

	private void setView() {
		mContent.getSettings().setDefaultTextEncodingName("utf-8");
		// Scripts inside mail bodies do not run.
		mContent.getSettings().setJavaScriptEnabled(false);
		nextBtn.setOnClickListener(this);
		preBtn.setOnClickListener(this);
		replyBtn.setOnClickListener(this);
	}

	@Override
	public void callBack(TaskResult taskResult) {
		int type = taskResult.getAction();
		Object obj = taskResult.getObj();
		if (type == 41) {
			if (obj != null) {
				ArrayList<EmailDetail> emailInfo_detail = (ArrayList<EmailDetail>) obj;
				Log.e("Callback", "Callback");
				// Only the first element is used; an empty list leaves the previous message on
				// screen.
				if (emailInfo_detail != null && emailInfo_detail.size() > 0) {
					mEmailInfo = emailInfo_detail.get(0);
					Log.e("Callback1", "Callback");
					if (mEmailInfo != null) {
						Log.e("Callback2", "Callback");
						// The body is stored URL-encoded and decoded as UTF-8. For example,
						// "%3Cb%3E" becomes "<b>" and "+" becomes a space.
						String content = formatHtml(mEmailInfo.getContent());
						mContent.loadDataWithBaseURL(null, content,
								"text/html", "utf-8", null);
						Log.e("json", mEmailInfo.getContent());
						mReceiverNameTv
								.setText(mEmailInfo.getReceiverName());
						mSendNameTv.setText(mEmailInfo.getSendName());
						mTitleTv.setText(mEmailInfo.getTitle());
						mTimeStampTv.setText(mEmailInfo.getTimeStamp());
					}
				}

			}
		} else if (type == 54) {
			if (obj != null) {
				mPreNextMap = (HashMap<String, String>) obj;
				Log.e(TAG, "map:" + mPreNextMap.toString());
			}
		}
	}

	/**
	 * Returns null only if UTF-8 is reported unsupported. A malformed escape such as a lone "%"
	 * makes URLDecoder throw IllegalArgumentException, which propagates to the caller.
	 */
	private String formatHtml(String encodedHtml) {
		String html = null;
		try {
			html = URLDecoder.decode(encodedHtml, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return html;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_next_detail_imgbtn:
			if (mPreNextMap != null) {
				String mID = mPreNextMap.get("next");
				if (!TextUtils.isEmpty(mID)) {
					// A neighbour equal to the current message does nothing and shows no toast.
					if (!mMID.equals(mID)) {
						mMID = mID;
						// The neighbour map stays the old one until the new action 54 result
						// arrives, so quick repeated taps still read the old map.
						mEmailTaskUtil.getMessageDetail(mMID, "1");
						mEmailTaskUtil.getMessReceivePreNext(mMID, "1");
					}
				} else {
					// A missing or empty "next" entry means there is no later message.
					Toast.makeText(mContext, "已经是最后一封邮件！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "已经是最后一封邮件！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.email_pre_detail_imgbtn:
			if (mPreNextMap != null) {
				// Same flow as next, but uses the "pre" entry.
				String mID = mPreNextMap.get("pre");
				if (!TextUtils.isEmpty(mID)) {
					if (!mMID.equals(mID)) {
						mMID = mID;
						mEmailTaskUtil.getMessageDetail(mMID, "1");
						mEmailTaskUtil.getMessReceivePreNext(mMID, "1");
					}
				} else {
					Toast.makeText(mContext, "已经是最新一封邮件！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "已经是最新一封邮件！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.email_reply_detail_imgbtn:
			//跳转至写邮件界面进行回复，邮件详情未取到时不回复
			if (mEmailInfo == null)
				break;
			Bundle bundle = new Bundle();
			// WRITE_FRAGMENT selects the write screen; the sender name is placed under "presons"
			// and the body is passed decoded, not encoded.
			bundle.putInt("fragment", EmailActivity.WRITE_FRAGMENT);
			//发件人
			bundle.putString("presons", mEmailInfo.getSendName());
			//主题
			bundle.putString("title", mEmailInfo.getTitle());
			//邮件内容
			bundle.putString("content", formatHtml(mEmailInfo.getContent()));
			EmailActivity.launch(getActivity(), bundle);
			break;
		default:
			break;
		}
	}
}
