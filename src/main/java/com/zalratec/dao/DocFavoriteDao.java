/*
 * Saves favorited knowledge documents in the doc_favorite table. Each row is tied to the fixed
 * ORG_ID and the current Constants.USER_ID. insert copies the document's ID, title, browse count,
 * attachment size and path. The two queries read back either the IDs alone or whole documents,
 * both limited to the same organization and user.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBManager;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档收藏表
 * 
 */
public class DocFavoriteDao {

	/**
	 * Fixed value that every method here writes into, or matches against, the orgid column.
	 */
	private static final String ORG_ID = "1771186D877148FFA35E169E12467EC2";

	private DBManager manager = DBManager.getInstance();

	/**
	 * 插入收藏
	 * @param doc
	 * @return
	 */
	public boolean insert(KnowledgeDoc doc){
		ContentValues contentValues = new ContentValues();
		contentValues.put("doc_id", doc.getID());
		contentValues.put("orgid",ORG_ID);
		contentValues.put("user_id", Constants.USER_ID);
		contentValues.put("title", doc.getTitle());
		contentValues.put("BrowseNum", doc.getBrowseNum());
		contentValues.put("AttachSize", doc.getAttachSize());
		contentValues.put("PathUrl", doc.getPathUrl());
		return manager.insert("doc_favorite", null, contentValues);
	}

	/**
	 * 删除收藏
	 * @param doc_id
	 * @return
	 */
	public boolean delete(String doc_id){
		// Deletes by doc_id within this organization and user, so the same document favorited by
		// another user stays.
		String where = "doc_id = ? and orgid = ? and user_id = ?";
		String[] args = new String[]{doc_id,ORG_ID,Constants.USER_ID};
		return manager.delete("doc_favorite", where , args);
	}
	
	/**
	 * 查询所有收藏文档id
	 * @return
	 */
	public List<String> queryAllFavoriteDocIds(){
		List<String> list = new ArrayList<String>();
		String sql = "select doc_id from doc_favorite where orgid = ? and user_id = ?";;
		String[] args = new String[]{ORG_ID,Constants.USER_ID};
		Cursor cursor = manager.select(sql, args);
		// One ID is added per matching row, so a user with no favorites gets an empty list.
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("doc_id")));
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询所有收藏的文档信息
	 * @return
	 */
	public List<KnowledgeDoc> queryAllFavoriteDoc(){
		List<KnowledgeDoc> list = new ArrayList<KnowledgeDoc>();
		String sql = "select * from doc_favorite where orgid = ? and user_id = ?";;
		String[] args = new String[]{ORG_ID,Constants.USER_ID};
		Cursor cursor = manager.select(sql, args);
		while(cursor.moveToNext()){
			KnowledgeDoc doc = new KnowledgeDoc();
			doc.setID(cursor.getString(cursor.getColumnIndex("doc_id")));;
			doc.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			doc.setBrowseNum(cursor.getString(cursor.getColumnIndex("BrowseNum")));
			doc.setAttachSize(cursor.getString(cursor.getColumnIndex("AttachSize")));
			doc.setPathUrl(cursor.getString(cursor.getColumnIndex("PathUrl")));
			// Every document read from this table is flagged as a favorite, because only favorited
			// documents are stored here.
			doc.setFavorite(true);
			list.add(doc);
		}
		cursor.close();
		return list;
	}
}
