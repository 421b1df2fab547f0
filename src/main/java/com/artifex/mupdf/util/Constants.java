/*
 * Holds one public action string shared as a static constant.
 */
package com.artifex.mupdf.util;

public class Constants {
	
	public static final String PDF_RECEIVER_ACTION = "com.zalratec.pdfReceiver";
	
}
