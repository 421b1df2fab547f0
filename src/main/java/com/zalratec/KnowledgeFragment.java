/*
 * Shows knowledge documents in two switchable lists, the online documents and the user's
 * favorites, each filtered by a chosen category and by download state. On creation it loads the
 * categories, then all documents, then the favorites; each asynchronous task reports back through
 * callBack, whose action code decides the next step in the chain. The favorite add and remove
 * entry points are static so MuPDFActivity can call them and get its result back. The lists,
 * dialogs, adapter, context and callback live in static fields shared with those methods and the
 * Handler, so they are usable only after onCreateView has run.
 */
package com.zalratec;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.DocMyAdapter;
import com.zalratec.adapter.DocOnlineAdapter;
import com.zalratec.entity.KnowledgeClassify;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.pdf.PDFFileLoader;
import com.zalratec.task.DocAddFavoriteTask;
import com.zalratec.task.DocDelFavoriteTask;
import com.zalratec.task.DocGetFavoriteTask;
import com.zalratec.task.KnowledgeNewShareTask;
import com.zalratec.task.SelectKnowledgeClassifyDocTask;
import com.zalratec.task.SelectKnowledgeClassifyTask;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.DataUtil;
import com.zalratec.util.KnowledgeUtil;
import com.zalratec.util.UnitUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that owns the knowledge screen and receives every task result through its callBack
 * method.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class KnowledgeFragment extends Fragment implements OnClickListener, TaskCallBack {

	/**
	 * Id bases for popup rows built in code; onClick turns a clicked id back into a choice:
	 * 1000/1001 for the title, 5000/5001 for the download filter, 9999 upwards for categories.
	 */
	private static final int ClassifyID = 10000;
	private static final int HasDownID = 5000;
	private static final int TitleID = 1000;
	private RelativeLayout rel_classify;
	private TextView texClassify;
	private TextView texHasDown;
	private RelativeLayout rel_hasDown;
	private View view;
	private Button btnSearch; 
	/**
	 * Frame whose child 0 holds the online list and child 1 the my-documents list; the show
	 * methods check which child is visible.
	 */
	private static FrameLayout knowledgeFrame;
	private TextView texTitle;
	private static Context context;
	private static ListView listOnlineDoc;
	private static ListView listMyDoc;
	/**
	 * Full document list; callBack replaces its contents and showOnlineDoc reassigns it to the
	 * result of screenFavorite.
	 */
	private static List<KnowledgeDoc> docs;
	private static List<KnowledgeDoc> favDocs;
	private List<KnowledgeClassify> classifies;
	//如果选中某一个分类，则保存分类的信息
	private KnowledgeClassify classify;
	/**
	 * Category id used to filter both lists; "ALL_DOC" means no category filter.
	 */
	public static String DOC_CLASSIFY_FLAG = "ALL_DOC";   //选择某一个具体的分类
	public static int SCREEN_FLAG = 0;  //0,不筛选，1，筛选已下载
	private static AtelShowDialog showDialog;	
	private static AtelProgressDialog progressDialog;
	private Button btnEdit;
	private PopupWindow titlePop;
	private PopupWindow classifyPop;
	private PopupWindow hasDownPop;
	private static DocMyAdapter myAdapter;
	private static TaskCallBack callBack;   
	/**
	 * Document of the last add or remove request, matched by ID in callBack to find or drop its
	 * favorite entry.
	 */
	private static KnowledgeDoc tmpOperaFavDoc;
	public static final int SCREEN_ALL_DOC = 0;
	public static final int SCREEN_DOWNLOAD = 1;
	/**
	 * Set before a favorite request so callBack sends the outcome to MuPDFActivity instead of
	 * showing a dialog.
	 */
	private static boolean fromMuPDF = false;  //标记，如果是在MuPDFActivity调用的收藏和取消收藏，那么成功和失败的结果要返回到MuPDFActivity里面去
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The statics outlive any one instance, so each new view resets context, callback and both
		// filters before anything reads them.
		context  =getActivity();
		callBack = this;
		DOC_CLASSIFY_FLAG = "ALL_DOC";
		SCREEN_FLAG  = SCREEN_ALL_DOC;
	  	view=inflater.inflate(R.layout.knowledge, null);
	  	
	  	showDialog=new AtelShowDialog(getActivity());
		progressDialog = new AtelProgressDialog(getActivity());
		
		// Fresh empty lists so that refreshUI and the filters never see null before the first task
		// returns.
		docs = new ArrayList<KnowledgeDoc>();
		favDocs = new ArrayList<KnowledgeDoc>();
		
		initViews();		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("knowledge");
		// Leaving edit mode on each resume keeps the shared edit flag from staying on after the
		// user leaves the screen.
		setBtnEdit(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("knowledge");
	}

	private void initViews(){
		texTitle = (TextView) view.findViewById(R.id.texTitle);
		texTitle.setText(getString(R.string.knowledge_online));
		// The title and arrow open the online/my switch popup only when logged in; otherwise the
		// screen stays on online documents.
		if (Constants.isLogin) {
			ImageView imgExpansion=(ImageView) view.findViewById(R.id.imgExpansion);
			imgExpansion.setVisibility(View.VISIBLE);
			texTitle.setOnClickListener(this);
			imgExpansion.setOnClickListener(this);
		}
		
		rel_classify = (RelativeLayout) view.findViewById(R.id.relPopLeft);
		rel_classify.setOnClickListener(this);
		texClassify=(TextView) view.findViewById(R.id.texPopLeftName);
		
		rel_hasDown = (RelativeLayout) view.findViewById(R.id.relPopRight);
		rel_hasDown.setOnClickListener(this);
		texHasDown=(TextView) view.findViewById(R.id.texPopRightName);
		
		Button btnSlidingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
		btnSlidingMenu.setVisibility(View.VISIBLE);
		btnSlidingMenu.setOnClickListener(this);
		
		btnSearch = (Button) view.findViewById(R.id.btnSearch);
		btnEdit = (Button) view.findViewById(R.id.btnOpera);  
		knowledgeFrame = (FrameLayout) view.findViewById(R.id.knowledgeFrame);
		
		listOnlineDoc = (ListView) view.findViewById(R.id.listOnline);
		listMyDoc = (ListView) view.findViewById(R.id.listMyDoc);
		
		// Shows the online list, still empty, before getClassifyTask starts the load chain that
		// later fills it.
		clickOnline();
		
		getClassifyTask();
	}
		
	private void clickOnline(){
		texTitle.setText(getString(R.string.knowledge_online));
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setOnClickListener(this);
		btnEdit.setVisibility(View.INVISIBLE);
		// Only one child of the frame is visible at a time; the no-data toast in showOnlineDoc
		// depends on this visibility.
		knowledgeFrame.getChildAt(0).setVisibility(View.VISIBLE);
		knowledgeFrame.getChildAt(1).setVisibility(View.INVISIBLE);
		
		showOnlineDoc();
	}
		
	private void clickMyDoc(){
		texTitle.setText(getString(R.string.knowledge_my));
		btnSearch.setVisibility(View.INVISIBLE);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		setBtnEdit(false);
		knowledgeFrame.getChildAt(0).setVisibility(View.INVISIBLE);
		knowledgeFrame.getChildAt(1).setVisibility(View.VISIBLE);
		
		showMyDoc();
	}
	
	/**
	 * Rebuilds both adapters from docs and favDocs with the current filters; static so the Handler
	 * and callBack can call it.
	 */
	public static void refreshUI(){
		showOnlineDoc();
		showMyDoc();
	}
	
	private static void showOnlineDoc(){		
		// Filters are applied in order: favorite state from favDocs, download state, then
		// category.
		docs = KnowledgeUtil.screenFavorite(docs, favDocs);
		List<KnowledgeDoc> tmpDocs = KnowledgeUtil.screenDown(docs, true);
		tmpDocs = KnowledgeUtil.screenClassify(tmpDocs, DOC_CLASSIFY_FLAG);	
		// The no-data toast appears only for the list currently on screen, so refreshing the
		// hidden list stays silent.
		if(knowledgeFrame.getChildAt(0).isShown()){
			new DataUtil().showNoDataToast(context, tmpDocs.size());
		}	
		// The listener captures this filtered list, so a click position indexes the same items the
		// adapter shows.
		final List<KnowledgeDoc> onlineDocs = tmpDocs;
		DocOnlineAdapter adapter=new DocOnlineAdapter(context, onlineDocs);
		listOnlineDoc.setAdapter(adapter);
		listOnlineDoc.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId) {
				//点击将会预览
				PDFFileLoader loader = new PDFFileLoader(context, false);
				loader.playPDF(onlineDocs.get(position));
			}		
		});		
	}
	
	private static void showMyDoc(){
		// Favorites are filtered by download, mapped to their entries in docs through
		// switchFavDocsToDocs, then filtered by category.
		List<KnowledgeDoc> tmpDocs = KnowledgeUtil.screenDown(favDocs, true);
		tmpDocs = KnowledgeUtil.switchFavDocsToDocs(docs, tmpDocs);
		tmpDocs = KnowledgeUtil.screenClassify(tmpDocs, DOC_CLASSIFY_FLAG);	
		if(knowledgeFrame.getChildAt(1).isShown()){
			new DataUtil().showNoDataToast(context, tmpDocs.size());
		}
		final List<KnowledgeDoc> myDocs = tmpDocs;
		// Kept in a static field so the edit button can call notifyDataSetChanged on the current
		// adapter.
		myAdapter = new DocMyAdapter(context,myDocs);
		listMyDoc.setAdapter(myAdapter);	
		listMyDoc.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				//点击将会打开
				PDFFileLoader loader = new PDFFileLoader(context, false);
				loader.playPDF(myDocs.get(position));  
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callBack(TaskResult result) {
		Object obj=result.getObj();
		int action = result.getAction();
		switch(action){
			// Payload taken as the category list; an empty list ends the chain with a no-data
			// toast, while a non-empty one keeps the progress dialog open and loads all documents.
			case 21:{
				if(obj!=null){
					classifies=(List<KnowledgeClassify>) obj;
					if(classifies.size()==0){
						progressDialog.cancelDialog();
						new DataUtil().showNoDataToast(getActivity(), 0);
					}
					else{
						getAllDocTask();
					}
				}
				else{
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(getString(R.string.doc_fail), null);
				}
				break;
			}
			// Reads classify's name, so classify must already be set, which onClick does when a
			// category row is picked.
			case 22:{
				progressDialog.cancelDialog();
				if(obj!=null){
					texClassify.setText(classify.getAssortName());
					docs.clear();
					docs.addAll((List<KnowledgeDoc>)obj);
					refreshUI();
				}
				else{
					showDialog.createOneBtnDialog(getString(R.string.doc_fail), null);
				}	
				break;
			}
			// All documents loaded; the progress dialog stays open until the favorites request
			// that follows reaches case 24.
			case 23:{
				if(obj!=null){
					texClassify.setText(getString(R.string.knowledge_all_classify));
					docs.clear();
					docs.addAll((List<KnowledgeDoc>)obj);
					getAllFavoriteDocTask(false);
				}
				else{
					progressDialog.cancelDialog();
					showDialog.createOneBtnDialog(getString(R.string.doc_fail), null);
				}	
				break;
			}
			// Favorites arrive; both lists are rebuilt. When the request came from MuPDFActivity,
			// the just-added document is found in the new favorites by ID and its favorite id is
			// returned, for example added ID "7" sends the favorite id of the favDocs entry whose
			// ID is "7". If no entry matches, nothing is sent.
			case 24:{
				progressDialog.cancelDialog();
				if(obj!=null){
					favDocs.clear();
					List<KnowledgeDoc> tmpList = (List<KnowledgeDoc>)obj;
					favDocs.addAll(tmpList);
					refreshUI();
					
					//如果这里的操作是在MuPDFActivity调用，那么在这里要把收藏成功的结果将twID返回到MuPDFActivity那里
					if(fromMuPDF){  
						for(KnowledgeDoc tmpDoc:favDocs){
							if(tmpDoc.getID().equals(tmpOperaFavDoc.getID())){
								MuPDFActivity.favoriteResult(true, tmpDoc.getFavoriteID());
							}
						}
					}
				}
				else{
					showDialog.createOneBtnDialog(getString(R.string.doc_fail), null);
				}
				break;
			}
			// Add-favorite outcome. On true the favorites are fetched again with the MuPDF flag
			// set, so case 24 reports the new favorite id. On false or null a failure is reported.
			// A non-Boolean payload gets no reply.
			case 25:{
				if(obj!=null){
					if(obj instanceof Boolean){
						boolean result_isTrue = (Boolean) obj;
						if(result_isTrue){
							getAllFavoriteDocTask(true);
						}
						else{
							//如果不成功，也要把结果返回给MuPDFActivity
							MuPDFActivity.favoriteResult(false,"");
						}
					}					
				}
				else{
					//如果不成功，也要把结果返回给MuPDFActivity
					MuPDFActivity.favoriteResult(false,"");
				}
				break;
			}
			// The progress dialog is closed only for requests that did not come from MuPDF,
			// because docDeleteFavoriteTask opens it only in that case.
			case 26:{
				if(!fromMuPDF){
					progressDialog.cancelDialog();
				}
				if(obj!=null){
					if(obj instanceof Boolean){
						boolean result_isTrue = (Boolean) obj;
						//如果是在mupdf里调用，那么将结果返回给mupdf界面
						if(fromMuPDF){
							MuPDFActivity.unFavoriteResult(result_isTrue);
						}
						else{
							if(result_isTrue){
								showDialog.createOneBtnDialog(getString(R.string.pdf_unFavorite_success), null);
							}
							else{
								showDialog.createOneBtnDialog(getString(R.string.pdf_unFavorite_fail), null);
							}
						}
						//如果删除成功，移除对应的收藏并刷新UI
						if(result_isTrue){
							// Iterator removal drops every favorite matching the document's ID
							// without a ConcurrentModificationException.
							Iterator<KnowledgeDoc> iterator = favDocs.iterator();   
							while(iterator.hasNext()){
								KnowledgeDoc tmpDoc = iterator.next();
								if(tmpDoc.getID().equals(tmpOperaFavDoc.getID())){
									iterator.remove();
								}
							}
							refreshUI();
						}
					}
				}
				else{
					if(fromMuPDF) MuPDFActivity.unFavoriteResult(false);
					else showDialog.createOneBtnDialog(getString(R.string.pdf_unFavorite_fail), null);
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {	
		int id = v.getId();	
		//选择离线或者在线的文档
		if(TitleID == id){
			if(titlePop != null && titlePop.isShowing()) titlePop.dismiss(); 
			clickOnline();
		}
		else if(id == TitleID + 1){
			if(titlePop != null && titlePop.isShowing()) titlePop.dismiss(); 
			clickMyDoc();
		}
		
		//选择已下载或者全部文档
		if(HasDownID == id){
			if(hasDownPop != null && hasDownPop.isShowing()) hasDownPop.dismiss(); 
			texHasDown.setText(getString(R.string.knowledge_all_doc));
			SCREEN_FLAG = SCREEN_ALL_DOC;
			refreshUI();
		}
		else if(id == HasDownID + 1){
			if(hasDownPop != null && hasDownPop.isShowing()) hasDownPop.dismiss(); 
			texHasDown.setText(getString(R.string.knowledge_down_doc));
			SCREEN_FLAG = SCREEN_DOWNLOAD;
			refreshUI();
		}
		
		//点击分类信息
		int classifyCount = classifies == null ? 0 : classifies.size();
		for(int i = -1; i < classifyCount; i++){
			if(id == ClassifyID + i){
				if(classifyPop != null && classifyPop.isShowing()) classifyPop.dismiss(); 
				if(i == -1){   //如果是点击全部分类，那么更改对应全局静态变量，分类标识改为"ALL_DOC"
					DOC_CLASSIFY_FLAG = "ALL_DOC";
					texClassify.setText(getString(R.string.knowledge_all_classify));
				}
				else{  //如果不是点击全部分类，那么按所选分类筛选
					classify = classifies.get(i);
					DOC_CLASSIFY_FLAG = classify.getAssortID();
					texClassify.setText(classify.getAssortName());
				}
				refreshUI();
			}
		}
		
		//选择其它
		switch(v.getId()){
			case R.id.relPopLeft:{
				showClassifyPop();
				break;
			}
			case R.id.relPopRight:{
				showHasDownPop();
				break;
			}
			case R.id.btnSlidingMenu:{
				FragmentChangeActivity.slidingListener.fragmentToggle();
				break;
			}
			case R.id.texTitle:{ 
				showTitlePop();
				break;
			}
			case R.id.imgExpansion:{
				showTitlePop();
				break;
			}
			case R.id.btnOpera:{
				// Toggles edit mode but never turns it on when there are no favorites.
				if(Constants.DOC_FAVORITE_IF_EDIT || favDocs.size() <= 0){
					setBtnEdit(false);
				}
				else{
					setBtnEdit(true);	
				}
				if (Constants.isLogin) {
					myAdapter.notifyDataSetChanged();
				}
				break;
			}
			case R.id.btnSearch:{  			
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// Extra "from" = 1 is passed to SearchActivity.
				intent.putExtra("from", 1);
				startActivity(intent);
				break;
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void showHasDownPop() {				
		LinearLayout hasDownLayout = new LinearLayout(getActivity());
		hasDownLayout.setOrientation(LinearLayout.VERTICAL);
		final int popItemHeight = 40;
		LayoutParams hasDownParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				UnitUtil.getPxValue(popItemHeight, getActivity()));
		// Row index 0 equals SCREEN_ALL_DOC, so ids 5000 and 5001 line up with the checks in
		// onClick.
		for(int i = 0; i < 2; i++){  //0全部文档，1已下载
			TextView texItem = new TextView(getActivity());
			texItem.setLayoutParams(hasDownParams);
			if(i == SCREEN_ALL_DOC){
				texItem.setText(getString(R.string.knowledge_all_doc));
			}
			else{
				texItem.setText(getString(R.string.knowledge_down_doc));
			}
			texItem.setTextColor(getResources().getColor(R.color.pop_sec_font));
			texItem.setTextSize(16f);
			texItem.setGravity(Gravity.CENTER);
			texItem.setId(i+HasDownID);
			texItem.setOnClickListener(this);
			hasDownLayout.addView(texItem);
		}
		float margin = getResources().getDimension(R.dimen.main_margin);  
		// Half the screen width minus two margins; the height below fits exactly the two 40 dp
		// rows.
		int hasDownPopWidth = (int) (Constants.DEVICE_WIDTH/2 - 2*margin);
		int hasDownPopHeight = UnitUtil.getPxValue(2*popItemHeight, getActivity());
		hasDownPop = new PopupWindow(hasDownLayout, hasDownPopWidth, hasDownPopHeight);		
		hasDownPop.setFocusable(true);
		hasDownPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_sec_stroke_shape));
		hasDownPop.setOutsideTouchable(true);	
		hasDownPop.showAsDropDown(rel_hasDown, 0, (int) margin);
	}
		
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void showClassifyPop() {
		// No popup when categories have not loaded or the list is empty.
		if(classifies==null || classifies.size() <= 0){  //没有分类信息,不显示pop
			return;
		}
		
		LinearLayout classifyLayout = new LinearLayout(getActivity());
		classifyLayout.setOrientation(LinearLayout.VERTICAL);
		final int popItemHeight = 40;// 每一个分类信息的高度
		LayoutParams classifyParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				UnitUtil.getPxValue(popItemHeight, getActivity()));
		int classifyNum = classifies.size();   //分类的个数
		for (int i = -1; i < classifyNum; i++) {  //从-1开始，-1为全部分类
			TextView texItem = new TextView(getActivity());
			texItem.setLayoutParams(classifyParams);
			if(i == -1){
				texItem.setText(getString(R.string.knowledge_all_classify));
			}
			else{
				texItem.setText(classifies.get(i).getAssortName());
			}
			texItem.setTextColor(getResources().getColor(R.color.pop_sec_font));
			texItem.setTextSize(16f);
			texItem.setGravity(Gravity.CENTER);
			texItem.setId(i+ClassifyID);
			texItem.setOnClickListener(this);
			classifyLayout.addView(texItem);
		}
		
		//显示在rel_classify下面
		float margin = getResources().getDimension(R.dimen.main_margin);
		int classifyPopWidth = (int) (Constants.DEVICE_WIDTH/2 - 2*margin);
		// One extra row for "all categories": 3 categories give (3+1)*40 = 160 dp.
		int classifyPopHeight = UnitUtil.getPxValue((classifyNum+1)*popItemHeight, getActivity());
		classifyPop = new PopupWindow(classifyLayout, classifyPopWidth, classifyPopHeight);		
		classifyPop.setFocusable(true);
		classifyPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_sec_stroke_shape));
		classifyPop.setOutsideTouchable(true);	
		classifyPop.showAsDropDown(rel_classify, 0, (int) margin);
	}
			
	private void showTitlePop(){
		LinearLayout titleLayout = new LinearLayout(getActivity());
		titleLayout.setOrientation(LinearLayout.VERTICAL);		
		LayoutParams popParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(60, getActivity()));
		int titleSize = 2;
		for(int i = 0; i < titleSize; i++){
			TextView texItem = new TextView(getActivity());
			texItem.setLayoutParams(popParams);
			if(i == 0){
				texItem.setText(getString(R.string.knowledge_online));
			}
			else{
				texItem.setText(getString(R.string.knowledge_my));
			}
			texItem.setTextColor(Color.WHITE);
			texItem.setTextSize(20f);
			texItem.setGravity(Gravity.CENTER);
			texItem.setId(i+TitleID);
			texItem.setOnClickListener(this);
			titleLayout.addView(texItem);
		}

		int pupWidth = UnitUtil.getPxValue(250, getActivity());
		int pupHeight = UnitUtil.getPxValue(120, getActivity());
		titlePop=new PopupWindow(titleLayout, pupWidth, pupHeight);
		titlePop.setFocusable(true);
		titlePop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pup_bg_color)));
		titlePop.setOutsideTouchable(true);
		int pupLeft, pupTop;
		// Centers the popup under the centered title: with a screen width of 720, a popup of 500
		// and a title of 200, goalLeft is 110 and curLeft 260, so the popup shifts left by 150 and
		// its left edge sits at 110.
		int goalLeft = (Constants.DEVICE_WIDTH-pupWidth)/2;
		int texWidth = texTitle.getWidth();
		int curLeft = (Constants.DEVICE_WIDTH-texWidth)/2;
		pupLeft = curLeft - goalLeft;
		pupTop = 0;
		titlePop.showAsDropDown(texTitle,-pupLeft,-pupTop);
	}
	
	/**
	 * Also writes the shared edit flag in Constants, which the btnOpera branch of onClick reads to
	 * decide the next toggle.
	 */
	private void setBtnEdit(boolean ifEdit){
		if(ifEdit){
			btnEdit.setText(getString(R.string.complete));
			Constants.DOC_FAVORITE_IF_EDIT = true;
		}
		else{
			btnEdit.setText(getString(R.string.edit));
			Constants.DOC_FAVORITE_IF_EDIT = false;
		}
	}
	
	/**
	 * 查询所有分类
	 * 执行getAllDocTask();
	 */
	private void getClassifyTask() {
		// The progress dialog opened here stays up through the chain and is closed in case 21
		// (empty or failed), in case 23 (failed) or in case 24.
		progressDialog.createDialog(getString(R.string.doc_load));
		SelectKnowledgeClassifyTask task = new SelectKnowledgeClassifyTask(this);
		task.execute();
	}
		
	/**
	 * 查询所有文档信息
	 * 执行getAllFavoriteDocTask();
	 */
	private void getAllDocTask() {
		KnowledgeNewShareTask task = new KnowledgeNewShareTask(this);
		task.execute();
	}
	
	/**
	 * 查询已经收藏的文档的具体信息，对应返回信息处理
	 * 如果查询处理得到结果，需要刷新在线文档和我的文档的UI
	 * @param _fromMuPDF 标记，如果是在MuPDFActivity调用的收藏和取消收藏，那么成功和失败的结果要返回到MuPDFActivity里面去
	 */
	private void getAllFavoriteDocTask(boolean _fromMuPDF) {
		// Stored before the task starts so case 24 knows whether to report to MuPDFActivity.
		fromMuPDF = _fromMuPDF;
		DocGetFavoriteTask task = new DocGetFavoriteTask(this);
		task.execute();
	}
	
	/**
	 * 当选择某一个分类之后，对应这一次查询的是某一个分类
	 */
	private void getClassifyDetailTask() {
		// Loads the documents of the selected classify; its result is handled by case 22.
		SelectKnowledgeClassifyDocTask task = new SelectKnowledgeClassifyDocTask(this,classify);
		task.execute();
	}
	
	/**
	 * 新建知识点收藏
	 * @param _doc：用户收藏的文档
	 */
	public static void docAddFavoriteTask(KnowledgeDoc _doc){
		// Requires onCreateView to have run so that callBack is set; the reply goes through case
		// 25.
		tmpOperaFavDoc = _doc;
		DocAddFavoriteTask task = new DocAddFavoriteTask(callBack, _doc);
		task.execute();
	}
	
	/**
	 * 删除知识点收藏
	 * @param _doc：用户删除收藏的文档
	 * @param _fromMuPDF:如果是从MuPDF调用的，那么成功失败的结果需要返回给MuPDF
	 */
	public static void docDeleteFavoriteTask(KnowledgeDoc _doc, boolean _fromMuPDF){
		// Set before the task starts so case 26 sends the reply to the right place.
		fromMuPDF = _fromMuPDF;
		tmpOperaFavDoc = _doc;
		if(!fromMuPDF) progressDialog.createDialog(context.getString(R.string.doc_favorite_delete));
		DocDelFavoriteTask task = new DocDelFavoriteTask(callBack, _doc);
		task.execute();
	}
	
	/**
	 * Handler for messages from other code: arg1 1 shows an empty-file toast, 2 shows a network
	 * error dialog, and any other value rebuilds both lists.
	 */
	public static Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1 == 1){
				Toast.makeText(context, "获取文件为空！", Toast.LENGTH_SHORT).show();
			}
			else if(msg.arg1 == 2){
				showDialog.createOneBtnDialog(context.getString(R.string.net_work_error), null);
			}else {
				KnowledgeFragment.refreshUI();
			}
		};
	};
}
