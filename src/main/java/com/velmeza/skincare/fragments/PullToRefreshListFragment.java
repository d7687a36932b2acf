package com.velmeza.skincare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Supplies a PullToRefreshListView and keeps a reference to it, so it can be reached later.
 */
public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {
	/**
	 * Cached instance of the created PullToRefreshListView
	 */
	private PullToRefreshListView mPullToRefreshListView;

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		mPullToRefreshListView = new PullToRefreshListView(getActivity());
		return mPullToRefreshListView;
	}

	/**
	 * This may only be called after onCreatePullToRefreshListView has run; before that the field
	 * is null. True shows the refreshing state, false ends it.
	 */
	public void setFirstLoading(boolean firstLoading){
		if (firstLoading) {
			mPullToRefreshListView.setRefreshing();
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
}
