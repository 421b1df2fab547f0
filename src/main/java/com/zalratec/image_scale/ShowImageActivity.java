/*
 * Full-screen viewer. The bitmap and an optional delete listener are passed through static fields
 * set by setShowBitmap before launch, and they stay set for later launches until replaced. With a
 * listener, the delete button clears the view, notifies the listener and closes.
 */
package com.zalratec.image_scale;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalratec.R;
import com.zalratec.listener.ImageDelListener;

/**
 * 全屏查看图片（可缩放、拖动）。有删除监听时显示删除按钮（提问时预览所选图片）。
 */
public class ShowImageActivity extends Activity implements View.OnClickListener {

	/** 启动前由调用者设置，可为空（图片加载失败时） */
	private static Bitmap showBitmap;
	private static ImageDelListener delListener;

	private DragImageView imgShow;

	/**
	 * Call this before starting the activity, because onCreate reads these fields.
	 */
	public static void setShowBitmap(Bitmap bmp, ImageDelListener listener) {
		showBitmap = bmp;
		delListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		imgShow = (DragImageView) findViewById(R.id.imgShow);
		if (showBitmap != null)
			imgShow.setImageBitmap(showBitmap);
		Button btnDelImage = (Button) findViewById(R.id.btnDelImage);
		// The click handler is attached only here, so onClick runs only when a listener was
		// present at creation.
		if (delListener != null) {
			btnDelImage.setVisibility(View.VISIBLE);
			btnDelImage.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// 删除后调用者会回收该图片，先停止显示它
		imgShow.setImageDrawable(null);
		delListener.deleteImage();
		finish();
	}
}
