/*
 * Part of the LMS server stand-in (see LmsServer): internal mail between users (one message, one
 * receipt per receiver, each side deleted on its own) and notices for the user's roles.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MailApi {

	static void register(final LmsServer server) {
		final String path = "/lms/modulev3/message/";
		server.route(path + "getMessReceiveList.xjson", call -> {
			JSONArray rows = new JSONArray();
			for (JSONObject[] mr : inbox(server, call.user())) {
				JSONObject m = mr[0], r = mr[1];
				JSONObject row = receipt(server, m, r).put("RIndex", String.valueOf(rows.length() + 1))
						.put("DeleteTime", r.getString("DeleteTime"));
				rows.put(row);
			}
			return page(rows, call);
		});
		server.route(path + "getMessReceiveDetail.xjson", call -> {
			JSONObject[] mr = receiptOf(server, call.user(), call.param("MID"));
			if (mr == null)
				return LmsServer.table(new JSONArray());
			mr[1].put("ReadMark", "1");
			String html = mr[0].getString("Content").replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\n", "<br>");
			return LmsServer.row(receipt(server, mr[0], mr[1]).put("ReceiverName", names(server, mr[0]))
					.put("Content", URLEncoder.encode(html, "UTF-8")));
		});
		server.route(path + "deleteMessReceive.xjson", call -> {
			JSONObject[] mr = receiptOf(server, call.user(), call.param("MID"));
			if (mr == null)
				return LmsServer.table(new JSONArray());
			mr[1].put("DeleteFlag", "1").put("DeleteTime", now());
			return done();
		});
		server.route(path + "getMessReceivePreNext.xjson", call -> {
			List<String> mids = new ArrayList<String>();
			for (JSONObject[] mr : inbox(server, call.user()))
				mids.add(mr[0].getString("MID"));
			return preNext(mids, call.param("MID"));
		});
		server.route(path + "getReceiverValid.xjson", call -> {
			JSONArray rows = new JSONArray();
			List<JSONObject> receivers = receivers(server, call.param("Receivers"));
			if (call.user() != null && receivers != null)
				for (JSONObject u : receivers)
					rows.put(new JSONObject().put("ID", u.getString("ID")).put("UserName", u.getString("UserName")));
			return LmsServer.table(rows);
		});
		// Success is an empty element 1; a failure names its error there.
		server.route(path + "newMessage.xjson", call -> {
			JSONObject user = call.user();
			List<JSONObject> receivers = receivers(server, call.param("Receive"));
			if (user == null || receivers == null || call.param("Title").isEmpty())
				return new JSONArray().put(new JSONObject())
						.put(new JSONArray().put(new JSONObject().put("Error", "收件人或标题无效"))).toString();
			JSONArray mails = server.data.getJSONArray("mails");
			int last = 0;
			for (int i = 0; i < mails.length(); i++)
				last = Math.max(last, Integer.parseInt(mails.getJSONObject(i).getString("MID")));
			JSONArray receipts = new JSONArray();
			for (JSONObject u : receivers)
				receipts.put(new JSONObject().put("Seq", String.valueOf(receipts.length() + 1))
						.put("ReceiverID", u.getString("ID")).put("ReadMark", "0").put("ReplyFlag", "0")
						.put("DeleteFlag", "0").put("DeleteTime", ""));
			mails.put(new JSONObject().put("MID", String.valueOf(last + 1)).put("SendID", user.getString("ID"))
					.put("Title", call.param("Title")).put("Content", call.param("Content"))
					.put("TimeStamp", now()).put("SendDelete", "0").put("Receipts", receipts));
			return new JSONArray().put(new JSONObject()).put(new JSONArray()).toString();
		});
		server.route(path + "getMessSendList.xjson", call -> {
			JSONArray rows = new JSONArray();
			for (JSONObject m : sent(server, call.user()))
				rows.put(sentRow(server, m).put("RIndex", String.valueOf(rows.length() + 1))
						.put("SendID", m.getString("SendID"))
						.put("MassSendFlag", m.getJSONArray("Receipts").length() > 1 ? "1" : "0")
						.put("ReplyNum", "0").put("PMID", "0"));
			return page(rows, call);
		});
		server.route(path + "getMessSendDetail.xjson", call -> {
			for (JSONObject m : sent(server, call.user()))
				if (m.getString("MID").equals(call.param("MID")))
					return LmsServer.row(sentRow(server, m).put("Content", m.getString("Content"))
							.put("DeleteFlag", "0"));
			return LmsServer.table(new JSONArray());
		});
		server.route(path + "deleteMessSend.xjson", call -> {
			for (JSONObject m : sent(server, call.user()))
				if (m.getString("MID").equals(call.param("MID"))) {
					m.put("SendDelete", "1");
					return done();
				}
			return LmsServer.table(new JSONArray());
		});
		server.route(path + "getMessSendPreNext.xjson", call -> {
			List<String> mids = new ArrayList<String>();
			for (JSONObject m : sent(server, call.user()))
				mids.add(m.getString("MID"));
			return preNext(mids, call.param("MID"));
		});

		server.route("/lms/modulev3/notice/getNoticeList.xjson", call -> {
			JSONObject user = call.user();
			JSONArray rows = new JSONArray();
			for (JSONObject n : notices(server, call.param("RoleID")))
				rows.put(new JSONObject().put("RIndex", String.valueOf(rows.length() + 1))
						.put("NoticeID", n.getString("NoticeID")).put("Title", n.getString("Title"))
						.put("priority", n.getString("priority"))
						.put("ReadMark", user != null && readBy(n).contains(user.getString("ID")) ? "1" : "0"));
			return page(rows, call);
		});
		server.route("/lms/modulev3/notice/setNoticeReadMark.xjson", call -> {
			JSONObject n = LmsServer.find(server.data.getJSONArray("notices"), "NoticeID", call.param("NoticeID"));
			if (n == null || call.user() == null)
				return LmsServer.table(new JSONArray());
			if (!readBy(n).contains(call.user().getString("ID")))
				n.getJSONArray("ReadBy").put(call.user().getString("ID"));
			return done();
		});
		server.route("/lms/modulev3/notice/getNoticeDetail.xjson", call -> {
			for (JSONObject n : notices(server, call.param("RoleID")))
				if (n.getString("NoticeID").equals(call.param("NoticeID")))
					return LmsServer.row(new JSONObject().put("Title", n.getString("Title"))
							.put("Content", URLEncoder.encode(n.getString("Content"), "UTF-8"))
							.put("Publisher", n.getString("Publisher"))
							.put("PublishTime", n.getString("PublishTime")).put("priority", n.getString("priority")));
			return LmsServer.table(new JSONArray());
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String done() throws Exception {
		return LmsServer.row(new JSONObject().put("Column1", "1"));
	}

	/** Newest first: by TimeStamp, then by MID. */
	static int newer(JSONObject a, JSONObject b) {
		int c = b.optString("TimeStamp").compareTo(a.optString("TimeStamp"));
		return c != 0 ? c : Integer.parseInt(b.optString("MID")) - Integer.parseInt(a.optString("MID"));
	}

	/** The user's kept receipts, each with its message, newest first. */
	static List<JSONObject[]> inbox(LmsServer server, JSONObject user) throws Exception {
		List<JSONObject[]> list = new ArrayList<JSONObject[]>();
		JSONArray mails = server.data.getJSONArray("mails");
		for (int i = 0; user != null && i < mails.length(); i++) {
			JSONObject m = mails.getJSONObject(i);
			JSONArray receipts = m.getJSONArray("Receipts");
			for (int j = 0; j < receipts.length(); j++) {
				JSONObject r = receipts.getJSONObject(j);
				if (r.getString("ReceiverID").equals(user.getString("ID")) && r.getString("DeleteFlag").equals("0"))
					list.add(new JSONObject[] { m, r });
			}
		}
		list.sort((x, y) -> newer(x[0], y[0]));
		return list;
	}

	/** The user's kept receipt of a message: found by MID and user, whatever Seq the app sends. */
	static JSONObject[] receiptOf(LmsServer server, JSONObject user, String mid) throws Exception {
		for (JSONObject[] mr : inbox(server, user))
			if (mr[0].getString("MID").equals(mid))
				return mr;
		return null;
	}

	/** The user's kept sent messages, newest first. */
	static List<JSONObject> sent(LmsServer server, JSONObject user) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray mails = server.data.getJSONArray("mails");
		for (int i = 0; user != null && i < mails.length(); i++) {
			JSONObject m = mails.getJSONObject(i);
			if (m.getString("SendID").equals(user.getString("ID")) && m.getString("SendDelete").equals("0"))
				list.add(m);
		}
		list.sort(MailApi::newer);
		return list;
	}

	/** The columns a receipt row shares between the inbox list and the received detail. */
	static JSONObject receipt(LmsServer server, JSONObject m, JSONObject r) throws Exception {
		JSONObject receiver = server.user("ID", r.getString("ReceiverID"));
		return new JSONObject().put("MID", m.getString("MID")).put("Seq", r.getString("Seq"))
				.put("OrgID", receiver.getString("ORGID")).put("ReceiverID", receiver.getString("ID"))
				.put("ReceiverName", receiver.getString("DisplayName")).put("DeleteFlag", r.getString("DeleteFlag"))
				.put("ReadMark", r.getString("ReadMark")).put("ReplyFlag", r.getString("ReplyFlag"))
				.put("TimeStamp", m.getString("TimeStamp")).put("Title", m.getString("Title"))
				.put("SendName", server.user("ID", m.getString("SendID")).getString("DisplayName"));
	}

	/** The columns a message row shares between the sent list and the sent detail. */
	static JSONObject sentRow(LmsServer server, JSONObject m) throws Exception {
		JSONObject sender = server.user("ID", m.getString("SendID"));
		StringBuilder ids = new StringBuilder();
		JSONArray receipts = m.getJSONArray("Receipts");
		for (int i = 0; i < receipts.length(); i++)
			ids.append(i > 0 ? "," : "").append(receipts.getJSONObject(i).getString("ReceiverID"));
		return new JSONObject().put("MID", m.getString("MID")).put("OrgID", sender.getString("ORGID"))
				.put("SendName", sender.getString("DisplayName")).put("ReceiveIDS", ids.toString())
				.put("ReceiveName", names(server, m)).put("TimeStamp", m.getString("TimeStamp"))
				.put("Title", m.getString("Title"));
	}

	/** The display names of all receivers of a message, comma-joined. */
	static String names(LmsServer server, JSONObject m) throws Exception {
		StringBuilder names = new StringBuilder();
		JSONArray receipts = m.getJSONArray("Receipts");
		for (int i = 0; i < receipts.length(); i++)
			names.append(i > 0 ? "," : "")
					.append(server.user("ID", receipts.getJSONObject(i).getString("ReceiverID")).getString("DisplayName"));
		return names.toString();
	}

	/** The users a typed receiver text names (user or display names), or null if one is unknown. */
	static List<JSONObject> receivers(LmsServer server, String text) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String name : text.split("[,;，；\\s]+")) {
			if (name.isEmpty())
				continue;
			JSONObject u = server.user("UserName", name);
			if (u == null)
				u = server.user("DisplayName", name);
			if (u == null)
				return null;
			if (!list.contains(u))
				list.add(u);
		}
		return list.isEmpty() ? null : list;
	}

	/** Both neighbours of a MID in a newest-first list; "" where there is none. */
	static String preNext(List<String> mids, String mid) throws Exception {
		int i = mids.indexOf(mid);
		String pre = i > 0 ? mids.get(i - 1) : "";
		String next = i >= 0 && i + 1 < mids.size() ? mids.get(i + 1) : "";
		return LmsServer.table(new JSONArray().put(new JSONObject().put("pnvalue", "pre").put("MID", pre))
				.put(new JSONObject().put("pnvalue", "next").put("MID", next)));
	}

	/** One page of rows: [{}, [{"Total":n}], [[rows]]], pageIndex counted from 0. */
	static String page(JSONArray rows, LmsServer.Call call) throws Exception {
		int size = call.param("pageSize").isEmpty() ? 10 : Integer.parseInt(call.param("pageSize"));
		int from = (call.param("pageIndex").isEmpty() ? 0 : Integer.parseInt(call.param("pageIndex"))) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i >= 0 && i < rows.length() && i < from + size; i++)
			page.put(rows.get(i));
		return new JSONArray().put(new JSONObject()).put(new JSONArray().put(new JSONObject().put("Total", rows.length())))
				.put(new JSONArray().put(page)).toString();
	}

	/** The notices for any of these roles (a comma list), by priority, then newest first. */
	static List<JSONObject> notices(LmsServer server, String roleIDs) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray notices = server.data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			JSONObject n = notices.getJSONObject(i);
			for (String role : roleIDs.split(","))
				if (!role.trim().isEmpty() && ("," + n.getString("Roles") + ",").contains("," + role.trim() + ",")) {
					list.add(n);
					break;
				}
		}
		list.sort((a, b) -> {
			int c = Integer.parseInt(b.optString("priority")) - Integer.parseInt(a.optString("priority"));
			return c != 0 ? c : b.optString("PublishTime").compareTo(a.optString("PublishTime"));
		});
		return list;
	}

	static List<String> readBy(JSONObject notice) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray readBy = notice.getJSONArray("ReadBy");
		for (int i = 0; i < readBy.length(); i++)
			ids.add(readBy.getString(i));
		return ids;
	}
}
