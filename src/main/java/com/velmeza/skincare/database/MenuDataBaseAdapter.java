/*
 * Wraps a DataBaseHelperAdapter for the menu table. open() creates and opens a new helper, and
 * insert, delete, find-all and clear each pass straight to the helper's menu methods. open() must
 * run first, because the helper is null before it; close() ends the connection.
 */
package com.velmeza.skincare.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class MenuDataBaseAdapter
{
	private static final String TAG = "MyDataBaseAdapter";
	private DataBaseHelperAdapter mDatabaseHelper = null;
	private Context mContext = null;

	/**
	 * In this schema _id is the integer row key, subId holds the subject id and name holds the
	 * menu text.
	 */
	private static final String DB_CREATE_MENU = "CREATE TABLE menu (_id INTEGER PRIMARY KEY,subId INTEGER,name TEXT)";
	
	private static final String DB_TABLE_MENU = "menu";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "hufu.db";
	
	/**
	 * Public column names that callers can use to read cursor columns by name.
	 */
	public static final String KEY_SUBJECT_ID = "subId";
	public static final String KEY_NAME = "name";
	public static final String KEY_ID = "_id";

	public MenuDataBaseAdapter(Context context)
	{
		mContext = context;
	}

	public void open() throws SQLException
	{// 创建或打开数据库并且建立连接
		mDatabaseHelper = new DataBaseHelperAdapter(mContext);
		mDatabaseHelper.open();
	}

	public void close()
	{// 关闭数据库连接
		mDatabaseHelper.close();
	}

	// 新增数据
	public long insertData(Integer subID, String name)
	{
		return mDatabaseHelper.insertMenuData(subID, name);
	}

	// 刪除数据
	public boolean deleteData(long rowId)
	{
		return mDatabaseHelper.deleteMenuData(rowId);
	}

	// 查询数据
	public Cursor findAllData()
	{
		return mDatabaseHelper.selectAllMenuData();
	}
	
	//清除数据
	public void clear(){
		mDatabaseHelper.clearMenu();
	}
}
