/*
 * Immutable value object for one list entry, pairing a bitmap with a title and subtitle set once
 * in the constructor.
 */
package com.velmeza.skincare.adapter;

import android.graphics.Bitmap;

public class ImageAndTextInfo {
	
	private Bitmap imgBitmap;
	private String title;
	private String subTitle;
	
	public ImageAndTextInfo(Bitmap imgBitmap, String title, String subTitle) {
		super();
		this.imgBitmap = imgBitmap;
		this.title = title;
		this.subTitle = subTitle;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubTitle() {
		return subTitle;
	}
	
}
