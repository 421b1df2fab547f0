/*
 * Runs a questionnaire or exam one question per page, from a Survey passed in the intent extras.
 * The "from" extra picks survey or exam texts: 1 means survey, anything else means exam. curPos,
 * isFirstPage, isLastPage and the button states move together as the user pages forward or back.
 * The answer picked on each page is saved in checkedAnswers under its page index, and refreshUI
 * rebuilds the question and adapter for curPos with that saved answer. On the last page the next
 * button submits the map through Survey_Submit_Task, and callBack handles its reply under action
 * 11.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.Survey_Answer_Adapter;
import com.zalratec.entity.Survey;
import com.zalratec.entity.SurveyAnswer;
import com.zalratec.entity.SurveyQuestion;
import com.zalratec.entity.SurveySubmit;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.Survey_Submit_Task;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.DecodeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyActivity extends Activity implements OnClickListener, TaskCallBack {

    private AtelProgressDialog progressDialog;
    private AtelShowDialog showDialog;
    private Survey survey;
    private List<SurveyQuestion> questions;
    /**
     * Question shown on the current page; refreshUI resets it from curPos.
     */
    private SurveyQuestion curQuestion; //当前答题
    /**
     * Answer read from the adapter on the latest forward or back tap; refreshMap stores this
     * value.
     */
    private SurveyAnswer checkedAnswer; //单页被选中的答案
    /**
     * One entry per page index; a new selection for a page replaces the old one.
     */
    private Map<Integer, SurveyAnswer> checkedAnswers;
    /**
     * Zero-based index into questions; the progress label shows it plus one.
     */
    private int curPos = 0;//当前题目的位置
    /**
     * Kept equal to curPos == 0, so the back button is hidden exactly when this is true.
     */
    private boolean isFirstPage = true;//记录是否是第一页了
    /**
     * Kept equal to curPos == totalPage - 1; while true the next button reads submit and a tap
     * submits instead of paging.
     */
    private boolean isLastPage = false; //记录是否为最后一页了
    private TextView texPageProgress;
    private Button btnPageFront;
    private Button btnPageNext;
    /**
     * Button labels loaded once so the next button can be switched between paging and submitting.
     */
    private String pageNext;
    private String submit;
    private int totalPage;
    private Survey_Answer_Adapter adapter;
    private ListView listAnswer;
    private TextView texQuestion;
    private SurveySubmit surveySubmit;

    /**
     * Starts at -1 but is overwritten in onCreate from the extras before initViews reads it.
     */
    private int FROM = -1;//从哪个activity过来的,1:问卷调查;否则为在线考试

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surveySubmit = new SurveySubmit();
        checkedAnswers = new HashMap<Integer, SurveyAnswer>();
        setContentView(R.layout.survey);
        Bundle bundle = this.getIntent().getExtras();
        // The extras must carry the "survey" object; getInt returns 0 when "from" is missing,
        // which selects the exam texts.
        survey = (Survey) bundle.getSerializable("survey");
        FROM = bundle.getInt("from");

        showDialog = new AtelShowDialog(this);
        progressDialog = new AtelProgressDialog(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExamAndSurveyShow");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExamAndSurveyShow");
        MobclickAgent.onPause(this);
    }


    private void initViews() {

        //标题##################标题###################标题
        TextView texTitle = (TextView) this.findViewById(R.id.texTitle);
        // Only 1 gives the survey title; any other value shows the online exam title.
        if (FROM == 1) {
            texTitle.setText(R.string.questionnaire_survey);
        } else {
            texTitle.setText(R.string.online_exam);
        }
        ImageView btnBack = (ImageView) this.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);//设置返回键为可见
        btnBack.setOnClickListener(this);

        // The shared title bar's operation button is reused here as the reset button.
        Button btnReset = (Button) this.findViewById(R.id.btnOpera);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setText(getString(R.string.survey_reset));
        btnReset.setOnClickListener(this);

        //部分##################部分###################部分
        texPageProgress = (TextView) this.findViewById(R.id.texPageProgress);

        btnPageFront = (Button) this.findViewById(R.id.btnPageFront);
        // The first page has no previous page, so the back button starts hidden.
        btnPageFront.setVisibility(View.INVISIBLE);
        btnPageFront.setOnClickListener(this);


        btnPageNext = (Button) this.findViewById(R.id.btnPageNext);
        btnPageNext.setOnClickListener(this);
        pageNext = getString(R.string.survey_page_next);
        submit = getString(R.string.survey_submit);

        questions = survey.getQuestions();

        // With a single question the first page is also the last, so the button reads submit from
        // the start.
        if (questions.size() == 1) {
            isLastPage = true;
            btnPageNext.setText(submit);
        }

        totalPage = questions.size();


        setTexPageProgress();


        //顶部##################顶部###################顶部
        texQuestion = (TextView) this.findViewById(R.id.texQuestion);
        //答案listView
        listAnswer = (ListView) this.findViewById(R.id.listAnswer);

        // With no questions, no question text or adapter is set up.
        if (questions.size() > 0) {
            curQuestion = questions.get(curPos);
            String content = curQuestion.getContent();
            content = DecodeUtil.deleteHtmlTag(DecodeUtil.decodeHtmlTag(content));
            texQuestion.setText(content);
            // checkedAnswer is still null here, so the first page opens with nothing selected.
            adapter = new Survey_Answer_Adapter(this, curQuestion, curPos, checkedAnswer);
            listAnswer.setAdapter(adapter);
        }

    }


    /**
     * For example, curPos 2 with 5 questions shows "3/5".
     */
    private void setTexPageProgress() {
        StringBuilder curPage = new StringBuilder();
        curPage.append(curPos + 1)
                .append("/")
                .append(totalPage);
        texPageProgress.setText(curPage.toString());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // btnCancel belongs to the success dialog, which callBack wires to this handler; it
            // goes back to the main activity and closes this one.
            case R.id.btnCancel:
                Intent in = new Intent(SurveyActivity.this, FragmentChangeActivity.class);
                startActivity(in);
                finish();
                break;

            case R.id.btnBack:
                Intent intent = new Intent(SurveyActivity.this, FragmentChangeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btnOpera:     //重做
                curPos = 0;//设置回第一页
                isFirstPage = true;
                // After a reset, only a one-question survey is still on its last page; the label
                // is changed only when there is more than one page, so a single page keeps submit.
                isLastPage = totalPage == 1;
                btnPageFront.setVisibility(View.INVISIBLE);
                if (totalPage > 1) {
                    btnPageNext.setText(pageNext);
                }
                // Clearing every saved answer makes refreshUI redraw page 1 with no selection.
                checkedAnswers.clear();
                refreshUI();

                break;

            case R.id.btnPageNext://点击下一页
                // Moving forward or submitting requires a selection on the current page; without
                // one a dialog is shown and nothing changes.
                checkedAnswer = adapter.getCheckedContent();
                //如果某一页没有选择，不能走到下一页
                if (checkedAnswer != null) {
                    // The answer is saved before curPos changes, so it is stored under the page it
                    // belongs to.
                    refreshMap();

                    // Example with 3 questions: next on index 1 moves to 2, which equals totalPage
                    // - 1, so isLastPage becomes true and the label changes to submit; the next
                    // tap submits.
                    if (!isLastPage) {
                        isFirstPage = false;
                        curPos++;
                        if (!btnPageFront.isShown()) {
                            btnPageFront.setVisibility(View.VISIBLE);
                        }
                        // refreshUI reads only curPos and the map, so it can run before the
                        // last-page flag is updated.
                        refreshUI();
                        if (curPos == totalPage - 1) {//如果已经是最后一页
                            isLastPage = true;
                            btnPageNext.setText(submit);

                        }
                    } else {
                        //此时是最后一页
                        //问卷的提交

                        surveySubmit.setQuestionID(survey.getLastID());  //问卷的lastID
                        surveySubmit.setPapersID(survey.getFirstID());  //问卷的firstID
                        surveySubmit.setApplyID("1"); //applyID
                        String humanOrHand = survey.getHumanCheck();    //设置humanOrHand
                        surveySubmit.setHumanCheck(humanOrHand);
                        // Every page index has an entry by now, because leaving any page forward
                        // and submitting both need a selection.
                        surveySubmit.setCheckedAnswers(checkedAnswers);    //问卷的回答

                        // The task reports back to callBack with action 11; the progress dialog
                        // opened next stays up until then.
                        Survey_Submit_Task submitTask = new Survey_Submit_Task(this, surveySubmit);
                        submitTask.execute();
                        progressDialog.createDialog(getString(FROM == 1 ? R.string.survey_submitting : R.string.exam_submitting));
                    }
                } else {//如果checkedAnswer为null,说明当前页没有做任何选择
                    // Stays on the same page until an answer is chosen.
                    showDialog.createOneBtnDialog(getString(R.string.survey_check_no), null);

                }
                break;
            case R.id.btnPageFront:
                // Going back is allowed without a selection; a selection, if any, is saved first
                // so it reappears later.
                checkedAnswer = adapter.getCheckedContent();
                if (checkedAnswer != null) {
                    refreshMap();
                }
                // Guards against going below index 0; on the first page only the label update
                // below runs.
                if (!isFirstPage) {
                    isLastPage = false;
                    curPos--;
                    refreshUI();
                    if (curPos == 0) {//如果当前页达到第一页
                        isFirstPage = true;
                        btnPageFront.setVisibility(View.INVISIBLE);
                    }
                }
                // Any backward step leaves the last page, so the button reverts to next.
                btnPageNext.setText(pageNext);
                break;
        }
    }

    //刷新map,存放答题数据
    private void refreshMap() {
        //从map中取出答案,如果存在,全部删除,再将新的answer存进去
        if (checkedAnswers.containsKey(curPos)) {
            checkedAnswers.remove(Integer.valueOf(curPos));
        }
        // Example: answering page 1 twice leaves a single entry under key 1 holding the latest
        // answer.
        checkedAnswers.put(curPos, checkedAnswer);
    }

    //刷新UI
    private void refreshUI() {
        // The adapter is rebuilt for the new page and preselects the saved answer for curPos, or
        // none if that page has no entry yet.
        curQuestion = questions.get(curPos);
        texQuestion.setText(DecodeUtil.deleteHtmlTag(DecodeUtil.decodeHtmlTag(curQuestion.getContent())));
        adapter = new Survey_Answer_Adapter(this, curQuestion, curPos, checkedAnswers.get(curPos));
        listAnswer.setAdapter(adapter);
        setTexPageProgress();
    }

    @Override
    public void callBack(TaskResult taskResult) {
        // Texts chosen the same way as the title: survey texts when FROM is 1, exam texts
        // otherwise.
        int submit_success = FROM == 1 ? R.string.survey_submit_success : R.string.exam_submit_success;
        int submit_error = FROM == 1 ? R.string.survey_submit_error : R.string.exam_submit_error;
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        switch (action) {
            // Only action 11 is handled; other actions leave the progress dialog open.
            case 11:
                progressDialog.cancelDialog();
                if (obj != null) {

                    String res = (String) obj;
                    // Success means the reply string ends with "success"; any other reply or a
                    // null result shows the error dialog and keeps the user on this screen.
                    if (res.endsWith("success")) {

                        showDialog.createOneBtnDialog(getString(submit_success), null);
                        // The success dialog's cancel button goes to onClick's btnCancel case,
                        // which leaves for FragmentChangeActivity.
                        showDialog.btnCancel.setOnClickListener(this);

                    } else {
                        showDialog.createOneBtnDialog(getString(submit_error), null);
                    }
                } else {
                    showDialog.createOneBtnDialog(getString(submit_error), null);
                }

                break;
        }
    }
}
