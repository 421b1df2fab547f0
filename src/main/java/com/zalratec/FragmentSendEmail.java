/*
 * Lists sent emails page by page through EmailTaskUtil, and every result comes back in callBack.
 * Action 50 refills listInfos, which the adapter reads directly. Swiping a row reveals a delete
 * item that calls deleteSend with the row's MID, and action 52 then reloads the current page.
 * Tapping a row opens EmailActivity with that MID, and the previous and next buttons move both
 * page counters together before loading again.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.entity.EmailSendInfo;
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
 * 已发邮件列表界面
 */
public class FragmentSendEmail extends Fragment implements TaskCallBack, View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;

    private Button preBtn;
    private Button nextBtn;
    /**
     * pIndex starts at 1 and pageIndex at 0, and the buttons always change both, so pIndex stays
     * one ahead; both go into every list request.
     */
    private int pIndex = 1;
    private int pageIndex = 0;
    private int pageSize = 10;

    private SwipeMenuListView mListView;
    private EmailSendListAdapter mEmailAdapter;
    /**
     * The adapter has no list of its own and reads this field, so callBack changes its contents in
     * place.
     */
    private ArrayList<EmailSendInfo> listInfos = new ArrayList<>();

    private EmailTaskUtil taskUtil;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskUtil = new EmailTaskUtil(mContext, this);

        // The same call reloads the current page after a delete, using the page counters as they
        // stand.
        reflesh();
    }

    private void reflesh() {
        taskUtil.getMessageSendlist(String.valueOf(pIndex), String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_email_list, container, false);
        findView(rootView);
        setView();
        return rootView;
    }

    private void findView(View rootView) {
        // This screen hides the header area of the shared fragment_email_list layout.
        rootView.findViewById(R.id.email_list_head).setVisibility(View.GONE);
        mListView = (SwipeMenuListView) rootView.findViewById(R.id.email_list_lv);
        preBtn = (Button) rootView.findViewById(R.id.email_list_pre_btn);
        nextBtn = (Button) rootView.findViewById(R.id.email_list_next_btn);
    }

    private void setView() {
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Every row gets a swipe menu with a single delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 90 dp at a density of 1.5 gives 135 px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                mPosition = position;
                EmailSendInfo sendInfo = listInfos.get(position);
                String mid = sendInfo.getMID();
                taskUtil.deleteSend(mid);
                return false;
            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so it returns the
                // EmailSendInfo from listInfos.
                EmailSendInfo sendInfo = (EmailSendInfo) parent.getItemAtPosition(position);

                Bundle bundle = new Bundle();
                bundle.putInt("fragment", EmailActivity.SEND_DETAIL_FRAGMENT);
                bundle.putString("MID", sendInfo.getMID());
                EmailActivity.launch(mContext, bundle);

            }
        });

    }

    @Override
    public void callBack(TaskResult taskResult) {
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        // Action 50 carries an ArrayList of EmailSendInfo; the adapter is created on the first
        // result and refreshed after that, and a null object leaves the rows unchanged.
        if (action == 50) {
            if (obj != null) {
                ArrayList<EmailSendInfo> infos = (ArrayList<EmailSendInfo>) obj;
                listInfos.clear();
                listInfos.addAll(infos);
                if (mEmailAdapter == null) {
                    mEmailAdapter = new EmailSendListAdapter();
                    mListView.setAdapter(mEmailAdapter);
                } else {
                    mEmailAdapter.notifyDataSetChanged();
                }
            }
        } else if (action == 52) {
			Log.e("EmailSendDeleteTask","ACTION_RESULT_DELETE_OK");
            // The deleted row goes away only when the reloaded page arrives in the action 50
            // branch.
            reflesh();
        }
    }

    private int mPosition;

    /**
     * applyDimension returns a float, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.email_list_pre_btn:
            // After one next press the counters are 2 and 1, and a previous press brings them back
            // to 1 and 0. Another press fails the pageIndex check and only shows the first-page
            // toast.
            if (pIndex > 0 && pageIndex > 0) {
                pIndex--;
                pageIndex--;
                taskUtil.getMessageSendlist(String.valueOf(pIndex), String.valueOf(pageIndex),
                        String.valueOf(pageSize));
            } else {
                Toast.makeText(mContext, "已经是第一页！", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.email_list_next_btn:
            // A page with fewer than pageSize (10) rows counts as the last, while a full page lets
            // both counters move ahead.
            if (listInfos.size() < pageSize) {
                Toast.makeText(mContext, "已经是最后一页！", Toast.LENGTH_SHORT).show();
            } else {
                pIndex++;
                pageIndex++;
                taskUtil.getMessageSendlist(String.valueOf(pIndex), String.valueOf(pageIndex),
                        String.valueOf(pageSize));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each row shows the sender name, timestamp and title from listInfos, and row views are reused
     * through ViewHolder tags.
     */
    public class EmailSendListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return listInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.email_lv_item, null);
                viewHolder.mSendName = (TextView) convertView.findViewById(R.id.email_sendName_tv);
                viewHolder.mTimeStamp = (TextView) convertView.findViewById(R.id.email_timeStamp_tv);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.email_title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            EmailSendInfo emailInfo = listInfos.get(position);
            viewHolder.mSendName.setText(emailInfo.getSendName());
            viewHolder.mTimeStamp.setText(emailInfo.getTimeStamp());
            viewHolder.mTitle.setText(emailInfo.getTitle());
            return convertView;
        }

        class ViewHolder {
            TextView mSendName;
            TextView mTimeStamp;
            TextView mTitle;
        }
    }

}
