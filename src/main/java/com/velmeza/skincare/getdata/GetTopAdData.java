/*
 * Fetches the top advertisements through GetTopAdJson into four public lists of ids, titles, image
 * URLs and target URLs. getTopAdData runs a TopTask and blocks until it returns a status. Any
 * status other than 1 shows a network toast. The setters and the task replace the list references,
 * so a caller holding an old list does not see later updates.
 */
package com.velmeza.skincare.getdata;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velmeza.skincare.net.GetTopAdJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class GetTopAdData{
	private int state = 0;
	private String parString = "GetTopAd";
	private String apiString = "ngx.lady.GetTopAd";
	private String TAG = "GetTopAdData";

	private TopTask mTask;
	private Context context;
	private GetTopAdJson topAdJson;

	public ArrayList<Integer> topAdId;
	public ArrayList<String> topAdTitleName;
	public ArrayList<String> topAdImageUrl;
	public ArrayList<String> topTargetUrl;


	public GetTopAdData(Context context){
		this.context = context;
		topAdId = new ArrayList<Integer>();
		topAdImageUrl = new ArrayList<String>();
		topAdTitleName = new ArrayList<String>();
		topTargetUrl = new ArrayList<String>();
	}
	/**
	 * A fresh GetTopAdJson is made on every call, and a call is ignored while the previous TopTask
	 * is unfinished.
	 */
	public void getTopAdData(){
		topAdJson = new GetTopAdJson();
		Integer statement = -1;
		if (mTask != null) {
			AsyncTask.Status mStatus = mTask.getStatus();
			if (mStatus != AsyncTask.Status.FINISHED) {
				return;
			}
		}
		mTask = new TopTask();
		try {
			statement =  mTask.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			statement = 2;
		} catch (ExecutionException e) {
			e.printStackTrace();
			statement = 3;
		} catch (Exception e){
			e.printStackTrace();
			statement = 4;
		}

		Log.i(TAG, statement + "statement");
		// Statuses 0, 2, 3 and 4 all get the same toast, so the log line above is the only place
		// the failure kind appears.
		if (statement!=1){
			Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Clears whichever lists the fields point to at that moment, which after a fetch are the ones
	 * taken from topAdJson.
	 */
	public void clear(){
		topAdId.clear();
		topAdImageUrl.clear();
		topAdTitleName.clear();
		topTargetUrl.clear();
	}
	public void setTopAdTitle(ArrayList<String> strTitle){
		topAdTitleName = strTitle;
	}
	public void setTopAdId(ArrayList<Integer> topadId){
		topAdId = topadId;
	}
	public void setTopAdTargetUrl(ArrayList<String> targetUrl){
		topTargetUrl = targetUrl;
	}
	public void setTopAdImageUrl(ArrayList<String> imageUrl){
		topAdImageUrl = imageUrl;
	}

	private class TopTask extends AsyncTask< Void, Void, Integer >{
		@Override
		protected Integer doInBackground( Void... params ) {
				// The current lists go into topAdJson first. After getTopAd the fields are
				// reassigned to whatever lists topAdJson returns.
				topAdJson.setParString(parString);
				topAdJson.setApiString(apiString);
				topAdJson.setTopAdId(topAdId);
				topAdJson.setTopAdImageUrl(topAdImageUrl);
				topAdJson.setTopAdTargetUrl(topTargetUrl);
				topAdJson.setTopAdTitle(topAdTitleName);
			// Only IOException is caught here. Any other exception ends the task and reaches
			// getTopAdData as an ExecutionException, giving status 3.
			try {
				topAdJson.getTopAd();
				topAdId = topAdJson.getTopAdId();
				topAdImageUrl = topAdJson.getImageUrl();
				topAdTitleName = topAdJson.getTopAdTitleName();
				topTargetUrl = topAdJson.getTargetUrl();
				state = 1;

				Log.i(TAG, "state"+state);
			} catch (IOException e) {
				e.printStackTrace();
				state = 0;
			}
			Log.i(TAG, "state"+state);
			return state;
		}
		@Override
		protected void onPostExecute( Integer result ) {
			super.onPostExecute( result );

		}

	}
}
