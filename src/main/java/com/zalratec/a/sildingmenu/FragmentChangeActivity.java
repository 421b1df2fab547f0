/*
 * The app's main screen: a sliding-menu activity that shows one page fragment in the content frame
 * and the menu fragment behind it. Pages change by replacing the fragment in the content frame,
 * either from switchContent or from a fragment restored after the activity is recreated. The menu
 * can also be toggled from fragments through the static slidingListener, which holds the live
 * instance. The back key first opens the menu, and once the menu is open it asks whether to exit
 * and log out.
 */
package com.zalratec.a.sildingmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalratec.CourseFragment;
import com.zalratec.R;
import com.zalratec.receiver.InnerReceiver;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.LogoutUtil;

/*
 * 1.这是整个应用的主Activity
 * 2.在该activity中切换Fragment即可实现页面的切换
 * 
 */
public class FragmentChangeActivity extends BaseActivity implements SlidingListener {


    /**
     * The page currently in content_frame. It is saved under the key "mContent" and read back
     * under the same key in onCreate, so switchContent must keep it current.
     */
    private Fragment mContent;//框架
    private  AtelShowDialog showDialog;//basedialog
    /**
     * Static, so fragments can reach the running activity without a reference to it. It is set in
     * the constructor and cleared in onDestroy.
     */
    public static SlidingListener slidingListener;
    private InnerReceiver innerReceiver;

    public FragmentChangeActivity() {
        super(R.string.changing_fragments);
        // Each new instance overwrites the previous one here, so the newest activity is always the
        // target.
        slidingListener = this;//forFragment
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features that are requested before any content is set, so
        // this has to run before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        showDialog = new AtelShowDialog(this);//全局的basedialog

        // set the Above View
        if (savedInstanceState != null)//if it comes from backgound
            try {
                // This is only reached after recreation. If the lookup throws, mContent stays null
                // and the check below falls back to the course page.
                mContent = getSupportFragmentManager().getFragment(
                        savedInstanceState, "mContent");//get mContent fragment last
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (mContent == null)//if it not comes from backgound,then set course as first page
            mContent = new CourseFragment();

        // set the Above View
        setContentView(R.layout.content_frame);
        // Uses replace rather than add, so a recreated activity does not stack a second page on
        // top of the one the fragment manager restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, mContent)
                .commit();


        // set the Behind View
        setBehindContentView(R.layout.menu_frame);//set behindview
        // Every onCreate puts a fresh AtelMenuFragment into the behind view.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new AtelMenuFragment())
                .commit();


        // set touch mode of the above view
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);


        //--------以下为屏蔽home事件----------//
        innerReceiver = new InnerReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is the system broadcast sent when, for example, the home key
        // is pressed. It is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        IntentFilter mIntentFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, mIntentFilter);

    }

    //--------以下为屏蔽home事件----------//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(innerReceiver);
        // Only clears the static field if it still points at this instance. A newer activity
        // created before this one is destroyed has already replaced it and must keep it.
        if (slidingListener == this)
            slidingListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs mContent to be attached to this fragment manager. The key has to match
        // the getFragment call in onCreate.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    /**
     * Records the page in mContent so it survives recreation, swaps it into content_frame, then
     * closes the menu with showContent.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        getSlidingMenu().showContent();
    }

    @Override//implements SlidingListener
    public void fragmentToggle() {
        // toggle() opens the menu if it is closed and closes it if it is open.
        toggle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   //监听系统导航栏，这个为返回键。
        // For the back key this is always true, so the activity never finishes on back. Every
        // other key goes to the default handling.
        boolean mark = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getSlidingMenu().isMenuShowing()) {//sliding not showing
                toggle();//open sliding
            }else {//sliding is showing
                // The OK listener is set on btnOK right after the dialog is created, so btnOK has
                // to exist once createTwoBtnDialog returns.
                showDialog.createTwoBtnDialog(getString(R.string.exit),null,null);
                showDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before logging out, so it is no longer shown when
                        // LogoutUtil.exit runs.
                        showDialog.cancelDialog();
                        //退出登录账号
                        LogoutUtil.exit(FragmentChangeActivity.this);
                    }
                });
            }
            mark = true;
        } else {
            mark = super.onKeyDown(keyCode, event);// 系统默认的方法
        }
        return mark;
    }

}
