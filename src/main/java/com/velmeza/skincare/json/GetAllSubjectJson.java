/*
 * Fetches the subject list from the API server and splits it into two parallel lists, names and
 * ids, where index i in both comes from the same JSON element. Callers set the query parts with
 * setParString and setApiString, call getAllSubject, then read the lists. Both getters return null
 * before the first call, and each call replaces both lists. HttpGetConn performs the request.
 */
package com.velmeza.skincare.json;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 取得所有專題名稱與編號
 */

public class GetAllSubjectJson {
	private String parString;
	private String apiString;
	private String serverNameString = "http://api.server.example/";
	private ArrayList<String> subjectName;  									// 宣告全部專題名稱陣列
	private ArrayList<Integer> subjectID;   									// 宣告全部專題編號陣列
	private String TAG = "GetAllSubjectJson";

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

	public void getAllSubject() {

		subjectName = new ArrayList<String>();
        subjectID = new ArrayList<Integer>(); 
		String urlString = serverNameString + "?" + parString + "&api=" + apiString ;
		Log.i(TAG,urlString); 
        HttpGetConn httpGetConn = new HttpGetConn( urlString ); 
        String jsonResult = httpGetConn.getJsonResult(); 
        // 如果不為空，则對取出的Json數據進行解析了  
        if(jsonResult != null) 
        {  
            // A null result from HttpGetConn (non-200 status or repeated I/O failure) skips
            // parsing and leaves both lists empty. The empty string it returns on other failures
            // fails to parse below, so the method also returns with empty lists.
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
              
              try 
              {    
                JSONObject jsonObject = jsonArray.getJSONObject(i); // 依次取出JSON每个元素對象  
                  	// The id is read before either add, and the name is read before its add, so a
                  	// missing key adds nothing and the two lists keep the same length. The error
                  	// is logged and the loop moves on to the next element.
                  	int id = jsonObject.getInt("subjectId");
                  	subjectName.add(jsonObject.getString("strSubjectName"));
                  	subjectID.add(id);
                 	
                }  
              catch (JSONException e) 
              {    
                  Log.i(TAG, "json解析出错" + e.getMessage().toString());  
                e.printStackTrace();  
              }  
            }
        }  
	}
    
	
	public ArrayList<String> getAllSubjectName() {                               
		return subjectName;
	}
	public ArrayList<Integer> getSubjectId() {

		return subjectID;
	}
}
