/*
 * Spinner adapter over a question-classify list. Each row is a que_classify_item showing
 * getAssortName of the entry at that position, and getItem returns the QuestionClassify itself.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.QuestionClassify;

import java.util.ArrayList;

/**
 * 提问界面的问题分类下拉框，第 i 项即 classifies 的第 i 个分类
 */
public class QueTiwenClassifyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<QuestionClassify> classifies;

	public QueTiwenClassifyAdapter(Context context, ArrayList<QuestionClassify> classifies) {
		this.context = context;
		this.classifies = classifies;
	}

	@Override
	public int getCount() {
		return classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a selected id equals the index into classifies.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed-in view is reused; a new one is inflated only when it is null. The parent is
		// used for layout params only, and the view is not attached to it.
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.que_classify_item, parent, false);
		TextView texClassifyName = (TextView) view.findViewById(R.id.texClassifyName);
		texClassifyName.setText(classifies.get(position).getAssortName());
		return view;
	}
}
