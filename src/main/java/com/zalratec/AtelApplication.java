/*
 * Initialises app-wide services once when the process starts, before any activity runs. onCreate
 * registers a lifecycle callback registry, starts push, and initialises the database, download,
 * network and unit singletons with the application context. It then copies
 * NetWorkUtil.getIfWifiOnly() into Constants.IF_ONLY_WIFI. initImageLoader records the screen size
 * for Constants and DragImageView and configures the shared ImageLoader.
 */
package com.zalratec;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.zalratec.database.DBManager;
import com.zalratec.download.DownloadState;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.image_scale.DragImageView;
import com.zalratec.util.Constants;
import com.zalratec.util.LogoutUtil;
import com.zalratec.util.UnitUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用程序类,初始化程序
 */
public class AtelApplication extends Application {
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new LogoutUtil.Registry());
		// 设置debug模式(发布时请务必选择disabled)
		if (BuildConfig.DEBUG) {
			JPushInterface.setDebugMode(false);
		}
		// 初始化推送
		JPushInterface.init(this);
		
		DBManager m = DBManager.getInstance();
		m.initManager(this);
		
		DownloadState.clearState(); //下载状态清空

		// 初始化HTTP类
		NetWorkUtil.getInstance(this);
		
		//初始化连接策略
		Constants.IF_ONLY_WIFI = NetWorkUtil.getIfWifiOnly();
		
		//初始化UnitUtil类
		UnitUtil.getInstance(this);
		
		initImageLoader(this);
	}
	
	/**
	 * Static, so it can be called with any Context; it also writes the screen width into
	 * Constants.DEVICE_WIDTH.
	 */
	public static void initImageLoader(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Constants.DEVICE_WIDTH = dm.widthPixels;
		DragImageView.setScreen_W(dm.widthPixels);
		DragImageView.setScreen_H(dm.heightPixels);
		// Thread priority works out to Thread.NORM_PRIORITY 5 minus 2, so 3. LIFO makes the most
		// recently requested images load first, and disk-cache files are named by the MD5 hash of
		// the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

}
