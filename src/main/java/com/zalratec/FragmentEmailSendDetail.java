/*
 * Shows one sent email and lets the user step to its neighbours. onCreate reads the MID argument
 * and issues two requests through EmailTaskUtil: one for the email's details and one for the MIDs
 * before and after it. callBack handles them separately, filling the text views for action 51 and
 * storing the neighbour map for action 53. The previous and next buttons read that map, switch
 * mMID and repeat both requests, so the shown email and the map are refreshed together.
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

import com.zalratec.entity.EmailSendDetail;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.EmailTaskUtil;
import com.zalratec.task.TaskResult;

import java.util.HashMap;

/**
 * 该类用于已发送邮件的详情展示
 */
public class FragmentEmailSendDetail extends Fragment implements TaskCallBack, View.OnClickListener {
    private static final String TAG = "FragmentEmailSendDetail";

    /**
     * onCreate reads this key from the arguments set through newInstance, so callers must supply a
     * bundle that holds it.
     */
    public static final String KEY_MID = "MID";
    private Context mContext;
    private String mMID;
    private LayoutInflater mInflater;
    private TextView mSendNameTv, mTimeStampTv, mTitleTv, mReceiverNameTv, mContentTV;
    private WebView mContentWeb;
    private ImageButton nextBtn, preBtn;
    /**
     * Filled by the action 53 result with "pre" and "next" MIDs; it stays null until that result
     * arrives, and onClick treats null as having no neighbour.
     */
    private HashMap<String, String> mPreNextMap;

    private EmailTaskUtil mEmailTaskUtil;

    public static FragmentEmailSendDetail newInstance(Bundle bundle) {
        FragmentEmailSendDetail fragment = new FragmentEmailSendDetail();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMID = getArguments().getString(FragmentEmailSendDetail.KEY_MID);
        Log.i(TAG, "mMID==" + mMID);

        // Each of the two results is handled in its own action branch, so neither depends on the
        // other having arrived first.
        mEmailTaskUtil = new EmailTaskUtil(mContext, this);
        // 获取邮件详情。
        mEmailTaskUtil.getMessageSendDetail(mMID);

        //获取上下邮件ID
        mEmailTaskUtil.getMessSendPreNext(mMID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.email_lv_item_detail, container, false);
        findView(rootView);
        setView();
        return rootView;
    }

    private void findView(View rootView) {
        mSendNameTv = (TextView) rootView.findViewById(R.id.email_detail_sendName);
        mTimeStampTv = (TextView) rootView.findViewById(R.id.email_detail_timeStamp);
        mTitleTv = (TextView) rootView.findViewById(R.id.email_detail_title);
        mReceiverNameTv = (TextView) rootView.findViewById(R.id.email_detail_receiverName);
        mContentTV = (TextView) rootView.findViewById(R.id.tv_email_detail_cotent);
        // Content is shown as plain text: the TextView is made visible, the WebView is hidden, and
        // callBack only writes the TextView.
        mContentTV.setVisibility(View.VISIBLE);
        mContentWeb = (WebView) rootView.findViewById(R.id.wb_email_detail_content);
        mContentWeb.setVisibility(View.GONE);
        nextBtn = (ImageButton) rootView.findViewById(R.id.email_next_detail_imgbtn);
        preBtn = (ImageButton) rootView.findViewById(R.id.email_pre_detail_imgbtn);
        View replyView = rootView.findViewById(R.id.email_reply_detail_layout);//回复栏,该页面隐藏回复项
        replyView.setVisibility(View.GONE);
    }

    private void setView() {
        nextBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
    }

    @Override
    public void callBack(TaskResult taskResult) {
        // Handles the detail and neighbour results; other actions are ignored.
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        Log.e("Callback", "Callback");
        // 邮件详情
        if (action == 51) {
            if (obj == null) {
                return;
            }
            EmailSendDetail emailDetail = (EmailSendDetail) obj;
            Log.e("Callback1", "Callback");
            if (emailDetail == null) {
                return;
            }
            Log.e("Callback2", emailDetail.toString());
            String json = emailDetail.getContent();
            Log.e("json", json);
            mReceiverNameTv.setText(emailDetail.getReceiveName());
            mSendNameTv.setText(emailDetail.getSendName());
            mTitleTv.setText(emailDetail.getTitle());
            mTimeStampTv.setText(emailDetail.getTimeStamp());
            // Content goes into the TextView as a plain string, so any markup in it is displayed
            // as-is.
            mContentTV.setText(emailDetail.getContent());
        }

        // 上下邮件ID
        if (action == 53 && obj != null) {
            // Replaces the previous map; after a navigation, onClick still reads the neighbours of
            // the email shown before until this result arrives.
            mPreNextMap = (HashMap<String, String>) obj;
            Log.e(TAG, "map:" + mPreNextMap.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_pre_detail_imgbtn:
                // With no map yet, or an empty "pre" value, only the newest-email toast shows; a
                // "pre" equal to the current mMID sends nothing.
                if (mPreNextMap != null) {
                    String mid = mPreNextMap.get("pre");
                    Log.e(TAG, "pre mid=" + mid);
                    if (!TextUtils.isEmpty(mid)) {//判断mid是否为空值，不为空才通知task执行
                        if (!mMID.equals(mid)) {//如果前后返回MID在详情页中已显示则没想要发请求
                            // mMID is updated before both requests so a later click compares
                            // against the email now being loaded.
                            mMID = mid;
                            mEmailTaskUtil.getMessageSendDetail(mMID);
                            mEmailTaskUtil.getMessSendPreNext(mMID);//获取指定mid的上下索引值
                        }
                    } else {
                        Toast.makeText(mContext, "已经是最新一封邮件！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "已经是最新一封邮件！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.email_next_detail_imgbtn:
                // Mirrors the previous branch, using the "next" key and the last-email toast.
                if (mPreNextMap != null) {
                    String mid = mPreNextMap.get("next");
                    Log.e(TAG, "next mid=" + mid);
                    if (!TextUtils.isEmpty(mid)) {
                        if (!mMID.equals(mid)) {//如果前后返回MID在详情页中已显示则没想要发请求
                            mMID = mid;
                            mEmailTaskUtil.getMessageSendDetail(mMID);
                            mEmailTaskUtil.getMessSendPreNext(mMID);
                        }
                    } else {
                        Toast.makeText(mContext, "已经是最后一封邮件！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "已经是最后一封邮件！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
