/*
 * Runs the app's main screen: a pull-to-refresh article list whose first row is a slide of up to
 * three top-ad images, a favorites list read from the local database, and left and right sliding
 * menus. MainPageData or GetSubjectData fetches articles, which are copied into the shared art
 * lists that ItemAdapter reads row by row. subjectId picks the source: 0 for the main page, -1 for
 * favorites, and otherwise the menu position of a subject, as set by switchContent. Pull gestures
 * set fromIndex and clearOnRefresh and start GetDataTask, whose onPostExecute loads that page and
 * notifies the adapter. While favorites are shown, the favorites ListView replaces the pull list.
 */
package com.velmeza.skincare;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velmeza.skincare.adapter.FavoriteListAdapter;
import com.velmeza.skincare.database.DataBaseHelperAdapter;
import com.velmeza.skincare.database.FavoriteDBHelper;
import com.velmeza.skincare.fragments.LeftListFragment;
import com.velmeza.skincare.fragments.PullToRefreshListFragment;
import com.velmeza.skincare.getdata.GetSubjectData;
import com.velmeza.skincare.getdata.GetTopAdData;
import com.velmeza.skincare.getdata.MainPageData;
import com.velmeza.skincare.net.ConnectionDetector;
import com.velmeza.skincare.slidingmenu.SlidingFragmentActivity;
import com.velmeza.skincare.slidingmenu.SlidingMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public final class MainListActivity extends SlidingFragmentActivity {
    /**
     * Set to the current instance in onCreate and used as the Context for the favorites database
     * helpers.
     */
    public static MainListActivity mainListActivity = null;
    /**
     * Connectivity as recorded in onCreate. If it was false, switchContent builds the slide header
     * when the main page is next chosen online, and then sets this to true.
     */
    private static boolean NETWORK_STATE = true;
    /**
     * URIs of images that have already faded in. AnimateFirstDisplayListener checks this list so
     * that each URI animates only the first time it is shown.
     */
    static final List<String> displayedImages = Collections
	    .synchronizedList(new LinkedList<String>());
    private ItemAdapter adapter;
    private FavoriteListAdapter arrayAdapter;
    private ViewGroup mMainView = null;
    private ViewGroup mImageCircleView = null;
    private ImageView[] mImageCircleViews;
    private int requestCode = 1;
    protected ListFragment mFrag = null;
    /**
     * The favorite URL, ID and title lists are parallel: one index in each describes one favorites
     * row. findFavoriteDataBase appends to all three together.
     */
    private ArrayList<String> favoriteUrl = new ArrayList<String>();
    private ArrayList<String> favoriteID = new ArrayList<String>();
    private ArrayList<String> favoriteTitle = new ArrayList<String>();
    /**
     * Top-ad data shown by the slide. getMainListFirstItem may point these fields at topAdData's
     * own lists.
     */
    public ArrayList<String> topAdTitleName = new ArrayList<String>();
    public ArrayList<String> topAdTargetUrl = new ArrayList<String>();
    public ArrayList<String> topAdImageUrl = new ArrayList<String>();
    public ArrayList<Integer> topAdId = new ArrayList<Integer>();
    /**
     * 0 means the main page, -1 means favorites, and any other value is the menu position of the
     * subject on screen.
     */
    private int subjectId = 0;
    private MainPageData mainPageData;
    private GetSubjectData subjectData;
    private GetTopAdData topAdData;
    private ListView listView;
    private PullToRefreshListFragment mPullRefreshListFragment;
    private PullToRefreshListView mPullRefreshListView;
    private ViewPager mViewPager;
    private SlideImageLayout mSlideLayout;
    private TextView mSlideTitle;
    private int width;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Paging offset. It is reset to 0 by a pull down or a source switch, and a pull up moves it
     * forward by amount, so 0 becomes 10, then 20.
     */
    private int fromIndex = 0;
    private int amount = 10;
    /**
     * When true, GetDataTask empties the adapter and the current loader before fetching.
     */
    private boolean clearOnRefresh = true;
    private String TAG = "MainListActivity";
    /**
     * Cleared by getMainListFirstItem. After that, getMainPageData empties the art lists before
     * each copy.
     */
    private boolean isFirstOpen = true;
    /**
     * Rows shown by ItemAdapter. The five art lists are parallel and are filled from the main-page
     * or subject loader.
     */
    private ArrayList<String> artTitle = new ArrayList<String>();
    private ArrayList<String> artSubTitle = new ArrayList<String>();
    private ArrayList<String> artTargetUrl = new ArrayList<String>();
    private ArrayList<String> artImageUrl = new ArrayList<String>();
    private ArrayList<Integer> artId = new ArrayList<Integer>();

    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
	@Override
	public void onPullDownToRefresh(
		PullToRefreshBase<ListView> refreshView) {
	    String label = "上次更新于"
		    + DateUtils.formatDateTime(getApplicationContext(),
			    System.currentTimeMillis(),
			    DateUtils.FORMAT_SHOW_TIME
				    | DateUtils.FORMAT_SHOW_DATE
				    | DateUtils.FORMAT_ABBREV_ALL);

	    // Update the LastUpdatedLabel
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	    // With no connection, onRefreshComplete is still called so that the pull indicator stops.
	    if (!checkNetWork()) {
		Toast
			.makeText(MainListActivity.this, "无法连接到网络，请检查您的网络配置！",
				Toast.LENGTH_LONG).show();
		refreshView.onRefreshComplete();
	    } else {
		// Pull down restarts from offset 0 and sets clearOnRefresh so onPostExecute clears the old
		// rows first.
		fromIndex = 0;
		clearOnRefresh = true;
		new GetDataTask().execute();
	    }
	}

	@Override
	public void onPullUpToRefresh(
		PullToRefreshBase<ListView> refreshView) {
	    String label = "上次更新于"
		    + DateUtils.formatDateTime(getApplicationContext(),
			    System.currentTimeMillis(),
			    DateUtils.FORMAT_SHOW_TIME
				    | DateUtils.FORMAT_SHOW_DATE
				    | DateUtils.FORMAT_ABBREV_ALL);

	    // Update the LastUpdatedLabel
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	    if (!checkNetWork()) {
		Toast
			.makeText(MainListActivity.this, "无法连接到网络，请检查您的网络配置！",
				Toast.LENGTH_LONG).show();
		refreshView.onRefreshComplete();
	    } else {
		// A pull up keeps the current rows and asks for the next page, for example offset 10 after
		// the first page of 10.
		clearOnRefresh = false;
		fromIndex = fromIndex + amount;
		new GetDataTask().execute();
	    }

	}

    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

	public boolean onItemLongClick(AdapterView<?> parent, View view,
		int position, long id) {
	    Dialog dialog = new AlertDialog.Builder(MainListActivity.this)
		    .setTitle("提示")
		    .setMessage("确定删除本条收藏？")
		    .setPositiveButton("确定",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int which) {
				    // The favorite ids are re-read through the helper, and the pressed position
				    // indexes that fresh list. The deleted id therefore matches the row only while
				    // search returns ids in the order findFavoriteDataBase listed them.
				    FavoriteDBHelper favoriteDBHelper = new FavoriteDBHelper(
					    mainListActivity, favoriteID);
				    favoriteDBHelper.search();
				    favoriteID = favoriteDBHelper
					    .getFavoriteId();
				    String idString = favoriteID
					    .get(position);
				    favoriteDBHelper.delete(idString);
				    // The list is reloaded without the deleted row, and the menu is closed 50 ms
				    // later.
				    refreshFavoriteList();
				    Handler h = new Handler();
				    h.postDelayed(new Runnable() {

					public void run() {
					    getSlidingMenu().showContent();
					}
				    }, 50);
				}
			    })
		    .setNegativeButton("取消",
			    new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
					int which) {
				}
			    }).create();
	    dialog.show();
	    // Returning true consumes the long press, so no click is delivered for it.
	    return true;
	}

    };
    private int pageIndex = 0;
    private long exitTime = 0L;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mainListActivity = this;
	// The image loader must be initialised before any displayImage call made by the adapters
	// below.
	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	NETWORK_STATE = checkNetWork();
	mainPageData = new MainPageData(this);
	subjectData = new GetSubjectData(this);
	topAdData = new GetTopAdData(this);
	// Screen width, which the slide layout uses to size its images.
	width = getWindowManager().getDefaultDisplay().getWidth();

	// set the Above View
	String titleStr = "护肤管家";
	setContentView(R.layout.activity_ptr_list_fragment);
	mPullRefreshListFragment = (PullToRefreshListFragment) getSupportFragmentManager()
		.findFragmentById(R.id.frag_ptr_list);
	// The favorites list sits in the same layout as the pull list. refreshFavoriteList and
	// switchContent toggle which one is visible.
	listView = (ListView) findViewById(R.id.favorite_list);

	mPullRefreshListView = mPullRefreshListFragment
		.getPullToRefreshListView();
	// BOTH enables a pull down from the top and a pull up from the bottom, and each maps to its
	// own listener2 callback.
	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

	setActionBarConfig();
	getSupportActionBar().setTitle(titleStr);

	// set the Behind View
	setBehindContentView(R.layout.activity_frame_left_menu);
	// A new menu fragment is added only on a fresh start. After a restore, the fragment manager
	// already holds it.
	if (savedInstanceState == null) {
	    FragmentTransaction t = this.getSupportFragmentManager()
		    .beginTransaction();
	    mFrag = new LeftListFragment();
	    t.replace(R.id.menu_frame, mFrag);
	    t.commit();
	} else {
	    mFrag = (ListFragment) this.getSupportFragmentManager()
		    .findFragmentById(R.id.menu_frame);
	}

	// customize the SlidingMenu
	getSlidingMenu().setSecondaryMenu(R.layout.activity_about_us);
	getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
	setSlidingMenuConfig();

	ListView actualListView = mPullRefreshListView.getRefreshableView();

	initDisplayImageOption();

	// Offline, an empty adapter is set; the click and refresh listeners below serve the list
	// once it loads.
	if (!NETWORK_STATE) {
	    adapter = new ItemAdapter(this, 0);
	    actualListView.setAdapter(adapter);
	    NETWORK_STATE = false;
	} else {
	    try {
		// Loads the first main page. A failure only shows a toast, and the header and adapter are
		// still built.
		mainPageData.getMainData(fromIndex, amount);
		getMainPageData();
	    } catch (Exception e) {
		Toast.makeText(this, "连接超时！", Toast.LENGTH_LONG).show();
	    }
	    // Builds mMainView, which ItemAdapter returns as row 0 on the main page.
	    getMainListFirstItem();
	    // Resource id 0 is never used for rows, because getCount and getView read the art lists
	    // instead of ArrayAdapter storage.
	    adapter = new ItemAdapter(this, 0);
	    actualListView.setAdapter(adapter);
	    mPullRefreshListFragment.setListShown(true);
	    Log.i(TAG, "show list ok");

	}
	actualListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent,
			    View view, int position, long id) {
			onItemPress(position);
		    }
		});
	mPullRefreshListView.setOnRefreshListener(listener2);
	listView.setFocusable(true);
	// Created here so that refreshFavoriteList can call isEmpty on it. It is attached to the list
	// only by refreshFavoriteList.
	arrayAdapter = new FavoriteListAdapter(listView.getContext(),
		favoriteTitle);
	listView.setOnItemClickListener(listview_listener);
	listView.setOnItemLongClickListener(itemLongClickListener);

    }

    private void setActionBarConfig() {
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	Drawable bgDrawable = getResources().getDrawable(R.drawable.top_menu);
	getSupportActionBar().setBackgroundDrawable(bgDrawable);
	getSupportActionBar().setLogo(R.drawable.left_menu);
	// Within the mask, the logo flag is turned on and the show-home flag is turned off.
	getSupportActionBar().setDisplayOptions(
		ActionBar.DISPLAY_USE_LOGO,
		ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
    }

    private void setSlidingMenuConfig() {
	// customize the SlidingMenu
	SlidingMenu sm = getSlidingMenu();
	sm.setShadowWidthRes(R.dimen.shadow_width);
	sm.setShadowDrawable(R.drawable.shadow);
	sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	sm.setAboveOffset(R.dimen.above_offset);
	sm.setSelectorEnabled(true);
	sm.setSelectedView(getSlidingMenu().getMenu());
	sm.setFadeDegree(0.35f);
	sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	sm.setTouchmodeMarginThreshold(80);
	// LEFT_RIGHT enables both the left menu fragment and the secondary about layout on the right.
	sm.setMode(SlidingMenu.LEFT_RIGHT);
	setSlidingActionBarEnabled(true);
    }

    private void getMainPageData() {
	// On the first open, the art lists are appended to rather than cleared. isFirstOpen is cleared
	// by getMainListFirstItem, which runs after this first call in onCreate.
	if (isFirstOpen == false) {
	    clearArtData();
	}
	artId.addAll(mainPageData.mainArticleID);
	artSubTitle.addAll(mainPageData.mainSubTitle);
	artTargetUrl.addAll(mainPageData.mainArticleUrl);
	artTitle.addAll(mainPageData.mainTitle);
	artImageUrl.addAll(mainPageData.mainSubjectImageUrl);
    }

    private void getSubjectData() {
	// The whole of subjectData's lists replaces the art lists each time.
	clearArtData();
	artId.addAll(subjectData.articleID);
	artSubTitle.addAll(subjectData.subTitle);
	artTargetUrl.addAll(subjectData.articleUrl);
	artTitle.addAll(subjectData.title);
	artImageUrl.addAll(subjectData.subjectImageUrl);

    }

    private void clearArtData() {
	artId.clear();
	artImageUrl.clear();
	artSubTitle.clear();
	artTargetUrl.clear();
	artTitle.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Home opens the left menu and the right_menu item opens the secondary one. Other items go to
	// the superclass, and handled items return true.
	switch (item.getItemId()) {
	case android.R.id.home:
	    showMenu();
	    break;
	case R.id.right_menu:
	    showSecondaryMenu();
	    break;
	default:
	    return super.onOptionsItemSelected(item);
	}
	return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater menuInflater = getSupportMenuInflater();
	menuInflater.inflate(R.menu.main, menu);
	return true;
    }

    /**
     * position 0 is the main page, subjectLength - 1 is favorites, and any other position is a
     * subject.
     */
    public void switchContent(int position, final int subjectLength,
	    String titleStr) {
	// The menu closes 20 ms after this call, while the list content is rebuilt below.
	Handler h = new Handler();
	h.postDelayed(new Runnable() {

	    public void run() {
		getSlidingMenu().showContent();
	    }
	}, 20);
	clearArtData();
	if (position != 0) {
	    getSupportActionBar().setTitle(titleStr);
	} else {
	    getSupportActionBar().setTitle("护肤管家");
	}
	Log.i(TAG, position + ":" + subjectLength + ":" + subjectId);
	if (position == 0) {
	    if (!checkNetWork()) {
		Toast.makeText(this, "无法连接到网络，请检查您的网络配置！",
			Toast.LENGTH_LONG).show();
	    } else {
		listView.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		clearArtData();
		// adapter.isEmpty follows the overridden getCount, so on the main page it is false
		// whenever the header row exists.
		if (!adapter.isEmpty()) {
		    mainPageData.cleanData();
		    adapter.clear();
		}
		subjectId = 0;
		fromIndex = 0;
		mainPageData.cleanData();
		mainPageData
			.getMainData(fromIndex, amount);
		getMainPageData();
		// If the network was down in onCreate, the slide header was never built, so it is built
		// once here.
		if (checkNetWork() == true) {
		    if (NETWORK_STATE == false) {
			getMainListFirstItem();
			mPullRefreshListFragment.setListShown(true);

			NETWORK_STATE = true;
		    }

		    // A new adapter is attached each time, so the list redraws from the refilled art
		    // lists.
		    adapter = new ItemAdapter(this, 0);
		    adapter.notifyDataSetChanged();
		    mPullRefreshListView.setAdapter(adapter);
		}
	    }
	} else if (position == subjectLength - 1) {
	    // -1 marks favorites, so the next subject tap differs from subjectId and reloads.
	    subjectId = -1;
	    refreshFavoriteList();
	} else {
	    listView.setVisibility(View.GONE);
	    mPullRefreshListView.setVisibility(View.VISIBLE);
	    if (!checkNetWork()) {
		Toast.makeText(this, "无法连接到网络，请检查您的网络配置！",
			Toast.LENGTH_LONG).show();
	    }

	    else if (subjectId != position) {
		clearArtData();
		if (!adapter.isEmpty()) {
		    if (subjectId != 0) {
			subjectData.cleanData();
		    }
		    adapter.clear();
		}

		// subjectId is set before the fetch because getSubjectData and ItemAdapter both read it.
		// For example, menu position 3 loads rows 0 to 9 of subject 3.
		subjectId = position;
		fromIndex = 0;
		try {
		    subjectData.cleanData();
		    subjectData.getSubjectData(
			    subjectId, fromIndex, amount);
		    getSubjectData();
		    if (checkNetWork()) {
			adapter = new ItemAdapter(this, 0);
			adapter.notifyDataSetChanged();
			mPullRefreshListView.setAdapter(adapter);
			mPullRefreshListFragment.setListShown(true);
		    }

		} catch (JSONException e) {
		    Toast.makeText(this, "连接超时！请检查您的网络设置！",
			    Toast.LENGTH_LONG).show();
		    e.printStackTrace();
		} catch (Exception e) {
		    Toast.makeText(this, "没有更多了！", Toast.LENGTH_LONG)
			    .show();
		}
	    }

	}

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
    }

    public void onItemPress(int pos) {
	String urlString;
	String idString;
	String titleString;
	if (subjectId != 0) {
	    // Subject list positions are shifted by one when read from subjectData, and main page
	    // positions by two, with position 0 the pull-down header and position 1 the slide.
	    urlString = subjectData.articleUrl.get(pos - 1);
	    idString = subjectData.articleID.get(pos - 1).toString();
	    titleString = subjectData.title.get(pos - 1);
	} else {
	    // index 1 is the slideview
	    if (pos != 1) {
		// The indexes here come from the loaders' own lists, not the art lists. For example, main
		// page position 2 is article 0, and subject position 1 is article 0.
		urlString = mainPageData.mainArticleUrl.get(pos - 2);
		idString = mainPageData.mainArticleID.get(pos - 2)
			.toString();
		titleString = mainPageData.mainTitle.get(pos - 2);
	    } else {
		// A tap on the slide row opens the entry of the page now shown, as its image does.
		urlString = topAdData.topTargetUrl.get(pageIndex);
		idString = topAdData.topAdId.get(pageIndex)
			.toString();
		titleString = topAdData.topAdTitleName
			.get(pageIndex);
	    }
	}
	// The list position is passed on with the article's id, URL and title.
	Intent intent = HufuActivity.newInstance(MainListActivity.this,
		pos, idString, urlString, titleString);
	startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Favorites are reloaded on every return from a detail opened for a result, whatever the
	// result code.
	refreshFavoriteList();
    }

    private void initDisplayImageOption() {
	// One default image covers loading, failure and an empty URI. Images are cached in memory and
	// on disc.
	options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.small_image_default)
		.showImageOnFail(R.drawable.small_image_default)
		.showImageForEmptyUri(R.drawable.small_image_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
    }

    private ViewGroup getMainListFirstItem() {
	mMainView = (ViewGroup) getLayoutInflater().inflate(
		R.layout.layout_first_item_in_main_listview, null);
	mViewPager = (ViewPager) mMainView.findViewById(R.id.image_slide_page);
	mSlideLayout = new SlideImageLayout(this, mMainView.getContext(),
		width);
	// Three indicator dots, which match the at-most-three pages of SlideImageAdapter.
	mSlideLayout.setCircleImageLayout(3);
	mImageCircleViews = new ImageView[3];
	mImageCircleView = (ViewGroup) mMainView
		.findViewById(R.id.layout_circle_images);
	mSlideTitle = (TextView) mMainView.findViewById(R.id.tvSlideTitle);

	// Top ads are fetched each time the header is rebuilt.
	topAdData.getTopAdData();
	if (isFirstOpen == true) {
	    // On the first open, a differing first ad id, or any exception during the comparison,
	    // clears isFirstOpen.
	    try {
		if (!topAdData.topAdId.isEmpty()) {
		    if (topAdId.get(0) != topAdData.topAdId.get(0)) {
			isFirstOpen = false;
		    }
		}

	    } catch (Exception e) {
		isFirstOpen = false;
	    }

	}

	// The cached ad lists are kept only while isFirstOpen is still set and they hold entries.
	// Otherwise these fields are pointed at the lists topAdData just loaded.
	if (isFirstOpen == true && !(topAdId.isEmpty())) {
	    isFirstOpen = false;

	} else {
	    topAdId = topAdData.topAdId;
	    topAdTargetUrl = topAdData.topTargetUrl;
	    topAdTitleName = topAdData.topAdTitleName;
	    topAdImageUrl = topAdData.topAdImageUrl;
	}

	mSlideLayout.setTopAdId(topAdId);
	mSlideLayout.setTopAdTargetUrl(topAdTargetUrl);
	mSlideLayout.setTopAdTitleName(topAdTitleName);
	mSlideTitle.setText(topAdTitleName.get(0));
	mSlideTitle.setTextSize(14);
	// Each dot is wrapped in a 12 by 12 layout and added to the indicator row.
	for (int i = 0; i < 3; i++) {
	    mImageCircleViews[i] = mSlideLayout.getCircleImageLayout(i);
	    mImageCircleView.addView(mSlideLayout.getLinearLayout(
		    mImageCircleViews[i], 12, 12));
	}
	SlideImageAdapter adapter = new SlideImageAdapter();
	mViewPager.setAdapter(adapter);
	mViewPager.setOnPageChangeListener(new ImagePageChangeListener());
	mViewPager.setCurrentItem(pageIndex);
	// A limit of 2 keeps all three pages alive on either side of the current one.
	mViewPager.setOffscreenPageLimit(2);
	return mMainView;
    }

    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Stores the page that header taps and onItemPress open. It then highlights the selected dot
	 * and resets the others; for index 1, dot 1 is selected and dots 0 and 2 are cleared.
	 */
	public void onPageSelected(int index) {
	    pageIndex = index;
	    mSlideTitle.setText(topAdData.topAdTitleName.get(index));
	    for (int i = 0; i < mImageCircleViews.length; i++) {
		mImageCircleViews[index]
			.setBackgroundResource(R.drawable.dot_selected1);
		if (index != i) {
		    mImageCircleViews[i]
			    .setBackgroundResource(R.drawable.dot_none1);
		}
	    }
	}

    }

    private class SlideImageAdapter extends PagerAdapter {
	private LayoutInflater inflater = getLayoutInflater();
	private int height = (int) (width / 320.0f) * 180;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SlideImageAdapter() {
	}

	public int getCount() {
	    // At most three pages, one for each indicator dot, and no more than the ads served.
	    return Math.min(3, topAdImageUrl.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	    return view == object;

	}

	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the ViewPager recreate every page when the adapter reports a change.
	    return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
	    View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
		    false);
	    ImageView imageView = (ImageView) imageLayout
		    .findViewById(R.id.image);
	    imageLoader.displayImage(topAdImageUrl.get(position), imageView,
		    options,
		    animateFirstListener);
	    imageView.setOnClickListener(new ImageOnClickListener());

	    view.addView(imageLayout, 0);

	    return imageLayout;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
	    // No pager state is saved, so the page shown is reset on restore.
	    return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * Opens the ad at pageIndex, the page last selected, rather than reading a position from the
	 * clicked view, and passes 0 as the position.
	 */
	public class ImageOnClickListener implements View.OnClickListener {

	    public void onClick(View v) {
		String idString = MainListActivity.this.topAdId
.get(pageIndex).toString();
		String urlString = MainListActivity.this.topAdTargetUrl
			.get(pageIndex);
		String titleString = MainListActivity.this.topAdTitleName
			.get(pageIndex);
		Intent intent = HufuActivity.newInstance(MainListActivity.this,
			0, idString, urlString, titleString);
		MainListActivity.this.startActivity(intent);
	    }
	}

    }

    private static class AnimateFirstDisplayListener extends
	    SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view,
		Bitmap loadedImage) {
	    // A 500 ms fade runs only on the first successful load of a URI in this process. Later
	    // displays of the same URI appear without it.
	    if (loadedImage != null) {
		ImageView imageView = (ImageView) view;
		boolean firstDisplay = !displayedImages.contains(imageUri);
		if (firstDisplay) {
		    FadeInBitmapDisplayer.animate(imageView, 500);
		    displayedImages.add(imageUri);
		}
	    }
	}
    }

    /**
     * A favorite is opened for a result, so onActivityResult reloads the list on return.
     */
    private ListView.OnItemClickListener listview_listener = new ListView.OnItemClickListener() {

	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    Log.i(TAG, "position" + position);
	    Intent intent = HufuActivity.newInstance(
		    MainListActivity.this, position, favoriteID.get(position),
		    favoriteUrl.get(position), favoriteTitle.get(position));

	    startActivityForResult(intent, requestCode);

	}
    };

    private void refreshFavoriteList() {
	// Favorites replace the pull list on screen.
	mPullRefreshListView.setVisibility(View.GONE);
	listView.setVisibility(View.VISIBLE);
	// The three lists are emptied only when the adapter holds rows, before the database refills
	// them.
	if (!arrayAdapter.isEmpty()) {
	    arrayAdapter.clear();
	    favoriteTitle.clear();
	    favoriteID.clear();
	    favoriteUrl.clear();
	}
	findFavoriteDataBase();
	arrayAdapter = new FavoriteListAdapter(listView.getContext(),
		favoriteTitle);

	listView.setAdapter(arrayAdapter);
    }

    /**
     * Reads every stored favorite and appends its title, URL and ID to the parallel lists in
     * cursor order. Column indexes are looked up by name for each row.
     */
    private void findFavoriteDataBase() {
	DataBaseHelperAdapter myDataBaseAdapter = new DataBaseHelperAdapter(
		mainListActivity);
	try {

	    myDataBaseAdapter.open();

	    Cursor cursor = myDataBaseAdapter.selectAllFavoriteData();
	    int count = cursor.getCount();
	    if (cursor != null && count >= 0) {
		String titlestr;
		// begin from the first line
		int titleIndex;
		int urlIndex;
		int idIndex;
		cursor.moveToFirst();
		// On an empty cursor, isAfterLast is already true after moveToFirst, so no rows are added.
		while (!cursor.isAfterLast()) {
		    titleIndex = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_TITLE);
		    urlIndex = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_URL);
		    idIndex = cursor.getColumnIndex(DataBaseHelperAdapter.KEY_ART_ID);
		    titlestr = cursor.getString(titleIndex);
		    favoriteTitle.add(titlestr);
		    favoriteUrl.add(cursor.getString(urlIndex));
		    favoriteID.add(cursor.getString(idIndex));
		    cursor.moveToNext();
		}
		Log.i(TAG, "cursor:2");
		Log.i(TAG, "cursor:3");
	    }
	    cursor.close();
	    myDataBaseAdapter.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	    myDataBaseAdapter.close();
	    Log.i(TAG, "cursor:error");
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
    }

    class ItemAdapter extends ArrayAdapter {
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public ItemAdapter(Context context, int textViewResourceId) {
	    super(context, textViewResourceId);
	}

	/**
	 * On the main page, one extra row holds the slide header; for example, 10 articles give 11
	 * rows. Subjects have no header row.
	 */
	public int getCount() {
	    if (subjectId == 0) {
		return artId.size() + 1;
	    } else {
		return artId.size();
	    }
	}

	public Object getItem(int position) {
	    // getItem and getItemId both return the position itself.
	    return position;
	}

	public long getItemId(int position) {
	    return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	    // With no network a recycled view is returned unchanged; a row without one is still built
	    // from the lists already loaded.
	    if (checkNetWork() == true || v == null) {
		v = getLayoutInflater().inflate(
			R.layout.item_mainlist_item_row,
			parent, false);
		// The holder is not stored on the view. It only groups the lookups made during this call.
		ViewHolder holder = new ViewHolder();
		holder.titleText = (TextView) v.findViewById(R.id.row_title);
		holder.subTitleText = (TextView) v
			.findViewById(R.id.row_subtitle);
		holder.image = (ImageView) v.findViewById(R.id.row_icon);

		String title;
		String subTitle;
		String imageUrl;
		if (subjectId != 0) {
		    title = artTitle
			    .get(position);
		    subTitle = artSubTitle
			    .get(position);
		    imageUrl = artImageUrl
			    .get(position);
		} else {
		    // position 0 was occupied by the slideviews
		    if (position != 0) {
			title = artTitle
				.get(position - 1);
			subTitle = artSubTitle
				.get(position - 1);
			imageUrl = artImageUrl
				.get(position - 1);
		    } else {
			// The slide header built by getMainListFirstItem serves as row 0.
			return mMainView;
		    }
		}
		holder.titleText.setText(title);
		holder.subTitleText.setText(subTitle);
		imageLoader.displayImage(imageUrl, holder.image, options,
			animateFirstListener);
	    }
	    return v;
	}

	private class ViewHolder {
	    public ImageView image;
	    public TextView titleText;
	    public TextView subTitleText;
	}

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
	boolean handled = true;

	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // A second Back within 2000 ms ends the process. For example, presses 1.5 s apart exit,
	    // while presses 2.5 s apart show the toast again and restart the window.
	    if ((System.currentTimeMillis() - exitTime) > 2000) {
		Toast.makeText(getApplicationContext(), "再按一次退出程序",
			Toast.LENGTH_SHORT).show();
		exitTime = System.currentTimeMillis();
	    } else {
		finish();
		System.exit(0);
	    }
	} else {
	    handled = super.onKeyUp(keyCode, event);
	}
	return handled;
    }

    private boolean checkNetWork() {
	// A new detector is created on each check, so the result reflects the current connection.
	ConnectionDetector con = new ConnectionDetector(this);
	return con.isConnectingToInternet();
    }

    private class GetDataTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
	    // Simulates a background job.
	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException e) {
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(Void result) {

	    // Only the current source's loader is emptied, and only if the adapter has rows.
	    if (clearOnRefresh) {
		if (!adapter.isEmpty()) {
		    adapter.clear();
		    if (subjectId != 0) {
			subjectData.cleanData();
		    } else {
			mainPageData.cleanData();
		    }
		}
	    }

	    // subjectId chooses between the subject and main-page loaders, and both copy into the art
	    // lists.
	    try {
		if (subjectId != 0) {
		    subjectData.getSubjectData(
			    subjectId, fromIndex, amount);
		    getSubjectData();
		} else {
		    mainPageData.getMainData(fromIndex, amount);
		    getMainPageData();
		}
	    } catch (JSONException e) {
		mPullRefreshListView.onRefreshComplete();
		super.onPostExecute(result);
		return;
	    } catch (Exception e) {
		mPullRefreshListView.onRefreshComplete();
		return;
	    }
	    // The list reads the shared art lists through the adapter already attached, which is told
	    // that they changed.
	    adapter.notifyDataSetChanged();
	    mPullRefreshListView.onRefreshComplete();

	    super.onPostExecute(result);
	}
    }

}
