// Stand-in for the JPush push SDK's JPushInterface: no push service; it keeps the alias and tags
// the app registers and answers each registration with success (code 0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	/** The registered alias and tags (null until set) */
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here; JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	/** A null alias or null tags leave the registered value as it is. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null)
			JPushInterface.alias = alias;
		if (tags != null)
			JPushInterface.tags = tags;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
