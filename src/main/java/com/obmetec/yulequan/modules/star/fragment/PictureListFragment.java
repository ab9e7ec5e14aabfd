/*
 * Shows a star's picture sets in a pull-to-refresh list, using the same request method as the news
 * list but reading picturedata. onCreate reads catId and starId and builds the adapter.
 * PictureLoadTask starts the first load once the fragment is visible, and the list callbacks reset
 * or advance the page counter that lazyLoad sends. onResult routes status 1 to parseMessages,
 * which replaces or appends items and enables load-more only while pages remain; failures go to
 * showLoadFail, which steps the page back.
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
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.picture.gallery.MessageImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureListFragment extends LazyFragment implements
		AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener
{
	private final static String	CAT_ID	= "catid";
	private final static String	STAR_ID	= "starid";

	private int					page	= 1;

	private RKLoadLayout		loadLayout;
	private RKXListView			listView;

	private MessageImageAdapter	adapter;

	private String				catId;
	private String				starId;

	public static PictureListFragment newInstance(String catId, String starId)
	{
		PictureListFragment fragment = new PictureListFragment();
		Bundle args = new Bundle();
		args.putString(CAT_ID, catId);
		args.putString(STAR_ID, starId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Creates the adapter and reads the ids in onCreate, before onCreateView attaches the adapter
	 * in initViews; arguments win over the saved bundle.
	 */
	private void initArgs(Bundle savedInstanceState)
	{
		adapter = new MessageImageAdapter(getActivity());

		if (getArguments() != null)
		{
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null)
		{
			catId = savedInstanceState.getString(CAT_ID);
			starId = savedInstanceState.getString(STAR_ID);
		}
	}

	private void initViews(ViewGroup root)
	{
		loadLayout = (RKLoadLayout) root.findViewById(R.id.load_layout);
		loadLayout.setListener(this);

		listView = (RKXListView) root.findViewById(R.id.picture_list_view);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response reports more pages than the current one.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
	}

	private void setMessages(ArrayList<Msg> msgs)
	{
		adapter.replaceMessages(msgs);
		// Reached only for page 1, so isLoaded turns true once a first page is shown.
		isLoaded = true;
	}

	/**
	 * All keys are read before anything changes on screen, so a missing key leaves the list as it
	 * was and onResult reports failure.
	 */
	private void parseMessages(JSONObject json) throws JSONException
	{
		int totalPage = json.getInt("totalpage");

		// E.g. page 2 of 5 keeps load-more on, and page 5 of 5 turns it off.
		if (page < totalPage)
		{
			listView.setPullLoadEnable(true);
		}
		else
		{
			listView.setPullLoadEnable(false);
		}

		JSONArray pictureArray = json.getJSONArray("picturedata");
		JSONObject pictureItem;
		ArrayList<Msg> msgs = new ArrayList<Msg>();

		for (int i = 0; i < pictureArray.length(); i++)
		{
			pictureItem = pictureArray.getJSONObject(i);
			Msg msg = new Msg();
			msg.id = pictureItem.getString("id");
			msg.title = pictureItem.getString("title");
			msg.imageUrl = pictureItem.getString("thumb");
			msg.iconCount = pictureItem.getInt("imgcount");
			msg.pictureNum = pictureItem.getInt("picturenum");
			msgs.add(msg);
		}

		// Page 1 replaces items through replaceMessages and records the refresh time; later pages
		// append.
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

	/**
	 * Shows the failure; a failed load-more steps the page back, so the next one asks for it again.
	 */
	private void showLoadFail()
	{
		// E.g. a failed page 4 sets page back to 3; page 1 is never decremented.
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
		if (result.getState() == RequestState.SUCCESS)
		{
			try
			{
				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");

				// Status 2 shows the no-data state without touching page; statuses other than 1
				// and 2 count as failure.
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

		// Runs on every outcome, after the state has been set.
		listView.stopLoadingDelayed();
	}

	@Override
	public void onRefresh()
	{
		// Restarting at 1 makes parseMessages replace the list.
		page = 1;
		lazyLoad();
	}

	@Override
	public void onLoadMore()
	{
		// Page advances before the request is sent; showLoadFail rolls it back on failure.
		page++;
		lazyLoad();
	}

	@Override
	protected void lazyLoad()
	{
		// Sends no loading state before the request, unlike MovieListFragment.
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
		initArgs(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_star_pictures, container, false);
		initViews(root);

		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Adapter adapter = parent.getAdapter();
		Msg msg = (Msg) adapter.getItem(position);

		Intent intent = new Intent(getActivity(), PicturesDetailActivity.class);
		// Passed under the key picture, unlike the news list's msg.
		intent.putExtra("picture", msg);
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
			// Posted 200 ms later on each visible call until a first page has loaded.
			new Handler().postDelayed(new PictureLoadTask(this), 200L);
		}
	}
}
