/*
 * Vertical settings panel with entries for clearing the image cache, checking for updates, sending
 * feedback, sharing the app and opening the about screen. Construction inflates the layout into
 * this view, wires every entry to one click handler, and fills in the cache size and version name
 * once. After that, the cache label changes only when a clear succeeds. Sharing builds a fixed
 * message and sends it to WeChat through one listener that is reused across clicks.
 */
package com.obmetec.yulequan.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.d.FileUtil;
import com.alrinor.library.d.AppInfo;
import com.alrinor.library.imageloader.CacheFiles;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.LoadingDialog;
import com.telrono.libumeng.helper.UmengStats;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.ShareHelper;
import com.obmetec.yulequan.modules.message.share.ShareListener;
import com.obmetec.yulequan.modules.mine.activity.AboutAppActivity;
import com.obmetec.yulequan.modules.mine.activity.FBCustomActivity;

import java.io.File;

public class NormalSettingBar extends LinearLayout implements View.OnClickListener {

	private TextView versionText;
	private TextView cacheSizeText;
	/**
	 * The constructor's context, used for the cache directory, the version name, starting
	 * activities and sharing.
	 */
	private Context context;
	private ShareListener shareCallback;

	public NormalSettingBar(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public NormalSettingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflates with this view as parent, so the layout's rows become children of this vertical
		// LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.setting_about, this);
		cacheSizeText = (TextView) findViewById(R.id.cacheSize);
		versionText = (TextView) findViewById(R.id.version);
		findViewById(R.id.clearCache).setOnClickListener(this);
		findViewById(R.id.checkUpdate).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.aboutUs).setOnClickListener(this);
		// A failure while sizing the cache directory shows "0.0K" instead of failing the whole
		// view.
		File cacheDir = CacheFiles.getCacheDir(context);
		String cacheSize = null;
		try {
			cacheSize = FileUtil.formatSize(FileUtil.getDirSize(cacheDir));
		} catch (Exception e) {
			cacheSize = "0.0K";
			e.printStackTrace();
		}
		cacheSizeText.setText(cacheSize);
		versionText.setText(AppInfo.getVersionName(context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearCache:
			// The label resets only when the disk cache reports a successful clear. On failure it
			// keeps the old size.
			boolean success = ImageLoader.clearDiskCache(context);
			if (success) {
				cacheSizeText.setText("0.0K");
			}
			break;
		case R.id.feedback:
			context.startActivity(new Intent(context, FBCustomActivity.class));
			break;
		case R.id.checkUpdate:
			UmengStats.checkUpdateWithListener(context);
			break;
		case R.id.share:
			this.share();
			break;
		case R.id.aboutUs:
			context.startActivity(new Intent(context, AboutAppActivity.class));
			break;
		}
	}

	private void share() {
		// Initialises the share SDK on every share and shows a loading dialog before the message
		// is built and sent.
		ShareSDK.initSDK(context);
		LoadingDialog.show(context, "正在分享...");
		// One ShareListener is created lazily and reused for every later share from this bar.
		if (shareCallback == null) {
			shareCallback = new ShareListener();
		}
		Msg msg = new Msg();
		msg.title = "下载娱乐圈app手机客户端";// title
		msg.content = "娱乐八卦、绯闻、爆料，明星模特写真、资料一网打尽，快来下载吧！";// content
		msg.imageUrl = "http://img.appsite.example/statics/images/app_logo.png";// logo
		msg.url = "http://www.appsite.example/html/appdownload.html";// url
		ShareHelper.shareToWechat(msg, shareCallback);
	}

}
