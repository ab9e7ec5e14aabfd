/*
 * Shows a star's news in a pull-to-refresh list. onCreate reads catId and starId and builds the
 * adapter, and whenever the fragment becomes visible before a first page has loaded it posts
 * NewsLoadTask. lazyLoad sends page requests whose results onResult sorts by status. The list's
 * refresh and load-more callbacks reset or advance the shared page counter, which showLoadFail
 * steps back on failure, and parseMessages turns load-more on only while pages remain.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.DensityUtil;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.adapter.MessageListAdapter;
import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表
 */
public class NewsListFragment extends LazyFragment implements
		AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener
{
	private static final String	CAT_ID	= "catid";
	private static final String	STAR_ID	= "starid";
	private int					page	= 1;

	private RKLoadLayout		loadLayout;
	private RKXListView			listView;

	private MessageListAdapter	adapter;

	private String				catId;
	private String				starId;

	public static NewsListFragment newInstance(String catId, String starId)
	{
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString(CAT_ID, catId);
		args.putString(STAR_ID, starId);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews(ViewGroup root)
	{
		loadLayout = (RKLoadLayout) root.findViewById(R.id.load_layout);
		loadLayout.setListener(this);

		listView = (RKXListView) root.findViewById(R.id.list_view);
		// Adds a 10 dp top gap, converted to pixels for this screen.
		listView.setPadding(0, DensityUtil.dpToPx(getActivity(), 10.0F), 0, 0);

		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is turned on by parseMessages only after a response reports
		// further pages.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
	}

	private void setMessages(ArrayList<Msg> msgs)
	{
		adapter.setMessages(msgs);
		// Only a page-1 success reaches here, so isLoaded becomes true once a first page arrives.
		isLoaded = true;
	}

	/**
	 * Reads totalpage and newsdata before any state change, so a missing key throws to onResult as
	 * a failure with the list untouched; success is shown only at the end.
	 */
	private void parseMessages(JSONObject json) throws JSONException
	{
		int totalPage = json.getInt("totalpage");

		// E.g. page 1 of 4 enables pull-up loading, and page 4 of 4 disables it.
		if (page < totalPage)
		{
			listView.setPullLoadEnable(true);
		}
		else
		{
			listView.setPullLoadEnable(false);
		}

		JSONArray newsArray = json.getJSONArray("newsdata");
		JSONObject newsItem;

		ArrayList<Msg> msgs = new ArrayList<Msg>();

		for (int i = 0; i < newsArray.length(); i++)
		{
			newsItem = newsArray.getJSONObject(i);
			Msg msg = new Msg();
			msg.id = newsItem.getString("id");
			msg.title = newsItem.getString("title");
			msg.inputTime = newsItem.getLong("inputtime");
			msg.views = newsItem.getInt("hits");
			msg.imageUrl = newsItem.getString("thumb");
			msg.iconCount = newsItem.getInt("imgcount");
			msgs.add(msg);
		}

		// Page 1 replaces the list and stamps the refresh time; later pages append.
		if (page == 1)
		{
			setMessages(msgs);
			listView.setRefreshTime(System.currentTimeMillis());
		}
		else
		{
			adapter.addMessages(msgs);
		}

		loadLayout.setState(RequestState.SUCCESS);
	}

	private void initAdapter()
	{
		adapter = new MessageListAdapter(getActivity());
	}

	/**
	 * Shows the failure; a failed load-more steps the page back, so the next one asks for it again.
	 */
	private void showLoadFail()
	{
		// E.g. a failed page 3 leaves page at 2 for the next load-more; page 1 stays 1.
		if (page > 1)
		{
			page--;
		}
		loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
	}

	@Override
	public void onRetry()
	{
		loadIfNeeded();
	}

	@Override
	public void onResult(RequestResult result)
	{
		// Status 1 carries data and status 2 means none; any other status, a failed request or bad
		// JSON ends in showLoadFail.
		if (result.getState() == RequestState.SUCCESS)
		{
			try
			{
				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");

				if (status == 1)
				{
					parseMessages(json);
				}
				else if (status == 2)
				{
					loadLayout.setState(RequestState.NODATA);
				}
				else
				{
					showLoadFail();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				showLoadFail();
			}
		}
		else
		{
			showLoadFail();
		}

		// Runs after every outcome, success or failure.
		listView.stopLoadingDelayed();
	}

	@Override
	public void onRefresh()
	{
		// Pull-down restarts at page 1 so the response replaces the list.
		page = 1;
		lazyLoad();
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the request; showLoadFail steps it back when the load fails.
		page++;
		lazyLoad();
	}

	@Override
	protected void lazyLoad()
	{
		// Unlike MovieListFragment, no loading state is shown here; the category goes out as
		// subnavid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getStarshow");
		params.put("subnavid", catId);
		params.put("id", starId);
		params.put("page", String.valueOf(page));
		download(params, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Arguments win over the saved bundle when both exist.
		if (getArguments() != null)
		{
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null)
		{
			catId = savedInstanceState.getString(CAT_ID);
			starId = savedInstanceState.getString(STAR_ID);
		}

		// The adapter must exist before onCreateView hands it to the list.
		initAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_star_news, container, false);
		initViews(root);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Adapter adapter = parent.getAdapter();
		// The position is looked up in the adapter the list reports, not the adapter field.
		Msg msg = (Msg) adapter.getItem(position);

		Intent intent = new Intent(getActivity(), MsgsDetailActivity.class);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(CAT_ID, catId);
		outState.putString(STAR_ID, starId);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && !isLoaded)
		{
			// Posted 200 ms later each time the fragment turns visible before a first page has
			// loaded.
			new Handler().postDelayed(new NewsLoadTask(this), 200L);
		}
	}
}
