/*
 * Lays one content view over up to two menus and moves it sideways by mOffset, the one piece of
 * state that showing, dragging, layout and drawing all share. show picks a side in mShown.
 * setOffset moves the content by the change, sets which menu is visible and redraws. onLayout
 * reapplies mShown times the menu width unless a drag is under way. Touches are tracked from a
 * down near the content's edge, become a drag once the move is mostly sideways and past the slop,
 * and on release snap to a side.
 */
package com.velmeza.skincare.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the content above a left menu and a secondary (right) menu. Showing a menu moves the
 * content aside until only the behind offset of it stays in sight; a horizontal drag that starts
 * near the content's edge moves it by hand.
 */
public class SlidingMenu extends ViewGroup {
	/** Mode with both the left and the secondary menu. */
	public static final int LEFT_RIGHT = 2;
	/** Drags that start within the margin threshold of the content's edge move the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/**
	 * LEFT is the default mode; in it showSecondaryMenu does nothing and a drag never goes below
	 * zero.
	 */
	private static final int LEFT = 0;
	/**
	 * With this default startTracking never tracks, so no drag starts until
	 * setTouchModeAbove(TOUCHMODE_MARGIN) is called.
	 */
	private static final int TOUCHMODE_NONE = -1;

	private View mContent;
	private View mMenu;
	private View mSecondaryMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_NONE;
	private int mTouchmodeMarginThreshold;
	private int mBehindOffset;
	private int mAboveOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private float mFadeDegree;
	private boolean mSelectorEnabled;
	private View mSelectedView;
	private final Paint mFadePaint = new Paint();
	/**
	 * Distance in pixels a finger may move before the move can count as a drag.
	 */
	private final int mTouchSlop;

