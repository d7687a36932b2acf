/*
 * Builds the left navigation menu. When the device is online and AllMenuJson reports status 1,
 * subject names and ids come from the web; otherwise they come from the cached menu table. A fixed
 * home entry is then added first and a favorites entry last. After a successful fetch, a
 * background task rewrites the cache. Clicking a row highlights it, stores its position in the
 * activity's preferences and asks MainListActivity to switch content, and SampleAdapter reads that
 * stored position to draw the highlight.
 */
package com.velmeza.skincare.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeza.skincare.MainListActivity;
import com.velmeza.skincare.R;
import com.velmeza.skincare.database.DataBaseHelperAdapter;
import com.velmeza.skincare.net.AllMenuJson;
import com.velmeza.skincare.net.ConnectionDetector;

import java.util.ArrayList;

public class LeftListFragment extends ListFragment
{
	/**
	 * subjectName ends up with two more entries than subjectId (home at 0, favorites last), so
	 * subjectId[i] pairs with subjectName[i + 1].
	 */
	private ArrayList<String> subjectName;
	private ArrayList<Integer> subjectId;
	/**
	 * Row count for the adapter, set to subjectName.size() once the two fixed entries are added:
	 * the number of menu entries plus two.
	 */
	private int length = 2;
	private DataBaseHelperAdapter menuDataBaseAdapter;
	private SharedPreferences sp;
	/**
	 * A value of -1 means no row is selected; it is written to preferences during creation, so no
	 * row starts highlighted.
	 */
	private int oldPosition = -1;
	private View oldview;
	private AllMenuJson menuJson;
	private ListView listView;
	private String TAG = "LeftListFragment";
	private int state = 0;
	private String parString = "GetAllSubject";
	private String apiString = "ngx.lady.GetAllSubject";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		listView = (ListView) inflater.inflate(R.layout.listview_hufu_left_menu, null);
		return inflater.inflate(R.layout.listview_hufu_left_menu, null);
	}

	@Override
	@SuppressLint("Recycle")
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		subjectName = new ArrayList<String>();
		subjectId = new ArrayList<Integer>();
		menuJson = new AllMenuJson(getActivity());
		menuDataBaseAdapter = new DataBaseHelperAdapter(MainListActivity.mainListActivity);
		ConnectionDetector con = new ConnectionDetector(getActivity());
		if (!con.isConnectingToInternet())
		{
			findLastData();
		} else
		{
			try
			{

				menuJson.setParString(parString);
				menuJson.setApiString(apiString);
				// The fragment hands its lists to AllMenuJson to fill, and on success takes back
				// whatever getMenuName and getMenuId return.
				menuJson.setMenuIdList(subjectId);
				menuJson.setMenuNameList(subjectName);
				menuJson.getAllMenu();
				// Only status 1 uses the network result; any other status falls back to the cache.
				if (menuJson.getStatement() == 1)
				{

					if (menuJson.getMenuId().isEmpty())
					{
						Log.i(TAG, "kong");
					}
					subjectName = menuJson.getMenuName();
					subjectId = menuJson.getMenuId();
					Log.i(TAG, "statement==1");
				} else
				{
					Log.i(TAG, "statement!=1");
					findLastData();
				}
			} catch (SQLException e)
			{
				Log.i(TAG, "database error");
			}
		}
		// Stores the current oldPosition, which is -1 on a fresh fragment, before any row is
		// drawn.
		sp = getActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("statePosition", oldPosition);
		editor.commit();
		// With three subjects a, b and c, the list becomes home, a, b, c, favorites, and length
		// becomes 5.
		subjectName.add(0, "首页");
		subjectName.add("我的收藏");
		if (menuJson.getStatement() == 1)
		{
			// 在后台线程中把菜单保存到数据库, once the home entry that addToDB skips is in place
			new AsyncTask<Void, Void, Void>()
			{

				@Override
				protected Void doInBackground(Void... params)
				{
					addToDB();
					return null;
				}
			}.execute();
		}
		length = subjectName.size();
		SampleAdapter adapter = new SampleAdapter(getActivity());
		setListAdapter(adapter);
	}

	/**
	 * Clears the menu table, then inserts one row per fetched id. The id list holds neither the
	 * home nor the favorites entry, so it sets the count.
	 */
	public void addToDB()
	{
		menuDataBaseAdapter.open();
		Log.i(TAG, "database open");
		menuDataBaseAdapter.clearMenu();
		int count = menuJson.getMenuId().size();
		Log.i(TAG, count + "");
		for (int i = 0; i < count; i++)
		{
			// Names are read at i + 1 to skip the home entry inserted at index 0 before this task
			// starts.
			menuDataBaseAdapter.insertMenuData(menuJson.getMenuId().get(i),
					menuJson.getMenuName().get(i + 1));
		}
		Log.i(TAG, "database insert ok");
		menuDataBaseAdapter.close();
		Log.i(TAG, "database close");
	}

	/**
	 * Appends cached rows to the current lists rather than replacing them; each name comes from
	 * KEY_MENU_NAME and each id from KEY_ID.
	 */
	public void findLastData()
	{
		menuDataBaseAdapter.open();
		Log.i(TAG, "database open");
		Cursor cursor = menuDataBaseAdapter.selectAllMenuData();
		Log.i(TAG, "database find all data");
		int datacount = cursor.getCount();
		if (cursor != null && datacount >= 0)
		{
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext())
			{
				int elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_MENU_NAME);
				subjectName.add(cursor.getString(elementId));
				elementId = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ID);
				subjectId.add(cursor.getInt(elementId));
			}
		}
		cursor.close();
		menuDataBaseAdapter.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// If a different row was highlighted before, its background is reset; clicking the same
		// row only reapplies the hover.
		if (oldPosition != -1)
		{
			if (oldPosition == position)
			{

			} else
			{
				oldview.setBackgroundResource(R.drawable.menu_bg);
			}
		}
		v.setBackgroundResource(R.drawable.menu_hover);
		oldview = v;
		oldPosition = position;

		// commit writes synchronously, so the position is stored before the content switch starts.
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("statePosition", oldPosition);
		editor.commit();

		switchFragment(position);

	}

	/**
	 * Does nothing when the fragment is detached or hosted by another activity. Otherwise it
	 * passes the position, the total row count and the row title, so the activity can tell home
	 * (0) and favorites (length - 1) apart.
	 */
	private void switchFragment(int position)
	{
		if (getActivity() == null)
			return;
		if (getActivity() instanceof MainListActivity)
		{
			MainListActivity activity = (MainListActivity) getActivity();
			activity.switchContent(position, length, subjectName.get(position));
		}
	}

	public class SampleAdapter extends ArrayAdapter<View>
	{

		public SampleAdapter(Context context)
		{
			super(context, 0);
		}

		@Override
		public int getCount()
		{
			return length;
		}

		@Override
		public View getItem(int position)
		{
			// The rows are built in getView; no item is held for them.
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The highlight is read from preferences instead of oldPosition, so recycled rows are
			// redrawn correctly.
			int lastPosition = sp.getInt("statePosition", -1);
			ViewHolder holder;
			View currentView = convertView;
			if (currentView == null)
			{
				currentView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_left_menu_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) currentView
						.findViewById(R.id.imageView_item);
				holder.titleText = (TextView) currentView
						.findViewById(R.id.textView_item);
				currentView.setTag(holder);
			} else
			{
				holder = (ViewHolder) currentView.getTag();
			}
			// The home row gets the home icon and a two-space indent, the last row gets the
			// favorites icon, and every row in between gets the arrow icon.
			if (position == 0)
			{
				holder.image.setImageResource(R.drawable.home_icon);
				holder.titleText.setText("  " + subjectName.get(position));
			} else if (position == length - 1)
			{
				holder.image.setImageResource(R.drawable.left_favorites);
				holder.titleText.setText(subjectName.get(position));
			} else
			{
				holder.image.setImageResource(R.drawable.left_arrow);
				holder.titleText.setText(subjectName.get(position));
			}

			if (lastPosition == position)
			{
				currentView.setBackgroundResource(R.drawable.menu_hover);
			} else
			{
				currentView.setBackgroundResource(R.drawable.menu_bg);
			}
			return currentView;

		}

		/**
		 * Keeps the row's two child views on its tag, so a recycled row skips findViewById.
		 */
		private class ViewHolder
		{
			public ImageView image;
			public TextView titleText;

		}

	}

}
