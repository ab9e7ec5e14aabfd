/*
 * Builds the main screen: five lazily loaded fragments sit in a TabHost, and a bottom RadioGroup
 * switches between them, with each radio button choosing both a tab index and the fragment to
 * load. onCreate starts push, asks for an update check, and looks up the fragments by layout id.
 * It then adds the tabs in the same order, wires the radio listener, and may show a data-saver
 * prompt. Tab index i, fragments[i] and the matching radio case must stay aligned, so adding or
 * moving a tab means changing all three. The prompt's answer is stored in settings and then posted
 * on the event bus.
 */
package com.obmetec.yulequan;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.telvinia.libsharesdk.ShareLoginManager;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.d.NetworkUtil;
import com.telrono.libbaidupush.PushManagerHelper;
import com.telrono.libumeng.helper.UmengStats;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.base.SlidingActivity;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.setting.AppSettings;
import com.obmetec.yulequan.widgets.ConfirmDialog;
import com.obmetec.yulequan.widgets.ConfirmListener;

import org.simple.eventbus.EventBus;

/**
 * 首页框架容器
 */
public class HomeActivity extends SlidingActivity implements
        RadioGroup.OnCheckedChangeListener, ConfirmListener {
    private RadioGroup radioGroup;
    private LazyFragment[] fragments;
    private TabHost tabHost;
    /**
     * Together with lastBackPressTime, drives the press-back-twice-to-exit behaviour.
     */
    private int backPressCount = 0;
    private AppSettings settings;
    private long lastBackPressTime;
    private ConfirmDialog noticeDialog;

    @Override
    public void onBackPressed() {
        // A press counts as a first press when none is pending or the previous one was 2500 ms or
        // more ago. Presses at t=0 and t=3000 only show the toast, while presses at t=0 and t=1200
        // reach the else branch and exit.
        if (backPressCount == 0 || System.currentTimeMillis() - lastBackPressTime >= 2500) {
            backPressCount++;
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出娱乐圈", Toast.LENGTH_SHORT).show();
        } else {
            backPressCount = 0;
            if (System.currentTimeMillis() - lastBackPressTime < 2500) {
                finish();
                // finish() alone would close only this activity; System.exit then ends the whole
                // process.
                System.exit(0);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setCurrentTab shows the tab's content, and loadIfNeeded starts the fragment's first
        // load. An id that matches no case changes nothing.
        switch (checkedId) {
            case R.id.main_bottom_radio_movie:
                tabHost.setCurrentTab(0);
                fragments[0].loadIfNeeded();
                break;
            case R.id.main_bottom_radio_joke:
                tabHost.setCurrentTab(1);
                fragments[1].loadIfNeeded();
                break;
            case R.id.main_bottom_radio_music:
                tabHost.setCurrentTab(2);
                fragments[2].loadIfNeeded();
                break;
            case R.id.main_bottom_radio_picture:
                tabHost.setCurrentTab(3);
                fragments[3].loadIfNeeded();
                break;
            case R.id.main_bottom_radio_mine:
                tabHost.setCurrentTab(4);
                fragments[4].loadIfNeeded();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);
        this.initPush();
        //自动更新应用信息：出现更新提醒
        UmengStats.checkUpdate(this);
        // 初始化布局
        fragments = new LazyFragment[5];
        // The cast requires each fragment declared in screen_home to be a LazyFragment. The index
        // order here must match the order of the addTab calls below.
        fragments[0] = (LazyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_tab_movie);
        fragments[1] = (LazyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_tab_joke);
        fragments[2] = (LazyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_tab_music);
        fragments[3] = (LazyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_tab_picture);
        fragments[4] = (LazyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_tab_mine);

        // tab init
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is found by id instead of being hosted
        // by a TabActivity.
        tabHost.setup();
        // The indicators are placeholder labels because switching is driven by the radio group;
        // each tab's content is the container of the matching fragment.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
                .setContent(R.id.main_tab_movie));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
                .setContent(R.id.main_tab_joke));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
                .setContent(R.id.main_tab_music));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4")
                .setContent(R.id.main_tab_picture));
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("tab5")
                .setContent(R.id.main_tab_mine));

        radioGroup = (RadioGroup) findViewById(R.id.main_bottom_radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        // This must be assigned before showNoticeIfNeeded, which reads settings.
        settings = AppSettings.getInstance(this);
        this.showNoticeIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareLoginManager.stopShareSdk();
    }

    @Override
    public void onResult(RequestResult result) {

    }

    @Override
    public void onResult(boolean confirmed) {
        // Receives the data-saver dialog's answer. It is saved before the event is posted, so
        // subscribers to the "tag_loadicon" tag can read the new setting.
        this.settings.setDataSaver(confirmed);
        // 发送消息
        MovieEvent movieEvent = new MovieEvent();
        movieEvent.catId = "isloadicon";
        EventBus.getDefault().post(movieEvent,"tag_loadicon");
    }

    /**
     * 如果 当前网络链接是非wifi 且省流量模式未开启 且本地点击提示框次数小于3次 就显示 提示框
     */
    private void showNoticeIfNeeded() {
        // The counter is raised each time the dialog is shown, whatever the answer, so it appears
        // at most three times. For example, a count of 2 shows the dialog and stores 3, and after
        // that the first condition fails.
        int noticeCount = this.settings.getNoticeCount();
        if (noticeCount < 3 && !NetworkUtil.isWifiConnected(this) && !this.settings.isDataSaver()) {
            // The dialog is created once and reused if this runs again.
            if (noticeDialog == null) {
                noticeDialog = new ConfirmDialog(this);
                noticeDialog.setListener(this);
            }
            noticeDialog.show();
            this.settings.setNoticeCount(noticeCount + 1);
        }
    }

    /**
     * 初始化推送服务
     */
    private void initPush() {
        PushManagerHelper.startPushIfNeeded(this);
    }
}
