/*
 * Turns an HTML answer body into an ordered run of text and image pieces and shows them in a
 * LinearLayout. The public addContent calls progressContent, which cuts the cleaned text at each "
 * />" and sends the text before an "<img " to the private addContent and the tag itself to
 * addIconUrl. Both append one-entry maps to the shared static list maps. The layout step then
 * makes a TextView for each "string" map and an ImageView, loaded through Universal Image Loader,
 * for each "icon" map. spliceUrl builds the same img tag form that addIconUrl reads back.
 */
package com.zalratec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.image_scale.ShowImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答内容解析工具类
 */
public class QueGetContentUtil {

	/**
	 * Shared by every parse: each map holds one key, "string" or "icon", and list order is display
	 * order. progressContent clears it on entry, so a list returned earlier is emptied by the next
	 * call.
	 */
	private static List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	private static List<Map<String, String>> iconMaps = new ArrayList<Map<String, String>>();

	/**
	 * 知识详细页面解析Html标签
	 * 
	 * @param html
	 * @return
	 */
	private static List<Map<String, String>> progressContent(String html) {
		maps.clear();
		if (html != null && !html.trim().equals("")) {
			String replaceContent = DecodeUtil.deleteHtmlTag(html);
			System.out.println(replaceContent);
			// 是否包含有图片
			if (replaceContent.contains("<img ") && replaceContent.contains(" />")) {
				// Example: if the cleaned text is ab<img alt="" src="/x.png" />cd, the split gives
				// ab<img alt="" src="/x.png" and cd. The first piece yields text "ab" and then
				// icon "/x.png", and the second yields text "cd". split also drops trailing empty
				// pieces.
				String[] imgSplits = replaceContent.split(" />");
				for (int i = 0; i < imgSplits.length; i++) {
					String imgSplit = imgSplits[i];
					int imgBeginIndex = imgSplit.indexOf("<img ");
					if (imgBeginIndex != -1) {
						// split removed the delimiter, so it is put back for addIconUrl to find
						// the tag end.
						imgSplit += " />";
						System.out.println("All-----------" + imgSplit);
						String content = imgSplit.substring(0, imgBeginIndex);
						addContent(content);
						addIconUrl(imgSplit, imgBeginIndex);
					} else {
						addContent(imgSplit);
					}
				}
			} else {
				addContent(replaceContent);
			}
		}
		return maps;
	}

	/**
	 * 知识详细页面添加图片标签
	 * 
	 * @param imgSplit
	 * @param imgBeginIndex
	 */
	private static void addIconUrl(String imgSplit, int imgBeginIndex) {
		int imgEndIndex = imgSplit.indexOf(" />");
		if (imgBeginIndex != -1 && imgEndIndex != -1) {
			// The +3 keeps " />" in the slice. Removing alt="" leaves only the quotes around the
			// src value, and the text between the first and last quote is taken as the URL, e.g.
			// <img  src="/x.png" /> gives /x.png.
			String imgUrlSplit = imgSplit.substring(imgBeginIndex, (imgEndIndex + 3));
			System.out.println("imgUrlSplit---------" + imgUrlSplit);
			String replace = imgUrlSplit.replace("alt=\"\"", "");
			int startIndex = replace.indexOf("\"");
			int endIndex = replace.lastIndexOf("\"");
			String iconUrl = replace.substring((startIndex + 1), endIndex);
			System.out.println("iconUrl = " + iconUrl);
			Map<String, String> iconValue = new HashMap<String, String>();
			iconValue.put("icon", iconUrl);
			maps.add(iconValue);
		}
	}

	/**
	 * 知识详细页面添加普通文字
	 * 
	 * @param content
	 */
	private static void addContent(String content) {
		// Empty pieces, such as the text before a leading image, add nothing.
		if (content != null && !content.equals("")) {
			Map<String, String> stringValue = new HashMap<String, String>();
			String str = DecodeUtil.decodeHtmlTag(content);
			stringValue.put("string", str);
			System.out.println("content------" + str);
			maps.add(stringValue);
		}
	}

	/**
	 * 添加普通文字 和 图片 到线性布局中
	 * 
	 * @param content
	 * @param dynamicLinear
	 * @param context
	 */
	public static void addContent(String content, LinearLayout dynamicLinear, final Context context) {
		// Earlier views are removed first, so a repeat call replaces the whole content.
		dynamicLinear.removeAllViews();
		List<Map<String, String>> maps = progressContent(content);
		iconMaps.clear();
		for (int i = 0; i < maps.size(); i++) {
			Map<String, String> contentMap = maps.get(i);
			if (contentMap.containsKey("string")) {
				String contentValue = contentMap.get("string");
				TextView textView = new TextView(context);
				textView.setTextSize(16);
				textView.setTextColor(Color.BLACK);
				textView.setText(contentValue);
				dynamicLinear.addView(textView);
			} else if (contentMap.containsKey("icon")) {
				String iconUrl = contentMap.get("icon");
				// The icon value is a path, joined to a fixed host prefix.
				final String url = "http://v3.example" + iconUrl;
				Log.e("url", url);
				final ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.clock);
				// A fixed 200 x 200 pixel box; the clock drawable stays as the placeholder while
				// loading and on empty or failed URIs.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));

				final ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.clock).showImageForEmptyUri(R.drawable.clock)
						.showImageOnFail(R.drawable.clock).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

				imageLoader.displayImage(url, imageView, options);
				dynamicLinear.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 仍是占位图时说明图片未加载成功，不打开大图
						if (imageView.getDrawable().getConstantState() == context.getResources().getDrawable(R.drawable.clock).getConstantState()) {
							Log.e("sameImage", "................");
						} else {
							// The full-size bitmap is fetched again with loadImageSync and handed
							// to ShowImageActivity through its static setter before the activity
							// starts.
							ShowImageActivity.setShowBitmap(imageLoader.loadImageSync(url), null);
							Intent intent = new Intent(context, ShowImageActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}
		}
	}

	/**
	 * 拼接图片Url
	 * 
	 * @param url
	 * @return
	 */
	public static String spliceUrl(String url) {
		StringBuilder builder = new StringBuilder();
		// Produces the exact form addIconUrl parses: alt="" first, then a single quoted src.
		builder.append("<img alt=\"\" src=\"").append(url).append("\" />");
		Log.e("pingUrl", builder.toString());
		return builder.toString();
	}
}
