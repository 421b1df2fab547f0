/*
 * Defines the app's SQLite schema in the file atel.db at version 38: the table-name constants and
 * the create statements for ten tables. onCreate builds every table when the database is first
 * created. onUpgrade drops all ten and calls onCreate again, so every stored row is lost when the
 * version is raised. DBManager creates this helper, and the DAOs build their SQL from these
 * constants.
 */
package com.zalratec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The DAOs concatenate these names into their SQL, while onUpgrade uses literal names, so renaming
 * a table means editing both.
 */
public class DBHelper extends SQLiteOpenHelper{
	public final static String TABLE_DOWNLOAD="download";
	public final static String TABLE_COOKIE="cookie";
	public final static String TABLE_FAVORITE="favorite";
	public final static String TABLE_PLAYPROGRESS="playProgress";
	public final static String TABLE_COURSE="course";
	public final static String TABLE_COURSE_SEARCH_HISTORY="course_history";
	public final static String TABLE_KNOWLEDGE_SEARCH_HISTORY="knowledge_history";
	public final static String TABLE_DOC_FAVORITE="doc_favorite";
	public final static String TABLE_DOC_DOWNLOAD = "doc_download";
	public final static String TABLE_QUESTION_SEARCH_HISTORY = "question_history";
	public DBHelper(Context context) {
		// A null cursor factory means the default cursors are used. SQLiteOpenHelper compares 38
		// with the version stored in the file and calls onUpgrade when the stored one is lower, so
		// raising it to 39 resets existing databases.
		super(context,"atel.db",null,38);
	}

