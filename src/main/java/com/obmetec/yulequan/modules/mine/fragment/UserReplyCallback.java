/*
 * Receives getUserNewReply results for MyReplyFragment and writes straight into its fields. On
 * success it marks the fragment loaded, derives pageCount, sets the pull-load option and texts,
 * then replaces or appends the adapter rows. On failure it stops the list and shows the no-data
 * state.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import com.alrinor.library.c.RequestState;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import java.util.ArrayList;
import java.util.List;

/** 用户回复请求回调 */
class UserReplyCallback implements CyanRequestListener<UserReplyResp> {
	final MyReplyFragment fragment;
	
	UserReplyCallback(MyReplyFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onReplyLoaded(UserReplyResp resp) {
		fragment.isLoaded = true;
		fragment.listView.stopLoadingDelayed();
		fragment.loadLayout.setState(RequestState.SUCCESS);
		
		int total = resp.total_number;
		// Example: 25 replies give (25 + 9) / 10 = 3 pages.
		fragment.pageCount = (total + 9) / 10;
		if (total != 0) {
			// Load-more stays enabled only below the last page; e.g. page 3 of 3 turns it off.
			if (fragment.page < fragment.pageCount) {
				fragment.listView.setPullLoadEnable(true);
			} else {
				fragment.listView.setPullLoadEnable(false);
			}
			
			fragment.pageIndicatorText.setText(fragment.page + "/" + fragment.pageCount);
			fragment.countText.setText("共" + total + "条");
			
			ArrayList<ReplyRcvComment> list = new ArrayList<ReplyRcvComment>();
			for (ReplyRcvComment comment : resp.replies) {
				list.add(comment);
			}
			// A first page or a jump replaces the rows; any later page from load-more is appended.
			if (fragment.page == 1 || fragment.jumping) {
				fragment.adapter.replaceComments(list);
			} else {
				fragment.adapter.addComments(list);
			}
			// After a jump the list selects row (page - 1) * 10 + 1, e.g. 21 for page 3, but only
			// when that index is below the adapter's count.
			if (fragment.jumping && (fragment.page - 1) * 10 + 1 < fragment.adapter.getCount()) {
				fragment.listView.setSelection((fragment.page - 1) * 10 + 1);
			}
		} else {
			fragment.loadLayout.setState(RequestState.NODATA);
		}
	}
	
	@Override
	public void onRequestFailed(CyanException e) {
		fragment.listView.stopLoadingDelayed();
		fragment.loadLayout.setState(RequestState.NODATA);
	}

	@Override
	public void onRequestSucceeded(UserReplyResp resp) {
		onReplyLoaded(resp);
	}
}
