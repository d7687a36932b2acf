package com.velmeza.skincare.net;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Fetches the version file at one address; the request runs on an AsyncTask and the caller waits
 * for it.
 */
public class HttpGetVersionConn {
	private String urlString;

	public HttpGetVersionConn(String urlString) {
		this.urlString = urlString;
	}

	/**
	 * Returns the trimmed text of the version file; throws when it cannot be fetched.
	 */
	public String getVersionString() throws Exception {
		// get() blocks the calling thread until the background request ends.
		String result = new VersionTask().execute().get();
		if (result == null) {
			throw new IOException("no version file at " + urlString);
		}
		return result.trim();
	}

	private class VersionTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return new HttpGetConn(urlString).getJsonResult();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed fetch yields null, which getVersionString turns into an IOException.
				return null;
			}
		}
	}
}
