/*
 * Fetches the list of top banner ads and splits each entry into four parallel lists (title, id,
 * target URL and image URL) that share indexes. Each getTopAd call replaces all four lists before
 * the request, so results never pile up across calls and a failed call leaves them empty. The
 * setters let a caller install its own lists, which the next getTopAd call discards.
 */
package com.velmeza.skincare.net;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopAdJson {
	
	// 当前服务器地址
	private String serverNameString = System.getProperty("skincare.server", "http://server.example/");
	private String TAG = "GetTopAdJson";
	private String apiString;
	// 请求参数
	private String parString;
	// 网络请求返回的json结果
	private ArrayList<String> topAdTitleName; // 顶部广告标题
	private ArrayList<Integer>topadId;        // 顶部广告id
	private ArrayList<String>targetUrl;       // 顶部广告目标url
	private ArrayList<String>imageUrl;        // 顶部广告图片url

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

	/**
	 * An I/O error from the request propagates after the lists have already been emptied; a null
	 * body, or a body that is not a JSON array, returns quietly with them empty.
	 */
	public void getTopAd() throws IOException {
		topAdTitleName = new ArrayList<String>();     //初始化数组
		topadId        = new ArrayList<Integer>();
		imageUrl       = new ArrayList<String>();
		targetUrl      = new ArrayList<String>();
		// Parameters are joined without encoding: parString "a=1" and apiString "ad" give
		// ?a=1&api=ad after the server base.
		String urlString = serverNameString + "?" + parString + "&api="+ apiString;
		Log.i(TAG, urlString);

		String jsonResultString = null;
		HttpGetConn httpConn = new HttpGetConn(urlString);
		jsonResultString = httpConn.getJsonResult();

		if (jsonResultString != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonResultString);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i(TAG, jsonArray.toString());
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// The later keys are read before any list grows, so an entry missing one is
					// skipped whole and indexes stay the same in all four lists.
					int id = jsonObject.getInt("topadId");
					String target = jsonObject.getString("strTargetUrl");
					String image = jsonObject.getString("strImageUrl");
					topAdTitleName.add(jsonObject.getString("strAd"));
					topadId.add(id);
					targetUrl.add(target);
					imageUrl.add(image);
				} catch (JSONException e) {
					Log.i(TAG, "json解析出错" + e.getMessage().toString());
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The getters return the held lists themselves, and they are null until getTopAd or a setter
	 * has run.
	 */
	public ArrayList<String> getTopAdTitleName(){
		return this.topAdTitleName;
	}
	public ArrayList<Integer> getTopAdId(){
		return this.topadId;
	}
	public ArrayList<String> getTargetUrl(){
		return this.targetUrl;
	}
	public ArrayList<String> getImageUrl(){
		return this.imageUrl;
	}
	
	public void setTopAdTitle(ArrayList<String> adTitle){
		this.topAdTitleName = adTitle;
	}
	
	public void setTopAdId(ArrayList<Integer> adId){
		this.topadId = adId;
	}
	public void setTopAdTargetUrl(ArrayList<String> adTargetUrl){
		this.targetUrl = adTargetUrl;
	}
	public void setTopAdImageUrl(ArrayList<String> adImageUrl){
		this.imageUrl = adImageUrl;
	}
}
