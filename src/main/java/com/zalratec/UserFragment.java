/*
 * Shows the personal profile screen, or a login and register panel when Constants.isLogin is
 * false. For a logged-in user, initViews starts GetUserInfoTask and at once binds both lists to an
 * empty User created in onCreateView. The reply comes to callBack under action 15, which replaces
 * the user field and redraws through showUser. A failed reply opens a dialog whose OK button
 * cancels it and runs the task again.
 */
package com.zalratec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.UserBottomAdapter;
import com.zalratec.adapter.UserTopAdapter;
import com.zalratec.entity.User;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.GetUserInfoTask;
import com.zalratec.task.TaskResult;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心和界面的fragment
 */
public class UserFragment extends Fragment implements OnClickListener, TaskCallBack {

    private View view;
    private ListView listTop;
    private ListView listBottom;

    private TextView texHeadUserName;
    private UserTopAdapter topAdapter;
    private UserBottomAdapter bottomAdapter;
    /**
     * Starts as an empty User so showUser can bind the lists before the reply; replaced by the
     * reply object on success.
     */
    private User user; //返回的用户
    private AtelShowDialog showDialog;
    private AtelProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showDialog = new AtelShowDialog(getActivity());
        progressDialog = new AtelProgressDialog(getActivity());
        // Created before initViews, because initViews may call showUser at once.
        user = new User();
        view = inflater.inflate(R.layout.user, null);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("user");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("user"); //统计页面
    }


    private void initViews() {

        //title栏
        TextView texTitle = (TextView) view.findViewById(R.id.texTitle);
        texTitle.setText(R.string.user);
        Button btnSlidingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
        btnSlidingMenu.setVisibility(View.VISIBLE);
        btnSlidingMenu.setOnClickListener(this);

        //用户头布局
        texHeadUserName = (TextView) view.findViewById(R.id.texHeadUserName);

        if (Constants.isLogin) {
            // The task replies later through callBack, whose showUser call needs the two lists
            // looked up just below.
            getUserTask();
            listTop = (ListView) view.findViewById(R.id.userListTop);
            listBottom = (ListView) view.findViewById(R.id.userListBottom);
            // First render uses the empty User; the real data appears when the reply arrives.
            showUser();

        } else {
            FrameLayout userFrame = (FrameLayout) view.findViewById(R.id.userFrame);

            // Hides the frame's first child and shows its second, then wires the tourist and
            // register buttons.
            userFrame.getChildAt(0).setVisibility(View.INVISIBLE);
            userFrame.getChildAt(1).setVisibility(View.VISIBLE);
            Button btnTourist = (Button) view.findViewById(R.id.btnTourist);
            btnTourist.setOnClickListener(this);
            Button btnRegister = (Button) view.findViewById(R.id.btnRegister);
            btnRegister.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSlidingMenu:
                FragmentChangeActivity.slidingListener.fragmentToggle();
                break;
            //未登录的儿点击注册按钮
            case R.id.btnRegister:
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            //未登录点击游客登录按钮
            case R.id.btnTourist:
                LogoutUtil.goLoginActivity(getActivity());
                // Goes to the login screen and closes the host activity.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void callBack(TaskResult taskResult) {
        int action = taskResult.getAction();
        Object obj = taskResult.getObj();
        switch (action) {
            // Only action 15 is handled; any other action leaves the progress dialog open.
            case 15:
                progressDialog.cancelDialog();
                if (obj != null) {
                    user = (User) obj;
                    showUser();
                } else {
                    // The dialog gets null button labels; only btnOK is given a handler, and it
                    // retries.
                    showDialog.createTwoBtnDialog(getString(R.string.user_get_error), null, null);
                    showDialog.btnOK.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog.cancelDialog();
                            // Retrying runs getUserTask again, which reopens the progress dialog.
                            getUserTask();
                        }
                    });
                }
                break;
        }
    }

    private void showUser() {
        // New adapters are created on every call instead of updating the old ones.
        topAdapter = new UserTopAdapter(getActivity(), user);
        listTop.setAdapter(topAdapter);

        bottomAdapter = new UserBottomAdapter(getActivity(), user);
        listBottom.setAdapter(bottomAdapter);

        // The header is set only for a non-empty name, trimmed; otherwise it keeps its earlier
        // text.
        if (user != null && user.getUSERNAME() != null && !user.getUSERNAME().equals("")) {
            texHeadUserName.setText(user.getUSERNAME().trim());
        }

    }

    private void getUserTask() {
        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(this);
        getUserInfoTask.execute();
        // Dialog opened after the task starts; callBack closes it on the action 15 reply.
        progressDialog.createDialog(getString(R.string.user_get_info));
    }
}