	//创建一个下载历史记录数据表
	//文件名、用户id、下载地址、文件大小、已下载大小、下载状态、
	@Override
	public void onCreate(SQLiteDatabase db) {
		// fileName is the primary key, so two downloads with the same file name conflict even for
		// different users. SQLite does not enforce varchar lengths, and varchar2 gets text
		// affinity.
		String sql_download="create table if not exists "+TABLE_DOWNLOAD+
				"(fileName varchar2(1000) PRIMARY KEY not null," +"user_id varchar2(200) not null,"  + "courseID varchar(1000) not null," +
				"courseName varchar(400) not null,"+ "courseChapter varchar(200), " + "url varchar(200) not null," +
				"fileLength INTEGER," +  "downLength INTEGER,"
				+ "ifDown INTEGER)";
		// Document downloads are keyed by a generated _id instead, so the same doc_id may appear
		// more than once.
		String sql_doc_download="create table if not exists "+TABLE_DOC_DOWNLOAD+
				"(_id INTEGER PRIMARY KEY autoincrement," +"user_id varchar2(200) not null," + "doc_id varchar(1000) not null," +
				 "fileLength INTEGER," +  "downLength INTEGER,"
				+ "ifDown INTEGER)";
		// Cookies are kept per url and name with no user_id column, so they are shared across
		// users.
		String sql_cookie="create table if not exists "+TABLE_COOKIE+"(_id INTEGER PRIMARY KEY autoincrement," +"url varchar(200) not null,"  + "cookieName varchar(100) not null," +
						"cookieValue varchar(1000) not null)"
						;
		//courseID 课程ID
		//user_id 用户id
		//course_name 课程名
		//course_hours 学时数
		//course_source 来源
		//course_classify 分类
		//course_introduction 简介
		//course_updateTime 更新时间
		String sql_favorite="create table if not exists "+TABLE_FAVORITE+"(_id INTEGER PRIMARY KEY autoincrement," 
				+"courseID varchar(500) not null,"+"user_id varchar2(200) not null,"
				+"course_name varchar(200) not null,"+ "course_hours varchar(100),"
				+"course_source varchar(200),"+"course_classify varchar(200),"
				+"course_introduction varchar(2000),"
				+"course_updateTime varchar(200))";
		//user_id 用户id
		//courseID 课程ID
		//courseChapter 章节名称
		//position 播放位置
		String sql_playProgress="create table if not exists "+TABLE_PLAYPROGRESS+"(_id INTEGER primary key autoincrement,"+"user_id varchar2(200) not null," +"courseID varchar(1000) not null,"+
				"courseChapter varchar(100) not null,"+ "position INTEGER)";
		
		//create a cache course data table
		//CourseID 课程ID
		//user_id 用户id
		//CatalogID 学科id
		//Name 名称
		//Introduction 简介
		//hours 学时
		//source 来源
		String sql_course="create table if not exists "+
						TABLE_COURSE+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"CourseID varchar(500) not null,"
						+"user_id varchar2(200) not null,"
						+"CatalogID varchar2(200),"
						+"Name varchar2(500),"
						+"Introduction varchar2(2000),"
						+"hours varchar2(200),"
						+"source varchar2(200)"
						+")"
						;
		//content 搜索关键词
		//time 上次搜索时间
		String sql_course_search_history="create table if not exists "+
							TABLE_COURSE_SEARCH_HISTORY+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+"user_id varchar(200) not null,"
							+"content varchar(1000),"
							+"time varchar(500)"
							+")"
							;
		// Same layout as course_history; HistoryDao relies on user_id, content and time being
		// present in all three history tables.
		String sql_knowledge_search_history="create table if not exists "+
				TABLE_KNOWLEDGE_SEARCH_HISTORY+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"user_id varchar(200) not null,"
				+"content varchar(1000),"
				+"time varchar(500)"
				+")"
				;
		// Selected by HistoryDao when it is built with from equal to 2.
		String sql_question_search_history="create table if not exists "+
							TABLE_QUESTION_SEARCH_HISTORY+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+"user_id varchar(200) not null,"
							+"content varchar(1000),"
							+"time varchar(500)"
							+")"
							;
		// No column here is not null, unlike the course tables.
		String sql_doc_favorite="create table if not exists "+
				TABLE_DOC_FAVORITE+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"doc_id varchar(200),"
				+"orgid varchar(200),"
				+"user_id varchar(200),"
				+"title varchar(500),"
				+"BrowseNum varchar(500),"
				+"AttachSize varchar(500),"
				+"PathUrl varchar(1000)"
				+")"
				;
		// No table references another, so creation order is free; if not exists lets a rerun skip
		// tables that already exist.
		db.execSQL(sql_download);
		db.execSQL(sql_cookie);
		db.execSQL(sql_favorite);
		db.execSQL(sql_playProgress);
		db.execSQL(sql_course);
		db.execSQL(sql_course_search_history);
		db.execSQL(sql_knowledge_search_history);
		db.execSQL(sql_question_search_history);
		db.execSQL(sql_doc_favorite);
		db.execSQL(sql_doc_download);
	}

	/**
	 * Ignores oldVersion and newVersion: any upgrade takes the same drop-and-rebuild path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Literal names that must stay equal to the constants above for the drop to reach the
		// right tables.
		String sql_download="drop table if exists download" ;
		String sql_cookie="drop table if exists cookie" ;
		String sql_favorite="drop table if exists favorite";
		String sql_playProgress="drop table if exists playProgress";
		String sql_course="drop table if exists course";
		String sql_course_search_history="drop table if exists course_history";
		String sql_knowledge_search_history="drop table if exists knowledge_history";
		String sql_question_search_history="drop table if exists question_history";
		String sql_doc_favorite="drop table if exists doc_favorite";
		String sql_doc_download = "drop table if exists doc_download";
		db.execSQL(sql_download);
		db.execSQL(sql_cookie);
		db.execSQL(sql_favorite);
		db.execSQL(sql_playProgress);
		db.execSQL(sql_course);
		db.execSQL(sql_course_search_history);
		db.execSQL(sql_knowledge_search_history);
		// Drop order differs from create order, which is harmless because the tables have no
		// dependencies.
		db.execSQL(sql_doc_favorite);
		db.execSQL(sql_doc_download);
		db.execSQL(sql_question_search_history);
		// Rebuilds every table empty, so favorites, progress, history and download records all
		// start over.
		onCreate(db);
	}

}
