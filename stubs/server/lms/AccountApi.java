/*
 * Part of the LMS server stand-in (see LmsServer): accounts (login, session user, registration,
 * profile) and the app's version check with its APK on the update host.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class AccountApi {

	/** The keys of a profile (getProfile); the seed users also carry EntityID, GIDEIDS, GIDPIDS, RoleID. */
	static final String[] PROFILE = { "ID", "ORGID", "RootORGID", "DisplayName", "UserName", "Email",
			"Password", "RealName", "Birthday", "Sex", "ContactPhone", "WorkPhone", "MobileNo", "HomePage",
			"Country", "Province", "City", "Address", "ZipCode", "CreateTime", "LastUpdate", "StatusTag",
			"CompanyName", "Memo", "Extend1Name", "Extend1Reg", "Extend2Name", "Extend2Reg", "Extend3Name",
			"Extend3Reg", "Extend4Name", "Extend4Reg" };

	static void register(final LmsServer server) {
		server.route("/lms/modulev3/login/userLogin.xjson", call -> {
			JSONObject user = server.user("UserName", call.param("UserName"));
			JSONObject reply = new JSONObject().put("SSIC", "").put("GIDEIDS", -1);
			if (user != null && user.getString("Password").equals(call.param("Password"))) {
				call.login(user);
				reply.put("SSIC", call.setCookie.replaceFirst("^[^=]*=", "").replaceFirst(";.*$", ""));
				reply.put("GIDEIDS", Integer.parseInt(user.getString("GIDEIDS").split(",")[0]));
			}
			return LmsServer.row(reply);
		});
		// The user of the session: profile, then GIDEIDS, then GIDPIDS; [] without a session.
		server.route("/lms/modulev3/login/getLoginUser.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return "[]";
			String ssic = call.header("Cookie").replaceFirst("^.*" + LmsServer.SESSION_COOKIE + "=", "")
					.replaceFirst(";.*$", "");
			JSONObject info = new JSONObject().put("SSIC", ssic).put("ID", user.getString("ID"))
					.put("DisplayName", user.getString("DisplayName")).put("Email", user.getString("Email"))
					.put("IP", "").put("ComID", user.getString("ORGID"))
					.put("EntityID", user.getString("EntityID")).put("UserType", "1");
			return new JSONArray().put(info).put(new JSONObject().put("GIDEIDS", user.getString("GIDEIDS")))
					.put(new JSONObject().put("GIDPIDS", user.getString("GIDPIDS"))).toString();
		});
		// Only the session's own profile; anything else gives no rows.
		server.route("/lms/modulev2/center/getProfile.xjson", call -> {
			JSONObject user = call.user();
			if (user == null || !user.getString("ID").equals(call.param("ID")))
				return LmsServer.table(new JSONArray());
			JSONObject profile = new JSONObject();
			for (String key : PROFILE)
				profile.put(key, user.optString(key, ""));
			return LmsServer.row(profile);
		});
		server.route("/lms/modulev3/register/checkUserName.xjson", call -> LmsServer.row(new JSONObject()
				.put("IsExist", server.user("UserName", call.param("UserName")) == null ? "0" : "1")));
		server.route("/lms/modulev3/register/checkEmail.xjson", call -> LmsServer.row(new JSONObject()
				.put("IsExist", server.user("Email", call.param("Email")) == null ? "0" : "1")));
		server.route("/lms/modulev3/register/getRegisterRole.xjson", call -> LmsServer.row(
				new JSONObject().put("RoleID", server.data.getJSONObject("registration").getString("RoleID"))));
		// A new account in the registration role; no rows when a field is missing, the role is
		// wrong, or the name or email is taken.
		server.route("/lms/modulev3/register/addUser.xjson", call -> {
			JSONObject registration = server.data.getJSONObject("registration");
			String name = call.param("UserName");
			String email = call.param("Email");
			if (name.isEmpty() || email.isEmpty() || call.param("Password").isEmpty()
					|| !registration.getString("RoleID").equals(call.param("RoleID"))
					|| server.user("UserName", name) != null || server.user("Email", email) != null)
				return LmsServer.table(new JSONArray());
			JSONArray users = server.data.getJSONArray("users");
			int last = 0;
			for (int i = 0; i < users.length(); i++)
				last = Math.max(last, Integer.parseInt(users.getJSONObject(i).getString("ID").substring(1)));
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JSONObject user = new JSONObject();
			for (String key : PROFILE)
				user.put(key, "");
			for (java.util.Iterator<String> keys = registration.keys(); keys.hasNext();) {
				String key = keys.next();
				user.put(key, registration.get(key));
			}
			user.put("ID", "U" + (last + 1)).put("UserName", name).put("Email", email)
					.put("Password", call.param("Password")).put("RealName", call.param("RealName"))
					.put("DisplayName", call.param("RealName")).put("CreateTime", now).put("LastUpdate", now)
					.put("StatusTag", "1");
			users.put(user);
			return LmsServer.row(new JSONObject().put("ID", user.getString("ID")));
		});
		server.route("/lms/modulev3/mobile/checkVersion.xjson", call -> {
			JSONObject latest = server.data.getJSONObject("appVersion");
			boolean newer = compare(latest.getString("AppVersion"), call.param("AppVersion")) > 0;
			return LmsServer.row(new JSONObject(latest.toString()).put("IsHaveNewVersion", newer ? "1" : "0"));
		});
		// The APK of the latest version, on the update host.
		server.route("/FileServer/MobileApp/*", call -> {
			JSONObject latest = server.data.getJSONObject("appVersion");
			if (!call.host.equals("v3.appserver.example")
					|| !call.path.equals("/FileServer/MobileApp/MobileApp" + latest.getString("FilePath")))
				return null;
			byte[] apk = new byte[Integer.parseInt(latest.getString("FileSize"))];
			byte[] text = ("atel " + latest.getString("AppVersion") + "\n").getBytes("UTF-8");
			for (int i = 0; i < apk.length; i++)
				apk[i] = text[i % text.length];
			return new LmsServer.FileBody(apk, "application/vnd.android.package-archive");
		});
	}

	/** Compares dotted version names part by part ("1.10" > "1.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}
}
