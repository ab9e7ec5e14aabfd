/*
 * Shows the signed-in user's favourites as a paged list with pull-to-refresh, load-more and a
 * jump-to-page popup. Every list fetch goes through requestFavoriteList, which asks the server for
 * the page held in pageNo. onResult sends the reply tagged 1113 to showPage, which records the
 * paging totals, saves each item to CollectDao and then replaces or appends adapter rows. pageNo
 * and isJumping are shared state: each trigger (refresh, load more, retry, jump) sets them before
 * the request, so showPage knows whether to replace or append. Removing a favourite deletes it
 * locally first and then sends a request tagged 1114, whose reply only raises a toast on failure.
 */
package com.obmetec.yulequan.modules.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.adapter.MessageAdapter;
import com.obmetec.yulequan.modules.mine.adapter.OnMessageDeleteListener;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends GestureActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRetryListener, RKXListViewListener,
		CommentSubmitListener, OnMessageDeleteListener {

	private View anchorView;
	private TextView pageIndicator;
	private TextView totalText;
	private View pageBar;
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private MessageAdapter favoriteAdapter;
	private User user;
	
	/**
	 * totalCount, totalPages and pageSize are overwritten by every successful page reply. pageNo
	 * starts at 1 and is the page the next request will fetch.
	 */
	private int totalCount;
	private int pageNo = 1;
	private int totalPages;
	private int pageSize;
	/**
	 * Set only by a successful jump from the page popup; refresh, load-more and retry clear it. It
	 * makes showPage replace the rows and makes updatePageInfo try to scroll.
	 */
	private boolean isJumping;

	private CommentInputPopup pagePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_collect);
		initData();
		initViews();
		loadLayout.setState(RequestState.LOADING);
		requestFavoriteList();
	}

	/**
	 * Any missing key throws JSONException, which onResult turns into LOAD_FAIL, so a partial
	 * reply leaves the adapter untouched.
	 */
	private void showPage(JSONObject jsonRet) throws JSONException {
		totalCount = jsonRet.getInt("total");
		totalPages = jsonRet.getInt("totalpage");
		pageSize = jsonRet.getInt("pagesize");
		
		// Load-more stays on only while pages remain. For example, page 2 of 3 enables it, and
		// page 3 of 3 disables it.
		if (pageNo < totalPages) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

		JSONArray jsonData = jsonRet.getJSONArray("data");
		ArrayList<Msg> messages = new ArrayList<Msg>();
		for (int i = 0; i < jsonData.length(); i++) {
			JSONObject item = jsonData.getJSONObject(i);
			Msg msg = new Msg();
			msg.id = item.getString("id");
			msg.title = item.getString("title");
			msg.inputTime = item.getLong("inputtime");
			msg.views = item.getInt("views");
			msg.imageUrl = item.getString("thumb");
			msg.summary = item.getString("description");
			msg.type = item.getString("type");

			messages.add(msg);
			// Each fetched item is also saved to the local store under this user, so the local
			// query in onMessageDelete sees every row loaded so far.
			CollectDao.saveCollect(msg,user.userId);
		}

		// A page jump replaces the list with that page, like page 1.
		if (pageNo == 1 || isJumping) {
			listView.setRefreshTime(System.currentTimeMillis());
			favoriteAdapter.replaceMessages(messages);
		} else {
			favoriteAdapter.addMessages(messages);
		}
		updatePageInfo();

		// The success state is set last, after the rows and the page bar are updated.
		loadLayout.setState(RequestState.SUCCESS);
	}
	 
	private void requestRemoveFavorite(Msg msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "addFavorite");
		// The category id comes from the item's type label, and any type other than that label
		// falls to the picture category.
		if (msg.type.equals("资讯")) {
			params.put("catid", "news_11");
		} else {
			params.put("catid", "picture_12");
		}
		params.put("id", msg.id);
		params.put("userid", user.userId);

		// Tag 1114 routes the reply to the removal branch of onResult.
		download(params, 1114, false);
	}

	private void requestFavoriteList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "listFavorite");
		params.put("userid", user.userId);
		params.put("page", String.valueOf(pageNo));

		// Tag 1113 routes the reply to showPage via onResult.
		download(params, 1113, false);
	}

	private void initData() {
		// The current user is read once, and every request and local query uses its userId.
		user = ((RKApplication) getApplication()).getCurrentUser();
		favoriteAdapter = new MessageAdapter(this);
		favoriteAdapter.setListener(this);
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.common_title);
		titleText.setText(R.string.mine_collect);

		anchorView = findViewById(R.id.primary_bottom_bar);
		
		pageBar = findViewById(R.id.page_bar);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		totalText = (TextView) findViewById(R.id.total);

		loadLayout = (RKLoadLayout) findViewById(R.id.loader);
		loadLayout.setListener(this);
		listView = (RKXListView) findViewById(R.id.primary_listview);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(favoriteAdapter);

		findViewById(R.id.page_jump_certer).setOnClickListener(this);
		findViewById(R.id.common_close).setOnClickListener(this);

		// The layout starts in the success state here, but onCreate sets LOADING straight after
		// initViews.
		loadLayout.setState(RequestState.SUCCESS);
	}

	private void updatePageInfo() {
		if (isJumping) {
			// This is the first row of the jumped-to page if the pages were laid end to end. For
			// example, with pageSize 10 and page 3 it is 21. The scroll happens only if that index
			// is below the adapter's row count.
			int position = pageSize * (pageNo - 1) + 1;
			if (position < favoriteAdapter.getCount()) {
				listView.setSelection(position);
			}
		}

		pageBar.setVisibility(View.VISIBLE);
		pageIndicator.setText(pageNo + "/" + totalPages);
		totalText.setText("共" + totalCount + "条");
	}

	private void showPageJumpDialog() {
		if (null == pagePopup) {
			pagePopup = new CommentInputPopup(this, anchorView);
			pagePopup.setListener(this);
		}
		// The hint shows the page count from the last reply, which gives the valid range for
		// onSubmit.
		pagePopup.setHint("共" + totalPages + "页");
		pagePopup.show();
	}

	@Override
	public void onRetry() {
		isJumping = false;
		requestFavoriteList();
	}

	@Override
	public void onResult(RequestResult result) {
		// status 1 shows the page, status 2 shows the empty state, and any other status, a parse
		// error or a failed request shows the failure state.
		if (result.getProgress() == 1113) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject jsonRet = new JSONObject(result.getData());
					int status = jsonRet.getInt("status");
					if (status == 1) {
						showPage(jsonRet);
					} else if (status == 2) {
						loadLayout.setState(RequestState.NODATA);
					} else {
						loadLayout.setState(RequestState.LOAD_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadLayout.setState(RequestState.LOAD_FAIL);
				}
			} else {
				loadLayout.setState(RequestState.LOAD_FAIL);
			}
			 // This stops the pull header or footer after every list reply, whatever the outcome.
			 listView.stopLoadingDelayed();
		}
		if (result.getProgress() == 1114) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject jsonRet = new JSONObject(result.getData());
					int status = jsonRet.getInt("status");
					// A successful removal is silent, because the row was already dropped locally.
					if (status != 1) {
						ToastUtil.show("取消收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("取消收藏失败");
				}
			} else {
				ToastUtil.show("取消收藏失败");
			}
		}
		
	}

	@Override
	public void onMessageDelete(Msg msg) {
		//取消收藏
		CollectDao.deleteCollect(msg.id,user.userId);
		
		// After the local delete, an empty remainder for this user switches to the empty state.
		// The server request is sent regardless, and a failed reply is not rolled back locally.
		ArrayList<Msg> favoriteList = CollectDao.queryByUser(user.userId);
		
		requestRemoveFavorite(msg);
		
		if(favoriteList.size() == 0){
			loadLayout.setState(RequestState.NODATA);
		}
	}

	@Override
	public void onSubmit(String inputText, long replyId) {
		
		// Only an all-digit string passes, so empty input, signs and spaces get the "numbers only"
		// toast.
		Pattern pattern = Pattern.compile("[0-9]+"); 
	    Matcher matcher = pattern.matcher(inputText); 
	      
		if( matcher.matches() ){  
			// Input longer than 9 digits becomes 0 so that Integer.valueOf cannot overflow int,
			// and 0 then fails the range check. For example, "12345678901" gives 0 and a toast,
			// while "3" with 5 pages jumps to page 3.
			Integer page = inputText.length() > 9 ? 0 : Integer.valueOf(inputText);
			
			if( page > 0 && page <= totalPages ){
				isJumping = true;
				pageNo = page;
				requestFavoriteList();
			} else {
				ToastUtil.show("请输入正确范围的页数");
			}
		} else { 
			ToastUtil.show("请输入数字");
		}
	}

	@Override
	public void onRefresh() {
		isJumping = false;
		pageNo = 1;
		requestFavoriteList();
	}

	@Override
	public void onLoadMore() {
		isJumping = false;
		// pageNo is advanced before the request. With isJumping cleared and pageNo above 1,
		// showPage appends the rows.
		pageNo += 1;
		requestFavoriteList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one onItemClick uses to open a detail screen.
		if (requestCode == 1) {
			// The detail screen may have removed the favourite: reload from the first page.
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_jump_certer:
			showPageJumpDialog();
			break;
		case R.id.common_close:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Msg msg = (Msg) parent.getAdapter().getItem(position);

		Intent detailIntent = null;
		// The type label picks both the detail screen and the extra key it receives, "msg" or
		// "picture".
		if (msg.type.equals("资讯")) {
			detailIntent = new Intent(this, MsgsDetailActivity.class);
			detailIntent.putExtra("msg", msg);
		} else {
			detailIntent = new Intent(this, PicturesDetailActivity.class);
			detailIntent.putExtra("picture", msg);
		}
		startActivityForResult(detailIntent, 1);
	}
}
