/*
 * Owns the SQLite file skincare.db with four tables (favorite, menu, article and topad). For each
 * table it offers insert, delete by _id and select-all, plus delete-all for menu, article and
 * topad. Callers must call open before any data method and close afterwards. open builds a new
 * helper and writable database on each call, and every data method works on mSqLiteDatabase, which
 * is null until the first open. Column names are public constants, so readers can look up cursor
 * columns by name.
 */
package com.velmeza.skincare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelperAdapter {

	private String TAG = "DataBaseHelperAdapter";
	
	private static final String DB_NAME = "skincare.db";
	private static final String DB_TABLE_FAVORITE = "favorite";
	private static final String DB_TABLE_MENU = "menu";
	private static final String DB_TABLE_ARTICLE = "article";
	private static final String DB_TABLE_TOPAD = "topad";
	/**
	 * onUpgrade runs only when this number is raised above the version stored in an existing file.
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * Integer primary key that SQLite assigns on insert; every delete method matches on it.
	 */
	public static final String KEY_ID = "_id";
	
	/**
	 * artID is TEXT in the favorite table but INTEGER in the article table, under the same column
	 * name.
	 */
	public static final String KEY_ART_ID = "artID";
	public static final String KEY_ART_TITLE = "title";
	public static final String KEY_ART_SUB_TITLE = "sub_title";
	public static final String KEY_ART_URL = "art_url";
	public static final String KEY_ART_IMAGE_URL = "image_url";
	
	public static final String KEY_MENU_ID = "subId";
	public static final String KEY_MENU_NAME = "menu_name";
	
	public static final String KEY_TOPAD_ID = "topad_id";
	public static final String KEY_TOPAD_TITLE = "topad_title";
	public static final String KEY_TOPAD_TARGET_URL = "targetUrl";
	public static final String KEY_TOPAD_IMAGE_URL = "topad_image";
	
	/**
	 * The CREATE statements spell out the column names literally, so renaming a key constant also
	 * needs the matching edit here.
	 */
	private static final String DB_CREATE_FAVORITE = "CREATE TABLE favorite (_id INTEGER PRIMARY KEY,artID TEXT,title TEXT,art_url TEXT)";
	private static final String DB_CREATE_MENU = "CREATE TABLE menu (_id INTEGER PRIMARY KEY,subId INTEGER,menu_name TEXT)";
	private static final String DB_CREATE_ARTICLE = "CREATE TABLE article (_id INTEGER PRIMARY KEY,artID INTEGER,title TEXT,sub_title TEXT,art_url TEXT,image_url TEXT)";
	private static final String DB_CREATE_TOPAD = "CREATE TABLE topad (_id INTEGER PRIMARY KEY,topad_id INTEGER,topad_title TEXT,targetUrl TEXT,topad_image TEXT)";
	
	 private SQLiteDatabase mSqLiteDatabase = null;
	 private DataBaseHelper mDatabaseHelper = null;
	 private Context mContext = null;
	
	/**
	 * SQLiteOpenHelper calls onCreate the first time the file is opened, creating all four tables
	 * in one pass.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper{

		public DataBaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		public DataBaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE_FAVORITE);
			db.execSQL(DB_CREATE_MENU);
			db.execSQL(DB_CREATE_ARTICLE);
			db.execSQL(DB_CREATE_TOPAD);
			Log.i("DataBaseHelperAdapter", "create");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
		
	}
	
	public DataBaseHelperAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * A new helper is built on every open; getWritableDatabase creates the file, and runs
	 * onCreate, when it does not exist yet.
	 */
	public void open(){
		mDatabaseHelper = new DataBaseHelper(mContext);
		Log.i(TAG, "open");
		mSqLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}
	
	/**
	 * Closing the helper closes the database it opened, but mSqLiteDatabase still points to it, so
	 * data methods need another open first.
	 */
	public void close(){
		mDatabaseHelper.close();
		Log.i(TAG, "close");
	}
	
	public long insertFavoriteData(String artID,String title,String url){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ART_ID, artID);
		initialValues.put(KEY_ART_TITLE, title);
		initialValues.put(KEY_ART_URL, url);
		// SQLiteDatabase.insert returns the new _id, or -1 on error. KEY_ID is the null-column
		// hack used only if the values are empty.
		return mSqLiteDatabase.insert(DB_TABLE_FAVORITE,KEY_ID, initialValues);
	}
	
	public boolean deleteFavoriteData(long rowId){
		// rowId is a long, so the concatenated where clause holds only digits. Returns true when
		// at least one row was removed.
		return mSqLiteDatabase.delete(DB_TABLE_FAVORITE, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public Cursor selectAllFavoriteData(){
		// No selection or order, so every row comes back in whatever order SQLite returns.
		return mSqLiteDatabase.query(DB_TABLE_FAVORITE, new String[]{KEY_ID,KEY_ART_ID,KEY_ART_TITLE,KEY_ART_URL}, null, null, null, null, null);
	}
	
	public long insertMenuData(Integer subID,String name){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MENU_ID, subID);
		initialValues.put(KEY_MENU_NAME, name);
		return mSqLiteDatabase.insert(DB_TABLE_MENU,KEY_ID, initialValues);
	}
	
	public boolean deleteMenuData(long rowId){
		return mSqLiteDatabase.delete(DB_TABLE_MENU, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public Cursor selectAllMenuData(){
		return mSqLiteDatabase.query(DB_TABLE_MENU, new String[]{KEY_ID,KEY_MENU_ID,KEY_MENU_NAME}, null, null, null, null, null);
	}
	
	public void clearMenu(){
		// A null where clause deletes every row in the table.
		mSqLiteDatabase.delete(DB_TABLE_MENU, null , null);
	}
	
	/**
	 * subID is stored in the artID column of the article table.
	 */
	public long insertSubjectData(Integer subID,String title,String subTitle,String artUrl,String imageUrl){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ART_ID, subID);
		initialValues.put(KEY_ART_TITLE, title);
		initialValues.put(KEY_ART_SUB_TITLE, subTitle);
		initialValues.put(KEY_ART_URL, artUrl);
		initialValues.put(KEY_ART_IMAGE_URL, imageUrl);
		return mSqLiteDatabase.insert(DB_TABLE_ARTICLE,KEY_ID, initialValues);
	}
	
	public boolean deleteSubjectData(long rowId){
		return mSqLiteDatabase.delete(DB_TABLE_ARTICLE, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public Cursor selectAllSubjectData(){
		return mSqLiteDatabase.query(DB_TABLE_ARTICLE, new String[]{KEY_ID,KEY_ART_ID,KEY_ART_TITLE,KEY_ART_SUB_TITLE,KEY_ART_URL,KEY_ART_IMAGE_URL}, null, null, null, null, null);
	}
	
	public void clearSubject(){
		mSqLiteDatabase.delete(DB_TABLE_ARTICLE, null , null);
	}
	
	
	public long insertTopAdData(Integer topadID,String title,String targetUrl,String image){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TOPAD_ID, topadID);
		initialValues.put(KEY_TOPAD_TITLE, title);
		initialValues.put(KEY_TOPAD_TARGET_URL, targetUrl);
		initialValues.put(KEY_TOPAD_IMAGE_URL, image);
		return mSqLiteDatabase.insert(DB_TABLE_TOPAD,KEY_ID, initialValues);
	}
	
	public boolean deleteTopAdData(long rowId){
		return mSqLiteDatabase.delete(DB_TABLE_TOPAD, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public Cursor selectAllTopAdData(){
		return mSqLiteDatabase.query(DB_TABLE_TOPAD, new String[]{KEY_ID,KEY_TOPAD_ID,KEY_TOPAD_TITLE,KEY_TOPAD_TARGET_URL,KEY_TOPAD_IMAGE_URL}, null, null, null, null, null);
	}
	
	public void clearTopAd(){
		mSqLiteDatabase.delete(DB_TABLE_TOPAD, null , null);
	}
}
