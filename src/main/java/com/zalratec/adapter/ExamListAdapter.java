/*
 * Binds each SurveyFirstEntity to one exam_item row, reusing rows through a ViewHolder. The
 * caller's list is held by reference, so later changes to it appear after notifyDataSetChanged.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.SurveyFirstEntity;

import java.util.List;

/**
 * 考试和问卷列表：每行显示标题、起止时间、时长和可参加次数，顺序与列表一致
 */
public class ExamListAdapter extends BaseAdapter {

	private Context context;
	private List<SurveyFirstEntity> entities;

	public ExamListAdapter(Context context, List<SurveyFirstEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated, and its three TextViews are looked up once and cached in the tag.
		// Recycled rows take the holder back from the tag and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exam_item, null);
			holder = new ViewHolder();
			holder.texExamTitle = (TextView) convertView.findViewById(R.id.texExamTitle);
			holder.texExamTime = (TextView) convertView.findViewById(R.id.texExamTime);
			holder.texExamInfo = (TextView) convertView.findViewById(R.id.texExamInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SurveyFirstEntity entity = entities.get(position);
		holder.texExamTitle.setText(entity.getTitle());
		// exam_item_time takes the start time and then the end time, and exam_item_info takes
		// hours and then times. The format strings must accept arguments in that order.
		holder.texExamTime.setText(context.getString(R.string.exam_item_time,
				entity.getStartTime(), entity.getEndTime()));
		holder.texExamInfo.setText(context.getString(R.string.exam_item_info,
				entity.getHours(), entity.getTimes()));
		return convertView;
	}

	/**
	 * Static, so each holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView texExamTitle;
		TextView texExamTime;
		TextView texExamInfo;
	}
}
