/*
 * Fetches a page of main-page articles and appends each entry's subtitle, title, thumbnail URL,
 * article id and page URL to five parallel lists that share indexes. The lists are not created
 * here: a caller must install all five through the setters before calling getSubjectTitle. Since
 * parsing only appends, the same lists keep growing across pages. Paging is set by fromIndex and
 * amount, which both start at 0.
 */
package com.velmeza.skincare.net;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageJson {
	
	private String serverNameString = System.getProperty("skincare.server", "http://server.example/");
	private String TAG = "MainPageJson";
	private String apiString;
	// 请求参数
	private String parString;
	// 网络请求返回的json结果
	private ArrayList<String> strSubjectTitle;//文章副标题
	private ArrayList<String> strTitle;//文章主标题
	private ArrayList<String> strImageUrl;//缩微图地址
	private ArrayList<String> strArticleUrl;
	private ArrayList<Integer> strArticleID;
	
	private int fromIndex;
	private int amount;

	public void getSubjectTitle() throws IOException
	{
		// Parameters are not encoded; fromIndex 20 and amount 10 end the query with
		// &fromIndex=20&amount=10, and no subject id is sent.
		String urlString = serverNameString+"?"+parString+"&api="+apiString+"&fromIndex="+fromIndex+"&amount="+amount;
		HttpGetConn httpConn = new HttpGetConn(urlString);
		String jsonResultString = httpConn.getJsonResult();         	// 获得返回的json结果
		// A null body, from a non-200 status or a protocol error, adds nothing; other I/O errors
		// propagate.
		if(jsonResultString != null)
		{
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonResultString);
			} catch (JSONException e) 
			{
				e.printStackTrace();
				// An unparsable body returns without touching the lists.
				return;
			}
			int count = jsonArray.length();
			for(int i = 0; i < count ; i++)
			{
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Every key is read before any list grows, so an entry missing one is skipped
					// whole and the five lists stay in step.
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
	}
	
	/**
	 * The getters return the installed lists themselves, so callers see later appends.
	 */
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
	
	/**
	 * Each setter replaces the held list, and the list passed in is the one that later parsing
	 * appends to.
	 */
	public void setArticleId(ArrayList<Integer>strArticleId)
	{
		this.strArticleID = strArticleId;
	}
	
	public void setArticleUrl(ArrayList<String>strArticleUrl)
	{
		this.strArticleUrl = strArticleUrl;
	}
	public void setImageUrl(ArrayList<String>strImageUrl)
	{
		this.strImageUrl = strImageUrl;
	}
	public void setArticleTitle(ArrayList<String>strTitle)
	{
		this.strTitle = strTitle;
	}
	public void setArticleSubTitle(ArrayList<String>strSubTitle)
	{
		this.strSubjectTitle = strSubTitle;
	}
	
	public String getParString() {
		return parString;
	}


	public void setParString(String parString) {
		this.parString = parString;
	}


	public String getApiString() {
		return apiString;
	}


	public void setApiString(String apiString) {
		this.apiString = apiString;
	}
	
	

	public void setFromIndex(int fromIndex)
	{
		this.fromIndex = fromIndex;
	}
	public int getFromIndex()
	{
		return fromIndex;
	}
	public int getAmount() {
		return amount;
	}


	public void setAmount(int amount) {
		this.amount = amount;
	}
	
}
