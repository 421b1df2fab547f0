/*
 * Shows a single settings row whose text comes from the setting_wifi string and whose switch image
 * reflects Constants.IF_ONLY_WIFI, set_on when true and set_off when false. Touches on that image
 * go to the adapter's onTouch, which feeds them to a GestureDetector built around
 * SettingBtnGestureListener with the context and this adapter, so gesture handling lives in that
 * listener.
 */
package com.zalratec.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.listener.SettingBtnGestureListener;
import com.zalratec.util.Constants;


public class More_Network_Adapter extends BaseAdapter implements View.OnTouchListener {
    private Context context;
    private String[] strings;
    private GestureDetector detector;

    public More_Network_Adapter(Context context) {
        this.context = context;
        strings = new String[]{context.getString(R.string.setting_wifi)};
    }

    public int getCount() {
        return strings.length;
    }

    public Object getItem(int position) {
        return strings[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh view on every call without using convertView, and replaces the detector
     * each time, so onTouch uses the detector from the latest getView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
        TextView texSettingContent = null;
        texSettingContent = (TextView) view.findViewById(R.id.texSettingContent);
        texSettingContent.setText(strings[position]);

        ImageView imgSetting = null;
        imgSetting = (ImageView) view.findViewById(R.id.checkSetting);
        if (Constants.IF_ONLY_WIFI) {
            imgSetting.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_on));
        } else {
            imgSetting.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_off));
        }

        detector = new GestureDetector(new SettingBtnGestureListener(context, this));
        imgSetting.setOnTouchListener(this);
        return view;
    }

    /**
     * Returns the detector's result, which tells the framework whether the touch was consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

}
