/*
 * Supplies the rows of the sliding menu. Row 0 is the header, showing the account name when logged
 * in or a fixed not-logged-in label otherwise. Rows 1 and up take their text from the nameList
 * string array and their icons from the menuImagesNames typed array, shifted down by one. getView
 * picks a header or item layout by position and sets a pressed-state background for the rows
 * listed in FragmentConstants.
 */
package com.zalratec.a.sildingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * The row text, indexed by list position. Index 0 is the header and index i (i ≥ 1) is
     * nameList[i-1].
     */
    private List<String> menuNames;
    private Context context;
    /**
     * Icon resources for rows 1 and up. Icon i-1 belongs to row i.
     */
    private TypedArray imgTypedArray;

    public MenuAdapter(Context context) {
        this.context = context;
        // The login state and account name are read only once, here. A later login or logout shows
        // up only in a newly built adapter.
        menuNames = new ArrayList<String>();

        /*----------Add default menu which is Member name or 未登录---------*/
        menuNames.add(Constants.isLogin ? Constants.account : "未登录");


        /*----------Add name Array to menuNames---------*/
        String[] menuName = context.getResources().getStringArray(R.array.nameList);
        // Arrays.asList wraps the array, and addAll then copies its entries after the header. For
        // example, 12 names give getCount() == 13.
        List<String> strings = Arrays.asList(menuName);
        menuNames.addAll(strings);


        /*----------Add obtain image name Array---------*/
        imgTypedArray =context.getResources().obtainTypedArray(R.array.menuImagesNames);
        //R.array.menuImagesNames  is from array.xml
    }

    @Override
    public int getCount() {
        return menuNames.size();
    }

    @Override
    public Object getItem(int position) {
        return menuNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row for its position, and whatever view was passed in as
        // convertView is replaced, so header and item layouts never get mixed.
        if (position == FragmentConstants.MENU_USER_HEAD) {//第一个头部头像
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_top, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_bottom, null);
        }
        TextView texMenu = (TextView) convertView.findViewById(R.id.texMenu);

        if (position != FragmentConstants.MENU_USER_HEAD) {
            // Only item rows have an icon. The index is position − 1, so row 3 shows icon entry 2,
            // and a missing entry yields the default −1.
            ImageView imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);
            // getItem，根据位置获取相应的图片,0作为头部保留
            // imgTypedArray.getResourceId 从imgTypedArray获得的图片id为值
            imgMenu.setImageResource(imgTypedArray.getResourceId(position - 1, -1));//-1 by default
        }

        // Applied after inflation, so a selector replaces the background the layout declares.
        setBgPressColor(position, convertView);//setBackGround by position

        texMenu.setText(menuNames.get(position));//getText
        return convertView;
    }

    private void setBgPressColor(int i, View v) {
        // Positions with no case (0 for the header, 3, 7, 11 and 12) keep the background from
        // their layout.
        switch (i) {
            case FragmentConstants.F_COURSE:
                v.setBackgroundResource(R.drawable.menu_course_selector);
                break;
            case FragmentConstants.F_EXAM:
                v.setBackgroundResource(R.drawable.menu_exam_selector);
                break;
            case FragmentConstants.F_KNOWLEDGE:
                v.setBackgroundResource(R.drawable.menu_knowledge_selector);
                break;
            case FragmentConstants.F_FAVORITE:
                v.setBackgroundResource(R.drawable.menu_favorite_selector);
                break;
            case FragmentConstants.F_QUESTION:
                v.setBackgroundResource(R.drawable.menu_question_selector);
                break;
            case FragmentConstants.F_USER_INFO:
                v.setBackgroundResource(R.drawable.menu_account_slector);
                break;
            case FragmentConstants.F_SETTING:
                v.setBackgroundResource(R.drawable.menu_set_selector);
                break;
            case FragmentConstants.F_LOGOUT:
                v.setBackgroundResource(R.drawable.menu_shundown_selector);
                break;
            default:
                break;
        }
    }

}
