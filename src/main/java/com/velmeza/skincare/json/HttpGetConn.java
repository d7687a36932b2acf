/*
 * Performs one HTTP GET on the URL given to the constructor and returns the response body as a
 * string. A 200 status yields the body and any other status returns null. An I/O failure retries
 * by calling getJsonResult again, and the third failure returns null. Other exceptions return an
 * empty string.
 */
package com.velmeza.skincare.json;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** 
 * Http get connect
 */

public class HttpGetConn {
	private String TAG = "HttpGetConn";  
	private String urlString;
	/**
	 * Counts consecutive I/O failures on this instance; a success resets it to 0.
	 */
	private int count = 0;

	
	public HttpGetConn() {
	}

	public HttpGetConn(String string) {
		this.urlString = string;
	}

	public String getJsonResult() 
	{
		String jsonResult = ""; 			//決定抓到的東西存放是jsonResult
		HttpGet httpRequest = new HttpGet(this.urlString);

		try 
		{
			// 用默認内置類 DefaultHttpClient 完成客戶端與服務器通信
			HttpClient httpClient = new DefaultHttpClient();
			// 調用該方法，返回值為 HttpResponse實例
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判斷http返回狀態碼是否為 200狀態,如果為200表示 http連接是 OK
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				// 获取httpclient返回的字符串數據
				jsonResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i(TAG, "接收数据成功");
				count = 0;
			} 
			else 
			{
				Log.i(TAG, "接收数据失败");	
				return null;
			}
		} 
		catch (ClientProtocolException e) 
		{   //http通訊有問題
			// ClientProtocolException is caught before the IOException branch, so it does not
			// retry and the method returns the empty string.
			Log.i(TAG, "http协议出错" + e.getMessage().toString());  
		} 
		catch (IOException e) 
		{   //http連接伺服器時超時，io的話有錯
			Log.i(TAG, "io输入输出有错，一般是连接超时" + e.getMessage().toString());
			// With count starting at 0, the first failure sets it to 1 and retries, the second
			// sets 2 and retries, and the third reaches 3 and returns null, so at most three
			// attempts are made.
			count++; 						//目前連線次數+1
			if(count == 3)  				//連線次數到達3次
			{
				jsonResult = null;
				return jsonResult;
			}
			return getJsonResult();  
		}  
		catch (Exception e) 
		{	//其他沒知道的問題
			Log.i(TAG, "其他异常" + e.getMessage().toString()); 
		}
		return jsonResult;
	}

	
}
