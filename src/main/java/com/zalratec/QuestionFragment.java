/*
 * Runs the question-and-answer screen inside the main host. Logged-in users get frameQue with two
 * panes: an online list as child 0, and a "my" list as child 1 with a radio group between my
 * questions and my answers. Guests get a panel with login and register buttons. Requests go
 * through QuestionTaskUtil, and results return to callBack keyed by action. Loading starts with
 * the classify list (28), which chains to the problem list for curIsSolved (29). allQuestions
 * keeps the full list and curQuestions holds it filtered by curAssortID. So a category change
 * refilters locally, while a solved-state change fetches again. Opening an item fetches its detail
 * (30), stores it statically in QueDetailActivity and starts that activity.
 */
package com.zalratec;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.BasicImageAdapter;
import com.zalratec.adapter.QueMyAdapter;
import com.zalratec.adapter.QuestionOnlineAdapter;
import com.zalratec.entity.QueDetail;
import com.zalratec.entity.Question;
import com.zalratec.entity.QuestionClassify;
import com.zalratec.listener.QuestionListener;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.LogoutUtil;
import com.zalratec.util.QuestionOnlineUtil;
import com.zalratec.util.QuestionTaskUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 主界面下问题功能模块的主界面
 * 
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class QuestionFragment extends Fragment implements OnClickListener,TaskCallBack,QuestionListener,OnCheckedChangeListener {
	private View view;
	private PullToRefreshListView listView;
	private PullToRefreshListView listMyQuestion;
	private ArrayList<QuestionClassify> classifies; 
	/**
	 * This is the list the online adapter shows, and item clicks index into it. It must always be
	 * the same list object that was handed to the current adapter.
	 */
	private List<Question> curQuestions;
	/**
	 * Holds whichever of my questions or my answers loaded last (31 or 32). Item clicks on
	 * listMyQuestion index into it.
	 */
	private List<Question> myQuestions;
	/**
	 * Stays null until the first successful action 29.
	 */
	private List<Question> allQuestions;
	private String curAssortID="que_all_classify";  //本地化问题分类类别，默认为全部
	private int curIsSolved=0;                      //0表示未解决问题，1表示已解决问题
	private AtelProgressDialog progressDialog;
	private AtelShowDialog showDialog;
	private QuestionOnlineUtil onlineUtil;
	private QuestionTaskUtil taskUtil;
	private TextView texTitle;
	private TextView texIsSolved;
	private Button btnOpera;
	private FrameLayout frameQue;
	private RadioGroup radioGroup;
	private Button btnSearch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.question, null);
		progressDialog=new AtelProgressDialog(getActivity());
		showDialog=new AtelShowDialog(getActivity());
		onlineUtil=new QuestionOnlineUtil(this,getActivity());
		// The fragment is the task callback. The shared dialog lets callBack close it.
		taskUtil=new QuestionTaskUtil(getActivity(), this, progressDialog);
		classifies=new ArrayList<QuestionClassify>();
		curQuestions=new ArrayList<Question>();
		myQuestions=new ArrayList<Question>();
		initViews();
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}



	private void initViews() {
		texTitle=(TextView) view.findViewById(R.id.texTitle);
		Button btnSlidingMenu=(Button) view.findViewById(R.id.btnSlidingMenu);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);    //实现滑动菜单功能
		// isLogin is read only here. Everything the logged-in branch binds, including listView,
		// frameQue, btnSearch, btnOpera and radioGroup, stays null for guests, so the methods that
		// use those fields assume a logged-in user.
		if(Constants.isLogin){
			texTitle.setText(getActivity().getString(R.string.que_online));  //设置标题文字为在线问答
			ImageView imgExpansion=(ImageView) view.findViewById(R.id.imgExpansion);
			imgExpansion.setVisibility(View.VISIBLE);  
			texTitle.setOnClickListener(this);
			imgExpansion.setOnClickListener(this); //标题根据个人情况变化，实现在线与我的问答的切换
			btnSearch=(Button) view.findViewById(R.id.btnSearch);
			btnSearch.setVisibility(View.VISIBLE);
			btnSearch.setOnClickListener(this);  //搜索问题
			btnOpera=(Button) view.findViewById(R.id.btnOpera);
			btnOpera.setText(getString(R.string.que_tiwen)); //上部button功能，新增问题
			btnOpera.setOnClickListener(this);
			
			/*
			 * 加载在线问题单的相关布局，lispView及pop
			 */
			
			listView=(PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
			//实现下拉刷新功能，上拉加载暂不实现
			listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Builds the "last updated" label from the current time, with date, time and
					// abbreviations, and shows it in the pull header.
					String label = DateUtils.formatDateTime(
							getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel 
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					//第一次刷新用户问题分类列表及问题单列表；后面只更新问题单列表。
					if(classifies.size()==0)
						taskUtil.getClassifyTask();
					else
						taskUtil.getProblemListTask(curIsSolved);
				}
			});
			listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					
				}
			});
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					Question question=curQuestions.get(position-1);  //position起始为1  不是0
					//获取问题详情数据，显示提问问题详情界面
					taskUtil.getProByIDTask(question.getID());
				}
			});
			
			/*
			 * 弹出问题类别下拉列表
			 */
			final RelativeLayout rel_classify=(RelativeLayout) view.findViewById(R.id.relPopLeft);
			final TextView texClassify=(TextView) view.findViewById(R.id.texPopLeftName);
			rel_classify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// onlineUtil was built with this fragment as its listener. The classify list
					// passed here is empty until action 28 succeeds.
					onlineUtil.showClassifyPop(classifies,rel_classify,texClassify);
				}
			});
			final RelativeLayout rel_isSolved=(RelativeLayout) view.findViewById(R.id.relPopRight);
			rel_isSolved.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onlineUtil.showSolvedPop(rel_isSolved);
				}
			});
			texIsSolved=(TextView) view.findViewById(R.id.texPopRightName);
			texIsSolved.setText(getString(R.string.que_unSolved));  //初始默认显示为待解决问题
			frameQue=(FrameLayout) view.findViewById(R.id.frameQue);
			
			//显示到在线问题单，第一次加载，因此需要加载问题分类（用于后面提问分类），及问题列表
			taskUtil.getClassifyTask();
			/*
			 * 加载我提的问题相关布局及控件
			 */
			listMyQuestion=(PullToRefreshListView)view.findViewById(R.id.listMyQuestion);
			listMyQuestion.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(
							getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel 
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// A pull reloads whichever tab is checked.
					if(radioGroup.getCheckedRadioButtonId()==R.id.rbtnMyQuestions)
						taskUtil.getMyQuestionsTask();
					else
						taskUtil.getMyAnswersTask();
				}
			});
			listMyQuestion.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					
				}
			});
			listMyQuestion.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					Question question=myQuestions.get(position-1);  //position起始为1  不是0
					//获取问题详情数据，显示提问问题详情界面
					taskUtil.getProByIDTask(question.getID());
				}
			});
			radioGroup=(RadioGroup) view.findViewById(R.id.que_rGroup);
			radioGroup.setOnCheckedChangeListener(this);
			
		}else{    //实现旅客的主界面
			texTitle.setText(getActivity().getString(R.string.question));  //设置标题文字
			FrameLayout userFrame=(FrameLayout) view.findViewById(R.id.queTouristFrame);
			// This relies on the layout's child order: child 0 is the logged-in content and child
			// 1 is the guest panel.
			userFrame.getChildAt(0).setVisibility(View.INVISIBLE);
			userFrame.getChildAt(1).setVisibility(View.VISIBLE);
			Button btnTourist=(Button) view.findViewById(R.id.btnTourist);
			btnTourist.setOnClickListener(this);
			Button btnRegister=(Button) view.findViewById(R.id.btnRegister);
			btnRegister.setOnClickListener(this);
		}

	}
	
	/*
	 * 清除已显示图片的记录
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The set is reached through the class, so it is shared state. Clearing it here resets it
		// for every user of that listener.
		BasicImageAdapter.AnimateFirstDisplayListener.displayedImages.clear();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnTourist: //游客，退出来到登录界面
			LogoutUtil.goLoginActivity(getActivity());
			getActivity().finish();
			break;
		case R.id.btnRegister:
			Intent in=new Intent(getActivity(),RegisterActivity.class);
			startActivity(in);
			break;
		case R.id.btnSearch://点击搜索按钮，实现问题单查询功能
			Intent intent=new Intent(getActivity(), SearchActivity.class);
			// SearchActivity receives the extra "from" with value 2.
			intent.putExtra("from", 2);
			startActivity(intent);
			break;
		case R.id.btnOpera: //新增问题
			// classifies stays empty until action 28 succeeds. Asking a question is blocked until
			// then because the categories are passed to the ask screen.
			if(classifies.size()==0){ //如果问题类别为空，进行提示
				showDialog.createOneBtnDialog(getString(R.string.que_question_classify_error),null);
			}else{
				Intent askIntent=new Intent(getActivity(),QueAddAnswerActiviy.class);
				askIntent.putParcelableArrayListExtra("classify", classifies);
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(askIntent, 100); //反向传值，用于刷新我的问题单
			}
			break;
		case R.id.btnSlidingMenu:
			FragmentChangeActivity.slidingListener.fragmentToggle();
			break;
		case R.id.texTitle: //点击title或展开箭头，展开标题切换框
		case R.id.imgExpansion:
			onlineUtil.showTitlePop(texTitle);
			break;
		}
		
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void callBack(TaskResult taskResult) {  //处理异步任务返回结果
		int action=taskResult.getAction();
		Object obj=taskResult.getObj();
		switch(action){
		case 28: //获取问题分类数据回调后，加载问题单列表
			if(obj!=null){
				// The list is replaced wholesale, and the problem list is then fetched with the
				// current solved state.
				classifies=(ArrayList<QuestionClassify>) obj;
				taskUtil.getProblemListTask(curIsSolved); //加载问题单列表
			}else{
				progressDialog.cancelDialog();
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error),null);
			}
			break;
		case 29: //会回调问题单列表
			// Refresh is ended on every action 29, whether a pull or a direct call started the
			// load.
			listView.onRefreshComplete();
			progressDialog.cancelDialog();
			if(obj!=null){
				// allQuestions keeps the unfiltered list. showOnLineList then replaces
				// curQuestions with the filtered result.
				allQuestions=(List<Question>) obj;  //获取当前服务器所有问题，存储于本地应用
				curQuestions.clear();
				curQuestions.addAll(allQuestions);
				showOnLineList();
				// The right-hand label follows curIsSolved only after a successful load.
				if(curIsSolved==1) //设置右上角文字显示
					texIsSolved.setText(getString(R.string.que_solved));
				else
					texIsSolved.setText(getString(R.string.que_unSolved));
			}else{
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error),null);
			}
			break;
		case 30: //获取问题详情数据，显示详情界面
			progressDialog.cancelDialog();
			if(obj!=null){
				// The cast needs getObj2 to be a Boolean whenever obj is non-null.
				boolean exists=(Boolean)taskResult.getObj2();
				if(exists){
					QueDetail queDetail=(QueDetail) obj;
					// The detail must be set before startActivity, because QueDetailActivity reads
					// it in onCreate and closes itself if it is null.
					QueDetailActivity.setQueDetailEntity(queDetail);  //设置实体类，便于在QueDetailActivity中获取该实体
					Intent intent=new Intent(getActivity(),QueDetailActivity.class);
					startActivity(intent);
				}else{
					showDialog.createOneBtnDialog(getString(R.string.question_none),null);
				}
			}else{
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error),null);
			}
			break;
		// Actions 31 and 32 are handled identically. Both fill myQuestions and redraw the same
		// list.
		case 31:
			listMyQuestion.onRefreshComplete();
			progressDialog.cancelDialog();
			if(obj!=null){
				myQuestions.clear();
				// clear empties the previous list object, and then the field points to the
				// returned list.
				myQuestions=(List<Question>) obj;
				showMyQuestionsList();
			}else{
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error),null);
			}
			break;
		case 32:
			listMyQuestion.onRefreshComplete();
			progressDialog.cancelDialog();
			if(obj!=null){
				myQuestions.clear();
				myQuestions=(List<Question>) obj;
				showMyQuestionsList();
			}else{
				showDialog.createOneBtnDialog(getString(R.string.question_loading_error),null);
			}
			break;
		}
	}
	
	/*
	 * 显示“我的问题单”列表
	 */
	private void showMyQuestionsList() {
		// A new adapter is built on each load, over the current myQuestions object.
		QueMyAdapter adapter=new QueMyAdapter(getActivity(),myQuestions);
		listMyQuestion.setAdapter(adapter);
		DataUtil dataUtil=new DataUtil();
		dataUtil.showNoDataToast(getActivity(), myQuestions.size());
	}
	/*
	 * 显示“在线问题单”列表
	 */
	private void showOnLineList() {
		// This filters by curAssortID without any request. Each call to this method produces a new
		// list for curQuestions and a new adapter.
		curQuestions=onlineUtil.processQuestionByClassify(allQuestions, curAssortID);
		QuestionOnlineAdapter onlineAdapter=new QuestionOnlineAdapter(curQuestions,getActivity(),false);
		listView.setAdapter(onlineAdapter);
		DataUtil dataUtil=new DataUtil();
		dataUtil.showNoDataToast(getActivity(), curQuestions.size());
	}

	/*
	 * 实现在线问题的回调函数。注意：AssortID可为空，但isSolved不可为空，可为-1.
	 */
	@Override
	public void refreshUI(String AssortID, int isSolved) {
		// Both parts can apply in one call. For example, refreshUI("x", 1) first filters the
		// current allQuestions by "x", then fetches the solved list, and when that returns as
		// action 29, showOnLineList filters by "x" again.
		if(AssortID!=null){
			curAssortID=AssortID;
			showOnLineList();
		}
		if(isSolved!=-1){
			curIsSolved=isSolved;
			taskUtil.getProblemListTask(curIsSolved);   //重新获取问题单列表，包括解决/未解决问题
		}
	}

	/*
	 * 在线问题与我的问题界面的切换
	 */
	@Override
	public void refreshUI(boolean isOnline) {
		if(isOnline)
			showOnLineQue();
		else
			showMyQue();
	}

	/*
	 * 创建新问题反向传输数据功能的实现
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. If my-questions is already checked, setChecked in showMyQue
		// changes nothing and fires no listener, so the reload happens here. Otherwise checking it
		// fires onCheckedChanged, which loads. Either way one load results.
		if(requestCode==100) //新问题单
		{
			if(radioGroup.getCheckedRadioButtonId()==R.id.rbtnMyQuestions)
				taskUtil.getMyQuestionsTask();
			showMyQue();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/*
	 * 动态显示在线问题界面
	 */
	public void showOnLineQue(){
		// Switching to the online pane always reloads the problem list for curIsSolved.
		frameQue.getChildAt(0).setVisibility(View.VISIBLE);
		frameQue.getChildAt(1).setVisibility(View.INVISIBLE);
		texTitle.setText(getString(R.string.que_online));
		btnSearch.setVisibility(View.VISIBLE);
		btnOpera.setVisibility(View.INVISIBLE);
		taskUtil.getProblemListTask(curIsSolved); //加载问题单列表
	}
	/*
	 * 动态显示我的问题界面
	 * 
	 */
	public void showMyQue(){
		// The radio button is looked up through the activity rather than through view. Checking it
		// triggers onCheckedChanged, and so a load, only if it was not already checked.
		frameQue.getChildAt(0).setVisibility(View.INVISIBLE);
		frameQue.getChildAt(1).setVisibility(View.VISIBLE);
		texTitle.setText(getString(R.string.que_my));
		btnSearch.setVisibility(View.INVISIBLE);
		btnOpera.setVisibility(View.VISIBLE);
		((RadioButton)getActivity().findViewById(R.id.rbtnMyQuestions)).setChecked(true);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Each change of tab starts a fresh load. Its result arrives as action 31 or 32.
		switch(checkedId){
		case R.id.rbtnMyQuestions:
			taskUtil.getMyQuestionsTask();
			break;
		case R.id.rbtnMyAnswers:
			taskUtil.getMyAnswersTask();
			break;
		}
	}

   
}
