/*
 * Builds three popup menus for the question screen (category filter, solved state and module
 * title) and routes their clicks back through a QuestionListener. Every menu item is a TextView
 * whose id is a base number plus its index and whose click listener is this object. The single
 * onClick therefore works out which menu and which item was tapped by matching the id against each
 * range. showClassifyPop must run before category clicks are handled, because it stores the list
 * and the label that onClick later reads. processQuestionByClassify filters a question list by
 * category ID, with que_all_classify meaning no filter.
 */
package com.zalratec.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.Question;
import com.zalratec.entity.QuestionClassify;
import com.zalratec.listener.QuestionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 问答在线页面工具类
 */
public class QuestionOnlineUtil implements OnClickListener {

	private QuestionListener listener;
	private Context context;

	private PopupWindow classifyPop;
	private PopupWindow solvedPop;
	private PopupWindow titlePop;

	private TextView textTitle;

	/**
	 * PoP ids
	 */
	private int ClassifyID = 6666;
	/**
	 * Classify items use ids from ClassifyID - 1 to ClassifyID + size - 1, so three classifies
	 * give 6665 to 6668. These ids stay apart from SolvedID's range only while there are fewer
	 * than 1112 classifies.
	 */
	private int SolvedID = 7777;
	private int TitleID = 8888;

	/**
	 * Set by showClassifyPop and read by onClick to map a tapped index back to its category.
	 */
	private List<QuestionClassify> classifies;
	private TextView texClassify;

	public QuestionOnlineUtil(QuestionListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 按分类ID筛选问题列表
	 * 
	 * @param questions
	 * @param ID
	 * @return
	 */
	public List<Question> processQuestionByClassify(List<Question> questions, String ID) {
		// ID must not be null. For a real category, a copy is filtered, so the caller's list is
		// left unchanged; the sentinel returns the same list.
		if (!ID.equals("que_all_classify")) {
			List<Question> tmpQuestions = new ArrayList<Question>(questions);
			Iterator<Question> iterator = tmpQuestions.iterator();
			while (iterator.hasNext()) {
				Question question = iterator.next();
				if (!question.getAssortID().equals(ID)) {
					iterator.remove();
				}
			}
			questions = tmpQuestions;
		}
		return questions;
	}

	/**
	 * 显示所有分类PoP
	 * 
	 * @param classifies
	 * @param rel_classify
	 * @param texClassify
	 */
	public void showClassifyPop(List<QuestionClassify> classifies, RelativeLayout rel_classify, TextView texClassify) {
		this.classifies = classifies;
		this.texClassify = texClassify;

		// The fields are stored before this check, so an empty list still replaces what onClick
		// would read.
		if (classifies == null || classifies.size() <= 0) {
			return;
		}

		int popItemHeight = 40;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(popItemHeight, context));
		int size = classifies.size();
		// Index -1 adds the "all classify" item ahead of the real categories, which keeps list
		// index i on id ClassifyID + i.
		for (int i = -1; i < size; i++) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(params);
			if (i == -1) {
				textView.setText(context.getString(R.string.knowledge_all_classify));
			} else {
				textView.setText(classifies.get(i).getAssortName());
			}
			textView.setTextColor(context.getResources().getColor(R.color.pop_sec_font));
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setId(ClassifyID + i);
			textView.setOnClickListener(this);
			linearLayout.addView(textView);
		}

