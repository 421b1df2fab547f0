/*
 * Stores cookies in the cookie table of the shared DBManager, one row per url, cookie name and
 * value. Inserts and deletes are keyed on the url, with deleteByCookieName adding the name. update
 * and queryByCookieName match the cookie name alone, across every url.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBManager;

public class CookieDao {

	DBManager manger = DBManager.getInstance();
	
	/**
	 * 新增cookie数据
	 * 
	 * @param url
	 * @param cookieName
	 * @param cookieValue
	 * @return
	 */
	public boolean insert(String url,String cookieName,String cookieValue){
		ContentValues values = new ContentValues();
		values.put("url",url);
		values.put("cookieName",cookieName);
		values.put("cookieValue",cookieValue);
		return manger.insert("cookie", null, values);
	}
	
	/**
	 * 更新cookie数据
	 * @param cookieName
	 * @param newValue
	 * @return
	 */
	public boolean update(String cookieName,String newValue){
		ContentValues values = new ContentValues();
		values.put("cookieValue",newValue);
		String whereClause = "cookieName=?";
		// Matches by name only, so a name saved under several urls gets the new value in every one
		// of those rows.
		String[] whereArgs = new String[]{cookieName};
		return manger.update("cookie", values, whereClause, whereArgs);
	}
	
	/**
	 * 根据url删除注册信息
	 * @param url
	 * @return
	 */
	public boolean deleteByUrl(String url){
		String whereClause = "url=?";
		String[] whereArgs = new String[]{url};
		return manger.delete("cookie", whereClause, whereArgs);
	}
	
	/**
	 * 根据cookieName删除单个注册信息
	 * @return
	 */
	public boolean deleteByCookieName(String url,String cookieName){
		// Removes only the rows where both the url and the cookie name match.
		String whereClause = "url=? and cookieName=?";
		String[] whereArgs = new String[]{url,cookieName};
		return manger.delete("cookie", whereClause, whereArgs);
	}
	
	/**
	 * 查询某url的cookie数据
	 * @param url
	 * @return 返回Cursor
	 */
	public Cursor queryByUrl(String url){
		String sql = "select * from cookie where url=?";
		String[] args = new String[]{url};
		// Returns the open cursor, and the caller has to close it after reading.
		return manger.select(sql, args);
	}

	/**
	 * 查询某cookieName的cookie值
	 * @param cookieName
	 * @return 返回cookieValue
	 */
	public String queryByCookieName(String cookieName){
		String sql = "select * from cookie where cookieName=?";
		String[] args = new String[]{cookieName};
		String cookieValue = "";
		Cursor cursor = manger.select(sql, args);
		// With several matching rows, the value from the last row read is returned. With no match,
		// the empty string set above is returned.
		while(cursor.moveToNext()){
			cookieValue = cursor.getString(cursor.getColumnIndex("cookieValue"));
		}
		cursor.close();
		return cookieValue;
	}
}
