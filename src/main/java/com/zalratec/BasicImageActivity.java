/*
 * Base for activities that show network images. Subclasses share one ImageLoader with fixed
 * options: the same placeholder while loading, for an empty URI and on failure, a memory cache,
 * EXIF orientation and rounded corners. A listener fades each image in only the first time its URI
 * is shown.
 */
package com.zalratec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 显示网络图片的界面的基类，与BasicImageAdapter共用同样的加载方式
 */
public abstract class BasicImageActivity extends Activity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * RoundedBitmapDisplayer(20) rounds the corners with a 20-pixel radius.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_show) // 加载中默认显示的图片
			.showImageForEmptyUri(R.drawable.head_show) // 图片Uri为空时显示的图片
			.showImageOnFail(R.drawable.head_show) // 加载/解码失败时显示的图片
			.cacheInMemory(true) // 缓存到内存
			.considerExifParams(true) // 考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new RoundedBitmapDisplayer(20)) // 圆角图片
			.build();

	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so one list is shared by every listener instance for the life of the process.
		 * Each contains or add call is synchronized on the list, but the check-then-add pair below
		 * is not one atomic step.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// The cast assumes the loader was given an ImageView; a null bitmap from a failed
				// load skips the fade entirely.
				ImageView imageView = (ImageView) view;
				// 第一次显示时渐入
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
