/*
 * Decodes a picture from a file path or a content Uri in two passes. The first pass reads only the
 * size; the second decodes the image scaled down by a power of two until its longer side is at
 * most MAX_SIDE.
 */
package com.zalratec.upload;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取并压缩要上传的图片：长边缩到 MAX_SIDE 以内
 */
public class CompressImage {

	private static final int MAX_SIDE = 1024;

	/**
	 * path 不为空时读文件（拍照），否则从 uri 读（相册）。无法解码时返回 null。
	 */
	public static Bitmap getCompressBitmap(String path, ContentResolver cr, Uri uri) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, cr, uri, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the long side fits. A 4000 by 3000 image gives 4000, then
		// 2000, then 1000, so inSampleSize ends at 4 and the bitmap comes out about 1000 by 750.
		// If the bounds pass could not read the image, its sizes are -1 and the size stays at 1.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return decode(path, cr, uri, options);
	}

	private static Bitmap decode(String path, ContentResolver cr, Uri uri, BitmapFactory.Options options)
			throws FileNotFoundException {
		if (path != null)
			return BitmapFactory.decodeFile(path, options);
		// Opens a fresh stream on each call, because the bounds pass has already consumed the
		// first one.
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
