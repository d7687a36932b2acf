/*
 * Fetches one page of article entries for a subject and stores five parallel lists: subtitle,
 * title, small image URL, article id and article page URL. Callers set parString, apiString,
 * subjectId, fromIndex and amount, call getSubjectTitle, then read the lists through the getters,
 * which return null before the first call. Unlike the other readers here, any JSON error is thrown
 * to the caller instead of being logged and skipped.
 */
package com.velmeza.skincare.json;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 取得所有專題文章標題 
 */
public class GetSubjectTitleJson {
	private String parString;
	private String apiString;
	private int fromIndex;
	private int amount;
	private String serverNameString = "http://api.server.example/";
    private ArrayList<String> strSubjectTitle;  							// 宣告陣列
    private ArrayList<String> strTitle;  								// 宣告陣列
    private ArrayList<String> strImageUrl;  							// 宣告Url陣列,用來取得文章圖片位置
    private ArrayList<String> strArticleUrl;  							// 宣告Url陣列,用來紀錄文章位置
    private ArrayList<String> strArticleID;  							// 宣告陣列,.用來紀錄文章編號
	private String TAG = "GetSubjectTitle";
	private int subjectId;
	
	
	public GetSubjectTitleJson() {
	}




	public void getSubjectTitle() throws JSONException {
		
	    	   strSubjectTitle = new ArrayList<String>();
	    	   strTitle = new ArrayList<String>();
	           strImageUrl = new ArrayList<String>(); 
	           strArticleUrl = new ArrayList<String>(); 
	           strArticleID = new ArrayList<String>();
			
	           // Int fields that were never set are 0. With subjectId 3, fromIndex 20 and amount
	           // 10, the query ends in "&subjectId=3&fromIndex=20&amount=10".
	           String urlString = serverNameString + "?" + parString + "&api=" + apiString + "&subjectId=" + subjectId + "&fromIndex=" + fromIndex + "&amount=" + amount ;
	          
	    	   HttpGetConn httpGetConn = new HttpGetConn(urlString);
	    	   String jsonResult_string = httpGetConn.getJsonResult();
	    		JSONArray jsonArray = null;
	    		
	    		// 如果不為空，則對取出的json數據進行解析
	    		if (jsonResult_string != null) 
	    		{					
	    			// A null result from HttpGetConn returns normally with five empty lists, while
	    			// an empty string fails to parse and the exception is rethrown.
	    			try 
	    			{
	    				jsonArray = new JSONArray(jsonResult_string);
	    			} 
	    			catch (JSONException e) 
	    			{
	    				e.printStackTrace();
	    				throw e;
	    			}
	    			int jsonLength = jsonArray.length();
					String tmp_URL = "";

	    			for (int i = 0; i < jsonLength; i++) {
	    					
	    					// Each add follows its own read, so a missing key throws out of the
	    					// method after the lists for earlier keys in that element have already
	    					// grown by one.
	    					JSONObject jsonObject = jsonArray.getJSONObject(i); // 依次取出json每個元素物件	    					
	                        strSubjectTitle.add(jsonObject.getString("strSubTitle"));  
	                        strTitle.add(jsonObject.getString("strTitle"));
	                        // strTitle.get(i) is the entry just added, because any earlier failure
	                        // would already have left the method.
	                        Log.i(TAG,strTitle.get(i));
	                        tmp_URL = jsonObject.getString("strSmallImageUrl");
	                        // Removes every backslash character in the value, so a value of
	                        // img\/a.jpg becomes img/a.jpg.
	                        tmp_URL = tmp_URL.replace("\\", "");
	                        strImageUrl.add(tmp_URL);
	                        strArticleID.add(jsonObject.getString("articleId"));
	                        tmp_URL = jsonObject.getString("strArticlePageUrl");
	                        tmp_URL = tmp_URL.replace("\\", "");
	                        strArticleUrl.add(tmp_URL);
	    			}
	    		}
    }

	
	public ArrayList<String> getStrSubTitle() {
		return strSubjectTitle;
	}
	public ArrayList<String> getStrTitle() {
		return strTitle;
	}
	public ArrayList<String> getImageUrl() {
		return strImageUrl;
	}
	public ArrayList<String> getArticleUrl() {
		return strArticleUrl;
	}

	public ArrayList<String> getArticleID() {
		return strArticleID;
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

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public int getAmount() {
		return amount;
	}


	public void setAmount(int amount) {
		this.amount = amount;
	}




	public int getSubjectId() {
		return subjectId;
	}




	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	
	
}
