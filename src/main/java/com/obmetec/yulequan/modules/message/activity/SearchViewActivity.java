/*
 * Runs a paged keyword search and opens a detail screen for the chosen result. A tap on the go
 * button sets page to 1 and calls search. The reply comes back through onResult, which passes good
 * data to showResults and sets the load layout's state. Pull-to-refresh, load-more and retry all
 * call search again with the stored keyword: refresh resets the page, load-more raises it, and
 * retry leaves it as it is. A first page replaces the adapter's items and later pages are appended
 * to them.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.message.adapter.SearchResultAdapter;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.entities.Search;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewActivity extends GestureActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener
{
	ImageView clearButton;
	ImageView placeholderIcon;
	RKLoadLayout loadLayout;
	RKXListView listView;
	
	private SearchResultAdapter adapter;
	private EditText searchInput;
	/**
	 * The page to request, starting at 1. The go tap and onRefresh reset it and onLoadMore raises
	 * it before sending, and showResults reads it to choose between replacing and appending.
	 */
	private int page = 1;
	/**
	 * The trimmed text from the last go tap. Retry, refresh and load-more reuse it, so changing
	 * the input alone does not change their query.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		adapter = new SearchResultAdapter(this);
		initViews();
	}
	
	/**
	 * Sends one request for the current page; the reply arrives in onResult. The query is
	 * URL-encoded here and once more by the form post, so the server decodes it twice.
	 */
	private void search(String query)
	{
		try
		{
			placeholderIcon.setVisibility(View.GONE);
			
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("m", "getSearch");
			args.put("page", String.valueOf(page));
			args.put("q", URLEncoder.encode(query, "UTF-8"));
			
			this.download(args, false);
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(RequestResult result)
	{
		if(result.getState() == RequestState.SUCCESS)
		{
			try
			{
				JSONObject json = new JSONObject(result.getData());
				// Status 1 carries results and 2 means nothing matched. Any other status, a JSON
				// error or a failed request shows the load-failure state.
				int status = json.getInt("status");
				if(status == 1)
				{
					this.showResults(json);
				}
				else if(status == 2)
				{
					loadLayout.setState(RequestState.NODATA);
				}
				else
				{
					loadLayout.setState(RequestState.LOAD_FAIL);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				
				loadLayout.setState(RequestState.LOAD_FAIL);
			}
		}
		else
		{
			loadLayout.setState(RequestState.LOAD_FAIL);
		}
		
		// This runs on every outcome, so any pending pull-refresh or load-more indicator is
		// stopped.
		listView.stopLoadingDelayed();
	}
	
	private void showResults(JSONObject json) throws JSONException
	{
		// Load-more stays on only while pages remain. For example, on page 2 of 3 it is on, and on
		// page 3 of 3 it is off.
		int totalPage = json.getInt("totalpage");
		if(page < totalPage)
		{
			listView.setPullLoadEnable(true);
		}
		else
		{
			listView.setPullLoadEnable(false);
		}
		
		JSONArray array = json.getJSONArray("data");
		ArrayList<Search> results = new ArrayList<Search>();
		// The four common fields are read for every item. Then typeid adds more: 1 adds views and
		// update time, 53 adds professional and alias, and 54 adds the video fields. Any other
		// type keeps only the common fields.
		for(int i=0; i < array.length(); i++)
		{
			// If any item lacks a key it reads, getString or getInt throws JSONException, and
			// onResult shows load failure for the whole page.
			JSONObject data = array.getJSONObject(i);
			
			Search search = new Search();
			search.typeId = data.getString("typeid");
			search.id = data.getString("id");
			search.title = data.getString("title");
			search.thumb = data.getString("thumb");
			
			if(search.typeId.equals("1"))
			{
				search.views = data.getInt("views");
				search.updateTime = data.getLong("updatetime");
			}
			else if(search.typeId.equals("53"))
			{
				search.professional = data.getString("professional");
				search.alias = data.getString("alias");
			}
			else if(search.typeId.equals("54"))
			{
				search.type = data.getString("type");
				search.clarity = data.getInt("clarity");
				search.filmTip = data.getString("filmtip");
				search.url = data.getString("url");
				// info depends on type. Film, tv and variety use starring, and anime joins time,
				// area and language with slashes, as in a/b/c. Other types leave info alone.
				if(search.type.equals("film") || search.type.equals("tv") || search.type.equals("variety"))
				{
					search.info = data.getString("starring");
				}
				else if(search.type.equals("anime"))
				{
					search.filmType = data.getString("filmtype");
					search.info = data.getString("filmtime") + "/"
							 + data.getString("filmarea") + "/"
							 + data.getString("filmlanguage");
				}
			}
			
			results.add(search);
		}
		
		// Only a first-page load updates the refresh time the list shows.
		if(page == 1)
		{
			adapter.setItems(results);
			listView.setRefreshTime(System.currentTimeMillis());
		}
		else
		{
			adapter.addItems(results);
		}
		
		loadLayout.setState(RequestState.SUCCESS);
	}
	
	private void initViews()
	{
		searchInput = (EditText) this.findViewById(R.id.search_input_text);
		clearButton = (ImageView) this.findViewById(R.id.search_input_clear);
		placeholderIcon = (ImageView) this.findViewById(R.id.search_result_placeholder_icon);

		loadLayout = (RKLoadLayout) this.findViewById(R.id.load_layout);
		loadLayout.setState(RequestState.SUCCESS);
		
		listView = (RKXListView) this.findViewById(R.id.search_result);
		listView.setAdapter(adapter);
		// Both pulls stay off until a search starts. The go tap turns refresh on, and showResults
		// decides whether load-more is on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		loadLayout.setListener(this);
		
		clearButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setRKXListViewListener(this);
		
		this.findViewById(R.id.search_go).setOnClickListener(this);
		this.findViewById(R.id.search_back_button).setOnClickListener(this);
		
		searchInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				clearButton.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}
	
	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		hideKeyboard();
		
		switch(v.getId())
		{
		case R.id.search_input_clear:
			// Clearing hides the results and turns refresh off, but it leaves keyword, page and
			// the adapter's items unchanged.
			listView.setPullRefreshEnable(false);
			searchInput.getEditableText().clear();
			loadLayout.setVisibility(View.GONE);
			placeholderIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.search_back_button:
			finish();
			break;
		case R.id.search_go:
			keyword = searchInput.getText().toString().trim();
			// With no network, only a toast is shown. If the keyword is empty after trimming,
			// nothing is sent.
			if(NetworkUtil.isNetworkAvailable(this))
			{
				if(!keyword.equals(""))
				{
					loadLayout.setVisibility(View.VISIBLE);
					loadLayout.setState(RequestState.LOADING);
					listView.setPullRefreshEnable(true);
					page = 1;
					search(keyword);
				}
			}
			else
			{
				ToastUtil.show("网络异常");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRetry()
	{
		// Retry reuses the current page, so after a failed load-more it asks for the same page
		// again.
		search(keyword);
	}

	@Override
	public void onRefresh()
	{
		page = 1;
		search(keyword);
	}

	@Override
	public void onLoadMore()
	{
		// The increment comes before the request, so showResults sees the new page when it chooses
		// to append and sets load-more.
		page++;
		search(keyword);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// typeid picks the screen: 1 opens a message, 3 a picture set, 53 a star and 54 a movie.
		// Each screen gets only the id plus whatever else the list item holds.
		Search search = (Search) parent.getAdapter().getItem(position);
		
		Intent intent = null;
		if(search.typeId.equals("1"))
		{
			Msg msg = new Msg();
			msg.id = search.id;
			
			intent = new Intent(this, MsgsDetailActivity.class);
			intent.putExtra("msg", msg);
		}
		else if(search.typeId.equals("3"))
		{
			Msg msg = new Msg();
			msg.id = search.id;
			
			intent = new Intent(this, PicturesDetailActivity.class);
			intent.putExtra("picture", msg);
		}
		else if(search.typeId.equals("53"))
		{
			Star star = new Star();
			star.id = search.id;
			star.title = search.title;
			
			intent = new Intent(this, StarDetailActivity.class);
			intent.putExtra("star", star);
		}
		else if(search.typeId.equals("54"))
		{
			Movie movie = new Movie();
			movie.id = search.id;
			movie.title = search.title;
			movie.url = search.url;
			// The type string from the server is mapped to the movie screen's type names. Any
			// other value leaves movie.type unset.
			if(search.type.equals("anime")) movie.type = "MOVIE_TYPE_ANIME";
			else if(search.type.equals("film")) movie.type = "MOVIE_TYPE_FILM";
			else if(search.type.equals("tv")) movie.type = "MOVIE_TYPE_TV";
			else if(search.type.equals("variety")) movie.type = "MOVIE_TYPE_VARIETY";
			
			intent = new Intent(this, MovieDetailActivity.class);
			intent.putExtra("movie", movie);
		}
		
		// unknown result types have no detail screen
		if(intent != null)
		{
			this.startActivity(intent);
		}
	}

}
