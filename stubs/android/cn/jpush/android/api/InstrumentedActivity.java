// Stand-in for the JPush push SDK's InstrumentedActivity (the SDK is not served in a form that
// runs here): a plain Activity the login screen extends.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
