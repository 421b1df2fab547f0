/*
 * Shows a paged list of notices for the role held in RoleID, fetched through NoticeTaskUtils,
 * whose results come back in callBack. The list result refills the shared listInfos in place, and
 * the one NoticeAdapter holds that same list and redraws it. Tapping a row does not open the
 * notice at once: it stores the row in mPosition and asks readMark for that notice, and the detail
 * screen opens only when a result with action 62 arrives. The previous and next buttons move
 * pageIndex and request that page again.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.entity.NoticeInfo;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.NoticeTaskUtils;
import com.zalratec.task.TaskResult;
import com.zalratec.util.Constants;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 通知列表
 */
public class FragmentNotice extends Fragment implements TaskCallBack, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private Context mContext;
    /**
     * Sent with every list request and passed on to the detail screen under the "RoleID" key.
     */
    private String RoleID = Constants.GIDEIDS;
    /**
     * Starts at 0, and the previous button never takes it below 0; it is sent as a string together
     * with pageSize.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private static final String TAG = "FragmentNotice";

    private NoticeTaskUtils taskUtils;

    private SwipeMenuListView mListView;
    private LayoutInflater mInflater;
    private NoticeAdapter mNoticeAdapter;

    private Button preBtn;
    private Button nextBtn;
    /**
     * The adapter is handed this same object, so callBack changes its contents with clear and
     * addAll instead of assigning a new list, which the adapter would never see.
     */
    private ArrayList<NoticeInfo> listInfos = new ArrayList<NoticeInfo>();
    private Button btnSlidingMenu;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so this context is set when NoticeTaskUtils is created
        // below.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "FragmentNotice");
        taskUtils = new NoticeTaskUtils(mContext, this);
        // The first page is requested before the view exists, and its rows reach the screen
        // through callBack.
        taskUtils.getNoticeList(RoleID, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_email_list, container, false);
        TextView texTitle = (TextView) rootView.findViewById(R.id.texTitle);
        texTitle.setText("通知");
        preBtn = (Button) rootView.findViewById(R.id.email_list_pre_btn);
        nextBtn = (Button) rootView.findViewById(R.id.email_list_next_btn);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.email_list_lv);
        mListView.setOnItemClickListener(this);
        btnSlidingMenu = (Button) rootView.findViewById(R.id.btnSlidingMenu);
        btnSlidingMenu.setVisibility(View.VISIBLE);
        // 点击标题栏按钮切换侧滑菜单
        btnSlidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChangeActivity.slidingListener.fragmentToggle();
            }
        });
        return rootView;
    }

    /**
     * Holds the tapped row between onItemClick and the later action 62 result that opens its
     * detail.
     */
    private int mPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        NoticeInfo noticeInfo = listInfos.get(position);
        // The request goes out first, and noticeDetailAct runs only from callBack.
        taskUtils.readMark(noticeInfo.getNoticeID());
    }

    /**
     * 跳转到详情
     */
    private void noticeDetailAct(int position) {
        NoticeInfo info = listInfos.get(position);
        Bundle bundle = new Bundle();
        // EmailActivity reads the "fragment" key to choose the screen, and the detail fragment
        // reads "RoleID" and "NoticeID", so these keys must match FragmentNoticeDetail's
        // constants.
        bundle.putInt("fragment", EmailActivity.NOTICE_DETAIL_FRAGMENT);
        bundle.putString("RoleID", RoleID);
        bundle.putString("NoticeID", info.getNoticeID());
        EmailActivity.launch(mContext, bundle);
    }

    @Override
    public void callBack(TaskResult taskResult) {
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        // Action 60 carries an ArrayList of NoticeInfo for the requested page; a null object
        // leaves the current rows as they are.
        if (action == 60) {
            if (obj != null) {
                ArrayList<NoticeInfo> infos = (ArrayList<NoticeInfo>) obj;
                listInfos.clear();
                listInfos.addAll(infos);
                Log.i(TAG, listInfos.toString());
                if (listInfos != null) {
                    // The adapter is created once, on the first result. Later results reuse it,
                    // an empty page included.
                    if (mNoticeAdapter == null) {
                        mNoticeAdapter = new NoticeAdapter(listInfos);
                        mListView.setAdapter(mNoticeAdapter);
                    } else {
                        mNoticeAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (action == 62) {
            // mPosition still indexes the page shown when the row was tapped.
            noticeDetailAct(mPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_list_pre_btn:
                // From pageIndex 1 this goes back to 0 and reloads; at 0 only the first-page toast
                // is shown.
                if (pageIndex > 0) {
                    pageIndex--;
                    taskUtils.getNoticeList(RoleID, String.valueOf(pageIndex), String.valueOf(pageSize));
                } else {
                    Toast.makeText(mContext, "已经是第一页！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.email_list_next_btn:
                // A short page is taken as the last one: with pageSize 10, 7 rows show the toast,
                // while exactly 10 rows move to the next index, which may come back empty.
                if (listInfos.size() < pageSize) {
                    Toast.makeText(mContext, "已经是最后一页！", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex++;
                    taskUtils.getNoticeList(RoleID, String.valueOf(pageIndex), String.valueOf(pageSize));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds each NoticeInfo title into a notice_item row and reuses rows through ViewHolder tags,
     * so findViewById runs only when a row is first inflated.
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
                // mInflater comes from onCreateView, so rows can only be built after the view is
                // created.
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