		float mainMargin = context.getResources().getDimension(R.dimen.main_margin);
		// Width is half the device width minus two main margins. Height gives 40 dp per item
		// including the extra one, e.g. three classifies give 160 dp.
		int popWidthPx = (int) (Constants.DEVICE_WIDTH / 2 - mainMargin * 2f);
		int pupHeightPx = UnitUtil.getPxValue((size + 1) * popItemHeight, context);
		classifyPop = new PopupWindow(linearLayout, popWidthPx, pupHeightPx);
		classifyPop.setFocusable(true);
		classifyPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_sec_stroke_shape));
		classifyPop.setOutsideTouchable(true);
		classifyPop.showAsDropDown(rel_classify, 0, (int) mainMargin);
	}

	/**
	 * 显示是否解决的PoP
	 * 
	 * @param rel_isSolved
	 */
	public void showSolvedPop(RelativeLayout rel_isSolved) {
		int popItemHeight = 40;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(popItemHeight, context));
		for (int i = 0; i < 2; i++) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(params);
			if (i == 0) {
				textView.setText(context.getString(R.string.que_unSolved));
			} else {
				textView.setText(context.getString(R.string.que_solved));
			}
			textView.setTextColor(context.getResources().getColor(R.color.pop_sec_font));
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setId(SolvedID + i);
			textView.setOnClickListener(this);
			linearLayout.addView(textView);
		}

		float mainMargin = context.getResources().getDimension(R.dimen.main_margin);
		int popWidthPx = (int) (Constants.DEVICE_WIDTH / 2 - mainMargin * 2f);
		// 80 dp fits the two 40 dp items.
		int pupHeightPx = UnitUtil.getPxValue(80, context);
		solvedPop = new PopupWindow(linearLayout, popWidthPx, pupHeightPx);
		solvedPop.setFocusable(true);
		solvedPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_sec_stroke_shape));
		solvedPop.setOutsideTouchable(true);
		solvedPop.showAsDropDown(rel_isSolved, 0, (int) mainMargin);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String ID = null;
		QuestionClassify curClassify = null;

		// The loop starts at -1 so the "all" item matches too. That item sets the label to the
		// all-categories text and passes que_all_classify, with -1 as the solved argument.
		if (classifies != null) {
			for (int i = -1; i < classifies.size(); i++) {
				if (id == ClassifyID + i) {
					if (classifyPop != null && classifyPop.isShowing()) {
						classifyPop.dismiss();
					}
					if (i == -1) {
						ID = "que_all_classify";
						texClassify.setText(context.getString(R.string.knowledge_all_classify));
					} else {
						curClassify = classifies.get(i);
						ID = curClassify.getID();
						texClassify.setText(curClassify.getAssortName());
					}
					listener.refreshUI(ID, -1);
				}
			}
		}

		for (int i = 0; i < 2; i++) {
			if (id == SolvedID + i) {
				if (solvedPop != null && solvedPop.isShowing()) {
					solvedPop.dismiss();
				}
				// Item 0 (unsolved) reports 0 and item 1 (solved) reports 1, with no category ID.
				listener.refreshUI(null, id == SolvedID ? 0 : 1);
			}
		}

		for (int i = 0; i < 2; i++) {
			if (id == TitleID + i) {
				if (titlePop != null && titlePop.isShowing()) {
					titlePop.dismiss();
				}

				if (i == 0) {
					// Item 0 is the online list and item 1 is the user's own questions, passed as
					// true and false.
					listener.refreshUI(true);
				} else {
					listener.refreshUI(false);
				}
			}
		}
	}

	/**
	 * 问答模块标题PoP
	 * 
	 * @param texTitle
	 */
	public void showTitlePop(TextView texTitle) {
		this.textTitle = texTitle;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtil.getPxValue(60, context));
		int titleSize = 2;
		for (int i = 0; i < titleSize; i++) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(params);
			if (i == 0) {
				textView.setText(context.getString(R.string.que_online));
			} else {
				textView.setText(context.getString(R.string.que_my));
			}
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			textView.setId(TitleID + i);
			textView.setOnClickListener(this);
			linearLayout.addView(textView);
		}
		int pupWidth = UnitUtil.getPxValue(250, context);
		// 120 dp holds the two 60 dp title items.
		int pupHeight = UnitUtil.getPxValue(120, context);
		titlePop = new PopupWindow(linearLayout, pupWidth, pupHeight);
		titlePop.setFocusable(true);
		titlePop.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.main_color)));
		titlePop.setOutsideTouchable(true);
		// 让弹窗水平居中于屏幕
		int goalLeft = (Constants.DEVICE_WIDTH - pupWidth) / 2;
		int texWidth = texTitle.getWidth();
		int curLeft = (Constants.DEVICE_WIDTH - texWidth) / 2;
		// Worked example: device width 1080, popup 750 px and title 300 px wide give goalLeft 165
		// and curLeft 390. xOff is then 225, so the popup is drawn 225 px left of the title's left
		// edge, at 165. This holds only when the title is itself centred on the screen.
		int xOff = curLeft - goalLeft;
		titlePop.showAsDropDown(texTitle, -xOff, 0);
	}

}
