/*
 * Composes and sends an email, optionally prefilled as a reply. onCreate reads recipients, title
 * and content from the arguments and switches sendMark to reply mode when recipients or title are
 * given. Pressing send checks that no field is empty and asks EmailTaskUtil to validate the
 * recipients. callBack then sends the mail on a non-null validation result (action 59) and reports
 * the send result (action 42), offering to clear the form or close the activity.
 */
package com.zalratec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalratec.entity.EmailReceiverValid;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.EmailTaskUtil;
import com.zalratec.task.TaskResult;

public class FragmentEmailWrite extends Fragment implements TaskCallBack {
    /**
     * Argument keys read in onCreate; a missing entry defaults to an empty string.
     */
    public static final String KEY_PERS = "presons";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    private Context mContext;
    private String init_persons;
    private String init_title;
    private String init_content;
    private LayoutInflater mInflater;
    private EditText mReceivePersonsEd, mTitleEd, mContentEd;
    private Button mSendBtn;
    private ProgressBar mProBar;

    private EmailTaskUtil taskUtil;
    private String sendMark = "f";//发送邮件时使用，h 为回复邮件

    public static FragmentEmailWrite newInstance(Bundle bundle) {
        FragmentEmailWrite fragment = new FragmentEmailWrite();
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
        // getArguments must be non-null, so the fragment should be created through newInstance
        // with a bundle.
        Bundle bundle = getArguments();
        init_persons = bundle.getString(KEY_PERS, "");
        init_title = bundle.getString(KEY_TITLE, "");
        init_content = bundle.getString(KEY_CONTENT, "");
        /**
         * 当初始化参数不为空的时候，说明为回复，此时，标题需要在前向补充前缀。
         */
        if ((!TextUtils.isEmpty(init_persons))
                || (!TextUtils.isEmpty(init_title))) {
            // Content alone does not trigger reply mode. Example: title "Weekly report" becomes
            // "回复：Weekly report" and sendMark becomes "h"; with recipients and title both empty,
            // the title stays blank and sendMark stays "f".
            sendMark = "h";//为回复邮件
            init_title = "回复：" + init_title;
        }
        taskUtil = new EmailTaskUtil(mContext, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_send_email, container, false);
        findView(rootView);
        setView();
        return rootView;
    }

    private void findView(View rootView) {
        mReceivePersonsEd = (EditText) rootView.findViewById(R.id.send_email_receive_person_ed);
        mTitleEd = (EditText) rootView.findViewById(R.id.send_email_title_ed);
        mContentEd = (EditText) rootView.findViewById(R.id.send_email_content_ed);
        mSendBtn = (Button) rootView.findViewById(R.id.send_email_btn);
        mProBar = (ProgressBar) rootView.findViewById(R.id.send_email_progressbar);
    }

    private void setView() {
        mReceivePersonsEd.setText(init_persons);
        mTitleEd.setText(init_title);
        // Initial content is parsed as HTML, so tags become styling; when sending, toString takes
        // only the visible text and drops the markup.
        mContentEd.setText(Html.fromHtml(init_content));
        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String receivePersons = mReceivePersonsEd.getText()
                        .toString();
                String title = mTitleEd.getText().toString();
                String content = mContentEd.getText().toString();

                // Checks run in the order recipients, title, content and report only the first
                // empty field; a click never sends directly, it only starts the recipient check.
                if (TextUtils.isEmpty(receivePersons)) {
                    Toast.makeText(mContext, "收件人邮箱不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(title)) {
                    Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The actual send waits for the action 59 result in callBack.
                    taskUtil.getReceiverValid(receivePersons);
                }
            }
        });
    }

    @Override
    public void callBack(TaskResult taskResult) {
        // Hidden for every result, including the validation result, before the action is examined.
        mProBar.setVisibility(View.GONE);
        int action = taskResult.getAction();

        if (action == 59) {//邮箱验证返回值
            EmailReceiverValid receiverValid = (EmailReceiverValid) taskResult.getObj();
            // Any non-null validation object counts as valid; its fields are not inspected.
            if (receiverValid != null) {
                sendEmail();
            } else {
                Toast.makeText(mContext, "查无此收件人信息,请确认收件人用户名！", Toast.LENGTH_SHORT).show();
            }
        } else if (action == 42) {//发送邮件返回值
            // Action 42 carries an Integer; 100 means success, and any other value or no result is
            // reported as a failure.
            Integer receiveMailTag = (Integer) taskResult.getObj();
            if (receiveMailTag != null && receiveMailTag == 100) {
                Toast.makeText(mContext, "邮件发送成功！", Toast.LENGTH_SHORT).show();

                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("邮件发送成功！");
                dialog.setMessage("是否再写一封邮件？");
                dialog.setPositiveButton("是的", new DialogInterface.OnClickListener() {//是的
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the fields for a new email but keeps sendMark, so a screen opened
                        // as a reply also sends the next email with "h".
                        mReceivePersonsEd.setText("");
                        mTitleEd.setText("");
                        mContentEd.setText("");
                    }
                });
                dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the hosting activity rather than just this fragment.
                        getActivity().finish();//否则直接退出
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(mContext, "邮件发送失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendEmail() {
        String receivePersons = mReceivePersonsEd.getText()
                .toString();
        String title = mTitleEd.getText().toString();
        String content = mContentEd.getText().toString();

        // Fields are read again because the user may have edited them while validation was
        // pending, so the same empty checks repeat here.
        if (TextUtils.isEmpty(receivePersons)) {
            Toast.makeText(mContext, "收件人邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(title)) {
            Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The progress bar appears only once a send request is made, and the next callBack
            // hides it.
            taskUtil.sendMessage(receivePersons, title, content, "0", sendMark);
            mProBar.setVisibility(View.VISIBLE);
        }

    }
}
