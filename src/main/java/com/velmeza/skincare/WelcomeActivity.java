/*
 * Full-screen splash screen that compares a version string fetched from the network with the last
 * version the user chose to skip, offers an upgrade, and then opens MainListActivity after a
 * delay. When online, onCreate fetches the version, loads the stored one and, if they differ,
 * shows the dialog and sets upgrade. ShowMainView.show runs at the end of onCreate and from every
 * dialog answer. It schedules the switch only when no upgrade is pending or the user has already
 * answered, so an open dialog holds the splash until it is closed.
 */
package com.velmeza.skincare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmeza.skincare.net.ConnectionDetector;
import com.velmeza.skincare.net.HttpGetVersionConn;

public class WelcomeActivity extends Activity {
    private static SharedPreferences sp;
    private String TAG = "WelcomeActivity";
    /**
     * The base comes from the skincare.downloads system property or the default shown, and the
     * file name is appended directly, so the base must end with a slash.
     */
    private String versionUrl = System.getProperty("skincare.downloads", "https://downloads.example/apk/") + "version.txt";
    private String apkUrl = System.getProperty("skincare.downloads", "https://downloads.example/apk/") + "skincare.apk";
    private String currentVersion = "1.0";
    /**
     * Static, so it is shared by every instance; it holds "1.0" until a fetch succeeds and then
     * the fetched string, which setVersion stores.
     */
    private static String version = "1.0";
    private String SharedVersion = "version";
    /**
     * upgrade and isClick together gate ShowMainView.show: the main screen opens when no upgrade
     * is pending, or once the user has answered the dialog.
     */
    private boolean upgrade = false;
    private boolean isClick = false;
    
    private ShowMainView showMainView = new ShowMainView();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            /*
             * set window style
             */
            requestWindowFeature(Window.FEATURE_NO_TITLE); 
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 

            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
            /*
             * set layout of welcome view.
             */
            setContentView(R.layout.activity_layout_welcome);
            // getPreferences gives a preferences file private to this activity, so the stored
            // version is visible only here.
            sp = getPreferences(Context.MODE_PRIVATE);
        	ConnectionDetector con = new ConnectionDetector(this);
            if (!con.isConnectingToInternet()) {
				Toast.makeText(this, "无法连接到网络，请检查您的网络配置！",Toast.LENGTH_LONG).show();
            }
            else{
            	HttpGetVersionConn conn = new HttpGetVersionConn(versionUrl);
            	try {
					Log.i(TAG, version);
					// Any exception from the fetch is only logged, and upgrade stays false, so the
					// main screen still opens after the delay.
					version = conn.getVersionString();
					getVersion();
					// currentVersion is the last skipped version, not the installed one. Example:
					// stored "1.0" and fetched "1.1" show the dialog; after the user picks the
					// neutral button, "1.1" is stored and the next launch with "1.1" shows
					// nothing.
					if (!currentVersion.equals(version)) {
						showDialog();
						// Setting upgrade after showing the dialog is in time, because its button
						// handlers can run only after onCreate returns.
						upgrade = true;
					}
				} catch (Exception e) {
					Log.e(TAG, "get version error");
					e.printStackTrace();
				}
            }
            showMainView.show();
          }
    
    /**
     * Stores the fetched version, so the same remote version no longer triggers the dialog.
     */
    private void setVersion(){
    	Editor editor = sp.edit();
    	editor.putString(SharedVersion, version);
    	editor.commit();
    }
    
    private void getVersion(){
    	currentVersion = sp.getString(SharedVersion, "1.0");
    }
    
    
    /**
     * Each of the three buttons and the cancel path sets isClick before calling show, so any way
     * of leaving the dialog continues to the main list.
     */
    private void showDialog(){
    	Dialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("提示！")
		.setMessage("发现有新版本！")
		.setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent= new Intent();  
                intent.setAction(Intent.ACTION_VIEW);  
                Uri content_url = Uri.parse(apkUrl);  
                intent.setData(content_url);   
                // Hands the APK URL to whatever handles ACTION_VIEW, then still moves on to the
                // main list.
                startActivity(intent);
                isClick = true;
                showMainView.show();
			}
		})
		.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setVersion();
				isClick = true;
				showMainView.show();
			}
		})
		.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isClick = true;
				showMainView.show();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Back answers as 下次再说 does.
				isClick = true;
				showMainView.show();
			}
		})
		.create();
		alertDialog.show();
    }
    
    private class ShowMainView{

		public void show() {
	        // With upgrade false, this call comes straight from onCreate; with upgrade true, only
	        // a dialog handler gets past this check.
	        if (!upgrade || isClick) {
	        	// The Handler is created on the main thread, so run executes there after 1900 ms.
	        	// finish removes the splash so Back does not return to it.
	        	new Handler().postDelayed(new Runnable() {  
	                       @Override  
	                       public void run() {  
	                               Intent mainIntent = new Intent(WelcomeActivity.this,MainListActivity.class);  
	                               startActivity(mainIntent);  
	                               WelcomeActivity.this.finish();  
	                       }  
	      }, 1900);
			}
		}
    	
    }
}
