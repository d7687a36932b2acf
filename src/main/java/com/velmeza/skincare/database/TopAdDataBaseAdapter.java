/*
 * Stores and loads top-banner ad records through a DataBaseHelperAdapter, opening and closing the
 * helper inside each method so callers make no open or close calls. findAllTopAdData refills four
 * parallel lists with one entry per row in cursor order, so index i in every list describes the
 * same ad. The getters return those same list objects, which the next findAllTopAdData call clears
 * and refills in place.
 */
package com.velmeza.skincare.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class TopAdDataBaseAdapter
{
	private Context context;
	private DataBaseHelperAdapter adapter;
	private String TAG = "TopAdDataBaseAdapter";
	private ArrayList<Integer> topAdId;
	private ArrayList<String> topAdTitleName;
	private ArrayList<String> topAdTargetUrl;
	private ArrayList<String> topadImageUrl;

	public TopAdDataBaseAdapter(Context context)
	{
		this.context = context;
		adapter = new DataBaseHelperAdapter(context);
		topAdId = new ArrayList<Integer>();
		topAdTargetUrl = new ArrayList<String>();
		topadImageUrl = new ArrayList<String>();
		topAdTitleName = new ArrayList<String>();
	}

	/**
	 * An ad with a null image is never stored. Failures are only logged, and the helper is closed
	 * on both the success and the failure path.
	 */
	public void insertTopAd(Integer topadId, String title, String targetUrl,
			String image)
	{
		if (image != null)
		{
			try
			{
				adapter.open();
				adapter.insertTopAdData(topadId, title, targetUrl, image);
				adapter.close();
			} catch (Exception e1)
			{
				e1.printStackTrace();
				adapter.close();
				Log.i(TAG, "inset to top ad database error");
			}
		}
	}

	/**
	 * Exceptions are neither logged nor rethrown; the helper is still closed.
	 */
	public void clearTopAdDataBase()
	{
		try
		{
			adapter.open();
			adapter.clearTopAd();
			adapter.close();
		} catch (Exception e)
		{
			adapter.close();
		}
	}

	public void findAllTopAdData()
	{
		int datacount;
		Cursor cursor;
		try
		{
			adapter.open();
			// Clearing before reading stops repeated loads from piling up duplicate entries.
			clear();
			cursor = adapter.selectAllTopAdData();
			datacount = cursor.getCount();
			if (cursor != null && datacount >= 0)
			{
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext())
				{
					// Column indexes are looked up by name on every row, so the order of columns
					// in the query does not matter.
					int elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_TOPAD_ID);
					topAdId.add(cursor.getInt(elementId));
					elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_TOPAD_TITLE);
					topAdTitleName.add(cursor.getString(elementId));
					elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_TOPAD_TARGET_URL);
					topAdTargetUrl.add(cursor.getString(elementId));
					elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_TOPAD_IMAGE_URL);
					topadImageUrl.add(cursor.getString(elementId));
				}
			}
			cursor.close();
			adapter.close();
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public ArrayList<Integer> getTopAdId()
	{
		return topAdId;
	}

	public ArrayList<String> getTopAdTitle()
	{
		return topAdTitleName;
	}

	public ArrayList<String> getTopAdTarget()
	{
		return topAdTargetUrl;
	}

	public ArrayList<String> getTopAdImage()
	{
		return topadImageUrl;
	}

	private void clear() {
		topAdId.clear();
		topadImageUrl.clear();
		topAdTargetUrl.clear();
		topAdTitleName.clear();
		
	};

}
