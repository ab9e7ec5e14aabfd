/*
 * Lists stars in a grid with paging, filtering and search. lazyLoad first shows stars cached in
 * StarDao, otherwise requests page 1, and requests the filter menu when no filters are stored.
 * requestStarList sends the given params with the page number and keeps a copy, so pull-down
 * (reload) and pull-up (loadMore) repeat the last query, including any filter chosen in the popup.
 * onResult routes replies by the tag passed to download, 10 for the star list and 11 for the
 * filter menu; page 1 replaces the adapter's stars, caches them and stores the subnav columns,
 * while later pages append. Tapping a star opens StarDetailActivity with it as the "star" extra.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.CJGridView;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.db.FilterDao;
import com.obmetec.yulequan.db.StarDao;
import com.obmetec.yulequan.modules.message.activity.SearchViewActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.Filter;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.adapter.StarAdapter;
import com.obmetec.yulequan.modules.star.entities.Star;
import com.obmetec.yulequan.modules.star.widgets.FilterPopup;
import com.obmetec.yulequan.modules.star.widgets.OnFilterConfirmedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StarFragment extends LazyFragment implements View.OnClickListener,AdapterView.OnItemClickListener,com.handmark.pulltorefresh.library.ScrollViewListener,OnRetryListener,OnFilterConfirmedListener
{
	private View filterAnchor;
	private RKLoadLayout loadLayout;
	private RelativeLayout headerLayout;
	private PullToRefreshScrollView refreshLayout;
	private MyScrollView scrollView;
	
	private FilterPopup filterPopup;

	/**
	 * Created in initData during onCreate and attached to the grid in initViews, so it exists
	 * before onCreateView needs it.
	 */
	private StarAdapter adapter;
	private ArrayList<ArrayList<Filter>> filterGroups;
	
	/**
	 * One-based page of the last request; loadMore increments it before requesting and
	 * showLoadFail steps it back after a failed later page.
	 */
	private int page = 1;
	/**
	 * Last query sent, copied in requestStarList; reload and loadMore reuse it.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	
	//*************************UI***************************************
	
	@SuppressLint("SimpleDateFormat")
	private void initViews(ViewGroup wrapper){
		filterAnchor = wrapper.findViewById(R.id.filter_anchor);
		
		TextView titleView = (TextView)wrapper.findViewById(R.id.msg_catname);
		titleView.setText(R.string.star);
		
		loadLayout = (RKLoadLayout)wrapper.findViewById(R.id.star_load_layout);
		refreshLayout = (PullToRefreshScrollView)wrapper.findViewById(R.id.pull_refresh_scrollview);
		headerLayout = (RelativeLayout)wrapper.findViewById(R.id.header_bar);
		
		CJGridView gridView = (CJGridView)wrapper.findViewById(R.id.pull_refresh_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		loadLayout.setListener(this);

		wrapper.findViewById(R.id.nav_search).setOnClickListener(this);
		wrapper.findViewById(R.id.nav_filter).setOnClickListener(this);
		
		// BOTH enables pull-down refresh and pull-up load-more; parseStarList narrows it to
		// pull-down only on the last page.
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		// The label shows when the views were built, formatted with hh, the 12-hour hour field.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Calendar calendar = Calendar.getInstance();
		refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(format.format(calendar.getTime()));
		scrollView = refreshLayout.getRefreshableView();
		scrollView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(new ScrollRefreshListener(this));
	}
	
	private void showStars(ArrayList<Star> stars){
		// Cached stars show at once, then reload asks the server for page 1 with the current
		// params, and that reply replaces them.
		setStars(stars);
		reload();
		loadLayout.setState(RequestState.SUCCESS);
		headerLayout.setVisibility(View.VISIBLE);
	}
	
	//*************************DataBase*********************************
	
	private void saveFilters(JSONObject filterMenu) throws JSONException{
		Filter filter = new Filter();
		filter.module = "MODULE_MSG";
		// Each menu array is stored as its JSON text; insertIfAbsent and the re-query that follows
		// refresh filterGroups from what is stored.
		filter.area = filterMenu.getJSONArray("catid").toString();
		filter.sex = filterMenu.getJSONArray("sex").toString();
		filter.profession = filterMenu.getJSONArray("professional").toString();
		filter.blood = filterMenu.getJSONArray("blood").toString();
		filter.constellation = filterMenu.getJSONArray("constellation").toString();
		filter.age = filterMenu.getJSONArray("birthday").toString();
		filter.alphabet = filterMenu.getJSONArray("directory").toString();
		FilterDao.insertIfAbsent(filter);
		filterGroups = FilterDao.queryMessageFilters();
	}
	
	
	//*************************网络请求部分*****************************
	
	private void initData(){
		filterGroups = FilterDao.queryMessageFilters();
		adapter = new StarAdapter(getActivity());
	}
	
	private void setStars(ArrayList<Star> stars){
		adapter.setStars(stars);
		isLoaded = true;
	}
	
	private void requestStarList(HashMap<String, String> params){
		// The passed map is changed in place with the method and page before the copy is kept;
		// from onFilterConfirmed that map is the popup's filter set.
		params.put("m", "getStar");
		params.put("page", String.valueOf(page));
		// onResult matches 10 through getProgress() to handle this reply as the star list.
		download(params, 10, false);
		this.params = new HashMap<String, String>(params);
	}

	private void parseStarList(JSONObject json) throws JSONException
	{
		//设置是否显示加载更多
		int totalPages = json.getInt("totalpage");
		// Example: page 2 of totalpage 3 keeps both modes; page 3 of 3 leaves only pull-down, so
		// no pull-up asks past the last page.
		if (page < totalPages)
			refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		else
			refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		JSONArray starArray = json.getJSONArray("starlist");
		ArrayList<Star> stars = new ArrayList<Star>();
		for (int i = 0; i < starArray.length(); i++)
		{
			JSONObject starItem = starArray.getJSONObject(i);
			Star star = new Star();
			star.id = starItem.getString("id");
			star.title = starItem.getString("title");
			star.thumb = starItem.getString("thumb");
			stars.add(star);
		}
		// Page 1 replaces the list, caches it through StarDao and inserts each subnav entry as a
		// MODULE_STAR column unless present; later pages only append.
		if (page == 1)
		{
			setStars(stars);
			StarDao.saveStarsAsync(stars);
			
			JSONArray subnavArray = json.getJSONArray("subnav");
			for (int i = 0; i < subnavArray.length(); i++)
			{
				JSONObject subnavItem = subnavArray.getJSONObject(i);
				Msg msg = new Msg();
				msg.module = "MODULE_STAR";
				msg.catid = subnavItem.getString("subnavid");
				msg.catname = subnavItem.getString("subnavname");
				ColumnDao.insertIfAbsent(msg);
			}
		} else {
			adapter.addStars(stars);
		}
		loadLayout.setState(RequestState.SUCCESS);
		headerLayout.setVisibility(View.VISIBLE);
	}
	
	private void requestFilterMenu() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "filterMenu");
		// onResult matches 11 to handle this reply as the filter menu.
		download(params, 11, false);
	}

	final void reload()
	{
		// reload resets to page 1, loadMore moves one page forward, and both reuse the stored
		// params.
		page = 1;
		requestStarList(params);
	}
	
	final void loadMore()
	{
		page++;
		requestStarList(params);
	}
	
	/**
	 * Shows the failure; a failed load-more steps the page back, so the next one asks for it again.
	 */
	private void showLoadFail()
	{
		if (page > 1)
		{
			page--;
		}
		loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
	}

	public void onRetry()
	{
		lazyLoad();
	}

	public void onScrollChanged(int scrollY) {
		// Fades the header background from 0 toward the fixed color value as the scroll reaches
		// the header's height; for example a 120-pixel header at scrollY 60 gives ratio 0.5 and a
		// color halfway between. Past ratio 1 the last color set is kept.
		float ratio = (float) scrollY / headerLayout.getHeight();
		if (ratio <= 1) {
			int color = com.nineoldandroids.animation.ArgbEvaluator.evaluate(ratio, 0, 0x99b0a6a7);
			headerLayout.setBackgroundColor(color);
		}
	}

	public void onResult(RequestResult result) {
		if (result.getProgress() == 10)
		{
			if (result.getState() == RequestState.SUCCESS)
			{
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					// Status 1 parses the list, 2 shows the no-data state, and anything else goes
					// to showLoadFail.
					if(status==1){
						parseStarList(json);
					} else if(status==2){
						loadLayout.setState(RequestState.SUCCESS);
						loadLayout.setState(RequestState.NODATA);
					} else {
						showLoadFail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showLoadFail();
				}
			} else {
				loadLayout.setState(RequestState.SUCCESS);
				showLoadFail();
			}
		}
		
		if (result.getProgress() == 11){
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					// Any positive status stores the menu; parse errors are only printed, so
					// filterGroups stays empty and lazyLoad asks for the menu again.
					if (status > 0)
					{
						saveFilters(json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Called on every path through onResult, list or filter menu, success or failure, so the
		// pull-to-refresh indicator is released.
		refreshLayout.onRefreshComplete();
	}

	public void onFilterConfirmed(HashMap<String, String> params) {
		// A new filter starts again at page 1 and shows the loading state; its map becomes the
		// stored params for later reloads.
		page = 1;
		loadLayout.setState(RequestState.LOADING);
		requestStarList(params);
	}
	
	//*************************LifeCycle********************************

	protected void lazyLoad() {
		// Cached stars are used instead of a network request on first load; the filter menu is
		// fetched independently of that choice.
		ArrayList<Star> stars = StarDao.queryAll();
		if (stars.size() > 0) {
			showStars(stars);
		} else {
			requestStarList(params);
		}
		
		if(filterGroups.size() == 0){
			requestFilterMenu();
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nav_search:
			startActivity(new Intent(getActivity(), SearchViewActivity.class));
			break;
		case R.id.nav_filter:
			if (filterPopup == null) {
				// Built on first use, sized from the load layout's current height; toggle opens or
				// closes it.
				filterPopup = new FilterPopup(getActivity(), filterAnchor, loadLayout.getHeight());
				filterPopup.setListener(this);
			}
			filterPopup.toggle();
			break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initData();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_stars, container, false);
		initViews(root);
		return root;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Adapter adapter = parent.getAdapter();
		Star star = (Star)adapter.getItem(position);
		
		Intent intent = new Intent(getActivity(), StarDetailActivity.class);
		// The star is passed as a parcelable under "star", the key StarDetailActivity reads back.
		intent.putExtra("star", star);
		startActivity(intent);
	}

	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// 200 ms after the fragment becomes visible, if nothing is loaded yet,
		// StarFragmentDelayedLoad runs the load.
		if (isVisibleToUser && !isLoaded)
		{
			new Handler().postDelayed(new StarFragmentDelayedLoad(this), 200);
		}
	}
	
	@Subscriber(tag="tag_loadicon")
	public void updateLoadIcon(MovieEvent event){
		// Any tag_loadicon event redraws the grid, whatever the event holds.
		adapter.notifyDataSetChanged();
	}

}
