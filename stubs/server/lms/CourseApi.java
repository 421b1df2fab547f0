/*
 * Part of the LMS server stand-in (see LmsServer): course classifies, the course lists (per user:
 * percent is "" for a course the user has not added), adding a course, its courseware and the
 * courseware URLs, the player page, the chapter videos on the media host and the course images.
 */
package lms;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

class CourseApi {

	/** The keys of a course row besides RIndex and percent; "" when the seed has none. */
	static final String[] ROW = { "ID", "OrgID", "CatalogID", "EntityID", "Name", "Introduction", "DelFlag",
			"LastUpdate", "CourseSN", "Creator", "State", "StartTime", "EndDate", "hours", "Validity", "credit",
			"Integral", "CourseID", "CourseEntityID", "EntityValidity", "UserValidity", "source", "EndTime",
			"uhours", "uStartTime", "eid", "eLastUpdate" };
	static final String PLAYER = "http://player.portal.example/cws/layout/entv2/courseware/index.html";

	static void register(final LmsServer server) throws Exception {
		final JSONArray courses = server.data.getJSONArray("courses");

		server.route("/lms/modulev3/course/selCourseType.xjson",
				call -> list(server.data.getJSONArray("courseClassifies")));
		// The courses of the user's groups (EIDS), one page.
		server.route("/lms/modulev3/course/getCourseListByUserIDIndexMove.xjson",
				call -> list(page(call, rows(server, call, null))));
		// The same, within one classify.
		server.route("/lms/modulev3/course/getCourseListByUserIDMove.xjson",
				call -> list(page(call, rows(server, call, call.param("AssortID")))));
		// Adds the course (by its ID) to the session user's courses; adding again keeps the progress.
		server.route("/lms/modulev2/course/copyUserCourse.xjson", call -> {
			JSONObject user = call.user();
			JSONObject course = LmsServer.find(courses, "ID", call.param("CourseID"));
			if (user == null || course == null)
				return LmsServer.table(new JSONArray());
			JSONObject added = userCourses(server, user);
			if (!added.has(course.getString("CourseID")))
				added.put(course.getString("CourseID"), "0");
			return LmsServer.row(new JSONObject().put("CourseID", course.getString("CourseID")));
		});
		// The courseware of a course, one row per chapter.
		server.route("/lms/modulev2/course/getApplysCourseWare.xjson", call -> {
			JSONObject course = LmsServer.find(courses, "CourseID", call.param("CourseID"));
			if (course == null)
				return LmsServer.table(new JSONArray());
			JSONArray wares = course.getJSONArray("courseware");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < wares.length(); i++) {
				String id = wares.getJSONObject(i).getString("CourseWareID");
				rows.put(new JSONObject().put("ID", id).put("ActivityID", "A" + course.getString("CourseID"))
						.put("Name", wares.getJSONObject(i).getString("Name")).put("ApplicationTypeID", "1")
						.put("CourseWareID", id).put("importent", "1").put("isLast", i == wares.length() - 1)
						.put("Index", String.valueOf(i + 1)).put("ApplyID", "AP" + id).put("score", "0")
						.put("priApply", "0").put("Validity", "365").put("PhysicsCourseWareID", "P" + id)
						.put("Percent", ""));
			}
			return LmsServer.table(rows);
		});
		// The player page of one chapter; its second parameter names the chapter's media folder.
		server.route("/lms/modulev2/course/getCourseWareUrl.xjson", call -> {
			JSONObject course = LmsServer.find(courses, "CourseID", call.param("CourseID"));
			JSONObject ware = course == null ? null
					: LmsServer.find(course.getJSONArray("courseware"), "CourseWareID", call.param("CourseWareID"));
			if (ware == null)
				return LmsServer.table(new JSONArray());
			return LmsServer.row(new JSONObject().put("Url", PLAYER + "?CourseID=" + course.getString("CourseID")
					+ "&path=coursemedia/" + ware.getString("Media") + "&ApplyID=" + call.param("ApplyID")));
		});
		server.route("/cws/layout/entv2/courseware/*", call -> {
			if (!call.host.equals("player.portal.example"))
				return null;
			return "<html><body><video controls src=\"http://media.portal.example/" + call.param("path")
					+ "/movie.mp4\"></video></body></html>";
		});
		// A chapter's video: /coursemedia/<Media>/movie.mp4, Size bytes.
		server.route("/coursemedia/*", call -> {
			String[] parts = call.path.split("/");
			JSONObject ware = null;
			for (int i = 0; i < courses.length() && ware == null && parts.length == 4; i++)
				ware = LmsServer.find(courses.getJSONObject(i).getJSONArray("courseware"), "Media", parts[2]);
			if (!call.host.equals("media.portal.example") || ware == null || !parts[3].equals("movie.mp4"))
				return null;
			byte[] video = new byte[ware.getInt("Size")];
			for (int i = 0; i < video.length; i++)
				video[i] = (byte) (i * 7 + parts[2].hashCode());
			return new LmsServer.FileBody(video, "video/mp4");
		});
		server.route("/lms/FileServer/CourseImage/*", call -> {
			String id = call.path.replaceFirst("^.*/", "").replaceFirst("\\.jpg$", "");
			if (LmsServer.find(courses, "CourseID", id) == null)
				return null;
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					image.setRGB(x, y, 0x1E78C8);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return new LmsServer.FileBody(png.toByteArray(), "image/png");
		});
	}

	/** The reply shape of the lists: rows at [2][0]. */
	static String list(JSONArray rows) throws Exception {
		return new JSONArray().put(new JSONObject()).put(new JSONObject().put("Total", rows.length()))
				.put(new JSONArray().put(rows)).toString();
	}

	/** The courses the session user's groups see (all groups without a session), in one classify or all. */
	static JSONArray rows(LmsServer server, LmsServer.Call call, String classify) throws Exception {
		JSONObject user = call.user();
		List<String> groups = Arrays.asList(call.param("EIDS").split(","));
		JSONObject added = user == null ? new JSONObject() : userCourses(server, user);
		JSONArray courses = server.data.getJSONArray("courses");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < courses.length(); i++) {
			JSONObject course = courses.getJSONObject(i);
			if (!groups.contains(course.getString("EIDS"))
					|| (classify != null && !classify.equals(course.getString("CatalogID"))))
				continue;
			JSONObject row = new JSONObject().put("RIndex", String.valueOf(rows.length() + 1));
			for (String key : ROW)
				row.put(key, course.optString(key, ""));
			rows.put(row.put("percent", added.optString(course.getString("CourseID"), "")));
		}
		return rows;
	}

	static JSONArray page(LmsServer.Call call, JSONArray rows) throws Exception {
		int size = Integer.parseInt(call.param("pageSize"));
		int from = Integer.parseInt(call.param("pageIndex")) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < rows.length() && i < from + size; i++)
			page.put(rows.get(i));
		return page;
	}

	/** CourseID → percent of the courses the user has added. */
	static JSONObject userCourses(LmsServer server, JSONObject user) throws Exception {
		JSONObject all = server.data.getJSONObject("userCourses");
		if (!all.has(user.getString("ID")))
			all.put(user.getString("ID"), new JSONObject());
		return all.getJSONObject(user.getString("ID"));
	}
}
