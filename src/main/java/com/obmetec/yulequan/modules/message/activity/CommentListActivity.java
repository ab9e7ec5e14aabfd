/*
 * Shows the comments of one message, loaded through the Cyan SDK, and lets a logged-in user post a
 * comment or a reply. onCreate reads the message from the intent or from saved state, and closes
 * the screen if there is none. It then builds the views, which starts the first page load.
 * Pull-to-refresh and a submitted comment both reset currentPage to 1 and reload the topic, while
 * load-more asks for the next page by topicId. Tapping the bottom tip or a comment first checks
 * the network and the login, then opens one shared input popup or LogonActivity.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.modules.message.adapter.CommentAdapter;
import com.obmetec.yulequan.modules.message.adapter.OnCommentClickListener;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;

public class CommentListActivity extends GestureActivity implements View.OnClickListener, RKXListViewListener, OnCommentClickListener, CommentSubmitListener{
	RKLoadLayout loadLayout;
	private View inputContainer;
	RKXListView listView;
	View footerView;
	TextView countView;
	
	CommentAdapter commentAdapter;
	
	/**
	 * Server id of the loaded topic, used by onSubmit and onLoadMore; paging and posting use
	 * whatever value it holds at that moment.
	 */
	long topicId;
	CyanSdk cyanSdk;
	/**
	 * Page numbers are 1-based: onRefresh and onSubmit set this to 1 and onLoadMore increments it
	 * before asking.
	 */
	int currentPage = 1;
	/**
	 * Load-more stays enabled only while this is greater than currentPage.
	 */
	int pageCount;

	private CommentInputPopup commentPopup;
	private Msg msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		applyGesture(true);
		// loadMsgFromIntent must run first: it creates the adapter that initViews attaches and
		// sets msg, which loadComments reads; without a message no views are built.
		if (loadMsgFromIntent(savedInstanceState)) {
			initViews();
			init();
		} else
			finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity whose intent has no "msg" extra can still recover it.
		outState.putParcelable("msg", msg);
	}

	private boolean loadMsgFromIntent(Bundle savedInstanceState) {
		cyanSdk = CyanSdk.getInstance(this);
		commentAdapter = new CommentAdapter(this);
		commentAdapter.setCommentClickListener(this);

		// The intent extra wins; saved state is read only when the extra is null.
		msg = getIntent().getParcelableExtra("msg");
		if (msg == null && savedInstanceState != null)
			msg = savedInstanceState.getParcelable("msg");
		return msg != null;
	}

	private void init() {
		
	}
	
	/**
	 * The popup is created once and reused, and each call replaces its reply target; the bottom
	 * tip passes an empty hint and replyId 0.
	 */
	private void showCommentPopup(String hint, long replyId) {
		if (commentPopup == null) {
			commentPopup = new CommentInputPopup(this, inputContainer);
			commentPopup.setListener(this);
		}
		commentPopup.setReplyTarget(hint, replyId);
		commentPopup.show();
	}
	
	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.comment_loadlayout);
		inputContainer = findViewById(R.id.bottom_input_container);

		((TextView) findViewById(R.id.title_textview)).setText("评论");
		
		footerView = findViewById(R.id.comment_footerview);
		countView = (TextView) findViewById(R.id.footerview_count);
		
		listView = (RKXListView) findViewById(R.id.topic_listview);
		listView.setPullRefreshEnable(true);
		// Load-more starts disabled and is switched on or off only in onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(commentAdapter);

		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.bottom_comment_tip).setOnClickListener(this);
		
		loadComments();
	}
	
	private void loadComments() {
		// The topic key is the message's type and id joined by "_", e.g. "news" and "7" give "news_7";
		// the first page is asked for with 10 comments, newest first.
		cyanSdk.loadTopic(msg.type + "_" + msg.id, msg.url, msg.title, null, 
				10, 1, null, "time_desc", 0, 0, new TopicLoadListener(this));
	}

	@Override
	public void onResult(RequestResult result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bottom_comment_tip:
			// No network shows a toast; with a network, a logged-in user gets the popup and anyone
			// else goes to LogonActivity.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show("网络连接失败");
			} else if (CyanCommentHelper.isLoggedIn(cyanSdk, this))
				showCommentPopup("", 0);
			else
				startActivity(new Intent(this, LogonActivity.class));
			break;
		}
	}


	@Override
	public void onSubmit(final String text, long replyId) {
		// The topic loaded here; the one the caller passed may not have arrived yet or is lost in the parcel.
		msg.topicId = topicId;
		CyanCommentHelper.postComment(cyanSdk, this, msg.topicId, text, replyId);
		// After posting, the comment count is reloaded and the list restarts from page one.
		CyanCommentHelper.loadCommentCount(cyanSdk, this, msg);
		currentPage = 1;
		loadComments();
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadComments();
		// The pull indicator is stopped right after the request is sent, not in the load callback.
		listView.stopLoadingDelayed();
	}

	@Override
	public void onCommentClick(String hint, long replyId) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show("网络连接失败");
		} else if (CyanCommentHelper.isLoggedIn(cyanSdk, this))
			showCommentPopup(hint, replyId);
		else
			startActivity(new Intent(this, LogonActivity.class));
	}
	
	@Override
	public void onLoadMore() {
		// Example: after page 1, the first load-more asks for page 2 with 10 per page; if
		// pageCount is 2, then 2 > 2 is false and load-more is turned off.
		currentPage++;
		cyanSdk.getTopicComments(topicId, 10, currentPage, null, 
				"time_desc", 0, 0, new TopicCommentsListener(this));
		listView.stopLoadingDelayed();
		if (pageCount > currentPage)
			listView.setPullLoadEnable(true);
		else 
			listView.setPullLoadEnable(false);
	}
}
