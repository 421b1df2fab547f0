/*
 * Shows two fixed rows of the given user's profile, birthday and email. Each row pairs a label
 * from string resources with the user's value in the user_list layout. getView picks the field by
 * position 0 or 1, and names holds the labels in the same order.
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
import com.zalratec.util.TimeFormatUtil;

public class UserBottomAdapter extends BaseAdapter {
	
	private Context context;
	private String[] names;
	private User user;
	
	public UserBottomAdapter(Context context,User user) {
		this.context = context;
		this.user = user;
		this.names = new String[]{
				context.getString(R.string.user_birthday),
				context.getString(R.string.user_email)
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
		// Every call inflates a fresh row rather than reusing convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.user_list, null);
		TextView texValue = (TextView) convertView.findViewById(R.id.texValue);
		if(position == 0){
			// An empty birthday is shown as empty text. Any other value, null included, is passed
			// to TimeFormatUtil.formatOnlyDate for display.
			texValue.setText(user.getBIRTHDAY() != null && user.getBIRTHDAY().equals("")? "" : TimeFormatUtil.formatOnlyDate(user.getBIRTHDAY()));
		}else if(position == 1){
			// Both branches of the conditional give the same text, so the row shows getEMAIL() as
			// it is returned.
			texValue.setText(user.getEMAIL() != null && user.getEMAIL().equals("")? "" : user.getEMAIL());
		}
		
		TextView texName = (TextView) convertView.findViewById(R.id.texName);
		texName.setText(names[position]);
		
		return convertView;
	}

}
