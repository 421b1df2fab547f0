/*
 * Converts dp values to pixels and byte counts to readable size strings.
 */
package com.zalratec.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class UnitUtil {
	private static Context context;

	/**
	 * Stores the context used by getPxValue(float). It must be called first, or that overload has
	 * no context to read the display metrics from.
	 */
	public static void getInstance(Context con) {
		context = con;
	}

	/**
	 * dp转像素
	 * */
	public static int getPxValue(int dipValue, Context context) {
		// The cast truncates, e.g. 15 dp at density 2.625 is 39.375, which becomes 39 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	public static int getPxValue(float dipValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * 将字节数格式化为B、KB或MB
	 * 
	 * @param byteSize
	 * @return
	 */
	public static String getPdfSize(String byteSize) {
		String pdfSize = "";
		if (byteSize != null) {
			float floatSize = Float.parseFloat(byteSize);
			// 显示2位小数
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			// Example: "512" gives "512.0B" because the float is joined as is, "1536" gives
			// "1.50KB" and "3145728" gives "3.00MB". A null input gives an empty string, and
			// non-numeric text throws NumberFormatException.
			if (floatSize < 1024) {
				pdfSize = floatSize + "B";
			} else if (floatSize < 1048576) {
				String kbSize = decimalFormat.format(floatSize / 1024);
				pdfSize = kbSize + "KB";
			} else {
				String mbSize = decimalFormat.format((floatSize / 1024) / 1024);
				pdfSize = mbSize + "MB";
			}
		}
		return pdfSize;
	}

}
