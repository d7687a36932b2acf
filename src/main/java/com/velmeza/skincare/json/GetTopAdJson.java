/*
 * Fetches the list of top banner ads and stores four parallel lists: ad title, id, target URL and
 * image URL, where index i in each comes from the same JSON element. Callers set parString and
 * apiString, call getTopAd, then read the lists. The getters return null until the first call, and
 * each call replaces all four lists. Request failures and unparsable responses end the call with
 * empty lists, and malformed elements are skipped.
 */
package com.velmeza.skincare.json;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 計刻抓取banner資訊
 */

public class GetTopAdJson {
	private String parString;
	private String apiString;
	private String serverNameString = "http://api.server.example/"; //api config
	private ArrayList<String> topAdTitleName;  								// 宣告TopAd標題名稱陣列
	private ArrayList<Integer> topadId;   									// 宣告Topad編號陣列
	private ArrayList<String> targetUrl; 									// 宣告Topad超連結陣列							
	private ArrayList<String> imageUrl;										// 宣告圖片連結陣列			
	private String TAG = "GetTopAdJson";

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

	public void getTopAd() {

		topAdTitleName = new ArrayList<String>();
        topadId = new ArrayList<Integer>(); 
		imageUrl = new ArrayList<String>();
		targetUrl = new ArrayList<String>();
		
		String urlString = serverNameString + "?" + parString + "&api=" + apiString ;
		Log.i(TAG,urlString); 
        HttpGetConn httpGetConn = new HttpGetConn( urlString ); 
        String jsonResult = httpGetConn.getJsonResult(); 
        // 如果不為空，则對取出的Json數據進行解析了  
        if(jsonResult != null) 
        {  
            // A null result from HttpGetConn skips parsing. The empty string it returns on other
            // request failures throws on parse and returns at the catch below. Both cases leave
            // empty lists.
            JSONArray jsonArray = null;  
            try 
            {  
               jsonArray = new JSONArray(jsonResult); // 實例化一個JSONArray  
            }  
            catch (JSONException e) 
            {
               e.printStackTrace();  
               return;
            } 
            Log.i(TAG, jsonArray.toString());
            int jsonLength = jsonArray.length();
            for(int i = 0; i < jsonLength ; i++) {  
              
              // The later keys are read before any add, so an element missing a key is skipped
              // whole and the lists keep one length. The error is logged and the loop continues.
              try 
              {    
                JSONObject jsonObject = jsonArray.getJSONObject(i); // 依次取出JSON每个元素對象  
                  	int id = jsonObject.getInt("topadId");
                  	String target = jsonObject.getString("strTargetUrl");
                  	String image = jsonObject.getString("strImageUrl");
                  	// strAd is read inside the first add, so if it throws, no list has grown for
                  	// this element.
                  	topAdTitleName.add(jsonObject.getString("strAd"));
                  	topadId.add(id);
                  	targetUrl.add(target);
                  	imageUrl.add(image);
                   	
                }
              catch (JSONException e) 
              {    
                  Log.i(TAG, "json解析出错" + e.getMessage().toString());  
                e.printStackTrace();  
              }  
            }
        }  
	}
    
	
	/**
	 * Index i in this list and in the other three getters' lists belongs to the same ad.
	 */
	public ArrayList<String> getTopAdTitleName() {                               
		return topAdTitleName;
	}
	public ArrayList<Integer> getTopAdId() {
		return topadId;
	}
	
	public ArrayList<String> getTargetUrl() {                               
		return targetUrl;
	}
	public ArrayList<String> getImageUrl() {
		return imageUrl;
	}
}