	/** 1 while the left menu is shown, -1 while the secondary one is, 0 for the content. */
	private int mShown;
	/** How far the content is moved right; negative when it is moved left. */
	private int mOffset;
	private boolean mTracking;
	private boolean mDragging;
	/**
	 * The down position and the offset at that moment; a drag's offset is measured from them.
	 */
	private float mDownX;
	private float mDownY;
	private int mDownOffset;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFadePaint.setColor(Color.BLACK);
	}

	void setContent(View content) {
		removeView(mContent);
		mContent = content;
		addView(content);
	}

	void setMenu(View menu) {
		removeView(mMenu);
		mMenu = menu;
		// Menus go in at index 0 so they draw before, and so beneath, the content.
		addView(menu, 0);
		// Reapplying the same offset moves nothing (the delta is 0) but gives the new menu the
		// visibility that matches the current side.
		setOffset(mOffset);
	}

	public View getMenu() {
		return mMenu;
	}

	public void setSecondaryMenu(int layoutResId) {
		removeView(mSecondaryMenu);
		// Inflated against this view for its layout params but not attached, so the next line adds
		// it at index 0.
		mSecondaryMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		addView(mSecondaryMenu, 0);
		setOffset(mOffset);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * Sets the content's left margin from a dimension resource.
	 */
	public void setAboveOffset(int resId) {
		mAboveOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * How dark a menu is while it opens: 0 never dims it, 1 starts it black.
	 */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setSelectorEnabled(boolean enabled) {
		mSelectorEnabled = enabled;
		if (mSelectedView != null) {
			mSelectedView.setSelected(enabled);
		}
	}

	public void setSelectedView(View view) {
		if (mSelectedView != null) {
			mSelectedView.setSelected(false);
		}
		mSelectedView = view;
		// The new view takes the current selector state, and the previous one has already lost its
		// selection.
		view.setSelected(mSelectorEnabled);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setTouchmodeMarginThreshold(int pixels) {
		mTouchmodeMarginThreshold = pixels;
	}

	public void showMenu() {
		show(1);
	}

	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT && mSecondaryMenu != null) {
			show(-1);
		}
	}

	public void showContent() {
		show(0);
	}

	private void show(int shown) {
		mShown = shown;
		// Example: width 480 and behind offset 80 give a menu width of 400, so show(1) sets offset
		// 400 and show(-1) sets -400.
		setOffset(shown * getMenuWidth());
	}

	private int getMenuWidth() {
		// Clamped at 0 so that a behind offset wider than the view never yields a negative width.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void setOffset(int offset) {
		if (mContent != null) {
			// offsetLeftAndRight takes a delta, so mOffset must always equal how far the content
			// is moved; going from 400 to 0 moves it by -400.
			mContent.offsetLeftAndRight(offset - mOffset);
		}
		mOffset = offset;
		if (mMenu != null) {
			// Each menu is visible only while the content is moved toward its side.
			mMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The same formula as getMenuWidth, but taken from the measure spec, because getWidth
		// still holds the size from the last layout.
		int menuWidth = Math.max(0, width - mBehindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (View menu : new View[] { mMenu, mSecondaryMenu }) {
			if (menu != null) {
				menu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
			}
		}
		if (mContent != null) {
			// The content is narrower by mAboveOffset, matching the strip onLayout leaves at its
			// left.
			mContent.measure(MeasureSpec.makeMeasureSpec(width - mAboveOffset,
					MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// During a drag the finger sets the offset; otherwise the offset is recomputed, so a shown
		// menu stays fully open after a resize (width 800 with behind offset 80 gives 720).
		if (!mDragging) {
			setOffset(mShown * getMenuWidth());
		}
		if (mMenu != null) {
			mMenu.layout(0, 0, mMenu.getMeasuredWidth(), height);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.layout(width - mSecondaryMenu.getMeasuredWidth(), 0, width, height);
		}
		if (mContent != null) {
			// The content keeps its right edge at width + mOffset while its left edge sits
			// mAboveOffset further in.
			mContent.layout(mAboveOffset + mOffset, 0, width + mOffset, height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = mAboveOffset + mOffset;
		int right = getWidth() + mOffset;
		int menuWidth = getMenuWidth();
		if (mOffset != 0 && menuWidth > 0) {
			// The fraction still closed is 1 at offset 0 and 0 when fully open; with menu width
			// 400, offset 100 and fade degree 0.5, alpha is (int)(255 × 0.5 × 0.75) = 95.
			float closed = 1f - Math.abs(mOffset) / (float) menuWidth;
			mFadePaint.setAlpha((int) (255 * mFadeDegree * Math.max(0f, closed)));
			if (mOffset > 0) {
				// The dimming covers only the exposed menu strip, from the edge of the view to the
				// content's edge.
				canvas.drawRect(0, 0, left, getHeight(), mFadePaint);
			} else {
				canvas.drawRect(right, 0, getWidth(), getHeight(), mFadePaint);
			}
		}
		if (mOffset > 0 && mShadowDrawable != null) {
			// The shadow sits just outside the content's edge, mShadowWidth wide; the secondary
			// one mirrors it on the right.
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		} else if (mOffset < 0 && mSecondaryShadowDrawable != null) {
			mSecondaryShadowDrawable.setBounds(right, 0, right + mShadowWidth, getHeight());
			mSecondaryShadowDrawable.draw(canvas);
		}
	}

	/**
	 * Starts tracking a touch that lands within the margin threshold of the content's left or
	 * right edge.
	 */
	private boolean startTracking(MotionEvent event) {
		mDownX = event.getX();
		mDownY = event.getY();
		mDownOffset = mOffset;
		mDragging = false;
		// Distances from the down point to the content's left edge and to its right edge.
		float fromLeft = Math.abs(mDownX - (mAboveOffset + mOffset));
		float fromRight = Math.abs(getWidth() + mOffset - mDownX);
		// Example: threshold 48 with the content at offset 0, width 480 and above offset 0; a down
		// at x 30 is tracked, a down at x 240 is not.
		mTracking = mTouchModeAbove == TOUCHMODE_MARGIN
				&& Math.min(fromLeft, fromRight) <= mTouchmodeMarginThreshold;
		return mTracking;
	}

	/**
	 * Turns the tracked touch into a drag once it has moved further sideways than up or down.
	 */
	private boolean startDragging(MotionEvent event) {
		float dx = Math.abs(event.getX() - mDownX);
		// The move must exceed the slop and be wider than it is tall; once set, mDragging stays
		// true until up or cancel.
		if (mTracking && !mDragging && dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(event);
			// The down is never intercepted, so children still receive it; interception starts
			// with the first move that qualifies as a drag.
			return false;
		case MotionEvent.ACTION_MOVE:
			return startDragging(event);
		default:
			// Up, cancel and other actions end tracking, while a drag already under way keeps the
			// events here.
			mTracking = false;
			return mDragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down; this view keeps the stream only if the touch
			// landed near the edge.
			return startTracking(event);
		case MotionEvent.ACTION_MOVE:
			if (startDragging(event)) {
				int max = getMenuWidth();
				// Example with menu width 400: LEFT mode allows 0 to 400, and LEFT_RIGHT with a
				// secondary menu allows -400 to 400.
				int min = mMode == LEFT_RIGHT && mSecondaryMenu != null ? -max : 0;
				// Starting from offset 400, a finger moved 150 to the left gives 250.
				int offset = mDownOffset + (int) (event.getX() - mDownX);
				setOffset(Math.max(min, Math.min(max, offset)));
			}
			return mTracking;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				int half = getMenuWidth() / 2;
				// With half 200, an offset of 250 shows the left menu, 150 returns to the content,
				// and -250 shows the secondary menu.
				show(mOffset > half ? 1 : mOffset < -half ? -1 : 0);
			}
			mTracking = false;
			return true;
		default:
			return mTracking;
		}
	}
}
