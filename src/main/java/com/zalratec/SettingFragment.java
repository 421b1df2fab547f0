/*
 * Shows the settings screen and runs an app version check from it. onCreateView inflates the
 * layout, creates both dialogs and calls initViews, which fills the title, the network list, a
 * fixed download path and the installed version name. Tapping the version row starts
 * VersionUtil.versionCheck with this fragment as the TaskCallBack and opens a progress dialog. The
 * reply comes to callBack(TaskResult), which closes that dialog and then shows a toast, an update
 * notice or a retry dialog. UpdateManager reports the user's choice back through
 * callBack(boolean).
 */
package com.zalratec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.a.sildingmenu.FragmentChangeActivity;
import com.zalratec.adapter.More_Network_Adapter;
import com.zalratec.entity.Version;
import com.zalratec.listener.CallBackListener;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.TaskResult;
import com.zalratec.update.UpdateManager;
import com.zalratec.update.VersionUtil;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements three listener interfaces: OnClickListener for its own buttons, TaskCallBack for the
 * version check reply, and CallBackListener for the update dialog's outcome.
 */
public class SettingFragment extends Fragment implements OnClickListener, TaskCallBack, CallBackListener {

    /**
     * Root of the inflated layout; initViews looks up every child through it, so it must be
     * assigned before initViews runs.
     */
    private View view;
    private AtelProgressDialog progressDialog;
    private AtelShowDialog showDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so nothing is attached here; the returned view is what the
        // fragment shows.
        view = inflater.inflate(R.layout.setting, null);
        // Both dialogs are bound to the hosting activity and must exist before any click or
        // callBack can use them.
        progressDialog = new AtelProgressDialog(getActivity());
        showDialog = new AtelShowDialog(getActivity());

        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics page
        // start and end pair up.
        MobclickAgent.onPageStart("setting");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("setting");
    }


    private void initViews() {
        TextView texTitle = (TextView) view.findViewById(R.id.texTitle);
        texTitle.setText(getString(R.string.setting));

        Button btnSlidingMenu = (Button) view.findViewById(R.id.btnSlidingMenu);
        btnSlidingMenu.setVisibility(View.VISIBLE);//设置menu的返回键为可见
        btnSlidingMenu.setOnClickListener(this);

        ListView listNetwork = (ListView) view.findViewById(R.id.listNetwork);
        More_Network_Adapter adapter = new More_Network_Adapter(getActivity());
        listNetwork.setAdapter(adapter);

        TextView texDownPath = (TextView) view.findViewById(R.id.texDownPath);
        // A fixed label, not a path read from storage.
        texDownPath.setText("/atel/videos");

        RelativeLayout relVersionCheck = (RelativeLayout) view.findViewById(R.id.relVersionCheck);
        relVersionCheck.setOnClickListener(this);

        TextView texVersionCheck = (TextView) view.findViewById(R.id.texVersion);
        // The same installed version name is shown again as the current version in the update
        // message built in callBack.
        texVersionCheck.setText(VersionUtil.getVersionName(getActivity()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSlidingMenu:
                // Uses a static listener on FragmentChangeActivity, so that listener must already
                // be set while this fragment is shown.
                FragmentChangeActivity.slidingListener.fragmentToggle();
                break;
            case R.id.relVersionCheck:
                versionCheckTask();
                break;
        }
    }

    private void versionCheckTask() {
        // The check runs on its own and answers through callBack; the progress dialog opened next
        // stays up until that reply arrives.
        VersionUtil.versionCheck(this, getActivity());
        progressDialog.createDialog(getString(R.string.version_checking));
    }

    @Override
    public void callBack(TaskResult taskResult) {
        Object obj = taskResult.getObj();
        int action = taskResult.getAction();
        switch (action) {
            // Only action 38 is handled, so any other action leaves the progress dialog open.
            case 38:
                progressDialog.cancelDialog();
                // A null result is treated as a failed check and offers a retry; a non-null one is
                // cast to Version.
                if (obj != null) {
                    Version version = (Version) obj;
                    // Only the string "0" counts as no new version; any other value takes the
                    // update branch.
                    if (version.getIsHaveNewVersion().equals("0")) {
                        Toast.makeText(getActivity(), getString(R.string.version_no), Toast.LENGTH_SHORT).show();
                    } else {
                        // Builds three lines, for example the update text, then the new-version
                        // label followed by the server's version, then the current-version label
                        // followed by the installed name.
                        StringBuilder updateMessage = new StringBuilder("");
                        updateMessage.append(getString(R.string.update_new_version_content))
                                .append("\n")
                                .append(getString(R.string.update_new_version))
                                .append(version.getAppVersion())
                                .append("\n")
                                .append(getString(R.string.update_cur_version))
                                .append(VersionUtil.getVersionName(getActivity()));
                        // Passing this as the listener sends the dialog's outcome to
                        // callBack(boolean).
                        UpdateManager updateManager = new UpdateManager(getActivity(), version, this);
                        updateManager.showNoticeDialog(updateMessage.toString());
                    }
                } else {
                    // The two buttons are labelled exit and retry; only btnOK is given a handler
                    // here, and it retries.
                    showDialog.createTwoBtnDialog(getString(R.string.update_network_error),
                            getString(R.string.update_exit),
                            getString(R.string.retry));
                    showDialog.btnOK.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog.cancelDialog();
                            // Retrying goes through versionCheckTask again, so the progress dialog
                            // is shown anew.
                            versionCheckTask();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 更新App的对话框的回调方法
     */
    @Override
    public void callBack(boolean madataryUpdate) {
        // Only true leads to LogoutUtil.exit; false leaves the screen as it is.
        if (madataryUpdate) {
            LogoutUtil.exit(getActivity());
        }
    }
}
