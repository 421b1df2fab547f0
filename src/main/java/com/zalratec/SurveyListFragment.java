/*
 * Lists the user's unfinished questionnaires and opens the chosen one. When Constants.isLogin is
 * set, every onResume runs Survey_getUnFinished_Task behind a progress dialog; its action 6 reply
 * fills the list and keeps the entities for item taps. Tapping an item starts Survey_Step3_task
 * and Survey_get_exam_num for that entity. The Survey returned under action 10 opens
 * SurveyActivity with "from" set to 1. When not logged in, the frame shows a panel with tourist
 * and register buttons instead.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.ExamListAdapter;
import com.zalratec.entity.Survey;
import com.zalratec.entity.SurveyFirstEntity;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.Survey_Step3_task;
import com.zalratec.task.Survey_getUnFinished_Task;
import com.zalratec.task.Survey_get_exam_num;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SurveyListFragment extends Fragment implements OnClickListener, TaskCallBack, OnItemClickListener {

    private View view;
    private ListView listView;
    /**
     * Set from the action 6 reply; onItemClick indexes it by list position, so it must be the same
     * list given to the adapter.
     */
    private List<SurveyFirstEntity> entities;
    private AtelProgressDialog progressDialog;
    private AtelShowDialog showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs are created in onCreate, before onCreateView and onResume use them.
        progressDialog = new AtelProgressDialog(getActivity());
        showDialog = new AtelShowDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.online_survey, null);
        initViews();
        return view;
    }

    private void initViews() {
        TextView texTitle = (TextView) view.findViewById(R.id.texTitle);
        texTitle.setText(getString(R.string.questionnaire_survey));
        Button btnSlingingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
        btnSlingingMenu.setVisibility(View.VISIBLE);//设置menu的返回键为可见
        btnSlingingMenu.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listSurvey);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("survey"); //统计页面
        // This runs on every resume, so the list reloads, for example, when the user returns from
        // SurveyActivity.
        if (Constants.isLogin) {
            progressDialog.createDialog(getString(R.string.survey_get));
            Survey_getUnFinished_Task task = new Survey_getUnFinished_Task(this);
            task.execute();
        } else {
            // Hides the frame's first child and shows its second, then wires the tourist and
            // register buttons.
            FrameLayout userFrame = (FrameLayout) view.findViewById(R.id.surveyFrame);
            userFrame.getChildAt(0).setVisibility(View.INVISIBLE);
            userFrame.getChildAt(1).setVisibility(View.VISIBLE);
            Button btnTourist = (Button) view.findViewById(R.id.btnTourist);
            btnTourist.setOnClickListener(this);
            Button btnRegister = (Button) view.findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("survey"); //统计页面
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSlidingMenu:
                FragmentChangeActivity.slidingListener.fragmentToggle();
                break;
            //未登录的儿点击注册按钮
            case R.id.btnRegister:

                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btnTourist:
                // The tourist button sends the user to the login screen and closes the host
                // activity.
                LogoutUtil.goLoginActivity(getActivity());
                getActivity().finish();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBack(TaskResult taskResult) {
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        switch (action) {
            case 6: //问卷
                progressDialog.cancelDialog();
                if (obj != null) {
                    // The reply must be an ArrayList of SurveyFirstEntity; the cast is unchecked.
                    ArrayList<SurveyFirstEntity> entities = (ArrayList<SurveyFirstEntity>) obj;
                    // An empty list still gets an adapter; DataUtil is given only the size, to
                    // report when there is no data.
                    new DataUtil().showNoDataToast(getActivity(), entities.size());

                    // Replaces the field so later taps index the newly shown list.
                    this.entities = entities;
                    ExamListAdapter adapter = new ExamListAdapter(getActivity(), entities);
                    listView.setAdapter(adapter);
                } else {
                    showDialog.createOneBtnDialog(getString(R.string.survey_get_error), null);
                }
                break;
            // Action 10 is the survey loaded by Survey_Step3_task: it closes the dialog and opens it.
            case 10:  //问卷内容
                progressDialog.cancelDialog();
                if (obj != null) {
                    // A non-null result is cast to Survey and handed to SurveyActivity.
                    goToMore_SurveyActivity((Survey) obj);
                } else {
                    showDialog.createOneBtnDialog(getString(R.string.survey_get_error), null);
                }
                break;
        }
    }


    private void goToMore_SurveyActivity(Survey survey) {
        Intent intent = new Intent(getActivity(), SurveyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        // SurveyActivity treats 1 as a questionnaire, which selects the survey title and texts.
        bundle.putInt("from", 1);//用来区分SurveyActivity是问卷调查还是在线考试过去的
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position maps straight into entities, which mirrors the adapter's list.
        SurveyFirstEntity entity = entities.get(position);
        Survey_Step3_task step3Task = new Survey_Step3_task(this, entity);
        step3Task.execute();
        // Runs alongside the step 3 task for the same entity; callBack handles only actions 6 and
        // 10 and ignores any other.
        Survey_get_exam_num questionTask = new Survey_get_exam_num(this, entity);
        questionTask.execute();
        // One dialog covers both tasks and is closed by the action 10 reply.
        progressDialog.createDialog(getString(R.string.survey_get));
    }
}
