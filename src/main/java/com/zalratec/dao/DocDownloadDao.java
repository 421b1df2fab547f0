/*
 * Tracks document downloads per user in the doc_download table. Each doc_id has a row holding its
 * total length, the bytes downloaded so far and a done flag stored as the integer 1 or 0. insert
 * writes a whole row, and updateDownLength and updateIfDown each change one column of the row for
 * a doc_id. hasDownload, getDocDownloadEntity and queryAllDownloadIds read the flag and lengths
 * back. Every statement is scoped to Constants.USER_ID, so the same doc_id under another user is
 * never touched.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBManager;
import com.zalratec.entity.DocDownloadEntity;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载表数据
 *
 */
public class DocDownloadDao {

	private DBManager manager = DBManager.getInstance();

	/**
	 * 插入文件下载表数据
	 * 
	 * @param doc_download_entity
	 * @return
	 */
	public boolean insert(DocDownloadEntity doc_download_entity) {
		ContentValues values = new ContentValues();
		values.put("user_id", Constants.USER_ID);
		values.put("doc_id", doc_download_entity.getDoc_id());
		values.put("fileLength", doc_download_entity.getFileLength());
		values.put("downLength", doc_download_entity.getDownLength());
		// The boolean is stored as 1 or 0, and the readers below treat only 1 as done.
		values.put("ifDown", doc_download_entity.isIfDown() ? 1 : 0);
		return manager.insert("doc_download", null, values);
	}

	/**
	 * 更新已下载的文件长度
	 * 
	 * @param doc_id
	 * @param downLength
	 * @return
	 */
	public boolean updateDownLength(String doc_id, int downLength) {
		ContentValues values = new ContentValues();
		values.put("downLength", downLength);
		String whereClause = "user_id = ? and doc_id = ?";
		String[] whereArgs = new String[] { Constants.USER_ID, doc_id };
		// Changes only the row for this doc_id under the current user; if no such row exists,
		// nothing changes.
		return manager.update("doc_download", values, whereClause, whereArgs);
	}

	/**
	 * 更新是否下载成功
	 * 
	 * @param doc_id
	 * @param ifDown
	 * @return
	 */
	public boolean updateIfDown(String doc_id, boolean ifDown) {
		ContentValues values = new ContentValues();
		values.put("ifDown", ifDown ? 1 : 0);
		String whereClause = "user_id = ? and doc_id = ?";
		String[] whereArgs = new String[] { Constants.USER_ID, doc_id };
		return manager.update("doc_download", values, whereClause, whereArgs);
	}

	/**
	 * 根据doc_id删除下载信息
	 * 
	 * @return
	 */
	public boolean delete(String doc_id) {
		String whereClause = "user_id = ? and doc_id = ?";
		String[] whereArgs = new String[] { Constants.USER_ID, doc_id };
		return manager.delete("doc_download", whereClause, whereArgs);
	}

	/**
	 * 查询某文件是否已经下载完成
	 * 
	 * @param doc_id
	 * @return 已下载完成返回true
	 */
	public boolean hasDownload(String doc_id) {
		boolean result = false;
		String sql = "select ifDown from doc_download where user_id = ? and doc_id = ?";
		String[] args = new String[] { Constants.USER_ID, doc_id };
		Cursor cursor = manager.select(sql, args);
		// Only the first matching row is read. No row, or a flag other than 1, leaves the result
		// false.
		if (cursor.moveToNext()) {
			int ifDown = cursor.getInt(cursor.getColumnIndex("ifDown"));
			cursor.close();
			if (ifDown == 1)
				result = true;
		}else{
			cursor.close();
		}
		return result;
	}

	/**
	 * 根据Doc_id查询文件下载信息
	 * 
	 * @param doc_id
	 * @return
	 */
	public DocDownloadEntity getDocDownloadEntity(String doc_id) {
		DocDownloadEntity entity = new DocDownloadEntity();
		String sql = "select * from doc_download where user_id = ? and doc_id = ?";
		String[] args = new String[] { Constants.USER_ID, doc_id };
		Cursor cursor = manager.select(sql, args);
		// The cursor is closed on both branches before the method returns.
		if (cursor.moveToNext()) {
			entity.setDoc_id(cursor.getString(cursor.getColumnIndex("doc_id")));
			entity.setDownLength(cursor.getInt(cursor.getColumnIndex("downLength")));
			entity.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
			entity.setIfDown(cursor.getInt(cursor.getColumnIndex("ifDown")) == 1);
			cursor.close();
		} else {
			cursor.close();
			// When the doc has no row, the method returns null rather than an empty entity, so
			// callers have to check for null before reading fields.
			entity = null;
		}
		return entity;
	}

	/**
	 * 获取所有已下载的文档doc_id
	 * 
	 * @return
	 */
	public List<String> queryAllDownloadIds() {
		List<String> strings = new ArrayList<String>();
		String sql = "select doc_id from doc_download where user_id = ? and ifDown = ?";
		// The done flag is bound as the string "1", since the bound arguments here are an array of
		// strings.
		String[] args = new String[] { Constants.USER_ID, "1" };
		Cursor cursor = manager.select(sql, args);
		while (cursor.moveToNext()) {
			String doc_id = cursor.getString(cursor.getColumnIndex("doc_id"));
			strings.add(doc_id);
		}
		cursor.close();
		return strings;
	}
}
