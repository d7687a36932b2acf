/*
 * Fetches a page of article entries for one subject and appends each entry's subtitle, title,
 * thumbnail URL, article id and page URL to five parallel lists that share indexes. The lists are
 * created once and only clear() empties them, so successive calls with a growing fromIndex build
 * up one running list, and the getters hand out those same list objects. getSubjectTitle fetches
 * and parses on the calling thread. getSubTitle has GetTitleTask do only the fetch in the
 * background, waits for it, then parses on the calling thread.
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

public class GetSubjectTitleJson{
	
	private Context context;	
	private String serverNameString = System.getProperty("skincare.server", "http://server.example/");
	private String TAG = "GetSubjectTitle";
	private String apiString;
	// 请求参数
	private String parString;
	// 网络请求返回的json结果
	private ArrayList<String> strSubjectTitle = new ArrayList<String>();
	private ArrayList<String> strTitle = new ArrayList<String>();
	private ArrayList<String> strImageUrl = new ArrayList<String>();
	private ArrayList<String> strArticleUrl = new ArrayList<String>();
	private ArrayList<Integer> strArticleID = new ArrayList<Integer>();
	
	private int fromIndex;
	private int amount;
	private int subjectId;
	
	public GetSubjectTitleJson(Context context)
	{
		this.context = context;
	}
	

	/**
	 * No JSONException escapes, since getJson catches every parse error; only an I/O error from
	 * the request can leave this method.
	 */
	public void getSubjectTitle() throws JSONException, IOException
	{		
		// Parameters are not encoded; with subjectId 3, fromIndex 20 and amount 10 the query ends
		// in &subjectId=3&fromIndex=20&amount=10.
		String urlString = serverNameString+"?"+parString+"&api="+apiString+"&subjectId="+subjectId+"&fromIndex="+fromIndex+"&amount="+amount;
		HttpGetConn httpConn = new HttpGetConn(urlString);
		String jsonResultString = httpConn.getJsonResult();         	// 获得返回的json结果
		if(jsonResultString != null)
		{
			getJson(jsonResultString);
		}
	}
	
	public void getSubTitle()
	{
		mTask = new GetTitleTask();
		String result = null;
		try {
			// get() blocks until the background fetch returns; an interrupted wait or a failed
			// task leaves result null, so nothing is appended.
			result = mTask.execute().get();

		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.i(TAG,"result = mTask.execute().get();111111error");
		} catch (ExecutionException e) {
			e.printStackTrace();
			Log.i(TAG,"result = mTask.execute().get();22222error");
		}
		
		if(result!=null)
		{
			getJson(result);
		}
		
	}
	
	/**
	 * Each entry's keys are all read before any list grows, so an entry missing one is skipped
	 * whole and the lists stay in step.
	 */
	private void getJson(String jsonResultString) 
	{
		
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonResultString);
		} catch (JSONException e) 
		{
			e.printStackTrace();
			Log.i(TAG,"jsonArray= new JSONArray(jsonResultString);error");
			return;
		}
		int count = jsonArray.length();
		
			for(int i = 0; i < count ; i++)
			{
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String subTitle = jsonObject.getString("strSubTitle");
					String title = jsonObject.getString("strTitle");
					String tempString = jsonObject.getString("strSmallImageUrl");
					tempString = tempString.replace("\\", "");
					int articleId = jsonObject.getInt("articleId");
					String articleUrl = jsonObject.getString("strArticlePageUrl").replace("\\", "");
					strSubjectTitle.add(subTitle);
					strTitle.add(title);
					Log.i(TAG,title);
					strImageUrl.add(tempString);
					strArticleID.add(articleId);
					strArticleUrl.add(articleUrl);
				} catch (JSONException e) {
					Log.i(TAG,"json解析出错"+e.getMessage().toString());
					e.printStackTrace();
				}
				
			}
		
	}
	
	public ArrayList<String> getStrSubTitle()
	{
		return strSubjectTitle;
	}
	public ArrayList<String> getStrTitle()
	{
		return strTitle;
	}
	public ArrayList<String> getImageUrl()
	{
		return strImageUrl;
	}
	public ArrayList<String> getArticleUrl()
	{
		return strArticleUrl;
	}
	public ArrayList<Integer> getArticleID()
	{
		return strArticleID;
	}
	
	public void setParString(String parString)
	{
		this.parString = parString;
	}
	
	public void setApiString(String apiString)
	{
		this.apiString = apiString;
	}
	
	public void setFromIndex(int fromIndex)
	{
		this.fromIndex = fromIndex;
	}
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	public void setSubjectId(int subjectId)
	{
		this.subjectId = subjectId;
	}
	
	/**
	 * Empties the lists in place, so any list a caller got from a getter is emptied too; because
	 * parsing only appends, this is needed before loading another subject or starting again at
	 * index 0.
	 */
	public void clear()
	{
		strArticleID.clear();
		strArticleUrl.clear();
		strImageUrl.clear();
		strSubjectTitle.clear();
		strTitle.clear();
	}
	
	private GetTitleTask mTask;
	private class GetTitleTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String urlString = serverNameString+"?"+parString+"&api="+apiString+"&subjectId="+subjectId+"&fromIndex="+fromIndex+"&amount="+amount;
			HttpGetConn httpConn = new HttpGetConn(urlString);
			String jsonResultString = null;
			try {
				jsonResultString = httpConn.getJsonResult();
			} catch (IOException e) {
				e.printStackTrace();
			}         	// 获得返回的json结果

			return jsonResultString;         	
		}

	}

	
}
