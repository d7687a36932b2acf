package com.velmeza.skincare.slidingmenu;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A SherlockFragmentActivity whose content lies on a SlidingMenu above its menus. The menus join
 * the window after onCreate; until then findViewById looks into them too.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/**
	 * Puts the window's content, with the action bar when that slides too, above the menus.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// When the action bar slides, the decor view's first child moves with it. Otherwise only
		// the content frame's child moves, so the bar stays put. super skips this class's fallback
		// into the menus.
		ViewGroup parent = (ViewGroup) (mSlidingActionBarEnabled ? getWindow().getDecorView()
				: super.findViewById(android.R.id.content));
		View above = parent.getChildAt(0);
		parent.removeView(above);
		// The moved view gets the theme's window background so the menus do not show through it.
		TypedArray a = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		above.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		mSlidingMenu.setContent(above);
		// Index 0 puts the menu where the moved view was.
		parent.addView(mSlidingMenu, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		// The null check covers lookups made during super.onCreate, before mSlidingMenu exists.
		if (view == null && mSlidingMenu != null) {
			view = mSlidingMenu.findViewById(id);
		}
		return view;
	}

	public void setBehindContentView(int layoutResId) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * True slides the action bar with the content, false keeps it in place; it takes effect when
	 * set during onCreate.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mSlidingActionBarEnabled = slidingActionBarEnabled;
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}
}
