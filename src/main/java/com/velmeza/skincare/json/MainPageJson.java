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

	/**
	 * Same shape as GetSubjectTitleJson but without subjectId. Each call resets the five parallel
	 * lists.
	 */
	public void getSubjectTitle() {
		
	    	   strSubjectTitle = new ArrayList<String>();
	    	   strTitle = new ArrayList<String>();
	           strImageUrl = new ArrayList<String>(); 
	           strArticleUrl = new ArrayList<String>(); 
	           strArticleID = new ArrayList<String>();
			
	           // With fromIndex 20 and amount 10, the URL ends "&fromIndex=20&amount=10", asking
	           // for ten articles starting at the 21st.
	           String urlString = serverNameString + "?" + parString + "&api=" + apiString + "&fromIndex=" + fromIndex + "&amount=" + amount ;
	    	   HttpGetConn httpGetConn = new HttpGetConn(urlString);
	    	   String jsonResult_string = httpGetConn.getJsonResult();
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
	    			}
	    			int jsonLength = jsonArray.length();
					String tmp_URL = "";

	    			for (int i = 0; i < jsonLength; i++) {
	    				// A JSONException in one element is logged and the loop goes on. A key
	    				// missing partway through leaves the lists at different lengths.
	    				try 
	    				{ 	
	    					JSONObject jsonObject = jsonArray.getJSONObject(i); // 依次取出json每個元素物件
	                        strSubjectTitle.add(jsonObject.getString("strSubTitle"));  
	                        strTitle.add(jsonObject.getString("strTitle"));
	                        // get(i) is correct only while every earlier element added a title.
	                        // Once an element has failed before its title was added, the lists no
	                        // longer line up with i.
	                        Log.i(TAG,strTitle.get(i));
	                        tmp_URL = jsonObject.getString("strSmallImageUrl");
	                        tmp_URL.replace("\\", "");
	                        strImageUrl.add(tmp_URL);
	                        // The article id stays a string, as the server sends it.
	                        strArticleID.add(jsonObject.getString("articleId"));
	                        tmp_URL = jsonObject.getString("strArticlePageUrl");
	                        tmp_URL.replace("\\", "");
	                        strArticleUrl.add(tmp_URL);
	                            	
	                    }  
	                 catch (JSONException e) {    
	                    Log.i(TAG, "json解析出错" + e.getMessage().toString());  
	                    e.printStackTrace(); 
	                  }  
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
}
