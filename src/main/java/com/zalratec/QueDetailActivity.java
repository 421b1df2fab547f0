/*
 * Shows one question's detail from a static QueDetail that setQueDetailEntity must set before
 * launch, and lets the user post a reply. QueDetailAdapter renders the detail. Posting calls
 * addAnswerTask, and its result comes back to callBack as action 34. On success the question is
 * fetched again by ID, which comes back as action 30. Action 30 replaces the static detail,
 * rebuilds the adapter, clears the input and hides the keyboard. The shared progress dialog is
 * closed on every callBack path except a successful 34, where it stays up through the refetch.
 */
package com.zalratec;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.adapter.QueDetailAdapter;
import com.zalratec.entity.QueDetail;
import com.zalratec.entity.QueDetailQuestion;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.InputMethodUtil;
import com.zalratec.util.QuestionTaskUtil;

public class QueDetailActivity extends Activity implements OnClickListener,TaskCallBack{
	/**
	 * Static, so it outlives the activity and is shared by every instance. initView reads it right
	 * away, so it must be set before this activity is started; a screen recreated after the
	 * process was killed finds it null and closes.
	 */
	private static QueDetail queDetail;
	private ListView listView;
	private QueDetailAdapter adapter;
	private QuestionTaskUtil taskUtil;
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;
	private EditText editQueAnswer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被回收后重建时，静态的详情已不在：回到上一页
		if(queDetail==null){
			finish();
			return;
		}
		setContentView(R.layout.quedetail);
		progressDialog=new AtelProgressDialog(this);
		showDialog=new AtelShowDialog(this);
		// This activity is the task callback, so every result lands in callBack. The same
		// progressDialog is given to the helper so that callBack can close it.
		taskUtil=new QuestionTaskUtil(this, this, progressDialog);
		initView();
	}

	public static void setQueDetailEntity(QueDetail queDet){
		queDetail=queDet;
	}
	/**
	 * The reply bar is hidden if the submitter equals Constants.account, or if delType is "1".
	 * Either condition alone hides it.
	 */
	private void initView() {
		RelativeLayout relAnswer=(RelativeLayout) findViewById(R.id.relAnswer);
	
		QueDetailQuestion question=queDetail.getQuestion();
		Log.e("json", question.toString());
		String name=question.getSubmitName();
		
		TextView textView=(TextView) findViewById(R.id.texTitle);
		// equals is called on the submit name and on delType, so the loaded question must have
		// both set.
		if(question.getSubmitName().equals(Constants.account))
		{
			name=getString(R.string.que_me);
			relAnswer.setVisibility(View.GONE);   //自己提交的问题不显示发表回复栏
		}
			
		// The title is the submitter's name, or the que_me string for one's own question, followed
		// by the que_de_tiwen string.
		textView.setText(name+getString(R.string.que_de_tiwen));
		
		if(question.getDelType().equals("1")) //delType为1时不显示发表回复栏
			relAnswer.setVisibility(View.GONE);
		ImageView btnBack=(ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listViewFormat);
		adapter=new QueDetailAdapter(this, queDetail);
		listView.setAdapter(adapter);
		Button btnGoToAnswer=(Button) findViewById(R.id.btnGoToAnswer);
		btnGoToAnswer.setOnClickListener(this);
		editQueAnswer=(EditText) findViewById(R.id.editQueAnswer);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnGoToAnswer:
			// The input is trimmed, so input of only spaces sends nothing and shows no message.
			String editAnswer=editQueAnswer.getText().toString().trim();
			if(!editAnswer.equals(""))
				taskUtil.addAnswerTask(editAnswer, queDetail.getQuestion().getID());
			break;
		}
	}

	@Override
	public void callBack(TaskResult taskResult) {
		Object obj=taskResult.getObj();
		int action=taskResult.getAction();
		switch(action){
		case 30: //获取详情页数据回调
			progressDialog.cancelDialog();
			if(obj!=null){
				// When obj is non-null, getObj2 must hold a Boolean; unboxing a null here would
				// throw.
				boolean exists=(Boolean)taskResult.getObj2();
				if(exists){
					// This overwrites the static detail, so a later reply, and any later launch
					// that reads the field, use the refreshed data.
					queDetail=(QueDetail) obj;
					adapter=new QueDetailAdapter(this, queDetail);
					listView.setAdapter(adapter);
				}else{
					showDialog.createOneBtnDialog(getString(R.string.question_none), null);
				}
				// The input is cleared and the keyboard collapsed whenever a detail came back,
				// even when the question no longer exists.
				editQueAnswer.setText("");
				InputMethodUtil.collapseSoftInputMethod(this, getCurrentFocus());
			}else{
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error), null);
			}
			break;
		case 34:      //添加回复回调
			if(obj!=null){
				// A true result means the reply was accepted. The dialog is left open because the
				// refetch that follows ends in case 30, which closes it.
				boolean b=(Boolean)obj;
				if(b)
					taskUtil.getProByIDTask(queDetail.getQuestion().getID());
				else{
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(getString(R.string.que_add_answer_error), null);
				}
					
			}else{
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.que_add_answer_error), null);

			}
			break;
		}
	}
}
