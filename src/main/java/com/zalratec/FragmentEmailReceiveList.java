/*
 * Shows one page of received emails in a swipeable list, fetching each page through EmailTaskUtil
 * and rendering the results that arrive in callBack. reflesh requests the page given by pIndex,
 * pageIndex and pageSize. In callBack, action 40 copies the returned list into listInfos, which
 * the adapter reads directly, and action 43, which follows a swipe delete, triggers reflesh again.
 * The previous and next buttons move both page counters together before reloading, and tapping a
 * row opens the detail view through EmailActivity with the row's MID and Seq.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.entity.EmailInfo;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.EmailTaskUtil;
import com.zalratec.task.TaskResult;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

/**
 * 该类为邮件收件箱主界面
 */
public class FragmentEmailReceiveList extends Fragment implements
        TaskCallBack, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "FragmentEmailReceiveList";

    private Context mContext;
    private LayoutInflater mInflater;
    private SwipeMenuListView mListView;
    private Button preBtn, nextBtn;
    private EmailAdapter mEmailAdapter;
    /**
     * Shared with EmailAdapter by reference: callBack clears and refills this same list, so
     * notifyDataSetChanged is enough to show a new page without creating another adapter.
     */
    private ArrayList<EmailInfo> listInfos = new ArrayList<EmailInfo>();
    private EmailTaskUtil mEmailTaskUtil;
    private int mPosition;//滑动删除时，索引

    private int pIndex = 1;//页码值

    /**
     * Kept in step with pIndex: the two start one apart (1 and 0) and onClick always changes them
     * together, so pIndex stays pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Also the page-full threshold in onClick: a page with fewer than 10 entries is treated as the
     * last.
     */
    private int pageSize = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request goes out here, before onCreateView; callBack touches mListView, so the
        // action 40 result must arrive after the view has been built.
        mEmailTaskUtil = new EmailTaskUtil(mContext, this);
        reflesh();
    }

    /**
     * 刷新列表数据。
     */
    private void reflesh() {
        // All three values are sent as strings; on first load this asks for pIndex 1, pageIndex 0
        // and size 10.
        mEmailTaskUtil.getMessagelist(String.valueOf(pIndex), String.valueOf(pageIndex),String.valueOf(pageSize) );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_email_list, container, false);
        findView(rootView);
        setView();
        return rootView;
    }

    private void findView(View rootView) {
        // The list header from the layout is hidden on this screen.
        rootView.findViewById(R.id.email_list_head).setVisibility(View.GONE);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.email_list_lv);
        preBtn = (Button) rootView.findViewById(R.id.email_list_pre_btn);
        nextBtn = (Button) rootView.findViewById(R.id.email_list_next_btn);
    }

    private void setView() {
        mListView.setOnItemClickListener(this);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // 设置滑动菜单。
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // dp2px converts to pixels for the current screen, e.g. 180 px at a density of
                // 2.0.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        // 设置滑动菜单点击事件。
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes listInfos directly, which matches the rows shown because the
                // adapter uses the same list.
                mPosition = position;
                EmailInfo emailInfo = listInfos.get(position);
                String mid = emailInfo.getMID();
                String seq = emailInfo.getSeq();
                // 执行删除操作。
                mEmailTaskUtil.DeleteMessageReceive(mid, seq);
                return false;
            }
        });
    }

    @Override
    public void callBack(TaskResult taskResult) {
        // Results from both the list and the delete requests come back here; any other action is
        // ignored.
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        if (action == 40) {// 刷新邮件列表
            if (obj != null) {
                ArrayList<EmailInfo> infos = (ArrayList<EmailInfo>) obj;
                // Clear-then-add keeps the list instance the adapter holds; the adapter is built
                // once, on the first result, and later results only notify it.
                listInfos.clear();
                listInfos.addAll(infos);
                if (listInfos != null) {
                    if (mEmailAdapter == null) {
                        Log.i("2","2");
                        mEmailAdapter = new EmailAdapter(listInfos);
                        Log.i("3","3");
                        mListView.setAdapter(mEmailAdapter);
                    } else {
                        mEmailAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (action == 43) {//删除一封邮件
            // Reloads the current page, so the deleted row disappears once the new action 40
            // result arrives.
            reflesh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_list_pre_btn:
                // Since pIndex is always pageIndex + 1, this only passes from the second page on;
                // e.g. at 2 and 1 a press returns to 1 and 0, while at 1 and 0 the first-page
                // toast shows.
                if (pIndex > 0&&pageIndex>0) {
                    pIndex--;
                    pageIndex--;
                    reflesh();
                } else {
                    Toast.makeText(mContext,"已经是第一页！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.email_list_next_btn:
                // A page shorter than pageSize is taken as the last: 7 rows shows the last-page
                // toast, while exactly 10 rows advances even when no further rows exist.
                if (listInfos.size() < pageSize) {
                    Toast.makeText(mContext,"已经是最后一页！",Toast.LENGTH_SHORT).show();
                } else {
                    pIndex++;
                    pageIndex++;
                    reflesh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 显示邮件详情。
         */
        EmailInfo emailInfo = listInfos.get(position);
        // The fragment key tells EmailActivity which screen to show, and the bundle carries the
        // tapped row's MID and Seq.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", EmailActivity.EMAIL_DETAIL_FRAGMENT);
        bundle.putString("MID", emailInfo.getMID());
        bundle.putString("Seq", emailInfo
                .getSeq());
        EmailActivity.launch(mContext, bundle);
    }

    /**
     * Reads the fragment's listInfos through the reference it is given; item ids are just
     * positions.
     */
    private class EmailAdapter extends BaseAdapter {

        private ArrayList<EmailInfo> list;


        EmailAdapter(ArrayList<EmailInfo> emailInfos) {
            list = emailInfos;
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
            ViewHolder viewHolder;

            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when there is no convertView to reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.email_lv_item, null);
                viewHolder.mSendName = (TextView) convertView.findViewById(R.id.email_sendName_tv);
                viewHolder.mTimeStamp = (TextView) convertView.findViewById(R.id.email_timeStamp_tv);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.email_title_tv);
                viewHolder.mReadMarkImg = (ImageView) convertView.findViewById(R.id.email_readmark_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            EmailInfo emailInfo = list.get(position);
            // A readMark of "0" or "false" means unread; any other value clears the image, so a
            // recycled row does not keep the marker from the row it showed before.
            String readMark = emailInfo.getReadMark();
            // 未读邮件显示未读标记
            if (readMark.equals("0") || readMark.equals("false")) {
                viewHolder.mReadMarkImg.setImageResource(R.drawable.email_readmark_false);
            } else {
                viewHolder.mReadMarkImg.setImageDrawable(null);
            }
            viewHolder.mSendName.setText(emailInfo.getSendName());
            viewHolder.mTimeStamp.setText(emailInfo.getTimeStamp());
            viewHolder.mTitle.setText(emailInfo.getTitle());
            return convertView;
        }
    }

    /**
     * Holds a row's views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView mSendName;
        TextView mTitle;
        TextView mTimeStamp;
        ImageView mReadMarkImg;
    }

    /*
	 * dp转px
	 */
    private int dp2px(int dp) {
        // Uses the fragment's resources, so the fragment must be attached; the float result is
        // truncated, e.g. 90 dp at density 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
