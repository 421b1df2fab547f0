/*
 * Part of the LMS server stand-in (see LmsServer): surveys and exams. surveyPlans are the
 * questionnaires and exams (the list rows), surveyAssigns give one to one user (AssignID, attempts
 * used), surveyPaths tie a plan to its paper and static exam page, surveyPapers, surveySubjects and
 * surveyOptions are the papers with their questions and answers.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class SurveyApi {

	private static final String EXAM_PAGE = "/FileServer/Exam_en/ExamStaticHtml";

	static void register(LmsServer server) {
		JSONObject data = server.data;

		// The session user's unfinished surveys or exams (by purposeID), one page of them.
		server.route("/lms/modulev3/exam/getUnFinishedExamListByUID.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return null;
			int pageIndex = Integer.parseInt(call.param("pageIndex"));
			int pageSize = Integer.parseInt(call.param("pageSize"));
			JSONArray rows = new JSONArray();
			int count = 0;
			JSONArray assigns = data.getJSONArray("surveyAssigns");
			for (int i = 0; i < assigns.length(); i++) {
				JSONObject assign = assigns.getJSONObject(i);
				JSONObject plan = plan(data, assign);
				if (!assign.getString("UserID").equals(user.getString("ID"))
						|| !plan.getString("PurposeID").equals(call.param("purposeID")) || finished(plan, assign))
					continue;
				if (count >= pageIndex * pageSize && count < (pageIndex + 1) * pageSize) {
					JSONObject row = new JSONObject(plan.toString());
					row.put("RIndex", String.valueOf(count + 1));
					row.put("AssignID", assign.getString("AssignID"));
					rows.put(row);
				}
				count++;
			}
			return list(count, rows);
		});

		// One survey: its paper, its questions in page order, their answers, and its ID with the page size.
		server.route("/lms/modulev3/exam/getExamPaperDetail.xjson", call -> {
			JSONObject assign = assign(data, call);
			if (assign == null)
				return null;
			JSONObject plan = plan(data, assign);
			JSONObject paper = paper(data, assign.getString("QuestionsID"));
			JSONArray subjects = subjects(data, paper.getString("ID"));
			JSONArray options = new JSONArray();
			for (int i = 0; i < subjects.length(); i++) {
				JSONArray some = options(data, subjects.getJSONObject(i).getString("ID"));
				for (int j = 0; j < some.length(); j++)
					options.put(some.get(j));
			}
			JSONObject last = new JSONObject().put("ID", plan.getString("QuestionsID"))
					.put("pageSize", plan.getString("pageSize"));
			return new JSONArray().put(1).put(rows(paper)).put(new JSONArray().put(subjects))
					.put(new JSONArray().put(options)).put(rows(last)).toString();
		});

		// Attempts used and allowed.
		server.route("/lms/modulev3/exam/getExamTimesByUID.xjson", call -> {
			JSONObject assign = assign(data, call);
			if (assign == null)
				return null;
			return LmsServer.row(new JSONObject().put("times", String.valueOf(assign.getInt("Used")))
					.put("sumTimes", plan(data, assign).getString("times")));
		});

		// The static exam page records of an assignment's plan.
		server.route("/lms/modulev3/exam/getExamPathByQuestionsID.xjson", call -> {
			JSONObject assign = assign(data, call);
			if (assign == null)
				return null;
			JSONArray paths = data.getJSONArray("surveyPaths");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < paths.length(); i++) {
				JSONObject path = paths.getJSONObject(i);
				if (path.getString("QuestionsID").equals(assign.getString("QuestionsID")))
					rows.put(new JSONObject(path.toString()).put("AssignID", assign.getString("AssignID")));
			}
			return list(rows.length(), rows);
		});

		// The papers of the session user's assignments.
		server.route("/lms/modulev3/exam/getExamPaperList.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return null;
			JSONArray assigns = data.getJSONArray("surveyAssigns");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < assigns.length(); i++) {
				JSONObject assign = assigns.getJSONObject(i);
				if (assign.getString("UserID").equals(user.getString("ID")))
					rows.put(paper(data, assign.getString("QuestionsID")));
			}
			return list(rows.length(), rows);
		});

		// A survey's answers: one per question of the paper, each an answer of its question.
		server.route("/lms/modulev3/exam/submitExamPaper.xjson", call -> {
			JSONObject user = call.user();
			if (user == null)
				return "error: not logged in";
			JSONObject assign = null;
			JSONArray assigns = data.getJSONArray("surveyAssigns");
			for (int i = 0; i < assigns.length(); i++) {
				JSONObject a = assigns.getJSONObject(i);
				if (a.getString("UserID").equals(user.getString("ID"))
						&& a.getString("QuestionsID").equals(call.param("QuestionID")))
					assign = a;
			}
			if (assign == null)
				return "error: not assigned";
			if (finished(plan(data, assign), assign))
				return "error: already submitted";
			JSONObject paper = paper(data, assign.getString("QuestionsID"));
			if (!paper.getString("ID").equals(call.param("papersID")))
				return "error: wrong paper";
			Map<String, String> chosen = new HashMap<String, String>();
			JSONArray answers = new JSONArray(call.param("answers"));
			for (int i = 0; i < answers.length(); i++)
				chosen.put(answers.getJSONObject(i).getString("SubjectID"), answers.getJSONObject(i).getString("OptionsID"));
			if (answers.length() != chosen.size() || score(data, paper, chosen) < 0)
				return "error: every question needs one of its answers";
			record(assign, answers);
			return "success";
		});

		// The static exam page: the paper as a form, and its submission (action=submit) with the score.
		server.route(EXAM_PAGE.toLowerCase() + "/*", call -> {
			JSONObject assign = LmsServer.find(data.getJSONArray("surveyAssigns"), "AssignID", call.param("AssignID"));
			JSONObject path = LmsServer.find(data.getJSONArray("surveyPaths"), "ExamPath",
					call.path.substring(EXAM_PAGE.length()));
			if (assign == null || path == null || !path.getString("QuestionsID").equals(assign.getString("QuestionsID"))
					|| !plan(data, assign).getString("QuestionsEntityID").equals(call.param("ApplyID")))
				return null;
			JSONObject plan = plan(data, assign);
			JSONObject paper = paper(data, assign.getString("QuestionsID"));
			JSONArray subjects = subjects(data, paper.getString("ID"));
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
					.append(plan.getString("Title")).append("</title></head><body><h3>")
					.append(plan.getString("Title")).append("</h3>");
			if (finished(plan, assign)) {
				html.append("<p>本次考试已完成，不能再次参加。</p>");
			} else if ("submit".equals(call.param("action"))) {
				Map<String, String> chosen = new HashMap<String, String>();
				JSONArray answers = new JSONArray();
				for (int i = 0; i < subjects.length(); i++) {
					String id = subjects.getJSONObject(i).getString("ID");
					chosen.put(id, call.param(id));
					answers.put(new JSONObject().put("SubjectID", id).put("OptionsID", call.param(id)));
				}
				int score = score(data, paper, chosen);
				if (score < 0) {
					html.append("<p>请回答全部题目。</p><a href=\"javascript:history.back()\">返回</a>");
				} else {
					record(assign, answers);
					html.append("<p>试卷已提交。得分：").append(score).append("　及格分：")
							.append(plan.getString("passscore")).append("　")
							.append(score >= Integer.parseInt(plan.getString("passscore")) ? "通过" : "未通过")
							.append("</p>");
				}
			} else {
				html.append("<form method=\"post\" action=\"").append(call.path).append("?action=submit&ApplyID=")
						.append(call.param("ApplyID")).append("&AssignID=").append(call.param("AssignID")).append("\">");
				for (int i = 0; i < subjects.length(); i++) {
					JSONObject subject = subjects.getJSONObject(i);
					html.append("<p>").append(i + 1).append(". ").append(unescape(subject.getString("Content"))).append("</p>");
					JSONArray options = options(data, subject.getString("ID"));
					for (int j = 0; j < options.length(); j++) {
						JSONObject option = options.getJSONObject(j);
						html.append("<label><input type=\"radio\" name=\"").append(subject.getString("ID"))
								.append("\" value=\"").append(option.getString("OptionsID")).append("\">")
								.append(option.getString("Content")).append("</label><br>");
					}
				}
				html.append("<input type=\"submit\" value=\"交卷\"></form>");
			}
			return html.append("</body></html>").toString();
		});
	}

	/** The plan of an assignment. */
	private static JSONObject plan(JSONObject data, JSONObject assign) throws JSONException {
		return LmsServer.find(data.getJSONArray("surveyPlans"), "QuestionsID", assign.getString("QuestionsID"));
	}

	/** The session user's assignment named by the AssignID and QuestionsID parameters, or null. */
	private static JSONObject assign(JSONObject data, LmsServer.Call call) throws JSONException {
		JSONObject user = call.user();
		JSONObject assign = LmsServer.find(data.getJSONArray("surveyAssigns"), "AssignID", call.param("AssignID"));
		if (user == null || assign == null || !assign.getString("UserID").equals(user.getString("ID"))
				|| !assign.getString("QuestionsID").equals(call.param("QuestionsID")))
			return null;
		return assign;
	}

	/** Whether the attempts the plan allows are used up. */
	private static boolean finished(JSONObject plan, JSONObject assign) throws JSONException {
		return assign.getInt("Used") >= Integer.parseInt(plan.getString("times"));
	}

	/** Keeps an attempt's answers and counts it. */
	private static void record(JSONObject assign, JSONArray answers) throws JSONException {
		assign.put("Used", assign.getInt("Used") + 1);
		if (!assign.has("Answers"))
			assign.put("Answers", new JSONArray());
		assign.getJSONArray("Answers").put(answers);
	}

	/** The paper of a plan, through its path record. */
	private static JSONObject paper(JSONObject data, String questionsID) throws JSONException {
		JSONObject path = LmsServer.find(data.getJSONArray("surveyPaths"), "QuestionsID", questionsID);
		return LmsServer.find(data.getJSONArray("surveyPapers"), "ID", path.getString("PaperID"));
	}

	/** The questions of a paper, in page order. */
	private static JSONArray subjects(JSONObject data, String paperID) throws JSONException {
		JSONArray all = data.getJSONArray("surveySubjects");
		JSONArray subjects = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("PaperID").equals(paperID))
				subjects.put(all.getJSONObject(i));
		return subjects;
	}

	/** The answers of a question, in index order. */
	private static JSONArray options(JSONObject data, String subjectID) throws JSONException {
		JSONArray all = data.getJSONArray("surveyOptions");
		JSONArray options = new JSONArray();
		for (int index = 1; index <= all.length(); index++)
			for (int i = 0; i < all.length(); i++) {
				JSONObject option = all.getJSONObject(i);
				if (option.getString("SubjectID").equals(subjectID) && option.getString("index").equals(String.valueOf(index)))
					options.put(option);
			}
		return options;
	}

	/**
	 * The score of the chosen answers (question ID to answer ID), or -1 when a question of the paper
	 * has none of its own answers chosen or an answer is chosen for a question not on the paper.
	 */
	private static int score(JSONObject data, JSONObject paper, Map<String, String> chosen) throws JSONException {
		JSONArray subjects = subjects(data, paper.getString("ID"));
		if (subjects.length() != chosen.size())
			return -1;
		int score = 0;
		for (int i = 0; i < subjects.length(); i++) {
			String id = subjects.getJSONObject(i).getString("ID");
			JSONObject option = LmsServer.find(options(data, id), "OptionsID", chosen.get(id));
			if (option == null)
				return -1;
			score += Integer.parseInt(option.getString("score"));
		}
		return score;
	}

	/** A list reply: the row count, an empty table, then the rows. */
	private static String list(int count, JSONArray rows) {
		return new JSONArray().put(count).put(new JSONArray()).put(new JSONArray().put(rows)).toString();
	}

	/** One table holding one row. */
	private static JSONArray rows(JSONObject row) {
		return new JSONArray().put(new JSONArray().put(row));
	}

	private static String unescape(String html) {
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
