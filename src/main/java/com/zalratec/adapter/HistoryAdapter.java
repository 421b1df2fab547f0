/*
 * Shows each string of a caller-owned list in a history_item row.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.R;

import java.util.List;

/**
 * 搜索历史记录列表。持有调用方的 list，调用方修改后 notifyDataSetChanged 即可刷新
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public HistoryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but the TextView is looked up on every call because no holder
		// is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
		}
		TextView texHistory = (TextView) convertView.findViewById(R.id.texHistory);
		// The position comes from the list view and stays below getCount, which reads the same
		// list.
		texHistory.setText(list.get(position));
		return convertView;
	}
}
