/*
 * Stores a URL string from the constructor; the no-argument constructor leaves it null.
 */
package com.velmeza.skincare.json;

public class BaseJson {

	private String urlString;
	
	public BaseJson() {
	}

	public BaseJson(String urlString) {
		this.urlString = urlString;
	}	
}
