/*
 * Shows a drop-down popup of filter groups below an anchor view and records one chosen value per
 * filter parameter. The constructor builds the list, its StarFilterAdapter and the PopupWindow
 * once. toggle opens or closes that window, resetting the choices on each opening. The adapter
 * reports taps to onFilterSelected, which fills selectedFilters, and the confirm button passes
 * that map to the OnFilterConfirmedListener.
 */
package com.obmetec.yulequan.modules.star.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrinor.library.d.DensityUtil;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.db.FilterDao;
import com.obmetec.yulequan.modules.movie.entities.Filter;
import com.obmetec.yulequan.modules.star.adapter.FilterSelectListener;
import com.obmetec.yulequan.modules.star.adapter.StarFilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterPopup implements View.OnClickListener, FilterSelectListener {

	private final int topOffset;
	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private ListView listView;
	private View anchor;
	private StarFilterAdapter adapter;
	/**
	 * Maps each filter parameter to the catId chosen for it.
	 */
	private HashMap<String, String> selectedFilters;
	private ArrayList<ArrayList<Filter>> filterGroups;
	private OnFilterConfirmedListener listener;
	/** The film category shown (loadCategory), or null for the star filters. */
	private String category;

	public FilterPopup(Context context, View anchor, int topOffset) {
		this.context = context;
		this.anchor = anchor;
		this.topOffset = topOffset;
		initViews(context);
	}

	private void initViews(Context context) {
		selectedFilters = new HashMap<String, String>();
		filterGroups = FilterDao.queryMessageFilters();
		adapter = new StarFilterAdapter(context);
		adapter.setSelectListener(this);
		adapter.setData(filterGroups, "MODULE_MSG");
		contentView = View.inflate(context, R.layout.layout_popup_filter, null);
		listView = (ListView) contentView.findViewById(R.id.listview_filters);
		listView.setAdapter(adapter);
		// Both buttons route to onClick, which tells them apart by view id.
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		popupWindow = createPopupWindow();
	}

	private PopupWindow createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		Drawable background = context.getResources().getDrawable(
				R.drawable.shape_background_popupwindow);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height is topOffset plus DensityUtil.dpToPx of 65, so a topOffset of 200 and a
		// conversion of 130 give a window 330 pixels tall.
		popupWindow.setHeight(topOffset
				+ DensityUtil.dpToPx(context, 65.0F));
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimationFillParent);
		return popupWindow;
	}

	public void toggle() {
		if (!popupWindow.isShowing()) {
			// Built before the options were stored: read them again.
			if (filterGroups.isEmpty() && category == null) {
				filterGroups = FilterDao.queryMessageFilters();
				adapter.setData(filterGroups, "MODULE_MSG");
			}
			popupWindow.update();
			popupWindow.showAsDropDown(anchor, 0, 0);
			// 每次弹出时重置筛选条件
			selectedFilters.clear();
			// The seven keys are reset to the literal string "null" rather than removed, so the
			// map handed on confirm holds them even when nothing was picked.
			selectedFilters.put("catid", "null");
			selectedFilters.put("sex", "null");
			selectedFilters.put("professional", "null");
			selectedFilters.put("blood", "null");
			selectedFilters.put("constellation", "null");
			selectedFilters.put("birthday", "null");
			selectedFilters.put("directory", "null");
		} else {
			dismiss();
		}
	}

	@Override
	public void onFilterSelected(Filter filter, int groupIndex,
			int itemIndex) {
		adapter.select(groupIndex, itemIndex);
		// Keyed by parameter, so a second pick in the same group overwrites the first, and a
		// parameter outside the seven reset keys adds a new entry.
		selectedFilters.put(filter.parameter, filter.catId);
	}

	/**
	 * Shows the options stored for a film category in place of the star filters (the movie tab).
	 */
	public void loadCategory(String catId) {
		category = catId;
		// Once category is set, toggle no longer reloads the message filters, even when this query
		// returns no groups.
		filterGroups = FilterDao.queryFiltersByModule(catId);
		adapter.setData(filterGroups, catId);
	}

	public void setListener(OnFilterConfirmedListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel only closes the window, and the recorded choices stay until the next opening
			// resets them.
			dismiss();
			break;

		case R.id.tv_confirm:
			// The listener receives the live map, which the next opening clears and refills.
			dismiss();
			adapter.clearSelection();

			if (listener != null) {
				listener.onFilterConfirmed(selectedFilters);
			}
			break;
		}
	}
}
