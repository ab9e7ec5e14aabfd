/*
 * Lists the user's new replies from CyanSdk.getUserNewReply in a pull-to-refresh list, ten per
 * page, with a page indicator that opens a page-number popup. onCreate creates the SDK handle and
 * the adapter, and onCreateView binds the views and starts the first load. Refresh, load-more and
 * page jumps each set page and jumping before calling loadData. UserReplyCallback then reads those
 * fields back to fill the adapter, the texts and the load state. Tapping a reply opens a detail
 * screen chosen by the prefix of its topic source id.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.adapter.MyReplyAdapter;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.regex.Pattern;

/**
 * 我的回复Fragment
 */
public class MyReplyFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		RKXListViewListener, CommentSubmitListener {
	/**
	 * These views are bound in initViews and are also written by UserReplyCallback, which sets the
	 * load state, the pull options and both texts after each request.
	 */
	RKLoadLayout loadLayout;
	RKXListView listView;
	TextView pageIndicatorText;
	TextView countText;
	
	/** 评论适配器 */
	MyReplyAdapter adapter;
	
	/** 评论系统实例 */
	private CyanSdk cyanSdk;
	
	/** 当前页索引 */
	int page = 1;
	/** 总页数 */
	int pageCount;
	
	/** 页码输入框 */
	private CommentInputPopup pageDialog;
	/** 是否跳转 */
	boolean jumping;

	/**
	 * 新建MyReplyFragment实例
	 * 
	 * @return MyReplyFragment实例
	 */
	public static MyReplyFragment newInstance() {
		return new MyReplyFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.module_fragment_mine_reply, container, false);
		initViews(view);
		// Page 1 loads as soon as the view exists; initViews must run first because lazyLoad
		// touches loadLayout and a failed loadData touches listView.
		lazyLoad();
		return view;
	}
	
	private void initViews(ViewGroup container) {
		loadLayout = (RKLoadLayout) container.findViewById(R.id.load_layout);
		
		listView = (RKXListView) container.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; UserReplyCallback turns it on only while the loaded page is below
		// pageCount.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		// adapter is created in initData from onCreate, which the fragment lifecycle runs before
		// onCreateView, so it is set by this point.
		listView.setAdapter(adapter);
		
		pageIndicatorText = (TextView)container.findViewById(R.id.page_indicator);
		countText = (TextView)container.findViewById(R.id.comment_count);
		
		// Tapping the page indicator area opens the page-number popup through onClick.
		container.findViewById(R.id.page_indicator_container).setOnClickListener(this);
	}
	
	private void initData() {
		cyanSdk = CyanSdk.getInstance(getActivity());
		adapter = new MyReplyAdapter(getActivity());
	}
	
	private void loadData() {
		try {
			// The page size 10 must match the divisor and the (page - 1) * 10 offset in
			// UserReplyCallback; the result arrives later in that callback.
			cyanSdk.getUserNewReply(page, 10, new UserReplyCallback(this));
		} catch (CyanException e) {
			listView.stopLoadingDelayed();
			// A failed page is asked for again on the next pull.
			if (page > 1)
				page--;
			ToastUtil.show("获取回复失败");
		}
	}
	
	private void showPageDialog() {
		// The popup is built on first use and reused afterwards, with this fragment receiving its
		// submitted text.
		if (pageDialog == null) {
			pageDialog = new CommentInputPopup(getActivity(), loadLayout);
			pageDialog.setListener(this);
		}
		// The hint is rebuilt on every show because pageCount changes after each load, e.g. "共3页"
		// for three pages.
		pageDialog.setHint("共" + pageCount + "页");
		pageDialog.show();
	}
	
	@Override
	public void onResult(RequestResult result) {}
	
	@Override
	public void onSubmit(String content, long replyId) {
		Pattern pattern = Pattern.compile("[0-9]*");
	    if (pattern.matcher(content).matches()) {
	    	// At most nine digits are parsed so Integer.valueOf stays within int range; e.g.
	    	// "12345678901" becomes 0 and gets the range toast.
	    	int target = content.length() > 9 ? 0 : Integer.valueOf(content);
	    	if (target > 0 && target <= pageCount) {
	    		// A valid target, such as 3 when pageCount is 5, sets jumping so the callback
	    		// replaces the list with that page instead of appending it.
	    		jumping = true;
				page = target;
				// lazyLoad is used rather than loadData so the load layout shows its loading state
				// during the jump.
				lazyLoad();
	    	} else {
	    		ToastUtil.show("请输入正确范围的页数");
	    	}
	    } else {
	    	ToastUtil.show("请输入数字");
	    }
	}

	@Override
	public void onRefresh() {
		// Clearing jumping makes the callback replace the list only for page 1 and append for
		// every later page.
		jumping = false;
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		jumping = false;
		// The page is advanced before the request; a synchronous failure in loadData steps it
		// back.
		page++;
		loadData();
	}
	
	@Override
	protected void lazyLoad() {
		loadLayout.setState(RequestState.LOADING);
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		showPageDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Msg msg = new Msg();
		ReplyRcvComment comment = (ReplyRcvComment) parent.getAdapter().getItem(position);
		// the list's header and footer rows have no item
		if (comment == null)
			return;
		
		Intent intent;
		String topicId = comment.topic_source_id;
		// The prefix picks the screen, and substring drops the prefix plus one following
		// character, e.g. "news-42" yields id "42".
		if (topicId.startsWith("news")) {
			msg.id = topicId.substring(5);
			intent = new Intent(getActivity(), MsgsDetailActivity.class);
			intent.putExtra("msg", msg);
		} else if (topicId.startsWith("pic")) {
			msg.id = topicId.substring(4);
			intent = new Intent(getActivity(), PicturesDetailActivity.class);
			intent.putExtra("picture", msg);
		} else if (topicId.startsWith("star")) {
			Star star = new Star();
			star.id = topicId.substring(5);
			star.title = comment.topic_title;
			intent = new Intent(getActivity(), StarDetailActivity.class);
			intent.putExtra("star", star);
		} else if (topicId.startsWith("v")) {
			Movie movie = new Movie();
			movie.id = topicId.substring(2);
			movie.title = comment.topic_title;
			movie.url = comment.topic_url;
			intent = new Intent(getActivity(), MovieDetailActivity.class);
			intent.putExtra("movie", movie);
		} else {
			// An id with none of the known prefixes shows a toast and opens nothing.
			ToastUtil.show("链接有误");
			return;
		}
		startActivity(intent);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only while isLoaded is false, which UserReplyCallback changes on a successful response,
		// a LazyLoadRunnable is posted to this thread's looper 200 ms later.
		if (isVisibleToUser && !isLoaded) {
			new Handler().postDelayed(new LazyLoadRunnable(this), 200);
		}
	}
}
