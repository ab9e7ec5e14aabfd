/*
 * Shows groups of filter tags, one row per group, with one selected tag in each group. setData
 * stores the groups and the type that picks the row titles, and it starts every group's selection
 * at index 0. select marks a tag and redraws the list. Taps go out through FilterClickListener to
 * the select listener, which decides whether to call select. getView rebuilds a row's tags on
 * every call, so the colors always follow selectedIndexes.
 */
package com.obmetec.yulequan.modules.star.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.FilterOptions;
import com.obmetec.yulequan.modules.movie.entities.Filter;
import com.obmetec.yulequan.modules.movie.widgets.FlowLayout;

import java.util.ArrayList;

public class StarFilterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArrayList<Filter>> groups;
    /**
     * Holds one selected item index per group; setData creates it, so clearSelection and select
     * need setData to have run first.
     */
    private int[] selectedIndexes;
    private String type;
    /**
     * Package-visible so FilterClickListener can read it when a tag is tapped.
     */
    FilterSelectListener selectListener;

    public StarFilterAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<ArrayList<Filter>>();
    }

    /**
     * Sets every group back to item 0 but does not redraw; the change shows on the next
     * notifyDataSetChanged.
     */
    public void clearSelection() {
        for(int i = 0; i < selectedIndexes.length; i++)
            selectedIndexes[i] = 0;
    }

    public void select(int groupIndex, int itemIndex) {
        // groupIndex must be below the group count from the last setData call.
        this.selectedIndexes[groupIndex] = itemIndex;
        this.notifyDataSetChanged();
    }

    public void setSelectListener(FilterSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(ArrayList<ArrayList<Filter>> groups, String type) {
        this.type = type;
        this.groups.clear();
        this.groups.addAll(groups);

        // A new array of zeros, so each group starts with its first item selected and any old
        // selection is dropped.
        this.selectedIndexes = new int[this.groups.size()];
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getView runs only after setData, because getCount is 0 until then, so type is set when
        // the title is chosen below: MODULE_MSG uses profileFilterLabels, 57 uses filterLabels,
        // and any other value uses filterLabelsWithStatus.
        FilterViewHolder holder = new FilterViewHolder(this);
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_group, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.tags);

            convertView.setTag(holder);
        }
        else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        // 几个分组标题
        if(type.equals("MODULE_MSG"))
            holder.title.setText(FilterOptions.profileFilterLabels[position]);
        else if(type.equals("57"))
            holder.title.setText(FilterOptions.filterLabels[position]);
        else
            holder.title.setText(FilterOptions.filterLabelsWithStatus[position]);

        // 每组的tag列表
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ArrayList<Filter> items = groups.get(position);
        // Old tags are removed first, because a recycled row still holds the previous group's
        // tags.
        holder.flowLayout.removeAllViews();
        // Example: if selectedIndexes[position] is 2, the third tag gets the selected color and
        // every other tag gets the unselected one.
        for(int i = 0; i < items.size(); i++) {
            Filter item = items.get(i);
            TextView tagView = (TextView) inflater.inflate(R.layout.item_filter_item, holder.flowLayout, false);
            // 选中与未选中的颜色设置
            if(selectedIndexes[position] == i)
                tagView.setTextColor(Color.parseColor("#ef1011"));
            else
                tagView.setTextColor(Color.parseColor("#999999"));
            tagView.setText(item.catName);
            // Each tag gets its own listener, carrying this group's position and the tag's index.
            tagView.setOnClickListener(new FilterClickListener(this, item, position, i));

            holder.flowLayout.addView(tagView);
        }

        return convertView;
    }

}
