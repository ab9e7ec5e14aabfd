/*
 * Hosts a star's works as tabbed pages: a pager adapter built on the child fragment manager
 * supplies the pages, and the tab indicator follows the view pager. onCreate creates the adapter
 * and reads catId and starId. onCreateView then hands starId to the adapter before attaching the
 * adapter to the pager.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrinor.library.c.RequestResult;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.star.adapter.StarCategoryPagerAdapter;
import com.obmetec.yulequan.modules.star.widgets.MyViewPager;
import com.obmetec.yulequan.modules.star.widgets.WorksTabPageIndicator;

public class StarWorksFragment extends LazyFragment
{
	private static final String			CAT_ID	= "catid";
	private static final String			STAR_ID	= "starid";
	private WorksTabPageIndicator		tabIndicator;
	private MyViewPager					viewPager;
	private StarCategoryPagerAdapter	pagerAdapter;
	/**
	 * Read and saved, but only starId reaches the pager adapter in this class.
	 */
	private String						catId;
	private String						starId;

	public static StarWorksFragment newInstance(String catId, String starId)
	{
		StarWorksFragment workListFragment = new StarWorksFragment();
		Bundle args = new Bundle();
		args.putString(CAT_ID, catId);
		args.putString(STAR_ID, starId);
		workListFragment.setArguments(args);
		return workListFragment;
	}

	private void initArgs(Bundle savedInstanceState)
	{
		// Built here, before initViews needs it in onCreateView.
		pagerAdapter = new StarCategoryPagerAdapter(getChildFragmentManager());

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
		viewPager = (MyViewPager) root.findViewById(R.id.viewpager);
		tabIndicator = (WorksTabPageIndicator) root.findViewById(R.id.indicator);
		viewPager.setOffscreenPageLimit(3);
		// starId must reach the adapter before the pager gets it.
		pagerAdapter.setStarId(starId);
		viewPager.setAdapter(pagerAdapter);
		// The indicator is bound after the pager has its adapter.
		tabIndicator.setViewPager(viewPager);
	}

	/**
	 * This class sends no request of its own, so results are ignored.
	 */
	@Override
	public void onResult(RequestResult result)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initArgs(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_star_works, container, false);
		initViews(root);
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(CAT_ID, catId);
		outState.putString(STAR_ID, starId);
	}
}
