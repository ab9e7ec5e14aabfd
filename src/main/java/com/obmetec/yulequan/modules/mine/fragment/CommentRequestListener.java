/*
 * Handles CyanSdk's reply to a comment page request by writing directly into the owning
 * CommentListFragment's fields and views. On success the data is cast to UserCommentResp. The page
 * count and labels are updated, load-more is turned on only while pages remain, and the adapter's
 * rows are either replaced or appended. On failure the pull indicator stops and the no-data state
 * is shown.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import com.alrinor.library.c.RequestState;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;

class CommentRequestListener implements CyanRequestListener
{
	final CommentListFragment fragment;

	CommentRequestListener(CommentListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleCommentResponse(UserCommentResp resp)
	{
		// Set on any success, even one with zero comments, so later visibility changes schedule no
		// further load.
		fragment.isLoaded = true;
		fragment.listView.stopLoadingDelayed();
		fragment.loadLayout.setState(RequestState.SUCCESS);
		int count = resp.total_number;
		// Rounds up: 25 comments give 3 pages, exactly 20 give 2.
		fragment.pageCount = (count + 9) / 10;
		if (count == 0)
		{
			fragment.loadLayout.setState(RequestState.NODATA);
		}
		else
		{
			// For example, 25 comments give 3 pages: load-more stays on for pages 1 and 2 and goes
			// off on page 3.
			if (fragment.currentPage < fragment.pageCount)
				fragment.listView.setPullLoadEnable(true);
			else fragment.listView.setPullLoadEnable(false);
			fragment.pageText.setText(fragment.currentPage + "/" + fragment.pageCount);
			fragment.countText.setText("共" + count + "条");
			ArrayList<ReplySendComment> list = new ArrayList<ReplySendComment>();
			for (ReplySendComment reply : resp.comments)
			{
				list.add(reply);
			}
			// Page 1 and jumps show only the page just returned. Any other page comes from
			// load-more and is appended after the rows already shown.
			if (fragment.currentPage == 1 || fragment.jumpingToPage)
				fragment.adapter.replaceComments(list);
			else fragment.adapter.addComments(list);
			// The target row is (currentPage-1)*10+1, for example 21 for page 3. It is used only
			// when it is below the adapter's row count.
			if (fragment.jumpingToPage && (fragment.currentPage - 1) * 10 + 1 < fragment.adapter.getCount())
			{
				fragment.listView.setSelection((fragment.currentPage - 1) * 10 + 1);
			}
		}
	}

	@Override
	public void onRequestFailed(CyanException e)
	{
		fragment.listView.stopLoadingDelayed();
		// Failure shows the no-data state even when earlier pages are already on screen.
		fragment.loadLayout.setState(RequestState.NODATA);
	}

	@Override
	public void onRequestSucceeded(Object data)
	{
		handleCommentResponse((UserCommentResp) data);
	}
}
