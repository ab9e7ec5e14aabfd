/*
 * Hosts the message section: a ViewPager of column pages with a tab strip above it, plus a search
 * entry. onCreate reads the column list from ColumnDao and builds the pager adapter on the child
 * fragment manager. onCreateView then hands the columns to the adapter, attaches it to the pager
 * and links the tab indicator to the pager. No request is made here: onResult and lazyLoad have
 * empty bodies.
 */
package com.obmetec.yulequan.modules.message.fragment;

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
import com.obmetec.yulequan.modules.message.adapter.MessagePagerAdapter;
import com.obmetec.yulequan.modules.message.activity.SearchViewActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.TabPageIndicator;

import java.util.ArrayList;

public class MsgFragment extends LazyFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private MessagePagerAdapter pagerAdapter;
    private ArrayList<Msg> columns;


    @Override
    public void onResult(RequestResult result) {

    }

    private void initData() {
        // Built on the child fragment manager, so what it manages is owned by this fragment rather
        // than by the activity.
        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager());
        columns = ColumnDao.queryMessageColumns();
    }

    private void initViews(ViewGroup contentView) {
        ((TextView) contentView.findViewById(R.id.title_view)).setText(R.string.message_label);
        viewPager = (ViewPager) contentView.findViewById(R.id.channel_viewpager);
        tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.channels);
        // The adapter gets its columns before it is attached, so the pager's first layout already
        // sees them; the indicator is linked last, once the pager has its adapter.
        pagerAdapter.setMessages(columns);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        contentView.findViewById(R.id.search_view).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainView= (ViewGroup) inflater.inflate(R.layout.fragment_recommend, container, false);
        initViews(mainView);
        // Called directly instead of waiting for visibility; its body is empty.
        lazyLoad();
        return mainView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Only the search view is wired to this listener; it opens the search screen.
        switch (v.getId()) {
            case R.id.search_view:
                Intent intent=new Intent(getActivity(), SearchViewActivity.class);
                startActivity(intent);
                break;
        }
    }
}
