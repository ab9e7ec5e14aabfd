/*
 * Base adapter that splits row handling in two. A subclass builds a row view once and stores its
 * holder as the view's tag, then binds data to that holder on every getView call.
 */
package com.alrinor.library.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类: createView建立行视图(以tag保存holder)，bindView填充数据
 */
public abstract class BaseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public abstract View createView(LayoutInflater inflater, int position);

	public abstract void bindView(Object holder, int position);

	/**
	 * These hooks do nothing unless a subclass overrides them.
	 */
	public void onItemShown(int position) {
	}

	public void onItemRemoved(int position) {
	}

	public void removeItem(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// createView must set the holder as the view's tag, because bindView receives getTag()
			// and gets null otherwise.
			convertView = createView(inflater, position);
		}
		bindView(convertView.getTag(), position);
		// This is called each time a row is served, including recycled rows, so it can run many
		// times for one position.
		onItemShown(position);
		return convertView;
	}
}
