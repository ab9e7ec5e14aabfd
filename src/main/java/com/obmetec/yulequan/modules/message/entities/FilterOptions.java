/*
 * Fixed label arrays for the content-type and filter pickers.
 */
package com.obmetec.yulequan.modules.message.entities;

public class FilterOptions {

	public static final String[]	typeLabels			= new String[] { "电影", "电视剧", "综艺" };

	/**
	 * Matches typeLabels by index, so both arrays must keep the same length and order.
	 */
	public static final String[]	typeIds				= new String[] { "1", "2", "3" };

	public static final String[]	profileFilterLabels	= new String[] { "地区", "性别", "职业", "血型", "星座", "年代", "字母" };

	public static final String[]	filterLabels		= new String[] { "类型", "地区", "年代" };

	public static final String[]	filterLabelsWithStatus		= new String[] { "类型", "地区", "年代", "状态" };
}
