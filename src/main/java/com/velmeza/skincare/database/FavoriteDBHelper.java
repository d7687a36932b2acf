/*
 * Keeps the favorites table in step with a list of article ids shared with the caller. search
 * reloads that list, and a private parallel list of _id values, from the table. delete reloads the
 * same way, finds the first row with the given article id, deletes it by _id and drops it from
 * both lists. add inserts a row without touching either list. Each method opens and closes the
 * database itself and catches only SQLException.
 */
package com.velmeza.skincare.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;

public class FavoriteDBHelper {
	private String TAG = "FavoriteDBHelper";
	private Context context;
	private ArrayList<String> favoriteID;
	private ArrayList<Integer> rowIdList = new ArrayList<Integer>();
	private DataBaseHelperAdapter mDataBaseAdapter;
	
	public FavoriteDBHelper(Context context,ArrayList<String> favoriteID) {
		this.context = context;
		// The list belongs to the caller; search and delete clear and refill it in place, and
		// getFavoriteId returns the same object.
		this.favoriteID = favoriteID;
		mDataBaseAdapter = new DataBaseHelperAdapter(context);
	}
	
	/**
	 * Delete an marked article 
	 * @param idString --- artical id
	 */
	public void delete(String idString){
		try{
			mDataBaseAdapter.open();
			favoriteID.clear();
			rowIdList.clear();
			Cursor cursor = mDataBaseAdapter.selectAllFavoriteData();
			int count = cursor.getCount();
			if (cursor != null && count >=0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_ID);
					favoriteID.add(cursor.getString(idColumn));
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ID);
					rowIdList.add(cursor.getInt(idColumn));
					cursor.moveToNext();
				}
				// idString must be present: otherwise indexOf gives -1 and get(-1) throws an
				// exception the SQLException handler does not catch. Example: rows (_id 3, "a")
				// and (_id 7, "b"); delete("b") finds index 1, deletes _id 7 and leaves ["a"] and
				// [3].
				int rowId = favoriteID.indexOf(idString);
				int row = rowIdList.get(rowId);
				mDataBaseAdapter.deleteFavoriteData(row);
				// remove(Object) drops the first equal id, matching indexOf above.
				favoriteID.remove(idString);
				// rowId is an int, so this picks remove(int index) rather than removing by Integer
				// value, which keeps both lists aligned.
				rowIdList.remove(rowId);
				Log.i("HufuActivity", "id:" + idString +":row:" + row);
			}
			cursor.close();
			mDataBaseAdapter.close();
		}catch (SQLException e) {
			e.printStackTrace();
			mDataBaseAdapter.close();
		}
	}
	
	/**
	 * Add an articel to favorite list
	 * @param idString -- artical id
	 * @param titleString -- artical title
	 * @param urlString -- artical target url
	 */
	public void add(String idString,String titleString,String urlString){
		try{
			mDataBaseAdapter.open();
			Log.i(TAG, "open ok");
			// artID has no unique constraint, so adding the same id twice stores two rows, and
			// delete removes only the first. The shared list is not updated; call search to see
			// the new entry.
			mDataBaseAdapter.insertFavoriteData(idString,titleString,urlString);
			Log.i(TAG, "insert ok");
			mDataBaseAdapter.close();
		}catch (SQLException e) {
			e.printStackTrace();
			mDataBaseAdapter.close();
		}
	}
	
	/**
	 * Search the database to update the marked list
	 */
	public void search(){
		try{
			mDataBaseAdapter.open();
			favoriteID.clear();
			rowIdList.clear();
			Cursor cursor = mDataBaseAdapter.selectAllFavoriteData();
			int count = cursor.getCount();
			// On an empty table the loop body never runs and both lists stay empty.
			if (cursor != null && count >=0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_ID);
					favoriteID.add(cursor.getString(idColumn));
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ID);
					rowIdList.add(cursor.getInt(idColumn));
					cursor.moveToNext();
				}
			}
			cursor.close();
			mDataBaseAdapter.close();
		}catch (SQLException e) {
			e.printStackTrace();
			mDataBaseAdapter.close();
		}
	}
	
	public ArrayList<String> getFavoriteId(){
		return favoriteID;
	}
}
