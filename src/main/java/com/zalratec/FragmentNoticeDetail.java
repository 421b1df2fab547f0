/*
 * Shows one notice: its title, its publish time and an HTML body in a WebView. The notice and role
 * IDs come from the arguments bundle, and onCreate requests the detail right away through
 * NoticeTaskUtils. callBack takes the first NoticeDetail in the result, URL-decodes its content as
 * UTF-8 and loads it into the WebView.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.entity.NoticeDetail;
import com.zalratec.entity.NoticeInfo;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.NoticeTaskUtils;
import com.zalratec.task.TaskResult;
import com.zalratec.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 通知详情
 */
public class FragmentNoticeDetail extends Fragment implements TaskCallBack {
    /**
     * These key strings equal the literals FragmentNotice puts into its bundle, so both sides must
     * change together.
     */
    public static final String KEY_NOTICEID = "NoticeID";
    public static final String KEY_ROLEID = "RoleID";
    private Context mContext;
    private String RoleID = Constants.GIDEIDS;
    private static final String TAG = "FragmentNoticeDetail";
    private ArrayList<NoticeDetail> noticeDetails;

    private LayoutInflater mInflater;

    private TextView mNoticeTitle;//通知标题
    private TextView mNoticeTime;//通知时间
    private WebView mNoticeContent;//通知内容

    /**
     * onCreate reads getArguments without a null check, so the fragment has to be built here with
     * a bundle that holds both keys.
     */
    public static FragmentNoticeDetail newInstance(Bundle bundle) {
        FragmentNoticeDetail fragment = new FragmentNoticeDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String noticeID = bundle.getString(KEY_NOTICEID);
        String roleID = bundle.getString(KEY_ROLEID);
        NoticeTaskUtils taskUtils = new NoticeTaskUtils(mContext, this);
        // The role passed here is the one from the arguments, not the RoleID field.
        taskUtils.getNoticeDetail(noticeID, roleID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.notice_list_item, container, false);
        mNoticeTitle = (TextView) rootView.findViewById(R.id.notice_list_item_title_tv);
        mNoticeContent = (WebView) rootView.findViewById(R.id.notice_list_item_content_web);
        mNoticeTime = (TextView) rootView.findViewById(R.id.notice_list_item_publishTime_tv);
        return rootView;
    }

    @Override
    public void callBack(TaskResult taskResult) {
        Log.i(TAG, "更新UI1");
        taskResult.getAction();
        Object obj = taskResult.getObj();
        // The action code is read but not checked, so any non-null result is cast to a list of
        // NoticeDetail.
        if (obj != null) {
            Log.e(TAG, "更新UI1");
            noticeDetails = (ArrayList<NoticeDetail>) obj;
            if (noticeDetails != null && noticeDetails.size() > 0) {
                Log.e(TAG, "更新UI2");
                // Only the first element is shown, and an empty list leaves the views blank.
                NoticeDetail noticeDetail = noticeDetails.get(0);
                if (noticeDetail != null) {
                    Log.e(TAG, "更新UI" + noticeDetail.toString());
                    mNoticeTitle.setText(noticeDetail.getTitle());
                    mNoticeTime.setText(noticeDetail.getPublishTime());
                    String htmlData = noticeDetail.getContent();
                    try {
                        // Percent sequences are decoded as UTF-8 bytes and '+' becomes a space, so
                        // "%3Cp%3E" turns into "<p>". A malformed sequence throws
                        // IllegalArgumentException, which this catch does not handle.
                        String decoded = URLDecoder.decode(htmlData, "utf-8");
                        Log.e(TAG, htmlData);
                        Log.e(TAG, "---------------------");
                        Log.e(TAG, decoded);
                        // With a null base URL, relative links in the HTML have no page address to
                        // resolve against.
                        mNoticeContent.loadDataWithBaseURL(null,
                                decoded, "text/html", "utf-8", null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Binds NoticeInfo titles into notice_item rows with a ViewHolder, using mInflater from
     * onCreateView.
     */
    class NoticeAdapter extends BaseAdapter {
        private ArrayList<NoticeInfo> list;

        NoticeAdapter(ArrayList<NoticeInfo> list) {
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.notice_item, null);
                viewHolder.titleTV = (TextView) convertView.findViewById(R.id.notice_item_title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NoticeInfo info = list.get(position);
            viewHolder.titleTV.setText(info.getTitle());
            return convertView;
        }

        class ViewHolder {
            TextView titleTV;
        }
    }

}
