/*
 * Shows one article's web page in a WebView under a styled action bar and lets the user add it to
 * or remove it from the favorites table. onCreate reads the extras packed by newInstance, loads
 * the stored favorite ids through FavoriteDBHelper and sets isFavorite. onCreateOptionsMenu uses
 * that flag to pick the favorite icon. Tapping the favorite item deletes or inserts the row, shows
 * a confirmation dialog, flips the flag and swaps the icon, while the home item finishes the
 * activity.
 */
package com.velmeza.skincare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.velmeza.skincare.database.FavoriteDBHelper;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class HufuActivity extends SherlockActivity {
	
	/**
	 * All add and delete calls go through this helper, which opens and closes the database for
	 * each call.
	 */
	private FavoriteDBHelper favoriteDBHelper;
	
	/**
	 * True while idString is in the favorites table; read by onCreateOptionsMenu and showDialog,
	 * and flipped after each toggle.
	 */
	private boolean isFavorite;
	
	private int pos = 0;
	private int resultCode = 0;
	
	private String urlString = "";
	private String idString = "";
	private String titleString = "";
	
	private ArrayList<String> favoriteID = new ArrayList<String>();
	private ArrayList<Integer> rowIdList = new ArrayList<Integer>();

	
	/**
	 * Packs the values under the keys onCreate reads back: pos, id, url and title. A null url
	 * leaves the WebView blank, because onCreate skips loading then.
	 */
	public static Intent newInstance(Activity activity,int pos,String idString,String urlString,String titleString) {
        Intent intent = new Intent(activity, HufuActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("id", idString);
        intent.putExtra("url", urlString);
        intent.putExtra("title", titleString);
        return intent;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// extract parameter from the intent.
        if (getIntent().getExtras() != null) {
             pos = getIntent().getExtras().getInt("pos");
             urlString = getIntent().getExtras().getString("url");
             titleString = getIntent().getExtras().getString("title");
             idString = getIntent().getExtras().getString("id");
        }
        // Built on the context held in MainListActivity.mainListActivity, not this activity.
        // search clears and refills favoriteID in place, and getFavoriteId returns that same list.
        favoriteDBHelper = new FavoriteDBHelper(MainListActivity.mainListActivity, favoriteID); 
        favoriteDBHelper.search();
    	favoriteID = favoriteDBHelper.getFavoriteId();
		// Set before the menu is built, because onCreateOptionsMenu chooses the initial icon from
		// this flag.
		isFavorite = favoriteID.contains(idString);
		//set action bar
        setActionBarConfig();		
		setContentView(R.layout.layout_hufu_webview);
		WebView mWebView = (WebView) findViewById(R.id.hufu_info_webview);
		if (null != urlString) {
			 mWebView.loadUrl(urlString);
		}
		getWindow().setBackgroundDrawableResource(android.R.color.black);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getSupportActionBar().show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			setResult(resultCode);
			break;
		case R.id.favorite:
			if (isFavorite) {
				favoriteDBHelper.delete(idString);
			}
			else{
				favoriteDBHelper.add(idString, titleString, urlString);
			}
			// The dialog is shown before the flag flips, so it still sees the old state: true
			// there means the entry was just removed.
			showDialog();
			isFavorite = !isFavorite;
			if (isFavorite) {
				item.setIcon(R.drawable.favorite_ok);
			}
			else{
				item.setIcon(R.drawable.favorite_default);
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	/**
	 * Picks the removal message while isFavorite still holds the pre-toggle value true, and the
	 * success message otherwise. The button's empty listener only lets the dialog dismiss.
	 */
	private void showDialog(){
		String content = "";
		if (isFavorite) {
			content = "本条收藏已删除！";
		}
		else
			content = "收藏成功";
		Dialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(content)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create();
		alertDialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.favorite, menu);
		MenuItem item = menu.findItem(R.id.favorite);
		if (isFavorite) {
			item.setIcon(R.drawable.favorite_ok);
		}
		else{
			item.setIcon(R.drawable.favorite_default);
		}
		return true;
	}
	
	private void setActionBarConfig(){
        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setIcon(R.drawable.back);
        Drawable bgDrawable = getResources().getDrawable(R.drawable.top_bg);		       
        getSupportActionBar().setBackgroundDrawable(bgDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The mask covers SHOW_HOME and USE_LOGO, but the options hold only USE_LOGO, so USE_LOGO
        // turns on and SHOW_HOME turns off. The home-as-up bit set just above lies outside the
        // mask and keeps its value.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, 
                                      ActionBar.DISPLAY_SHOW_HOME 
                                      | ActionBar.DISPLAY_USE_LOGO 
                                     );
        getSupportActionBar().show();
	}
}
