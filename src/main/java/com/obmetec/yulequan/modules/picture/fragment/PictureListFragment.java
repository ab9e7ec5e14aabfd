/*
 * Shows one picture column as a pull-to-refresh list that loads pages from the server and caches
 * the first page locally. When the fragment becomes visible, loading waits 200 ms. lazyLoad then
 * shows cached items if the column has any, or requests page 1 from the network. requestPage sends
 * the column id and the current page, and replies come back as a RequestResult in onResult.
 * parseResponse then either replaces the list and cache for page 1 or appends for later pages.
 * Refresh, load-more, retry and the failure path all share the page counter, and the failure path
 * rolls it back.
 */
package com.obmetec.yulequan.modules.picture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.CategoryRefreshDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.picture.gallery.MessageImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @描述：列表展示图片
 */
public class PictureListFragment extends LazyFragment implements
		AdapterView.OnItemClickListener, OnRetryListener,
		RKXListViewListener {
	// 缓存有效时长（小时）
	private static int refreshLimit = 1;
	// 页面编号
	private int page = 1;
	// 选择ID
	private String columnId;
	// 图片适配器
	private MessageImageAdapter adapter;
	// 加载布局
	private RKLoadLayout loadLayout;
	private RKXListView listView;

	/**
	 * The column id is stored under the key catid, the same key onCreate reads back and
	 * onSaveInstanceState writes.
	 */
	public static PictureListFragment newInstance(String columnId) {
		PictureListFragment newFragment = new PictureListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("catid", columnId);

		newFragment.setArguments(bundle);
		return newFragment;
	}

	private void initAdapter(Bundle savedInstanceState) {
		adapter = new MessageImageAdapter(getActivity());
	}

	private void initViews(ViewGroup rootView) {
		// 当前加载框
		loadLayout = (RKLoadLayout) rootView.findViewById(R.id.load_layout);
		loadLayout.setListener(this);

		// 可以刷新列表
		listView = (RKXListView) rootView.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply or the cache shows that more items can follow.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
	}

	private void showMsgs(ArrayList<Msg> msgs) {
		adapter.replaceMessages(msgs);
		// isLoaded comes from LazyFragment; once it is true, setUserVisibleHint stops scheduling
		// the delayed load.
		isLoaded = true;
	}

	/**
	 * @-判断是否是最后一页
	 * @-获取图片更新数据
	 * @-读取数据给adapter
	 * @-成功获得数据之后有缓存
	 * @-更新时间
	 * @param json
	 * @throws JSONException
	 */
	private void parseResponse(JSONObject json) throws JSONException {
		// Example: with totalpage 3, pages 1 and 2 leave load-more on and page 3 turns it off.
		int totalPage = json.getInt("totalpage");
		if (page < totalPage) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		JSONArray items = json.getJSONArray("picturelist");

		ArrayList<Msg> msgs = new ArrayList<Msg>();
		// If any field is missing, a JSONException is thrown before anything is shown, and
		// onResult turns it into loadFailed.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Msg msg = new Msg(); 
			msg.id = item.getString("id");
			msg.catid = columnId;
			msg.title = item.getString("title");
			 
			msg.imageUrl = item.getString("thumb");
			msg.iconCount = item.getInt("imgcount");
			msg.pictureNum = item.getInt("picturenum");
			msgs.add(msg);
		}

		// Only the first page replaces the list, is cached for the column and resets the refresh
		// time; later pages are appended and not cached.
		if (page == 1) {
			showMsgs(msgs);
			NewsDao.saveNewsAsync(msgs, null, columnId);
			CategoryRefreshDao.updateRefreshTime(columnId);
			listView.setRefreshTime(System.currentTimeMillis());
		} else {
			adapter.addMessages(msgs);
		}

		// 加载成功
		loadLayout.setState(RequestState.SUCCESS);
	}

	/**
	 * Shows cached items at once and allows load-more, then starts a network refresh if the cached
	 * data is older than refreshLimit allows.
	 */
	private void loadFromCache() {
		ArrayList<Msg> msgs = NewsDao.queryLatestNews(columnId);
		listView.setPullLoadEnable(true);
		loadLayout.setState(RequestState.SUCCESS, isLoaded);
		showMsgs(msgs);
		long refreshTime = CategoryRefreshDao.getRefreshTime(columnId);
		listView.setRefreshTime(refreshTime);
		// refreshLimit, one hour by its field note, is the age passed to the expiry check for this
		// column.
		if (CategoryRefreshDao.isRefreshExpired(columnId, refreshLimit)) {
			listView.startRefresh();
		}
	}

	/**
	 * Sends whatever page is current, so callers set it first: onRefresh sets 1, onLoadMore adds
	 * 1, and onRetry resends the current page unchanged.
	 */
	private void requestPage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getPicture");
		params.put("catid", columnId);
		params.put("page", String.valueOf(page));
		download(params, false);
	}

	@Override
	public void onRetry() {
		requestPage();
	}

	@Override
	public void onResult(RequestResult result) {
		if (result.getState() == RequestState.SUCCESS) {
			try {
				JSONObject json = new JSONObject(result.getData());

				int status = json.getInt("status");
				if (status == 1) {
					parseResponse(json);
				} else if (status == 2) {
					// 没有数据
					loadLayout.setState(RequestState.NODATA);
				} else {
					loadFailed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadFailed();
			}
		} else {
			loadFailed();
		}
		// This is reached on every path, including no data, bad JSON and failed requests.
		listView.stopLoadingDelayed();
	}

	/**
	 * A failed load-more gives its page back, so the next one asks for the same page.
	 */
	private void loadFailed() {
		loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
		// Example: load-more moved page from 2 to 3 and the request failed, so page goes back to
		// 2; page 1 is never lowered.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		// loadFailed gives the page back when the request fails, so the next load-more asks for it again.
		page++;
		requestPage();
	}

	@Override
	protected void lazyLoad() {
		loadLayout.setState(RequestState.LOADING, isLoaded);
		// When the column has cached rows they are shown first; only an empty cache goes straight
		// to the network.
		if (NewsDao.hasNews(columnId)) {
			loadFromCache();
		} else {
			requestPage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the subscription lasts as long as the fragment.
		EventBus.getDefault().register(this);
		// Arguments take priority and the saved state is used only when there are none; columnId
		// stays null if both are missing.
		Bundle bundle = getArguments() == null ? savedInstanceState
				: getArguments();
		if (bundle != null) {
			columnId = bundle.getString("catid");
		}
		initAdapter(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_news_list, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped Msg is taken from the parent's adapter and passed whole to the detail screen
		// under the extra key picture.
		Msg msg = (Msg) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), PicturesDetailActivity.class);
		intent.putExtra("picture", msg);
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves catid so onCreate can restore columnId when arguments are absent.
		outState.putString("catid", columnId);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Schedules loading only while the page is visible and not yet loaded; the handler posts
		// to the looper of the calling thread.
		if (isVisibleToUser && !isLoaded) {
			Handler handler = new Handler();
			handler.postDelayed(new DelayedLoadRunnable(this), 200);
		}
	}

	/**
	 * Any event posted with the tag tag_loadicon redraws the rows; the event's contents are not
	 * read.
	 */
	@Subscriber(tag = "tag_loadicon")
	public void updateLoadIcon(MovieEvent event) {
		adapter.notifyDataSetChanged();
	}
}
