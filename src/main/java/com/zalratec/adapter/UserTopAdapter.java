/*
 * Shows two fixed rows of the given user's identity, real name and user name. Each row pairs a
 * label from string resources with the user's value in the shared user_list layout. The order of
 * the names array must match the position checks in getView.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.entity.User;

public class UserTopAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private User user;
	
	public UserTopAdapter(Context context,User user) {
		this.context = context;
		this.user = user;
		this.names = new String[]{
				context.getString(R.string.user_really_name),
				context.getString(R.string.user_name)
		};
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.user_list, null);
		
		TextView texValue = (TextView) convertView.findViewById(R.id.texValue);
		if(position == 0){
			// Both branches give the same text, because an empty name and "" are equal. The row
			// therefore shows getREALNAME() as it is returned.
			texValue.setText(user.getREALNAME() != null && user.getREALNAME().equals("") ? "" : user.getREALNAME());
		}else if(position == 1){
			// The same holds for the user name: the row shows getUSERNAME() unchanged.
			texValue.setText(user.getUSERNAME() != null && user.getUSERNAME().equals("") ? "" : user.getUSERNAME());
		}
		
		TextView texName = (TextView) convertView.findViewById(R.id.texName);
		texName.setText(names[position]);
		return convertView;
	}
}
