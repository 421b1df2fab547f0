/*
 * Stand-in for the school's LMS server and its file hosts (service.example, v3.elearning.example,
 * v3.learning.example, the update and image hosts ...). It is not the real server: a small HTTP
 * server on 127.0.0.1 that the app reaches as the JVM's HTTP proxy, so the app's URLs stay as they
 * are written. Data is kept in memory, seeded from seed.json beside this file on every start.
 * Each area's endpoints live in their own class (AccountApi, CourseApi, ...).
 */
package lms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class LmsServer {

	/** One server path (lower case). Returns a JSON text, a {@link FileBody}, or null (404). */
	public interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	/** A file reply: served with Content-Length and answering "Range: bytes=N-". */
	public static class FileBody {
		final byte[] bytes;
		final String type;

		public FileBody(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	public static final String SESSION_COOKIE = "LMSSESSION";
	static final File DIR = new File(System.getProperty("user.dir"), "stubs/server/lms");
	private static LmsServer current;

	/** The seed data, changed in place by the endpoints. */
	public final JSONObject data;
	private final HttpServer http;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixes = new LinkedHashMap<String, Endpoint>();
	private final Map<String, String> sessions = new HashMap<String, String>();

	/** Starts a fresh server on a free port (stopping the last one) and routes the JVM's HTTP to it. */
	public static synchronized LmsServer start() throws Exception {
		if (current != null)
			current.stop();
		current = new LmsServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(current.port()));
		System.setProperty("http.nonProxyHosts", "");
		return current;
	}

	LmsServer() throws Exception {
		data = new JSONObject(new String(read(new File(DIR, "seed.json")), "UTF-8"));
		AccountApi.register(this);
		CourseApi.register(this);
		KnowledgeApi.register(this);
		QuestionApi.register(this);
		SurveyApi.register(this);
		MailApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", exchange -> {
			try {
				serve(exchange);
			} catch (Throwable e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a path ("/lms/modulev3/x/y.xjson"); a path ending in "/*" takes every path under it. */
	public void route(String path, Endpoint endpoint) {
		path = path.toLowerCase();
		if (path.endsWith("/*"))
			prefixes.put(path.substring(0, path.length() - 1), endpoint);
		else
			routes.put(path, endpoint);
	}

	/** Finds a user of the seed data by a key ("ID", "UserName", ...), or null. */
	public JSONObject user(String key, String value) {
		return find(data.optJSONArray("users"), key, value);
	}

	/** The first object of the array whose key has this value, or null. */
	public static JSONObject find(JSONArray array, String key, Object value) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (value != null && String.valueOf(value).equals(o.optString(key, null)))
				return o;
		}
		return null;
	}

	/** The usual reply shape of the server: element 0 a header, element 1 one table of rows. */
	public static String table(Object rows) {
		return new JSONArray().put(new JSONObject()).put(new JSONArray().put(rows)).toString();
	}

	/** A table with one row. */
	public static String row(JSONObject row) {
		return table(new JSONArray().put(row));
	}

	public static byte[] read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** One request: host, path, form and query parameters, and the session's user. */
	public class Call {
		public final String host;
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		final HttpExchange exchange;
		String setCookie;

		Call(HttpExchange exchange, byte[] body) throws IOException {
			this.exchange = exchange;
			URI uri = exchange.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":.*$", "").toLowerCase();
			path = uri.getPath();
			parse(uri.getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded"))
				parse(new String(body, "UTF-8"));
		}

		private void parse(String query) throws IOException {
			if (query == null || query.isEmpty())
				return;
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		/** A parameter, "" when it was not sent. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** The user of the session cookie, or null. */
		public JSONObject user() {
			String cookies = header("Cookie");
			if (cookies == null)
				return null;
			for (String c : cookies.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && sessions.containsKey(kv[1]))
					return LmsServer.this.user("ID", sessions.get(kv[1]));
			}
			return null;
		}

		/** Starts a session for this user; the reply sets its cookie. */
		public void login(JSONObject user) {
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, user.optString("ID"));
			setCookie = SESSION_COOKIE + "=" + token + "; Path=/";
		}
	}

	private void serve(HttpExchange exchange) throws Exception {
		byte[] body = readAll(exchange.getRequestBody());
		Call call = new Call(exchange, body);
		String path = call.path.toLowerCase();
		Endpoint endpoint = routes.get(path);
		if (endpoint == null) {
			for (Map.Entry<String, Endpoint> p : prefixes.entrySet())
				if (path.startsWith(p.getKey()))
					endpoint = p.getValue();
		}
		Object reply;
		synchronized (this) {
			reply = endpoint == null ? null : endpoint.handle(call);
		}
		if (call.setCookie != null)
			exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
		if (reply == null) {
			send(exchange, 404, "text/plain", ("Not found: " + call.path).getBytes("UTF-8"));
		} else if (reply instanceof FileBody) {
			FileBody file = (FileBody) reply;
			String range = call.header("Range");
			int from = 0;
			if (range != null && range.startsWith("bytes="))
				from = Integer.parseInt(range.substring(6).replaceFirst("-.*$", ""));
			if (from >= file.bytes.length && from > 0) {
				send(exchange, 404, "text/plain", "Range past the end".getBytes("UTF-8"));
			} else if (from > 0) {
				exchange.getResponseHeaders().add("Content-Range",
						"bytes " + from + "-" + (file.bytes.length - 1) + "/" + file.bytes.length);
				byte[] rest = new byte[file.bytes.length - from];
				System.arraycopy(file.bytes, from, rest, 0, rest.length);
				send(exchange, 206, file.type, rest);
			} else {
				send(exchange, 200, file.type, file.bytes);
			}
		} else {
			send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
