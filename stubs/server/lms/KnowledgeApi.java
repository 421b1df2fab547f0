/*
 * Part of the LMS server stand-in (see LmsServer): knowledge documents, their classifies, the users'
 * favourites ("stores") and the converted PDF files on the download host.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class KnowledgeApi {

	static void register(LmsServer server) throws Exception {
		JSONObject data = server.data;
		server.route("/lms/modulev3/knowledge/selKnowledgeType.xjson", call -> {
			if (call.user() == null)
				return null;
			return list(data.getJSONArray("knowledgeClassifies"));
		});
		server.route("/lms/modulev3/knowledge/getNewShareKnowledgeList.xjson",
				call -> docs(call, data, null, null));
		server.route("/lms/modulev3/knowledge/getKnowledgeListByAssortID.xjson",
				call -> docs(call, data, call.param("AssortID"), null));
		server.route("/lms/modulev3/knowledge/getKnowledgeListByTitle.xjson",
				call -> docs(call, data, null, call.param("Title")));

		// The user's favourites, newest first: an empty list for a user with none (the guest).
		server.route("/lms/modulev3/center/getKnowledgeStoreList.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return null;
			List<JSONObject> stores = new ArrayList<JSONObject>();
			JSONArray all = data.getJSONArray("knowledgeStores");
			for (int i = 0; i < all.length(); i++) {
				JSONObject store = all.getJSONObject(i);
				JSONObject doc = doc(data, store.getString("KnowID"));
				if (store.getString("UserID").equals(user.getString("ID")) && doc != null)
					stores.add(new JSONObject().put("ID", store.getString("ID"))
							.put("KnowID", doc.getString("ID")).put("StoreTime", store.getString("StoreTime"))
							.put("SubmitName", doc.getString("SubmitName")).put("Title", doc.getString("Title")));
			}
			Collections.sort(stores, (a, b) -> b.optString("StoreTime").compareTo(a.optString("StoreTime")));
			return list(page(call, stores));
		});

		// Adds a favourite of the document "ID" for the session user: "1", or "0" when it is unknown
		// or already a favourite.
		server.route("/lms/modulev3/knowledge/knowledgeStore.xjson", call -> {
			JSONObject user = call.user();
			JSONObject doc = doc(data, call.param("ID"));
			if (user == null || doc == null || store(data, user, "KnowID", doc.getString("ID")) != null)
				return status(false);
			JSONArray stores = data.getJSONArray("knowledgeStores");
			int next = 100;
			for (int i = 0; i < stores.length(); i++)
				next = Math.max(next, Integer.parseInt(stores.getJSONObject(i).getString("ID").substring(1)) + 1);
			stores.put(new JSONObject().put("ID", "F" + next).put("UserID", user.getString("ID"))
					.put("KnowID", doc.getString("ID"))
					.put("StoreTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			count(doc, 1);
			return status(true);
		});

		// Deletes the session user's favourite record "ID": "1", or "0" when the user has no such record.
		server.route("/lms/modulev3/center/deleteKnowledgeStore.xjson", call -> {
			JSONObject user = call.user();
			JSONObject store = user == null ? null : store(data, user, "ID", call.param("ID"));
			if (store == null)
				return status(false);
			JSONArray stores = data.getJSONArray("knowledgeStores");
			for (int i = 0; i < stores.length(); i++)
				if (stores.getJSONObject(i) == store)
					stores.remove(i);
			JSONObject doc = doc(data, store.getString("KnowID"));
			if (doc != null)
				count(doc, -1);
			return status(true);
		});

		// The converted files: /lms/knowledgeServer + PathUrl with the extension "pdf". Only converted
		// documents (ConvertFlag 1) have one; any other path is a 404 with a body.
		byte[] pdf = LmsServer.read(new File(LmsServer.DIR, "knowledge.pdf"));
		server.route("/lms/knowledgeServer/*", call -> {
			if (!call.host.equals("v3.learning.example"))
				return null;
			String path = call.path.substring("/lms/knowledgeServer".length());
			JSONArray docs = data.getJSONArray("knowledgeDocs");
			for (int i = 0; i < docs.length(); i++) {
				JSONObject doc = docs.getJSONObject(i);
				String pdfPath = doc.getString("PathUrl").replaceFirst("\\.[^./]*$", ".pdf");
				if (pdfPath.equals(path) && doc.getString("ConvertFlag").equals("1")) {
					if (call.header("Range") == null)
						doc.put("DownNum", String.valueOf(Integer.parseInt(doc.getString("DownNum")) + 1));
					return new LmsServer.FileBody(pdf, "application/pdf");
				}
			}
			return null;
		});
	}

	/**
	 * Approved, not deleted documents, newest first, of one classify and / or whose title or
	 * introduction holds a keyword, one page of them.
	 */
	private static Object docs(LmsServer.Call call, JSONObject data, String assortID, String keyword) throws Exception {
		if (call.user() == null)
			return null;
		List<JSONObject> docs = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("knowledgeDocs");
		for (int i = 0; i < all.length(); i++) {
			JSONObject doc = all.getJSONObject(i);
			if (doc.getString("CheckStatus").equals("1") && doc.getString("DeleteFlag").equals("0")
					&& (assortID == null || doc.getString("AssortID").equals(assortID))
					&& (keyword == null || doc.getString("Title").contains(keyword)
							|| doc.getString("Intro").contains(keyword)))
				docs.add(doc);
		}
		Collections.sort(docs, (a, b) -> b.optString("UploadTime").compareTo(a.optString("UploadTime")));
		JSONArray rows = page(call, docs);
		for (int i = 0; i < rows.length(); i++)
			rows.put(i, new JSONObject(rows.getJSONObject(i).toString()).put("RowIndex", String.valueOf(i + 1)));
		return list(rows);
	}

	/** The page "pageIndex" (from 0) of "pageSize" rows. */
	private static JSONArray page(LmsServer.Call call, List<JSONObject> rows) throws Exception {
		int size = call.param("pageSize").isEmpty() ? 100 : Integer.parseInt(call.param("pageSize"));
		int from = (call.param("pageIndex").isEmpty() ? 0 : Integer.parseInt(call.param("pageIndex"))) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < rows.size() && i < from + size; i++)
			page.put(rows.get(i));
		return page;
	}

	/** A list reply: header, the total, then the rows. */
	private static String list(JSONArray rows) throws Exception {
		JSONObject total = new JSONObject().put("Total", String.valueOf(rows.length()));
		return new JSONArray().put(new JSONObject()).put(new JSONArray().put(new JSONArray().put(total)))
				.put(new JSONArray().put(rows)).toString();
	}

	private static String status(boolean ok) throws Exception {
		return LmsServer.row(new JSONObject().put("Column1", ok ? "1" : "0"));
	}

	private static JSONObject doc(JSONObject data, String id) throws Exception {
		JSONObject doc = LmsServer.find(data.getJSONArray("knowledgeDocs"), "ID", id);
		return doc != null && doc.getString("DeleteFlag").equals("0") ? doc : null;
	}

	/** The user's favourite record whose key has this value, or null. */
	private static JSONObject store(JSONObject data, JSONObject user, String key, String value) throws Exception {
		JSONArray stores = data.getJSONArray("knowledgeStores");
		for (int i = 0; i < stores.length(); i++) {
			JSONObject store = stores.getJSONObject(i);
			if (store.getString("UserID").equals(user.getString("ID")) && store.getString(key).equals(value))
				return store;
		}
		return null;
	}

	/** Counts a favourite more or less on the document. */
	private static void count(JSONObject doc, int by) throws Exception {
		String n = String.valueOf(Integer.parseInt(doc.getString("StoreNum")) + by);
		doc.put("StoreNum", n).put("StoreNums", n);
	}
}
