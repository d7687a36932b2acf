/*
 * Shows a list of strings, one inflated row per entry, read straight from the list the caller
 * passes in. Count and items come from that external list rather than ArrayAdapter's own storage,
 * so changes to it appear after notifyDataSetChanged. Each getView call inflates a fresh row, and
 * the item id is just the position.
 */
package com.velmeza.skincare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velmeza.skincare.R;

import java.util.ArrayList;

public class FavoriteListAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;
	private Context context;
	
	private ArrayList<String> favoriteList;
	
	public FavoriteListAdapter(Context context,ArrayList<String> favoriteList){
		// The base gets resource 0 and no objects; the overridden getCount, getItem and getView
		// take over, so ArrayAdapter's own list is never used.
		super(context, 0);
		this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.favoriteList = favoriteList;
	}
	
	@Override
	public int getCount() {
		return favoriteList.size();
	}

	@Override
	public String getItem(int position) {
		return favoriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
        // convertView is ignored and a new row is inflated each time; the Holder is local and not
        // stored on the view.
        View curView = mInflater.inflate(R.layout.item_favorite_list_item, null);
        holder.textView = (TextView) curView
                .findViewById(R.id.favorite_list_text);
        holder.textView.setText(favoriteList.get(position));
        return curView;
    }
	
	public class Holder {
		public TextView textView;
	}

}
