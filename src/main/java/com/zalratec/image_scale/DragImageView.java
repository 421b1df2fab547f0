/*
 * ImageView drawn through its own Matrix. A new drawable is scaled to screen width and centred
 * vertically, one finger drags it, and two fingers zoom around their midpoint between fit size and
 * four times fit size. After each move, keepInScreen centres or clamps the image against the
 * static screen size. That size must be set before images load, or no fitting happens.
 */
package com.zalratec.image_scale;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片控件。屏幕尺寸在程序启动时设置（AtelApplication），用来适配和限制图片位置。
 */
public class DragImageView extends ImageView {

	private static int screen_W;
	private static int screen_H;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/** 相对适配屏幕时的最大放大倍数 */
	private static final float MAX_SCALE = 4f;

	/**
	 * Holds all scaling and translation. Only uniform scales and translations are applied, so
	 * MSCALE_X is the current scale.
	 */
	private Matrix matrix = new Matrix();
	private int mode = NONE;
	private float lastX, lastY, lastDist;
	/**
	 * Scale at which the image width equals screen_W; this is the lower zoom bound.
	 */
	private float fitScale = 1f;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public static void setScreen_W(int w) {
		screen_W = w;
	}

	public static void setScreen_H(int h) {
		screen_H = h;
	}

	/**
	 * 新图片：按屏幕宽度缩放并居中
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		matrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && screen_W > 0) {
			// With a 1080×1920 screen and a 540×800 image, fitScale is 2, the scaled height is
			// 1600 and the y offset is (1920 − 1600) / 2 = 160.
			fitScale = (float) screen_W / drawable.getIntrinsicWidth();
			matrix.postScale(fitScale, fitScale);
			matrix.postTranslate(0, (screen_H - drawable.getIntrinsicHeight() * fitScale) / 2);
		}
		setImageMatrix(matrix);
	}

	/** 当前相对图片原始尺寸的缩放比例 */
	private float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null)
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = spacing(event);
			// A spread of 10 px or less keeps DRAG, so the zoom ratio never divides by a near-zero
			// distance.
			if (lastDist > 10f)
				mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float dist = spacing(event);
				// The ratio is taken against the previous spread, so zoom is applied step by step
				// on each move.
				float factor = dist / lastDist;
				float scale = getScale();
				// 不小于适配屏幕的大小，不大于其MAX_SCALE倍
				if (scale * factor < fitScale)
					factor = fitScale / scale;
				else if (scale * factor > fitScale * MAX_SCALE)
					factor = fitScale * MAX_SCALE / scale;
				matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				lastDist = dist;
			}
			// This also runs in NONE mode, so moves after a finger lifts only re-apply the
			// clamping.
			keepInScreen();
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下一指时继续拖动，从抬起后的位置算起
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * 图片小于屏幕时居中，大于屏幕时不留空白
	 */
	private void keepInScreen() {
		Drawable d = getDrawable();
		// The on-screen bounds come from mapping the intrinsic rectangle through the matrix.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// For a 2160-wide image on a 1080-wide screen, left 100 gives dx −100 and right 900 gives
		// dx 180. Images no wider than the screen are centred.
		if (rect.width() <= screen_W)
			dx = (screen_W - rect.width()) / 2 - rect.left;
		else if (rect.left > 0)
			dx = -rect.left;
		else if (rect.right < screen_W)
			dx = screen_W - rect.right;
		if (rect.height() <= screen_H)
			dy = (screen_H - rect.height()) / 2 - rect.top;
		else if (rect.top > 0)
			dy = -rect.top;
		else if (rect.bottom < screen_H)
			dy = screen_H - rect.bottom;
		matrix.postTranslate(dx, dy);
	}

	/**
	 * Distance between the first two pointers; both callers ensure a second pointer exists.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
