/*
 * Shows a pull-to-refresh list of fifteen identical rows. Each row's title is the string at index
 * pos in R.array.birds followed by pos, and its icon comes from mImgRes. Tapping any row calls
 * MainListActivity.onItemPress with pos, not with the tapped row, and only once the fragment has a
 * position, either given or restored. pos is saved in onSaveInstanceState and read back in
 * onCreateView.
 */
package com.velmeza.skincare.fragments;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeza.skincare.MainListActivity;
import com.velmeza.skincare.R;
import com.velmeza.skincare.adapter.ListViewPagerAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The system recreates this fragment through the no-argument constructor, which leaves pos "not
 * given"; pos is then restored from saved state.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends ListFragment {

	private String txt;
	private int mImgRes = 0;
	ViewPager mPager;
	ListViewPagerAdapter listViewPagerAdapter;
	MainListActivity activity;
	
	/**
	 * pos indexes R.array.birds. A flag of -1 marks a fragment built without a position, and 0
	 * marks one that has a position.
	 */
	private int pos=-1; 
	private int flag=-1; 
	public MenuFragment() {
		this(-1);
	}

	/**
	 * A pos of -1 means no position: pos falls back to 0 so the array lookup still works, and flag
	 * stays -1, which keeps clicks inert.
	 */
	public MenuFragment(int pos) {
		if(pos==-1){
			flag=-1;
			this.pos=0;
		}else{
			flag=0;
			this.pos=pos;
		}
	}
	
	/**
	 * Same rule as the one-argument constructor; the click handler later replaces activity with
	 * getActivity().
	 */
	public MenuFragment(MainListActivity mainListActivity,int pos){
		activity = mainListActivity;
		if(pos==-1){
			flag=-1;
			this.pos=0;
		}else{
			flag=0;
			this.pos=pos;
		}
	}

	private GridAdapter adapter;

	@SuppressLint("Recycle")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only a fragment without a position restores one. For example, a fragment saved with pos
		// 3 comes back with pos 3 and flag 0, so clicks work again.
		if(flag==-1&&savedInstanceState!=null){
			pos=savedInstanceState.getInt("pos");
			flag=0;
		}
		TypedArray tArray = getResources().obtainTypedArray(R.array.birds);

		// For pos 2, the title is the array's string at index 2 with "2" appended.
		txt = tArray.getString(pos) + (pos);
		tArray.recycle();

		// A list of its own, made as PullToRefreshListFragment makes the main one.
		PullToRefreshListView listView = new PullToRefreshListView(getActivity());

		adapter = new GridAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Log.i("Position", txt + position);
				if (flag != -1) {
					activity = (MainListActivity) getActivity();
					activity.onItemPress(pos);
				}
			}
		});
		// BOTH allows pulling from both the top and the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		return listView;
	}

	// 保存当前位置，以便重建时恢复
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pos", pos);
	}

	/**
	 * Fifteen fixed rows share one title and one icon; getItem returns null and each row's id is
	 * its position.
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 15;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when one is given; with no holder, both child views are
			// looked up on every call.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_mainlist_item_row, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.row_icon);
			img.setImageResource(mImgRes);
			TextView tView = (TextView) convertView.findViewById(R.id.row_title);
			tView.setText(txt);
			return convertView;
		}

	}
}
