/*
 * Replaces the stock list of a ListFragment with a pull-to-refresh view built by the subclass.
 * onCreateView lets ListFragment inflate its usual layout and finds the android.R.id.list child.
 * It removes that child and inserts the subclass's view at the same index, with the old list's
 * layout params. getPullToRefreshListView returns null until onCreateView has run.
 */
package com.velmeza.skincare.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListFragment whose list view is replaced, in onCreateView, by the pull-to-refresh view that
 * the subclass makes; that view keeps the list's place and layout.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>>
		extends ListFragment {
	private T mPullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		View listView = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) listView.getParent();
		// The index is read before removal so that the new view returns to the same place among
		// its siblings.
		int index = parent.indexOfChild(listView);
		parent.removeViewAt(index);
		mPullToRefreshListView = onCreatePullToRefreshListView(inflater,
				savedInstanceState);
		parent.addView(mPullToRefreshListView, index, listView.getLayoutParams());
		return layout;
	}

	public T getPullToRefreshListView() {
		return mPullToRefreshListView;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState);
}
