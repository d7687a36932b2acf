/*
 * Wraps a DataBaseHelperAdapter for favorite records. open() creates and opens a new helper,
 * insertData, deleteData and findAllData forward to the helper's favorite methods, and close()
 * closes it. Call open() before any other method, because the helper field stays null until then.
 */
package com.velmeza.skincare.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class FavoriteDataBaseAdapter
{
	private static final String TAG = "MyDataBaseAdapter";
	private DataBaseHelperAdapter mDatabaseHelper = null;
	private Context mContext = null;

	public FavoriteDataBaseAdapter(Context context)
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
	public long insertData(String artID, String title, String url)
	{
		return mDatabaseHelper.insertFavoriteData(artID, title, url);
	}

	// 刪除数据
	public boolean deleteData(long rowId)
	{
		return mDatabaseHelper.deleteFavoriteData(rowId);
	}

	// 查询数据
	public Cursor findAllData()
	{
		return mDatabaseHelper.selectAllFavoriteData();
	}
}
