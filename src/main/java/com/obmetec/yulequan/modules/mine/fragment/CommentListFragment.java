/*
 * Shows the user's comments from CyanSdk, ten per page, in a pull-to-refresh list with a dialog
 * for jumping to a page. Each request goes out from loadComments using currentPage.
 * CommentRequestListener writes the reply straight back into this fragment's package-visible
 * fields: pageCount, the page and count labels, the adapter and isLoaded. Refresh, load-more and
 * jump each set currentPage and jumpingToPage before loading, and the listener reads both to
 * decide whether to replace or append rows. Tapping a comment opens a detail screen chosen by the
 * prefix of its topic id.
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
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.activity.MsgsDetailActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.adapter.MyCommentAdapter;
import com.obmetec.yulequan.modules.movie.activity.MovieDetailActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.picture.activity.PicturesDetailActivity;
import com.obmetec.yulequan.modules.star.activity.StarDetailActivity;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.regex.Pattern;

public class CommentListFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		RKXListViewListener, CommentSubmitListener
{
	RKXListView listView;
	MyCommentAdapter adapter;
	RKLoadLayout loadLayout;
	TextView pageText;
	TextView countText;
	private CyanSdk cyanSdk;
	/**
	 * Set from each reply as the total divided by 10, rounded up. It stays 0 until the first
	 * reply, so before then the dialog hint says 0 pages and any page entered is rejected.
	 */
	int pageCount;
	int currentPage = 1;
	private CommentInputPopup pageDialog;
	/**
	 * True only while the last load came from the jump dialog. The reply handler then replaces the
	 * rows and may scroll. Refresh and load-more set it back to false.
	 */
	boolean jumpingToPage;

	public static CommentListFragment newInstance()
	{
		return new CommentListFragment();
	}

	private void initViews(ViewGroup layout)
	{
		loadLayout = (RKLoadLayout) layout.findViewById(R.id.load_layout);
		listView = (RKXListView) layout.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a reply shows that pages remain; CommentRequestListener turns
		// it on or off.
		listView.setPullLoadEnable(false);
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
		pageText = (TextView) layout.findViewById(R.id.tv_page);
		countText = (TextView) layout.findViewById(R.id.tv_count);
		layout.findViewById(R.id.btn_jump).setOnClickListener(this);
	}

	private void initData()
	{
		cyanSdk = CyanSdk.getInstance(getActivity());
		adapter = new MyCommentAdapter(getActivity());
	}

	private void loadComments()
	{
		try
		{
			// The page size of 10 must agree with CommentRequestListener, which divides the total
			// by 10 and computes the scroll row as (page-1)*10+1.
			cyanSdk.getUserComments(currentPage, 10, new CommentRequestListener(this));
		}
		catch (CyanException e)
		{
			// The call threw before any reply, so the pull indicator is stopped here rather than
			// in CommentRequestListener.
			listView.stopLoadingDelayed();
			// A failed page is asked for again on the next pull.
			if (currentPage > 1)
				currentPage--;
			ToastUtil.show("获取评论失败");
		}
	}

	private void showPageJumpDialog()
	{
		// The dialog is created once and reused, so its listener is set once. The hint is rebuilt
		// on every show because pageCount changes with each reply.
		if (pageDialog == null)
		{
			pageDialog = new CommentInputPopup(getActivity(), loadLayout);
			pageDialog.setListener(this);
		}
		pageDialog.setHint("共" + pageCount + "页");
		pageDialog.show();
	}

	/**
	 * Left empty because this fragment's data arrives through CommentRequestListener, not through
	 * onResult.
	 */
	@Override
	public void onResult(RequestResult result)
	{

	}

	@Override
	public void onSubmit(String input, long replyId)
	{
		// Only digits pass, so Integer.valueOf cannot see a sign; a very long number still
		// counts as out of range.
		if (!Pattern.compile("[0-9]+").matcher(input).matches())
			ToastUtil.show("请输入数字");
		else
		{
			// With pageCount 5, an input of "0003" parses to 3 and is accepted, while "7" passes
			// the digit check but fails the range check.
			Integer page = input.length() > 9 ? 0 : Integer.valueOf(input);
			if (page <= 0 || page > pageCount)
				ToastUtil.show("请输入正确范围的页数");
			else
			{
				// This must be set before the request so the reply handler replaces the list
				// instead of appending to it.
				jumpingToPage = true;
				currentPage = page;
				// Loads only the chosen page, which replaces whatever is listed.
				lazyLoad();
			}
		}
	}

	@Override
	public void onRefresh()
	{
		jumpingToPage = false;
		// Refresh starts again from page 1, and a page-1 reply always replaces the adapter's rows.
		currentPage = 1;
		loadComments();
	}

	@Override
	public void onLoadMore()
	{
		jumpingToPage = false;
		// Asks for the page after the last one loaded. After a jump to page 3, this asks for page
		// 4 and appends it below page 3.
		currentPage += 1;
		loadComments();
	}

	@Override
	protected void lazyLoad()
	{
		// Only the first load and jumps show the full loading state; pulls rely on the list's own
		// indicator.
		loadLayout.setState(RequestState.LOADING);
		loadComments();
	}

	@Override
	public void onClick(View view)
	{
		// Only the jump button registers this listener, so the view id is not checked.
		showPageJumpDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_me_comment_list, container, false);
		initViews(layout);
		// The list loads as soon as its view is built. This is separate from the delayed load that
		// setUserVisibleHint can schedule.
		lazyLoad();
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions here include the list's header rows, which is why the item is fetched through
		// the parent's adapter and checked for null.
		ReplySendComment item = (ReplySendComment) parent.getAdapter().getItem(position);
		// the list's header and footer rows have no item
		if (item == null)
			return;
		String topicId = item.topic_source_id;
		Intent intent = null;
		// each offset skips the prefix and the separator after it
		if (topicId.startsWith("news"))
		{
			Msg msg = new Msg();
			// Each branch relies on the id being longer than its offset, because substring past
			// the end of the string throws.
			msg.id = topicId.substring(5);
			intent = new Intent(getActivity(), MsgsDetailActivity.class);
			intent.putExtra("msg", msg);
		}
		else if (topicId.startsWith("pic"))
		{
			Msg picture = new Msg();
			picture.id = topicId.substring(4);
			intent = new Intent(getActivity(), PicturesDetailActivity.class);
			intent.putExtra("picture", picture);
		}
		else if (topicId.startsWith("star"))
		{
			Star star = new Star();
			star.id = topicId.substring(5);
			star.title = item.topic_title;
			intent = new Intent(getActivity(), StarDetailActivity.class);
			intent.putExtra("star", star);
		}
		else if (topicId.startsWith("v"))
		{
			Movie movie = new Movie();
			movie.id = topicId.substring(2);
			movie.title = item.topic_title;
			movie.url = item.topic_url;
			intent = new Intent(getActivity(), MovieDetailActivity.class);
			intent.putExtra("movie", movie);
		}
		else
		{
			ToastUtil.show("链接有误");
			return;
		}
		startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			// CommentRequestListener sets isLoaded after the first successful reply. Until then,
			// becoming visible posts DelayedLoadTask to run 200 ms later, and it calls
			// loadIfNeeded.
			if (!isLoaded)
				new Handler().postDelayed(new DelayedLoadTask(this), 200);
		}
	}

}
