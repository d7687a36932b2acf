/*
 * Loads a page of main-page articles through MainPageJson into five public lists of titles,
 * subtitles, article URLs, article ids and image URLs. getMainData saves the paging values and
 * starts a MainPageTask, which hands the lists to mainPageJson before fetching. getMainData then
 * waits for the status and picks a toast. GetMainPageThread is another route: it copies the
 * results itself and reports to handler.
 */
package com.velmeza.skincare.getdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velmeza.skincare.net.ConnectionDetector;
import com.velmeza.skincare.net.MainPageJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class MainPageData {

	public ArrayList<String> mainSubTitle = new ArrayList<String>();//显示在首页主要副标题
	public ArrayList<String> mainTitle = new ArrayList<String>();//显示在首页主要标题
	public ArrayList<String> mainArticleUrl = new ArrayList<String>();//文章URL
	public ArrayList<Integer> mainArticleID = new ArrayList<Integer>();//文章id
	public ArrayList<String> mainSubjectImageUrl = new ArrayList<String>();//显示在首页图片URL
	private MainPageJson mainPageJson ;

	private MainPageTask mTask;
	private Context context;

	/**
	 * These defaults are overwritten by every getMainData call before any fetch runs.
	 */
	private int fromIndex = 0;
	private int amount = 10;
	private int state = 0;
	private String parString = "GetMainPage";
	private String apiString = "ngx.lady.GetMainPage";

	private String TAG = "MainPageData";

	public MainPageData(Context context){
		this.context = context;
	}

	/**
	 * Blocks the caller until the task finishes. A new MainPageJson is assigned before the busy
	 * check.
	 */
	public void getMainData(int fromIndex, int amount){
		this.fromIndex = fromIndex;
		this.amount = amount;
		mainPageJson = new MainPageJson();

		Integer statement = -1;
		// While an earlier task is unfinished, the request is dropped.
		if (mTask != null) {
			AsyncTask.Status mStatus = mTask.getStatus();
			if (mStatus != AsyncTask.Status.FINISHED) {
				return;
			}
		}

		mTask = new MainPageTask();
		try {
			// After success nothing is copied here: the lists were already passed to mainPageJson
			// in doInBackground.
			statement =  mTask.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			statement = 2; // 中断
			Log.i(TAG, "statement = mTask.execute().get();error222");
		} catch (ExecutionException e) {
			e.printStackTrace();
			statement = 3;
			Log.i(TAG, "statement = mTask.execute().get();error333");
		} catch (Exception e){
			statement = 4;
			e.printStackTrace();
			Log.i(TAG, "statement = mTask.execute().get();error444");
		}

		if (statement!=1){
			if (statement==2) {
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
			}else if (statement==3){
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
			}
			else {
				// Reached for status 0 (an IOException in the task) or 4. With a connection it
				// shows "没有更多了！", otherwise "网络不给力！".
				ConnectionDetector con = new ConnectionDetector(context);
				if (con.isConnectingToInternet()){
					Toast.makeText(context, "没有更多了！", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Clears the five lists together to keep their indices aligned.
	 */
	public void cleanData(){
		mainSubTitle.clear();
		mainTitle.clear();
		mainSubjectImageUrl.clear();
		mainArticleUrl.clear();
		mainArticleID.clear();
	}

	/**
	 * Bound to the Looper of the thread that constructs MainPageData; only a posted state of 0
	 * produces a toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int statement = msg.getData().getInt("state");
			if (statement==0){
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only IOException is caught. Other exceptions surface through get() as an ExecutionException
	 * and show the network toast as status 3.
	 */
	private class MainPageTask extends AsyncTask< Void, Void, Integer >{
		@Override
		protected Integer doInBackground( Void... params ) {
				mainPageJson.setParString(parString);
				mainPageJson.setApiString(apiString);
				mainPageJson.setFromIndex(fromIndex);
				mainPageJson.setAmount(amount);
				mainPageJson.setArticleId(mainArticleID);
				mainPageJson.setArticleTitle(mainTitle);
				mainPageJson.setArticleSubTitle(mainSubTitle);
				mainPageJson.setArticleUrl(mainArticleUrl);
				mainPageJson.setImageUrl(mainSubjectImageUrl);
			try {
				mainPageJson.getSubjectTitle();
				state = 1;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG, "mainPageJson.getSubjectTitle();error111");
				state = 0;
			}
			return state;
		}
		@Override
		protected void onPostExecute( Integer result ) {
			super.onPostExecute( result );

		}
	}

	/**
	 * Builds its own MainPageJson, replacing the field, and does not pass the lists in. Instead it
	 * appends the results with addAll from this worker thread, then posts the status to handler.
	 */
	private class GetMainPageThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();

			mainPageJson = new MainPageJson();

			mainPageJson.setParString(parString);
			mainPageJson.setApiString(apiString);
			mainPageJson.setFromIndex(fromIndex);
			mainPageJson.setAmount(amount);

			try {
				mainPageJson.getSubjectTitle();
				mainSubTitle.addAll(mainPageJson.getStrSubTitle());
				mainTitle.addAll(mainPageJson.getStrTitle());
				mainSubjectImageUrl.addAll(mainPageJson.getImageUrl());
				mainArticleUrl.addAll(mainPageJson.getArticleUrl());
				mainArticleID.addAll(mainPageJson.getArticleID());

				state = 1;
			} catch (IOException e) {
				e.printStackTrace();
				state = 0;
			}

			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("state", state);// 存放数据
			msg.setData(b);
			handler.sendMessage(msg);// 向Handler发送消息,更新UI

			// loop() keeps this thread running until its Looper quits.
			Looper.loop();
		}
	}
}
