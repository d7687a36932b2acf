/*
 * Loads one page of a subject's articles through GetSubjectTitleJson and appends the article ids,
 * URLs, image URLs, titles and subtitles to five public lists that stay index-aligned.
 * getSubjectData saves the query into fields and starts a SubTask, which reads those fields on a
 * background thread. getSubjectData then waits for the task's status before copying the results
 * and picking a toast. Results build up across calls, so call cleanData first when a fresh list is
 * wanted. SubjectThread is another route: it fills the lists itself and reports to handler by
 * message.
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
import com.velmeza.skincare.net.GetSubjectTitleJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class GetSubjectData {
	private int subjectId;//专题id
	private int fromIndex;//从第几个开始
	private int amount;//取几个

	public ArrayList<String> subTitle = new ArrayList<String>();//显示在首页主要副标题
	public ArrayList<String> title = new ArrayList<String>();//显示在首页主要标题
	public ArrayList<String> articleUrl = new ArrayList<String>();//文章URL
	public ArrayList<Integer> articleID = new ArrayList<Integer>();//文章id
	public ArrayList<String> subjectImageUrl = new ArrayList<String>();//显示在首页图片URL

	/**
	 * Public status written from the background thread: 1 after a successful fetch, 0 after a
	 * caught failure.
	 */
	public int state = 0;

	private GetSubjectTitleJson subjectTitleJson;
	private String parString = "GetSubjectTitles";
	private String apiString = "ngx.lady.GetSubjectTitles";
	private String TAG = "GetSubjectData";

	private SubTask mTask;
	private Context context;

	public GetSubjectData(Context context){
		this.context = context;
	}

	/**
	 * Blocks the calling thread until SubTask returns, because execute().get() waits for
	 * doInBackground's result.
	 */
	public void getSubjectData(int subjectId, int fromIndex, int amount) throws JSONException, IOException {
		this.subjectId = subjectId;
		this.fromIndex = fromIndex;
		this.amount = amount;

		subjectTitleJson = new GetSubjectTitleJson(context);

		// Status codes: 1 or 0 come from the task, 2 means the wait was interrupted, 3 means get()
		// wrapped a throwable from the task, and 4 covers any other exception, such as
		// cancellation.
		Integer statement = -1;
		// While the previous task is still pending or running, this call returns at once, so
		// overlapping requests are dropped rather than queued.
		if (mTask != null) {
			AsyncTask.Status mStatus = mTask.getStatus();
			if (mStatus != AsyncTask.Status.FINISHED) {
				return;
			}
		}

		mTask = new SubTask();
		try {
			//执行调用  
			statement =  mTask.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			statement = 2; // 中断

			Log.i(TAG, "statement = mTask.execute().get();error222");
		} catch (ExecutionException e) {
			Log.i(TAG, "statement = mTask.execute().get();error333");

			statement = 3;
			e.printStackTrace();//执行
		} catch (Exception e){
			e.printStackTrace();
			statement = 4;

			Log.i(TAG, "statement = mTask.execute().get();error444");
		}

		if (statement==1){
			articleID.addAll(subjectTitleJson.getArticleID());
			articleUrl.addAll(subjectTitleJson.getArticleUrl());
			subjectImageUrl.addAll(subjectTitleJson.getImageUrl());
			title.addAll(subjectTitleJson.getStrTitle());
			subTitle.addAll(subjectTitleJson.getStrSubTitle());

		}else if (statement==3){
			Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
		}else if (statement==2){
			Toast.makeText(context, "其他错误！", Toast.LENGTH_LONG).show();
		}
		 else {
			// Handles statuses 0 and 4. For example, a fetch failure while the device is online
			// gives state 0 and then the "没有更多了！" toast; offline, the same failure shows "网络不给力！".
			ConnectionDetector con = new ConnectionDetector(context);
			if (con.isConnectingToInternet()){
				Toast.makeText(context, "没有更多了！", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * Clears all five lists together so they keep equal lengths; needed before a reload, because
	 * getSubjectData only appends.
	 */
	public void cleanData(){
		subTitle.clear();
		title.clear();
		subjectImageUrl.clear();
		articleUrl.clear();
		articleID.clear();
	}




	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * handleMessage runs there; only a "state" of 0 shows a toast.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int statement = msg.getData().getInt("state");
			if (statement==0){
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};







	/**
	 * Configures subjectTitleJson from the fields saved by getSubjectData, then fetches. Every
	 * Exception is caught, so ordinary failures return 0 instead of surfacing through get().
	 */
	private class SubTask extends AsyncTask< Void, Void, Integer >{
		@Override
		protected Integer doInBackground( Void... params ) {

			try {
				subjectTitleJson.setParString(parString);
				subjectTitleJson.setApiString(apiString);
				subjectTitleJson.setSubjectId(subjectId);
				subjectTitleJson.setFromIndex(fromIndex);
				subjectTitleJson.setAmount(amount);

				subjectTitleJson.getSubjectTitle();

				state = 1;
			} catch (JSONException e) {
				state =0;
				e.printStackTrace();
			} catch (IOException e) {
				state =0;
				e.printStackTrace();
			}catch (Exception e){
				state = 0;
				e.printStackTrace();
			}

			return state;
		}
		@Override
		protected void onPostExecute( Integer result ) {
			if (state !=0 ){
				super.onPostExecute(result);
			}

		}
	}

	/**
	 * Appends results straight into the public lists from this worker thread, then posts the
	 * status to handler. A JSONException leaves state at its previous value.
	 */
	private class SubjectThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			subjectTitleJson.setParString(parString);
			subjectTitleJson.setApiString(apiString);
			subjectTitleJson.setSubjectId(subjectId);
			subjectTitleJson.setFromIndex(fromIndex);
			subjectTitleJson.setAmount(amount);
			try {
				subjectTitleJson.getSubjectTitle();
				subTitle.addAll(subjectTitleJson.getStrSubTitle());
				title.addAll(subjectTitleJson.getStrTitle());
				subjectImageUrl.addAll(subjectTitleJson.getImageUrl());
				articleUrl.addAll(subjectTitleJson.getArticleUrl());
				articleID.addAll(subjectTitleJson.getArticleID());
				state = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				state = 0;
			}

			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("state", state);// 存放数据
			msg.setData(b);

			handler.sendMessage(msg);// 向Handler发送消息,更新UI

			// loop() does not return until this thread's Looper quits, so the thread stays alive
			// after reporting.
			Looper.loop();
		}

	}

}
