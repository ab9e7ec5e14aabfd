/*
 * Builds the beauty page: a tab strip above a ViewPager whose pages come from the picture columns
 * read from the local database. onCreate creates the pager adapter on the child fragment manager
 * and loads the columns. onCreateView then gives those columns to the adapter and links the
 * indicator to the pager. Android calls onCreate before onCreateView, and that order is what makes
 * the adapter and columns ready in time. The search button opens the search screen.
 */
package com.obmetec.yulequan.modules.picture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.ColumnDao;
import com.obmetec.yulequan.modules.message.activity.SearchViewActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;
import com.obmetec.yulequan.modules.picture.gallery.MessagePagerAdapter;

import java.util.ArrayList;

/**
 * @描述：美人页
 */
public class PictureFragment extends LazyFragment implements View.OnClickListener {
	// 标签指示器
	private TabPageIndicator tabIndicator;
	// 视图页
	private ViewPager viewPager;
	// 适配器
	private MessagePagerAdapter pictureAdapter;
	// 标签内容列表
	private ArrayList<Msg> columns;

	/**
	 * The child fragment manager is used because the pager's pages are fragments nested inside
	 * this one.
	 */
	private void initData() {
		// 构造标签内容
		pictureAdapter = new MessagePagerAdapter(getChildFragmentManager());
		// columns是标签内容（图片栏目）列表
		columns = ColumnDao.queryPictureColumns();
	}

	// 设置标签
	private void initViews(ViewGroup rootView) {
		((TextView) rootView.findViewById(R.id.text)).setText(R.string.beauty);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) rootView
				.findViewById(R.id.tab_indicator);
		// The columns are set before the adapter is attached, so the pager sees every tab from its
		// first layout.
		pictureAdapter.setMessages(columns);
		viewPager.setAdapter(pictureAdapter);
		// Linked last, after the pager has its adapter, so the indicator can build one tab per
		// column page.
		tabIndicator.setViewPager(viewPager);
		rootView.findViewById(R.id.search).setOnClickListener(this);
	}

	/**
	 * No request is made from this page, so there is no result to handle.
	 */
	@Override
	public void onResult(RequestResult result) {
	}

	@Override
	public void onClick(View v) {
		// 点击查找按钮启动搜索Activity
		switch (v.getId()) {
		// Only the search button registers this listener, so it is the only id handled.
		case R.id.search:
			Intent intent = new Intent(getActivity(), SearchViewActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which needs pictureAdapter and columns to be set already.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_main, container, false);
		initViews(rootView);
		return rootView;
	}
}
