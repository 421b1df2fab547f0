/*
 * String helpers for HTML from the server: one expands character entities, one strips tags but
 * keeps images as bare img tags, and one adapts search text for a LIKE pattern.
 */
package com.zalratec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理服务器返回的Html内容
 */
public class DecodeUtil {

	/**
	 * Matches decimal or hex numeric entities and named entities made only of letters. The
	 * semicolon is required, so a bare "&amp" without it is left as it is.
	 */
	private static final Pattern ENTITY = Pattern.compile("&(#\\d+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * 把Html转义字符还原，如 &amp;lt; → &lt;
	 */
	public static String decodeHtmlTag(String str) {
		if (str == null)
			return "";
		Matcher m = ENTITY.matcher(str);
		StringBuffer sb = new StringBuffer();
		// Makes one left-to-right pass with no rescan, so "&amp;lt;" becomes "&lt;" and not "<".
		// Unknown names such as "&copy;" are put back unchanged, and a numeric code beyond the
		// char range is cut to 16 bits by the cast.
		while (m.find()) {
			String name = m.group(1);
			String ch;
			if (name.startsWith("#x") || name.startsWith("#X"))
				ch = String.valueOf((char) Integer.parseInt(name.substring(2), 16));
			else if (name.startsWith("#"))
				ch = String.valueOf((char) Integer.parseInt(name.substring(1)));
			else if (name.equals("lt"))
				ch = "<";
			else if (name.equals("gt"))
				ch = ">";
			else if (name.equals("amp"))
				ch = "&";
			else if (name.equals("quot"))
				ch = "\"";
			else if (name.equals("apos"))
				ch = "'";
			else if (name.equals("nbsp"))
				ch = " ";
			else
				ch = m.group();
			// quoteReplacement keeps a decoded "$" or backslash from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(ch));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 去掉Html标签，换行标签变成换行；图片标签保留为 &lt;img src="..." /&gt;
	 */
	public static String deleteHtmlTag(String str) {
		if (str == null)
			return "";
		// Break tags and closing p and div tags become newlines first, because stripTags would
		// otherwise delete them with all the other tags.
		str = str.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n");
		StringBuilder sb = new StringBuilder();
		Matcher m = IMG.matcher(str);
		int last = 0;
		while (m.find()) {
			// Text between images is stripped piece by piece. For example, "<p>Hi<br/><img
			// class='x' src='a.png'></p>" ends as "Hi", a newline, then <img src="a.png" />, with
			// the trailing newline trimmed.
			sb.append(stripTags(str.substring(last, m.start())));
			Matcher src = SRC.matcher(m.group());
			// An img tag without a quoted src is dropped entirely.
			if (src.find())
				sb.append("<img src=\"").append(src.group(1)).append("\" />");
			last = m.end();
		}
		sb.append(stripTags(str.substring(last)));
		return sb.toString().trim();
	}

	private static String stripTags(String str) {
		return str.replaceAll("<[^>]*>", "");
	}

	/**
	 * 模糊查询的关键字：null 变成 ""，用户输入的 % 只匹配单个字符
	 */
	public static String processSqlLike(String str) {
		if (str == null)
			return "";
		// '_' matches exactly one character in LIKE, so a typed "50%" finds "50x" but not "500x".
		return str.replace('%', '_');
	}
}
