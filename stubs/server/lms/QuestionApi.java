/*
 * Part of the LMS server stand-in (see LmsServer): questions and answers (seed keys problemAssorts,
 * problems, problemAnswers), uploaded question pictures on the image host, and user avatars.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class QuestionApi {

	static final String IMAGE_HOST = "v3.example";
	static final int MAX_UPLOAD = 2 * 1024 * 1024;

	static void register(LmsServer server) throws Exception {
		JSONObject data = server.data;
		byte[] placeholder = LmsServer.read(new File(LmsServer.DIR, "question.jpg"));
		// Pictures by path as the app writes them in question text: the seeded one and uploads.
		Map<String, byte[]> images = new HashMap<String, byte[]>();
		images.put("/FileServer/Upload/Problem/seed/p001.jpg", placeholder);

		server.route("/lms/modulev3/problem/getProblemAssort.xjson", call -> {
			JSONArray rows = new JSONArray();
			JSONArray assorts = data.getJSONArray("problemAssorts");
			for (int i = 0; i < assorts.length(); i++)
				rows.put(new JSONObject().put("rowIndex", String.valueOf(i + 1))
						.put("ID", assorts.getJSONObject(i).getString("ID"))
						.put("AssortName", assorts.getJSONObject(i).getString("AssortName")));
			return rows(rows);
		});

		server.route("/lms/modulev3/problem/getProblemList.xjson", call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : problems(data))
				if (p.getString("DelType").equals("1") == call.param("DelType").equals("1"))
					found.add(p);
			return questionRows(server, found, call);
		});

		server.route("/lms/modulev3/center/getMyProblemList.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return null;
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : problems(data))
				if (p.getString("SubmitID").equals(user.getString("ID")))
					found.add(p);
			return questionRows(server, found, call);
		});

		server.route("/lms/modulev3/center/getMyAnswerProblemList.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return null;
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : problems(data))
				for (JSONObject a : answers(data, p.getString("ID")))
					if (a.getString("AnswerID").equals(user.getString("ID")) && !found.contains(p))
						found.add(p);
			return questionRows(server, found, call);
		});

		server.route("/lms/modulev3/problem/searchProblem.xjson", call -> {
			if (call.user() == null)
				return null;
			String keyword = call.param("keyword").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : problems(data))
				if (p.getString("Title").contains(keyword)
						|| p.getString("Content").replaceAll("<img [^>]*/>", "").contains(keyword))
					found.add(p);
			return questionRows(server, found, call);
		});

		server.route("/lms/modulev3/problem/getProblemByID.xjson", call -> {
			JSONObject p = LmsServer.find(data.getJSONArray("problems"), "ID", call.param("ID"));
			JSONArray question = new JSONArray();
			JSONArray best = new JSONArray();
			JSONArray others = new JSONArray();
			if (p != null) {
				p.put("Views", String.valueOf(Integer.parseInt(p.getString("Views")) + 1));
				List<JSONObject> answers = answers(data, p.getString("ID"));
				question.put(new JSONObject().put("ID", p.getString("ID"))
						.put("SubmitName", name(server, p.getString("SubmitID")))
						.put("Title", p.getString("Title")).put("Content", p.getString("Content"))
						.put("AssortName", assortName(data, p.getString("AssortID")))
						.put("SubmitTime", p.getString("SubmitTime")).put("DelType", p.getString("DelType"))
						.put("CommonFlag", p.getString("CommonFlag"))
						.put("countAnswer", String.valueOf(answers.size())).put("Views", p.getString("Views"))
						.put("SubmitID", p.getString("SubmitID")));
				for (JSONObject a : answers) {
					JSONObject row = new JSONObject().put("problemID", a.getString("problemID"))
							.put("AnswerID", a.getString("AnswerID"))
							.put("AnswerName", name(server, a.getString("AnswerID")))
							.put("AnswerContent", a.getString("AnswerContent"))
							.put("AnswerTime", a.getString("AnswerTime"))
							.put("AnswerProblemID", a.getString("AnswerProblemID"));
					if (a.getString("AnswerProblemID").equals(p.getString("BestAnswerID")))
						best.put(row);
					else
						others.put(row.put("rowIndex", String.valueOf(others.length() + 1)));
				}
			}
			return new JSONArray().put(new JSONObject().put("Code", "0"))
					.put(new JSONArray().put(question).put(best)).put(new JSONArray().put(others)).toString();
		});

		server.route("/lms/modulev3/problem/addAnswer.xjson", call -> {
			JSONObject user = call.user();
			JSONObject p = LmsServer.find(data.getJSONArray("problems"), "ID", call.param("ProblemID"));
			String content = call.param("AnswerContent").trim();
			if (user == null || p == null || p.getString("DelType").equals("1") || content.isEmpty())
				return done(false);
			data.getJSONArray("problemAnswers").put(new JSONObject()
					.put("AnswerProblemID", "R" + UUID.randomUUID().toString().substring(0, 8))
					.put("problemID", p.getString("ID")).put("AnswerID", user.getString("ID"))
					.put("AnswerContent", content).put("AnswerTime", now()));
			return done(true);
		});

		// Only the asker chooses, among the others' answers to an unsolved question; it is then solved.
		server.route("/lms/modulev3/problem/setBestAnswer.xjson", call -> {
			JSONObject user = call.user();
			JSONObject p = LmsServer.find(data.getJSONArray("problems"), "ID", call.param("ProblemID"));
			JSONObject a = LmsServer.find(data.getJSONArray("problemAnswers"), "AnswerProblemID",
					call.param("AnswerProblemID"));
			if (user == null || p == null || a == null || !a.getString("problemID").equals(p.getString("ID"))
					|| !p.getString("SubmitID").equals(user.getString("ID"))
					|| a.getString("AnswerID").equals(user.getString("ID")) || p.getString("DelType").equals("1"))
				return done(false);
			p.put("DelType", "1").put("BestAnswerID", a.getString("AnswerProblemID"));
			return done(true);
		});

		server.route("/lms/modulev3/problem/addProblem.xjson", call -> {
			JSONObject user = call.user();
			String title = call.param("Title").trim();
			if (user == null || title.isEmpty()
					|| LmsServer.find(data.getJSONArray("problemAssorts"), "ID", call.param("AssortID")) == null)
				return done(false);
			JSONArray problems = data.getJSONArray("problems");
			problems.put(new JSONObject().put("ID", String.format("P%03d", problems.length() + 1))
					.put("Title", title).put("Content", call.param("Content")).put("SubmitID", user.getString("ID"))
					.put("SubmitTime", now()).put("AssortID", call.param("AssortID")).put("DelType", "0")
					.put("CommonFlag", "0").put("Views", "0").put("BestAnswerID", ""));
			return done(true);
		});

		// Flags: 0 saved, 1 no data, 2 too large, 3 not a JPEG or PNG, 4 save failed, 5 not logged in.
		server.route("/lms/modulev3/problem/uploadImage.xjson", call -> {
			byte[] bytes;
			try {
				bytes = Base64.getDecoder().decode(call.param("FileData"));
			} catch (IllegalArgumentException e) {
				bytes = new byte[0];
			}
			int flag = 0;
			String path = "";
			if (call.user() == null)
				flag = 5;
			else if (bytes.length == 0)
				flag = 1;
			else if (bytes.length > MAX_UPLOAD)
				flag = 2;
			else if (!(bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8)
					&& !(bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G'))
				flag = 3;
			else {
				path = "/FileServer/Upload/Problem/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
						+ UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ".jpg";
				images.put(path, bytes);
			}
			return LmsServer.row(new JSONObject().put("Flag", String.valueOf(flag)).put("Path", path));
		});

		server.route("/FileServer/Upload/Problem/*", call -> {
			byte[] bytes = images.get(call.path);
			return bytes == null || !call.host.equals(IMAGE_HOST) ? null : new LmsServer.FileBody(bytes, "image/jpeg");
		});

		// Avatars (FileCache.getImageUrlByUserID): the same picture for every known user.
		server.route("/lms/FileServer/UserPhoto/*", call -> {
			String id = call.path.replaceFirst("^.*/", "").replaceFirst("\\.jpg$", "");
			return server.user("ID", id) == null ? null : new LmsServer.FileBody(placeholder, "image/jpeg");
		});
	}

	/** All questions, newest first. */
	private static List<JSONObject> problems(JSONObject data) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray problems = data.getJSONArray("problems");
		for (int i = 0; i < problems.length(); i++)
			list.add(problems.getJSONObject(i));
		Collections.sort(list, (a, b) -> b.optString("SubmitTime").compareTo(a.optString("SubmitTime")));
		return list;
	}

	private static List<JSONObject> answers(JSONObject data, String problemID) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray answers = data.getJSONArray("problemAnswers");
		for (int i = 0; i < answers.length(); i++)
			if (answers.getJSONObject(i).getString("problemID").equals(problemID))
				list.add(answers.getJSONObject(i));
		return list;
	}

	/** One page (pageIndex, pageSize) of Question rows at [2][0], with the total at [1][0]. */
	private static String questionRows(LmsServer server, List<JSONObject> found, LmsServer.Call call)
			throws Exception {
		JSONObject data = server.data;
		int size = call.param("pageSize").isEmpty() ? found.size() : Integer.parseInt(call.param("pageSize"));
		int from = call.param("pageIndex").isEmpty() ? 0 : Integer.parseInt(call.param("pageIndex")) * size;
		JSONArray rows = new JSONArray();
		for (int i = from; i < found.size() && i < from + size; i++) {
			JSONObject p = found.get(i);
			rows.put(new JSONObject().put("RowIndex", String.valueOf(i + 1)).put("Title", p.getString("Title"))
					.put("SubmitTime", p.getString("SubmitTime")).put("ID", p.getString("ID"))
					.put("AnswerNum", String.valueOf(answers(data, p.getString("ID")).size()))
					.put("SubmitID", p.getString("SubmitID"))
					.put("SubmitName", name(server, p.getString("SubmitID")))
					.put("AssortID", p.getString("AssortID"))
					.put("AssortName", assortName(data, p.getString("AssortID")))
					.put("DelType", p.getString("DelType")));
		}
		return new JSONArray().put(new JSONObject().put("Code", "0"))
				.put(new JSONArray().put(new JSONArray().put(new JSONObject().put("Total", String.valueOf(found.size())))))
				.put(new JSONArray().put(rows)).toString();
	}

	private static String rows(JSONArray rows) throws Exception {
		return new JSONArray().put(new JSONObject().put("Code", "0"))
				.put(new JSONArray().put(new JSONArray().put(new JSONObject().put("Total", String.valueOf(rows.length())))))
				.put(new JSONArray().put(rows)).toString();
	}

	private static String done(boolean ok) throws Exception {
		return LmsServer.row(new JSONObject().put("Column1", ok ? "1" : "0"));
	}

	private static String name(LmsServer server, String userID) throws Exception {
		JSONObject user = server.user("ID", userID);
		return user == null ? "" : user.getString("DisplayName");
	}

	private static String assortName(JSONObject data, String assortID) throws Exception {
		JSONObject assort = LmsServer.find(data.getJSONArray("problemAssorts"), "ID", assortID);
		return assort == null ? "" : assort.getString("AssortName");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
