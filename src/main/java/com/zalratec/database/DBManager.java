package com.zalratec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds one SQLiteDatabase shared by all DAOs; initManager must run before first use, otherwise
 * openDatabaseIfNeeded fails because helper is still null.
 */
public class DBManager {
	private SQLiteDatabase database;
	private DBHelper helper;
	
	private static DBManager dbManager;
	
	/**
	 * @return 获得DBManager实例
	 */
	public static DBManager getInstance(){
		// Lazy creation is not synchronized, so two threads calling at once can each create an
		// instance.
		if(dbManager==null){
			dbManager = new DBManager();
		}
		return dbManager;
	}
	/**
	 * 插入数据
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 * @return true-插入成功；false-插入失败
	 */
	public boolean insert(String table,String nullColumnHack,ContentValues values){
		openDatabaseIfNeeded();
		// SQLiteDatabase.insert returns -1 on failure, which is mapped to false.
		long id = database.insert(table, nullColumnHack, values);
		if(id == -1)
			return false;
		else
			return true;
	}
	/**
	 * 更新数据
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return true - 成功；false-失败
	 */
	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs){
		openDatabaseIfNeeded();
		int updatedRows = database.update(table, values, whereClause, whereArgs);
		// Success means exactly one row affected; zero or more than one both report false.
		if(updatedRows==1){
			return true;
		}else
			return false;
	}
	
	/**
	 * 删除数据
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return true - 成功；false - 失败
	 */
	public boolean delete(String table, String whereClause, String[] whereArgs){
		openDatabaseIfNeeded();
		int deletedRows = database.delete(table, whereClause, whereArgs);
		if(deletedRows==1){
			return true;
		}else
			return false;
	}
	
	/**
	 * 查询数据
	 * @param sql
	 * @param selectionArgs
	 * @return Cursor
	 */
	public Cursor select(String sql,String[] selectionArgs){
		openDatabaseIfNeeded();
		return database.rawQuery(sql, selectionArgs);
	}
	
	/**
	 * Reopens the database only when it has not been opened yet; it needs initManager to have set
	 * helper.
	 */
	public void openDatabaseIfNeeded() {
		if(database==null){
			database = helper.getWritableDatabase();
		}
	}
	/**
	 * 初始化helper，获得数据库实例
	 * @param context
	 */
	public void initManager(Context context) {
		helper = new DBHelper(context);
		database=helper.getWritableDatabase();
	}
	
	

}
