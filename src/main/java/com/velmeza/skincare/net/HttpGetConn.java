/*
 * Performs one HTTP GET on the URL given at construction and returns the response body as text, or
 * null when the status is not 200 or the exchange breaks the HTTP protocol.
 */
package com.velmeza.skincare.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpGetConn 
{
	private String TAG = "HttpGetConn";
	private String urlString;
	private int count = 0;
	public HttpGetConn()
	{
		
	}
	public HttpGetConn(String urlString)
	{
		this.urlString = urlString;
	
	}
	
	/**
	 * A new DefaultHttpClient is made on each call; I/O errors other than protocol errors
	 * propagate to the caller, who must tell them apart from a null result.
	 */
	public String getJsonResult() throws IOException
	{
		String jsonResultString = "";
		HttpGet httpRequest = new HttpGet(urlString);           
        HttpClient httpClient;
        HttpResponse httpResponse;
		try {
			httpClient = new DefaultHttpClient();
			httpResponse = httpClient.execute(httpRequest);
	        if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	        {
	            // The body is decoded with the charset the response declares, or the library
	            // default when it declares none.
	            jsonResultString = EntityUtils.toString(httpResponse.getEntity());
	        	Log.i(TAG,jsonResultString);
	        	count = 0;
	        }
	        else
	        {
	        	Log.i(TAG,"接收数据失败");
	        	jsonResultString = null;
	        }
		} catch (ClientProtocolException e) {
        	Log.i(TAG,"http协议出错"+e.getMessage().toString());
        	// A protocol error is no data either.
        	jsonResultString = null;
		}
        
        return jsonResultString;
	}


}
