/*
 * Backs the list of answer options for one survey question. Each row shows the option text, with
 * HTML tags decoded and stripped, beside a checkbox. All rows share the adapter's chosen answer
 * and its flag, so a box checked in one row is tested against a choice made in any other row, and
 * at most one answer stays chosen. A caller can pass an earlier choice to the constructor. The row
 * whose option ID ends with that choice's ID is shown checked when it is drawn. getCheckedContent
 * reads the shared choice back for the question at curPos.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.SurveyAnswer;
import com.zalratec.entity.SurveyQuestion;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.DecodeUtil;

import java.util.List;

/**
 * 在线提交作业回答问题adapter
 * 
 */
public class Survey_Answer_Adapter extends BaseAdapter {

	private Context context;
	private List<SurveyAnswer> answers;
	private SurveyQuestion question;
	private int curPos;	//当前问题位置
	private SurveyAnswer checkedAnswer;	//checkbox框选中的选项
	/**
	 * Becomes true only when a row matching the passed-in choice is drawn or the user checks a
	 * box. Until then getCheckedContent returns null, even when a choice was given to the
	 * constructor.
	 */
	private boolean hasChecked = false;	//该答案是否有被选择，默认为false 
	private AtelShowDialog showDialog;
	
	/**	构造函数
	 * 
	 * @param context
	 * @param question
	 * @param curPos
	 * @param checkAnswer
	 */
	public Survey_Answer_Adapter(Context context,SurveyQuestion question, int curPos,SurveyAnswer checkAnswer) {
		this.context = context;
		this.question = question;
		this.answers = question.getAnswers();
		this.curPos = curPos;
		showDialog = new AtelShowDialog(context);
		if(checkAnswer != null){
			this.checkedAnswer = checkAnswer;
		}
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SurveyAnswer answer = answers.get(position);
		// A new row is inflated on every call instead of reusing convertView, so each drawn row
		// gets its own checkbox and listener over the shared state.
		convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, null);
		
		TextView texAnswerContent = (TextView) convertView.findViewById(R.id.texAnswerContent);
		String content = answer.getContent();
		content = DecodeUtil.decodeHtmlTag(content);
		content = DecodeUtil.deleteHtmlTag(content);
		texAnswerContent.setText(content);
		
		final CheckBox checkAnswer = (CheckBox) convertView.findViewById(R.id.checkAnswer);
		// The box is checked here before the listener is attached, so restoring a saved choice
		// does not run the single-choice test below.
		if(checkedAnswer != null && answer.getOptionsID().endsWith(checkedAnswer.getOptionsID()))
		{
			hasChecked = true;
			checkAnswer.setChecked(true);
		}
		checkAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(!hasChecked){
						hasChecked = true;
						checkedAnswer = answer;	//被选中的答案
						// Tags the chosen answer with the question position given at construction,
						// so the caller can tell which question it answers.
						checkedAnswer.setAnswerIndex(curPos);
					}else{	//单选添加错误提示
						showDialog.createOneBtnDialog(context.getString(R.string.survey_check_error), null);
						// Unchecking here fires this listener again with isChecked false; this box
						// is not the chosen answer, so the choice stays.
						checkAnswer.setChecked(false);
					}
				}else if(answer == checkedAnswer){
					hasChecked = false;
					checkedAnswer = null;
				}
			}
		});
				
		return convertView;
	}

	/**
	 * 对外公开checkBox框内容，若无选择则返回null。
	 * @return SurveyAnswer
	 */
	public SurveyAnswer getCheckedContent() {
		if(hasChecked){
			return checkedAnswer;
		}else{
			return null;
		}
	}
}
