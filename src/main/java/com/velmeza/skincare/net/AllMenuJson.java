/*
 * Fetches a JSON array of subjects from the configured server and splits each entry into two
 * parallel lists, subject names and subject ids, which keep the same length and indexes.
 * getAllSubject does this on the calling thread with fresh lists. getAllMenu runs MenuDataTask in
 * the background and waits for it, and getJson appends to whatever lists are already held. The
 * request settings must be set first, and STATEMENT reports whether the background path read at
 * least one subject.
 */
package com.velmeza.skincare.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMenuJson {
	private Context context;
	/**
	 * The server base comes from the system property skincare.server, falling back to the default
	 * shown when the property is unset.
	 */
	private String serverNameString = System.getProperty("skincare.server", "http://server.example/");
	private String TAG = "AllMenuJson";
	// 加载状态：1成功，0失败
	public int STATEMENT = 0;
	private String apiString;
	// 请求参数
	private String parString;
	private ArrayList<String> subjectName;
	private ArrayList<Integer>subjectID;

	public AllMenuJson(Context context) {
		this.context = context;
	}

	public void setParString(String parString) {
		this.parString = parString;
	}

	public void setApiString(String apiString) {
		this.apiString = apiString;
	}

	/**
	 * Runs on the calling thread and starts from fresh lists, so earlier results are dropped. On
	 * an HTTP error or unparsable body the lists stay empty; an entry missing either key is
	 * skipped whole, keeping names and ids aligned.
	 */
	public void getAllSubject() throws IOException
	{
		subjectName = new ArrayList<String>();
		subjectID = new ArrayList<Integer>();
		
		String urlString = serverNameString+"?"+parString+"&api="+apiString;
		HttpGetConn httpConn = new HttpGetConn(urlString);
		// Only a protocol error or a non-200 status yields null here; other I/O errors propagate
		// out of this method after both lists have already been replaced.
		String jsonResultString = httpConn.getJsonResult();
		if(jsonResultString != null)
		{
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonResultString);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i(TAG,jsonArray.toString());
			int count = jsonArray.length();
			for(int i = 0; i < count ; i++)
			{
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = jsonObject.getInt("subjectId");
					subjectName.add(jsonObject.getString("strSubjectName"));
					subjectID.add(id);
				} catch (JSONException e) {
					Log.i(TAG,"json解析出错"+e.getMessage().toString());
					e.printStackTrace();
				}
				
			}
			
		}

	}
	
	public ArrayList<String> getMenuName()
	{		
		return subjectName;
	}
	public void setMenuNameList(ArrayList<String>list)
	{
		this.subjectName = list;
	}
	
	public void setMenuIdList(ArrayList<Integer>list)
	{
		this.subjectID = list;
	}
	public ArrayList<Integer>getMenuId()
	{
		return subjectID;
	}
	
	/**
	 * Blocks the calling thread until the task finishes, since get() waits for doInBackground to
	 * return; the lists must already exist because getJson appends to them rather than replacing
	 * them.
	 */
	public void getAllMenu()
	{
		mTask = new MenuDataTask();
		try {
			// STATEMENT is left as the task set it: 1 only when a subject was read.
			mTask.execute().get();
		} catch (InterruptedException e) {
			STATEMENT  = 0;
			e.printStackTrace();
		} catch (ExecutionException e) {
			STATEMENT  = 0;
			e.printStackTrace();
		}
	}
	/**
	 * Parses the same entry shape as getAllSubject, and reads both the id and the name before
	 * either list grows.
	 */
	private void getJson(String json) 
	{
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		int count = jsonArray.length();
		for(int i = 0; i < count ; i++)
		{
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int id = jsonObject.getInt("subjectId");
				String name = jsonObject.getString("strSubjectName");
				subjectName.add(name);
				subjectID.add(id);
				Log.i(TAG,name);
				STATEMENT  = 1;
			} catch (JSONException e) {
				// The entry is skipped; the subjects already read still count.
				Log.i(TAG,"json解析出错"+e.getMessage().toString());
				e.printStackTrace();
			}
			
		}
	}
	private MenuDataTask mTask;
	private class MenuDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String jsonResultString = null;
			// Reset at the start of each run so a previous success does not carry over.
			STATEMENT  = 0;
			try {
				String urlString =  serverNameString+"?"+parString+"&api="+apiString;
				HttpGetConn httpConn = new HttpGetConn(urlString);
				jsonResultString = httpConn.getJsonResult();               	// 获得返回的json
				// A failed request gives a null body, which leaves STATEMENT at 0.
				if (jsonResultString != null) {
					getJson(jsonResultString);
				}
			}
			catch (IOException e) {
				STATEMENT  = 0;
				e.printStackTrace();
			}
	        
			Log.i(TAG,"statement="+STATEMENT);
			return jsonResultString;            
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after the background work and only logs the list size.
			Log.i(TAG,"count:"+subjectName.size());
		}

	}
	
	
	public int getStatement()
	{
		return STATEMENT;
	}
}
