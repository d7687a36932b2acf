/*
 * Downloads and decodes one bitmap per URL into the public mBitmaps list. setMainImageUrl stores
 * the URLs and then blocks until a MainImageTask has tried them all in order. It then shows a
 * toast based on the returned status. mBitmaps is only ever added to, so repeated calls append
 * after earlier results.
 */
package com.velmeza.skincare.getdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velmeza.skincare.net.ConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MainImageData {

	private int state = 0;
	private int imageIndex = 0;
	public ArrayList<Bitmap> mBitmaps ;
	private MainImageTask mTask;
	private Context context;

	private ArrayList<String> imageUrl;

	private String TAG = "MainImageData";

	public MainImageData(Context context){
		this.context = context;
		mBitmaps = new ArrayList<Bitmap>();
	}
	/**
	 * The URL list is stored before the busy check, so a call that is skipped still replaces
	 * imageUrl.
	 */
	public void setMainImageUrl(ArrayList<String> imageUrl){
		this.imageUrl = imageUrl;
		if (mTask != null) {
			AsyncTask.Status mStatus = mTask.getStatus();
			if (mStatus != AsyncTask.Status.FINISHED) {
				return;
			}
		}
		Integer statement = -1;

		mTask = new MainImageTask();
		try {
			statement =  mTask.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			statement = 2;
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
				// Statuses 0 and 4 land here. For example, with three URLs where only the second
				// fails, the status is 0; online, this shows "没有更多了！" even though two images
				// loaded.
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
	 * Uses a new client per image with a 10000 ms socket read timeout. The whole body is read into
	 * memory before decoding. BitmapFactory returns null for bytes it cannot decode, and that null
	 * is added as-is.
	 */
	private void downloadImage(String url) throws Exception, IOException
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, 10000);
		request.setParams(params);
		HttpResponse response = httpClient.execute(request);

		byte[] imageBytes = EntityUtils.toByteArray(response.getEntity());
		mBitmaps.add(BitmapFactory.decodeByteArray(imageBytes, 0,
				imageBytes.length));
	}

	private class MainImageTask extends AsyncTask< Void, Void, Integer >{
		@Override
		protected Integer doInBackground( Void... params ) {
			// A failed download leaves a null in its place, as an undecodable image does, so
			// positions stay lined up with imageUrl, and the task then reports 0.
			state = 1;
			// Downloads run one after another on the single background thread, so the total time
			// is the sum of all the requests.
			for (int i=0; i<imageUrl.size(); i++){
				try {
					imageIndex = i;
					downloadImage(imageUrl.get(i));
				} catch (IOException e) {
					e.printStackTrace();
					mBitmaps.add(null);
					state = 0;
				} catch (Exception e) {
					e.printStackTrace();
					mBitmaps.add(null);
					state = 0;
				}
			}

			return state;
		}
		@Override
		protected void onPostExecute( Integer result ) {
			super.onPostExecute( result );

		}
	}

	/**
	 * Returns the live list, not a copy, so callers see later appends.
	 */
	public ArrayList<Bitmap> getBitmaps(){
		return mBitmaps;
	}


}
