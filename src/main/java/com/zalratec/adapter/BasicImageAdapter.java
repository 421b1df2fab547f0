/*
 * Base class for list adapters that load row images through the Universal Image Loader singleton.
 * It holds one shared set of display options: the head_show placeholder while loading, for an
 * empty URI and on failure, memory caching, EXIF orientation, and corners rounded to a radius of
 * 20. Disk caching is off unless setOptionsCacheOnDisc(true) rebuilds the options.
 * AnimateFirstDisplayListener fades an image in only the first time its URI is shown.
 */
package com.zalratec.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalratec.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract  class  BasicImageAdapter extends BaseAdapter {
    /**
     * A process-wide singleton shared by every subclass. Subclasses call displayImage on it with
     * the options and listener below.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Each adapter has its own listener object, but the record of which URIs were already shown is
     * static and so shared by all of them.
     */
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Package-private, so subclasses in this package (such as CourseAdapter) pass it straight to
     * displayImage.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.head_show) // 设置图片在下载期间显示的图片,加载中默认显示的图片
            .showImageForEmptyUri(R.drawable.head_show) // 设置图片Uri为空或是错误的时候显示的图片,为空显示默认图片
            .showImageOnFail(R.drawable.head_show) // 设置图片加载/解码过程中错误时候显示的图片,解析失败时显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中  缓存到内存 重要！！！
            .cacheOnDisc(false)//缓存到硬盘
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new RoundedBitmapDisplayer(20))  // 设置成圆角图片，显示圆角半径
            .build(); // 创建配置过得DisplayImageOption对象


    protected BasicImageAdapter(){
    }


    /**
     * Rebuilds the options with the same settings and only the disk-cache flag changed. The new
     * options apply to displayImage calls made afterwards.
     */
    public void setOptionsCacheOnDisc(boolean flag){//重新setOptions
        options=null;

        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_show) // 设置图片在下载期间显示的图片,加载中默认显示的图片
                .showImageForEmptyUri(R.drawable.head_show) // 设置图片Uri为空或是错误的时候显示的图片,为空显示默认图片
                .showImageOnFail(R.drawable.head_show) // 设置图片加载/解码过程中错误时候显示的图片,解析失败时显示
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中  缓存到内存 重要！！！
                .cacheOnDisc(flag)//缓存到硬盘
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(20))  // 设置成圆角图片，显示圆角半径
                .build(); // 创建配置过得DisplayImageOption对象
    }

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so it is shared across all adapters. It gains one entry per distinct URI shown
         * for the first time, and nothing here removes entries. The synchronized wrapper makes
         * each call atomic, but contains and add below are still two separate calls.
         */
        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A failed load passes a null bitmap, and then nothing is animated or recorded.
            if (loadedImage != null) {
                // Assumes the image loader was given an ImageView.
                ImageView imageView = (ImageView) view;
                // For example, the first completion for URI U fades in over 500 ms and stores U.
                // When the row scrolls back and U loads again, firstDisplay is false, so it
                // appears without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);// 图片加载后渐入
                    displayedImages.add(imageUri);//加上头像地址
                }
            }
        }
    }


}
