package com.velmeza.skincare;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Builds the page dots under the slide of top ads and keeps the ads' lists.
 */
public class SlideImageLayout {
	private Context context;
	private ImageView[] circleImages;
	private ArrayList<Integer> topAdId;
	private ArrayList<String> topAdTargetUrl;
	private ArrayList<String> topAdTitleName;

	public SlideImageLayout(Activity activity, Context context, int width) {
		this.context = context;
	}

	/**
	 * Makes one dot a page: the first one selected, the others not.
	 */
	public void setCircleImageLayout(int count) {
		circleImages = new ImageView[count];
		for (int i = 0; i < count; i++) {
			circleImages[i] = new ImageView(context);
			circleImages[i].setBackgroundResource(i == 0 ? R.drawable.dot_selected1
					: R.drawable.dot_none1);
		}
	}

	/**
	 * Valid only after setCircleImageLayout, for an index below the count given there. Each call
	 * returns the same view, and Android lets a view have only one parent.
	 */
	public ImageView getCircleImageLayout(int index) {
		return circleImages[index];
	}

	/**
	 * Wraps one dot, at the given size in pixels, in a LinearLayout that keeps it apart from its
	 * neighbours.
	 */
	public LinearLayout getLinearLayout(View view, int width, int height) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Half the dot's width on each side leaves one full dot width between neighbours. For
		// example, 10 px dots sit 10 px apart.
		params.leftMargin = width / 2;
		params.rightMargin = width / 2;
		layout.addView(view, params);
		return layout;
	}

	public void setTopAdId(ArrayList<Integer> topAdId) {
		this.topAdId = topAdId;
	}

	public void setTopAdTargetUrl(ArrayList<String> topAdTargetUrl) {
		this.topAdTargetUrl = topAdTargetUrl;
	}

	public void setTopAdTitleName(ArrayList<String> topAdTitleName) {
		this.topAdTitleName = topAdTitleName;
	}
}
