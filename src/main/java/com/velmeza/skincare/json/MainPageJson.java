/*
 * Fetches one page of main-page articles and stores five parallel lists: subtitle, title, small
 * image URL, article id and article page URL, aligned by index per JSON element. Callers set
 * parString, apiString, fromIndex and amount, call getSubjectTitle, then read the lists. The
 * getters return null before the first call, and each call replaces all five lists. A failed
 * request or unparsable response leaves the lists empty, and an element with a missing key is
 * logged and skipped instead of stopping the call.
 */
package com.velmeza.skincare.json;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 讀取Main頁面json
 */

public class MainPageJson {
	private String parString;
	private String apiString;
	private int fromIndex;  //文章起始index
	private int amount;		//文章總計多少筆
	private String serverNameString = "http://api.server.example/";
    private ArrayList<String> strSubjectTitle;  							// 宣告陣列
    private ArrayList<String> strTitle;  									// 宣告陣列
    private ArrayList<String> strImageUrl;  								// 宣告Url陣列,用來取得文章圖片位置
    private ArrayList<String> strArticleUrl;  								// 宣告Url陣列,用來紀錄文章位置
    private ArrayList<String> strArticleID;  								// 宣告陣列,.用來紀錄文章編號
	private String TAG = "MainPageJson";

	
	public MainPageJson() {
	}

	public void getSubjectTitle() {
		
	    	   strSubjectTitle = new ArrayList<String>();
	    	   strTitle = new ArrayList<String>();
	           strImageUrl = new ArrayList<String>(); 
	           strArticleUrl = new ArrayList<String>(); 
	           strArticleID = new ArrayList<String>();
			
	           // No subject id is sent, and unset ints stay 0. With fromIndex 0 and amount 10, the
	           // query ends in "&fromIndex=0&amount=10".
	           String urlString = serverNameString + "?" + parString + "&api=" + apiString + "&fromIndex=" + fromIndex + "&amount=" + amount ;
	    	   HttpGetConn httpGetConn = new HttpGetConn(urlString);
	    	   String jsonResult_string = httpGetConn.getJsonResult();
	    		// A null result from HttpGetConn skips parsing. The empty string it returns on
	    		// other request failures fails the parse below and returns. Both cases leave empty
	    		// lists.
	    		JSONArray jsonArray = null;
	    		
	    		// 如果不為空，則對取出的json數據進行解析
	    		if (jsonResult_string != null) 
	    		{					
	    			try 
	    			{
	    				jsonArray = new JSONArray(jsonResult_string);
	    			} 
	    			catch (JSONException e) 
	    			{
	    				e.printStackTrace();
	    				return;
	    			}
	    			int jsonLength = jsonArray.length();
					String tmp_URL = "";

	    			for (int i = 0; i < jsonLength; i++) {
	    				// A JSONException in one element is logged and the loop goes on. Every key is
	    				// read before any list grows, so that element is skipped whole.
	    				try 
	    				{ 	
	    					JSONObject jsonObject = jsonArray.getJSONObject(i); // 依次取出json每個元素物件
	                        String subTitle = jsonObject.getString("strSubTitle");
	                        String title = jsonObject.getString("strTitle");
	                        tmp_URL = jsonObject.getString("strSmallImageUrl");
	                        // Drops every backslash character in the URL, so img\/a.jpg becomes
	                        // img/a.jpg; the article URL two lines down gets the same treatment.
	                        tmp_URL = tmp_URL.replace("\\", "");
	                        String articleID = jsonObject.getString("articleId");
	                        String articleUrl = jsonObject.getString("strArticlePageUrl").replace("\\", "");
	                        strSubjectTitle.add(subTitle);  
	                        strTitle.add(title);
	                        // Logs the title only for an element whose keys all parsed, after its
	                        // adds.
	                        Log.i(TAG,title);
	                        strImageUrl.add(tmp_URL);
	                        strArticleID.add(articleID);
	                        strArticleUrl.add(articleUrl);
	                            	
	                    }  
	                 catch (JSONException e) {    
	                    Log.i(TAG, "json解析出错" + e.getMessage().toString());  
	                    e.printStackTrace(); 
	                  }  
	    			}
	    		}
    }

	
	/**
	 * Index i in this list and in the other four getters' lists belongs to the same article.
	 */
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
}
