/*
 * Starts the question module's network tasks with one shared TaskCallBack and progress dialog.
 * Each method opens the dialog with a message unless it is already showing, so overlapping
 * requests reuse one dialog. It then creates a fresh task and executes it with its arguments, and
 * results arrive through the callback given to the constructor.
 */
package com.zalratec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.zalratec.R;
import com.zalratec.entity.QuestionClassify;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.QueAddAnswerTask;
import com.zalratec.task.QueAddProblemTask;
import com.zalratec.task.QueGetClassifyTask;
import com.zalratec.task.QueGetMyAnswersTask;
import com.zalratec.task.QueGetMyQuestionsTask;
import com.zalratec.task.QueGetProByIDTask;
import com.zalratec.task.QueGetProListTask;
import com.zalratec.task.QueUploadImgTask;

/**
 * 服务问答的所有异步任务
 */
public class QuestionTaskUtil {

	private Context context;
	private TaskCallBack taskCallBack;
	private AtelProgressDialog progressDialog;

	public QuestionTaskUtil(Context context, TaskCallBack taskCallBack, AtelProgressDialog progressDialog) {
		this.context = context;
		this.taskCallBack = taskCallBack;
		this.progressDialog = progressDialog;
	}

	/**
	 * 获取问答分类
	 */
	public void getClassifyTask() {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.question_loading));
		}
		QueGetClassifyTask getClassifyTask = new QueGetClassifyTask(taskCallBack);
		getClassifyTask.execute();
	}

	/**
	 * 按问题ID查询问题信息
	 * 
	 * @param queID
	 */
	public void getProByIDTask(String queID) {
		// An empty or null ID starts no task and shows no dialog.
		if (queID != null && !queID.equals("")) {
			if (!progressDialog.isShowing()) {
				progressDialog.createDialog(context.getString(R.string.question_loading));
			}
			QueGetProByIDTask task = new QueGetProByIDTask(taskCallBack);
			task.execute(queID);
		}
	}

	/**
	 * 获取问题列表
	 * 
	 * @param curIsSolved
	 */
	public void getProblemListTask(int curIsSolved) {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.question_loading));
		}
		QueGetProListTask task = new QueGetProListTask(taskCallBack);
		// The solved-state filter is passed as its decimal string, e.g. 1 becomes "1".
		task.execute(curIsSolved + "");
	}

	/**
	 * 我的提问
	 * 
	 */
	public void getMyQuestionsTask() {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.question_loading));
		}
		QueGetMyQuestionsTask task = new QueGetMyQuestionsTask(taskCallBack);
		task.execute();
	}

	/**
	 * 我的回答
	 */
	public void getMyAnswersTask() {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.question_loading));
		}
		QueGetMyAnswersTask task = new QueGetMyAnswersTask(taskCallBack);
		task.execute();
	}

	/**
	 * 添加回答
	 * 
	 * @param AnswerContent
	 * @param problemID
	 */
	public void addAnswerTask(String AnswerContent, String problemID) {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.que_add_answer));
		}
		QueAddAnswerTask task = new QueAddAnswerTask(taskCallBack);
		// Arguments go in order: answer text, then problem ID.
		task.execute(AnswerContent, problemID);
	}

	/**
	 * 添加提问
	 * 
	 * @param editQueTitle
	 * @param editQueAdd
	 * @param mClassify
	 */
	public void addProblemTask(EditText editQueTitle, EditText editQueAdd, QuestionClassify mClassify, final AtelShowDialog showDialog) {
		// Title and content are trimmed. mClassify must be non-null and supplies both its ID and
		// its name. Here the task starts before the dialog is opened.
		QueAddProblemTask task = new QueAddProblemTask(taskCallBack);
		String queTitle = editQueTitle.getText().toString().trim();
		String content = editQueAdd.getText().toString().trim();
		task.execute(mClassify.getID(), mClassify.getAssortName(), queTitle, content);
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.que_question_add_problem));
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param tmpBitmap
	 */
	public void uploadImageTask(Bitmap tmpBitmap) {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.que_question_add_problem));
			// Touching outside does not cancel the dialog, but cancelling is allowed. These flags
			// are set only when this call creates the dialog, not on one already showing.
			progressDialog.setTouchScreenCancel(false);
			progressDialog.setCancellable(true);
		}
		QueUploadImgTask task = new QueUploadImgTask(taskCallBack, tmpBitmap);
		task.execute();
	}

}
