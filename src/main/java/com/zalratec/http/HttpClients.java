/*
 * Sends form POSTs with HttpURLConnection and keeps one cookie map for the process. Each request
 * carries every stored cookie, and each Set-Cookie in a response updates the map and the WebView
 * cookie values in Constants. The map is read and changed only inside the synchronized static
 * methods, which all lock the class. clearCookies empties both the map and the Constants values.
 */
package com.zalratec.http;

import com.zalratec.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * HTTP 请求。会话 cookie 在整个进程内保存，并随每个请求发往所有主机。
 */
public class HttpClients {

	/** cookie 名称 → 值 */
	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	/**
	 * 以表单方式 POST，返回响应内容；网络错误或非 2xx 时返回 null
	 */
	public static byte[] doPost(String url, List<NameValuePair> pairs) {
		HttpURLConnection conn = null;
		try {
			// Pairs are joined with &, and each name and value is URL-encoded as UTF-8, so name "a
			// b" with value "x&y" becomes a+b=x%26y. Null pairs give an empty body, and a null
			// value is sent as empty.
			StringBuilder body = new StringBuilder();
			if (pairs != null) {
				for (NameValuePair pair : pairs) {
					if (body.length() > 0)
						body.append('&');
					String value = pair.getValue() == null ? "" : pair.getValue();
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 15 s and reading up to 30 s. A timeout lands in the
			// IOException branch and returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// The header is built once before the body is sent, from whatever cookies are stored
			// at that moment.
			String cookie = cookieHeader();
			if (cookie != null)
				conn.setRequestProperty("Cookie", cookie);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and reads the status. Cookies are kept before the
			// status check, so even a non-2xx response can change the session.
			int code = conn.getResponseCode();
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				// getHeaderFields maps the status line under a null key; calling equalsIgnoreCase
				// on the constant handles that key.
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String setCookie : header.getValue())
						keepCookie(url, setCookie);
				}
			}
			if (code < 200 || code >= 300)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The whole body is read into memory in 4 KB chunks.
			while ((len = in.read(buffer)) != -1)
				bytes.write(buffer, 0, len);
			in.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including both early returns of null.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Joins the stored cookies as "n1=v1; n2=v2" in insertion order. It returns null when the map
	 * is empty, so no Cookie header is set.
	 */
	private static synchronized String cookieHeader() {
		if (cookies.isEmpty())
			return null;
		StringBuilder header = new StringBuilder();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			if (header.length() > 0)
				header.append("; ");
			header.append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		return header.toString();
	}

	/**
	 * 保存 Set-Cookie，同时给 WebView 准备 Constants.LOGIN_COOKIE 和 WEBVIEW_COOKIE
	 */
	private static synchronized void keepCookie(String url, String setCookie) {
		// Only the first name=value part is kept, and attributes after the first ";" are dropped.
		// An entry with no "=" (eq −1) or an empty name (eq 0) is ignored.
		String pair = setCookie.split(";")[0];
		int eq = pair.indexOf('=');
		if (eq <= 0)
			return;
		String name = pair.substring(0, eq).trim();
		String value = pair.substring(eq + 1).trim();
		// Putting a name that already exists replaces its value but keeps its original place in
		// the join order.
		cookies.put(name, value);
		// Strips the scheme, then everything from the first ":" or "/"; for a host like h1.h2 the
		// domain becomes ".h2".
		String host = url.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
		String domain = host.substring(host.lastIndexOf('.'));
		BasicClientCookie cookie = new BasicClientCookie(name, value);
		cookie.setDomain(domain);
		cookie.setPath("/");
		// Each kept cookie overwrites these fields, so Constants hold only the last cookie
		// received.
		Constants.LOGIN_COOKIE = cookie;
		Constants.WEBVIEW_COOKIE = name + "=" + value + "; domain=" + domain + "; path=/";
	}

	/**
	 * 清除会话 cookie（注销时）
	 */
	public static synchronized void clearCookies() {
		cookies.clear();
		Constants.LOGIN_COOKIE = null;
		Constants.WEBVIEW_COOKIE = null;
	}
}
