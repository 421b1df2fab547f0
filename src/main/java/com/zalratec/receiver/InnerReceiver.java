/*
 * Listens for the system intent that closes system dialogs and reads its "reason" extra. A short
 * press of Home sets the shared flag Constants.HOME_DOWN to true, where other code can read it;
 * the recent-apps reason is only logged. Intents with any other action, or with no reason extra,
 * change nothing.
 */
package com.zalratec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalratec.util.Constants;

public class InnerReceiver extends BroadcastReceiver {
	/**
	 * The extra key and the two reason values it is compared with; any other reason falls through
	 * both branches.
	 */
	final String SYSTEM_DIALOG_REASON_KEY = "reason";
	final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                Log.e("TAB", "action:" + action + ",reason:" + reason);
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // 短按home键
                    Log.e("TAB", "home key down....");
                    Constants.HOME_DOWN = true;
                }
                else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // 长按home键
                    Log.e("TAB", "home long key down...");
                }
            }
        }
    }
}
