/*
 * Reads and writes the article table through DataBaseHelperAdapter. It can insert one row, wipe
 * the table, or load every row into five parallel lists, where the same index in each list is the
 * same row. Every operation opens and closes the database itself, and exceptions are printed or
 * logged and then swallowed. The getters return the live lists, which findAllArtData clears and
 * refills in place.
 */
package com.velmeza.skincare.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.velmeza.skincare.MainListActivity;

import java.util.ArrayList;

public class ArtDataBaseAdapter {
	private String TAG = "ArtDataBaseAdapter";
	private Context context;
	private DataBaseHelperAdapter adapter;
	
	private ArrayList<Integer> artId;
	private ArrayList<String> artTitle;
	private ArrayList<String> artSubTitle;
	private ArrayList<String> artTargetUrl;
	private ArrayList<String> artImageUrl;
	
	public ArtDataBaseAdapter(Context context){
		this.context = context;
		// The database is opened with the context in MainListActivity.mainListActivity, not the
		// context passed in.
		adapter = new DataBaseHelperAdapter(MainListActivity.mainListActivity);
		artId = new ArrayList<Integer>();
		artTargetUrl = new ArrayList<String>();
		artTitle = new ArrayList<String>();
		artSubTitle = new ArrayList<String>();
		artImageUrl = new ArrayList<String>();
	}
	
	public void insertArt(Integer artId,String title,String subTitle,String targetUrl,String imageUrl){
		// A null artId skips the insert silently, with nothing logged.
		if(artId != null)
		try{
			adapter.open();
			adapter.insertSubjectData(artId, title, subTitle, targetUrl, imageUrl);
			adapter.close();
		}catch(Exception e){
			e.printStackTrace();
			adapter.close();
			Log.i(TAG, "inset to top ad database error");
		}
	}
	
	public void clearArtDataBase(){
		try{
			adapter.open();
			adapter.clearSubject();
			adapter.close();
		}catch(Exception e){
			adapter.close();
		}
	}
	
	public void findAllArtData(){
		try{
			adapter.open();
			// The lists are cleared before the query, so if the query throws they stay empty
			// rather than holding stale rows.
			clear();
			Cursor cursor = adapter.selectAllSubjectData();
			int count = cursor.getCount();
			if (cursor != null && count >=0) {
				cursor.moveToFirst();
				// On an empty cursor moveToFirst fails and isAfterLast is already true, so the
				// loop adds nothing.
				while (!cursor.isAfterLast()) {
					// Column indexes are looked up by name from the shared key constants, so they
					// match whatever projection selectAllSubjectData uses.
					int idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_ID);
					artId.add(cursor.getInt(idColumn));
					
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_TITLE);
					artTitle.add(cursor.getString(idColumn));
					
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_SUB_TITLE);
					artSubTitle.add(cursor.getString(idColumn));
					
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_URL);
					artTargetUrl.add(cursor.getString(idColumn));
					
					idColumn = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_IMAGE_URL);
					artImageUrl.add(cursor.getString(idColumn));
					
					cursor.moveToNext();
				}
			}
			cursor.close();
			adapter.close();
		}catch(Exception e){
			e.printStackTrace();
			adapter.close();
		}
	}
	
	public ArrayList<Integer> getArtId() {
		return artId;
	}
	
	public ArrayList<String> getArtTitle() {
		return artTitle;
	}
	
	public ArrayList<String> getArtSubTitle() {
		return artSubTitle;
	}
	
	public ArrayList<String> getArtTarget() {
		return artTargetUrl;
	}
	
	public ArrayList<String> getArtImageUrl() {
		return artImageUrl;
	}
	
	/**
	 * Clearing rather than replacing keeps the same list objects, so references already handed out
	 * by the getters see the refill.
	 */
	private void clear(){
		artId.clear();
		artSubTitle.clear();
		artTargetUrl.clear();
		artTitle.clear();
		artImageUrl.clear();
	}
}
