/*
 * Shows one news article: it loads the article from the local NewsDao cache or from the server,
 * renders its HTML body into a WebView through an asset template, and lists related articles under
 * it. Server replies come back through onResult(RequestResult) and are routed by request code:
 * 1111 for article content and 1112 for the favourite call. Favourites are written to CollectDao
 * optimistically and rolled back if the server call fails. Comment data comes from the Cyan SDK
 * through CyanCommentHelper, and EventBus subscribers fill in the topic id and comment count. The
 * field msg is shared by all of these paths and is replaced in place once the full article
 * arrives.
 */
package com.obmetec.yulequan.modules.message.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.d.StreamUtil;
import com.alrinor.library.widgets.CJListView;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.adapter.MessageAdapter;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.message.share.ShareHelper;
import com.obmetec.yulequan.modules.message.widgets.CollectToast;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;
import com.obmetec.yulequan.modules.message.widgets.ShareDialog;
import com.obmetec.yulequan.modules.message.widgets.ShareListener;
import com.obmetec.yulequan.modules.message.widgets.ShareType;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.movie.parser.MovieJsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements several listener interfaces so one activity object receives clicks, scroll changes,
 * retry taps, comment submissions and share-target choices.
 */
public class MsgsDetailActivity extends GestureActivity
        implements View.OnClickListener, com.handmark.pulltorefresh.library.ScrollViewListener, OnRetryListener,
        CommentSubmitListener, ShareListener {
	/**
	 * Starts as the Parcelable passed in the launch intent, which may hold only an id. It is
	 * overwritten with the full record on the local path and filled in field by field on the
	 * network path.
	 */
	Msg msg;
	private View bottomBar;
	private View contentLayout;
	private View infoBar;
	private RKLoadLayout loadLayout;
	private WebView webView;
	private ImageView favoriteButton, shareButton;
	private TextView titleView, timeView, sourceView, viewCountView;
	TextView replyCountView;
	private ImageView backToTopButton;
    private MyScrollView scrollView;
    CJListView relatedList;

    MessageAdapter relatedAdapter;

	private View commentContainer;
	private TextView commentCountView;
	private RKApplication app;
	private User currentUser;

	private CommentInputPopup commentPopup;
	private ShareDialog shareDialog;
    private com.obmetec.yulequan.modules.message.share.ShareListener shareListener;
    private CyanSdk cyanSdk;
    private LoadingDialog shareProgress;

    Handler handler = new Handler(new ImageLoadHandler(this));

	/**
	 * Turns on JavaScript and plugins so that the onClick handlers injected into the article HTML
	 * can run.
	 */
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(false);
		// The name "obj" must match the window.obj.imageLoad call that renderContent writes into
		// each img tag. Renaming either side breaks tap-to-preview on images.
		webView.addJavascriptInterface(new ImageJsBridge(this), "obj");
		settings.setAppCacheMaxSize(8 * 1024 * 1024);// 8M缓存
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Copies the server's "content" object into msg and builds the related list from
	 * "aboutcontent". Any missing key makes getString, getLong or getInt throw JSONException,
	 * which onResult turns into LOAD_FAIL. The fetched article is saved to NewsDao before
	 * rendering, so the next visit takes the local path in loadContent.
	 */
	private void loadDetailFromJson(JSONObject result) throws JSONException {
		JSONObject body = result.getJSONObject("content");
		msg.id = body.getString("id");
		msg.title = body.getString("title");
		msg.imageUrl = body.getString("thumb");
		msg.inputTime = body.getLong("inputtime");
		msg.summary = body.getString("description");
		msg.content = body.getString("content");
		msg.views = body.getInt("views");
		msg.source = body.getString("from");
		msg.url = body.getString("url");
		msg.type = "news";
		JSONArray relatedArray = result.getJSONArray("aboutcontent");
		ArrayList<Msg> relatedMsgs = new ArrayList<Msg>();
		for (int i = 0; i < relatedArray.length(); i++) {
			JSONObject relatedJson = relatedArray.getJSONObject(i);
			Msg relatedMsg = new Msg();
			relatedMsg.id = relatedJson.getString("id");
			relatedMsg.title = relatedJson.getString("title");
			relatedMsgs.add(relatedMsg);
		}
		msg.aboutContents = relatedMsgs;
		// The raw related-articles JSON is stored as a string, so loadLocalContent can rebuild
		// aboutContents from it without another request.
		msg.aboutMsgList = relatedArray.toString(); // 保报文，下次从db取
		NewsDao.updateNews(msg);
        CyanCommentHelper.loadTopic(cyanSdk, this, msg);
		renderContent();
	}

	/**
	 * Must run before bindViews, because bindViews hands relatedAdapter to the list and reads
	 * msg.id. It returns false when neither the intent nor the saved state holds a message, and
	 * onCreate then closes the activity. The intent extra takes priority over the saved bundle.
	 */
	private boolean initMessage(Bundle savedInstanceState) {
		app = (RKApplication) getApplication();
        cyanSdk = CyanSdk.getInstance(this);
        EventBus.getDefault().register(this);
        relatedAdapter=new MessageAdapter(this);
		msg = getIntent().getParcelableExtra("msg");
		if (msg == null && savedInstanceState != null) {
			msg = savedInstanceState.getParcelable("msg");
		}
		return msg != null;
	}

	/**
	 * Chooses the data source by whether NewsDao already holds a body for this id. No request is
	 * sent for cached articles.
	 */
	private void loadContent() {
        if (NewsDao.hasBody(msg.id)) {
			loadLocalContent();
		} else {
			requestContent();
		}
	}

	/**
	 * Enables the share and favourite buttons at once, because no server status check happens on
	 * this path.
	 */
	private void loadLocalContent() {
        favoriteButton.setEnabled(true);
        shareButton.setEnabled(true);
		// Replaces the intent's partial Msg with the complete stored record.
		msg = NewsDao.getNews(msg.id);
		msg.aboutContents = MovieJsonParser.parseSearchItems(msg.aboutMsgList);
        CyanCommentHelper.loadTopic(cyanSdk, this, msg);
        renderContent();
	}

	/**
	 * Requests the article by id. The reply arrives in onResult under code 1111, and onRetry calls
	 * this method again after a failure.
	 */
	private void requestContent() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getContent");
		params.put("id", msg.id);
		download(params, 1111, false);
	}

	/**
	 * Looks up every view and attaches the listeners. It ends by configuring the WebView, so the
	 * WebView is ready before loadContent renders into it.
	 */
	private void bindViews() {
		bottomBar = findViewById(R.id.sharebar);
		contentLayout = findViewById(R.id.topic_detail_template);
		infoBar = findViewById(R.id.topic_info);
		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		webView = (WebView) findViewById(R.id.webview);
		favoriteButton = (ImageView) findViewById(R.id.favorite);
		shareButton = (ImageView) findViewById(R.id.share);
		titleView = (TextView) findViewById(R.id.topic_title);
		timeView = (TextView) findViewById(R.id.create_time);
		sourceView = (TextView) findViewById(R.id.source);
		viewCountView = (TextView) findViewById(R.id.views);
		replyCountView = (TextView) findViewById(R.id.reply_count);
		backToTopButton = (ImageView) findViewById(R.id.back_to_top);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        commentContainer = findViewById(R.id.comment_container);
        commentCountView = (TextView) findViewById(R.id.tv_commentCount);
        relatedList = (CJListView) findViewById(R.id.relate_list);
        relatedList.setAdapter(relatedAdapter);
        relatedList.setOnItemClickListener(new MsgItemClickListener(this));

		// The favourite icon starts in its collected state only for a logged-in user who already
		// has this id stored. currentUser stays null otherwise, until a favourite click refreshes
		// it.
		if (app.isLoggedIn()) {
            currentUser = app.getCurrentUser();
			if (CollectDao.isCollected(msg.id, currentUser.userId))
				favoriteButton.setImageResource(R.drawable.action_thread_collect);
			else
				favoriteButton.setImageResource(R.drawable.action_thread_uncollect);
		}

		// 事件绑定
		loadLayout.setListener(this);
		scrollView.setOnScrollListener(this);
		shareButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		backToTopButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.tv_input).setOnClickListener(this);

		setupWebView(webView);
	}

	/**
	 * Flips the local favourite state at once, then tells the server. The button stays disabled
	 * until the 1112 reply arrives, which prevents a second toggle while one request is still in
	 * flight.
	 */
	private void toggleFavorite() {

		if (CollectDao.isCollected(msg.id, currentUser.userId)) {
			favoriteButton.setImageResource(R.drawable.action_thread_uncollect);
			CollectDao.deleteCollect(msg.id, currentUser.userId);
            favoriteButton.setEnabled(false);
		} else {
			favoriteButton.setImageResource(R.drawable.action_thread_collect);
			msg.module = "资讯";
			CollectDao.saveCollect(msg, currentUser.userId);
            favoriteButton.setEnabled(false);
		}
		requestFavorite();
	}

	/**
	 * Sends the same "addFavorite" request whether the user is adding or removing. The reply is
	 * handled under code 1112.
	 */
	private void requestFavorite() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "addFavorite");
		params.put("catid", "news_11");
		params.put("id", msg.id);
		params.put("userid", currentUser.userId);
		download(params, 1112, false);
	}

	/**
	 * The request failed: the button works again and the local favourite goes back to what it was.
	 */
	private void favoriteFailed() {
		ToastUtil.show("收藏失败");
		favoriteButton.setEnabled(true);
		if (CollectDao.isCollected(msg.id, currentUser.userId)) {
			favoriteButton.setImageResource(R.drawable.action_thread_uncollect);
			CollectDao.deleteCollect(msg.id, currentUser.userId);
		} else {
			favoriteButton.setImageResource(R.drawable.action_thread_collect);
			msg.module = "资讯";
			CollectDao.saveCollect(msg, currentUser.userId);
		}
	}

	private void showCommentPopup() {
		if (commentPopup == null) {
			commentPopup = new CommentInputPopup(this, bottomBar);
			commentPopup.setListener(this);
		}
		commentPopup.show();
	}

	/**
	 * Builds the page by reading DetailTemplet.html from assets and substituting the article HTML
	 * for the #body# placeholder. Any IOException from reading the asset is only printed, and the
	 * content views then stay in whatever state they had.
	 */
	private void renderContent() {
		loadLayout.setState(RequestState.SUCCESS);
		backToTopButton.setVisibility(View.GONE);
		try {
			String page = StreamUtil.readAsset("DetailTemplet.html", this);
			// 不显示图片时把 <img 标签替换掉
			String content = FormatUtils.canLoadImages(this) ? msg.content
					.replace("<img", "<img onClick=\"window.obj.imageLoad(this.src)\"") : msg.content
					.replace("<img", "<sb");
			// Inserting an inline display:none right after the tag name hides every embedded
			// object and embed element without removing it from the markup.
			page = page.replace("#body#",
					content.replace("<object", "<object style=\"display:none\"").replace("<embed", "<embed style=\"display:none\""));
			// A null base URL means any relative links in the template or body are not resolved
			// against a server address.
			webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
			contentLayout.setVisibility(View.VISIBLE);
			infoBar.setVisibility(View.VISIBLE);
			titleView.setText(msg.title);
			timeView.setText(FormatUtils.formatTimeAgoSeconds(msg.inputTime));
			// Counts above 10000 are shown in units of ten thousand. For example, 25000 views
			// becomes 2.5 before formatting with one decimal. Exactly 10000 is not above the
			// limit, so it is printed as the plain number.
			if (msg.views > 10000)
				viewCountView.setText("阅读：" + FormatUtils.formatOneDecimal(msg.views / 10000d) + "万");
			else
				viewCountView.setText("阅读：" + msg.views);
            sourceView.setText(msg.source);

			// Showing the related list is postponed by one second, run through
			// ShowContentRunnable, and skipped when there are no related items.
			if (msg.aboutContents.size() > 0)
				relatedList.postDelayed(new ShowContentRunnable(this), 1000L);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
			shareDialog.setListener(this);
		}

		shareDialog.show();
	}

	@Override
	public void onRetry() {
		requestContent();
	}

	@Override
	public void onScrollChanged(int scrollY) {
        // The back-to-top button appears only after the content has scrolled further than one full
        // height of the scroll view.
        int threshold = scrollView.getHeight();
		if (scrollY > threshold) {
			backToTopButton.setVisibility(View.VISIBLE);
		} else {
			backToTopButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A single callback for both requests, told apart by the code passed to download. The two if
	 * blocks are independent, and a result with any other code is ignored.
	 */
	@Override
	public void onResult(RequestResult result) {
		if (result.getProgress() == 1111) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					// A status of 1 means the article was returned. A status of 2 shows the
					// no-data state and disables share and favourite, because there is no article
					// to act on. Any other status, a parse error or a failed request shows
					// LOAD_FAIL, which offers a retry.
					if (status == 1) {
						loadDetailFromJson(json);
                        shareButton.setEnabled(true);
                        favoriteButton.setEnabled(true);
					} else if (status == 2) {
						loadLayout.setState(RequestState.NODATA);
                        shareButton.setEnabled(false);
                        favoriteButton.setEnabled(false);
					} else {
						loadLayout.setState(RequestState.LOAD_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();

					loadLayout.setState(RequestState.LOAD_FAIL);
				}
			} else {
				loadLayout.setState(RequestState.LOAD_FAIL);
			}
		}

		if (result.getProgress() == 1112) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					// On success only the button is re-enabled and the server message is shown,
					// because the local state was already changed in toggleFavorite. Every failure
					// branch goes through favoriteFailed to undo that change.
					if (status == 1) {
						String message = json.getString("msg");
                        favoriteButton.setEnabled(true);
						CollectToast.getInstance().showResult(message, 1);
					} else {
						favoriteFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					favoriteFailed();
				}
			} else {
				favoriteFailed();
			}
		}
	}

    /**
     * If initMessage fails, finish is called before any view binding or loading, so the views are
     * never touched without a message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        applyGesture(true);

        if (initMessage(savedInstanceState)) {
            bindViews();
            loadContent();
        } else {
            finish();
        }
    }

	@Override
	protected void onDestroy() {
        // Unregisters the subscriber methods so EventBus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
		System.gc();
	}

	/**
	 * Called by ShareDialog with the chosen target. The SDK is initialised and a progress dialog
	 * shown before the matching ShareHelper method runs with the same reusable listener.
	 */
	@Override
	public void onResult(ShareType shareType) {
        ShareSDK.initSDK(this);

        if (shareListener == null) {
            shareListener = new com.obmetec.yulequan.modules.message.share.ShareListener();
        }

        if (shareProgress == null){
            shareProgress = new LoadingDialog(this,"正在分享...");
            shareProgress.setCanceledOnTouchOutside(true);
        }

        // The shared instance, so ShareHandler can close it when the share ends.
        LoadingDialog.show(this, "正在分享...");

        // A share type without a case here starts no share, but the progress dialog shown above
        // has already been displayed.
        switch (shareType) {
            case TYPE_SINA:
                ShareHelper.shareToSinaWeibo(this, msg, shareListener);
                break;
            case TYPE_TENGXU:
                ShareHelper.shareToTencentWeibo(this, msg, shareListener);
                break;
            case TYPE_WECHAT:
                ShareHelper.shareToWechat(msg, shareListener);
                break;
            case TYPE_WECHAT_ZONE:
                ShareHelper.shareToWechatMoments(msg, shareListener);
                break;
            case TYPE_QQ:
                ShareHelper.shareToQQ(msg, shareListener);
                break;
            case TYPE_QZONE:
                ShareHelper.shareToQZone(this, msg, shareListener);
                break;
            case TYPE_RRW:
                ShareHelper.shareToRenren(this, msg, shareListener);
                break;
        }
	}

	public void showPhotoPreview(String url) {
		PhotoPreviewDialog preview = new PhotoPreviewDialog(this);
		preview.setImageUrl(url);
		preview.show();
	}

    /**
     * Posts the comment to the topic id that setTopicId stored, then asks for a fresh comment
     * count.
     */
    @Override
    public void onSubmit(String content, long replyId) {
        CyanCommentHelper.postComment(cyanSdk, this, msg.topicId, content, 0L);
        CyanCommentHelper.loadCommentCount(cyanSdk, this, msg);//刷新评论数
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_to_top:
                scrollView.fullScroll(View.FOCUS_UP);//这句话是控制scrollview滚动到顶端
                backToTopButton.setVisibility(View.GONE);
                break;
            case R.id.share:
                showShareDialog();
                break;
            case R.id.favorite:
                // Favouriting needs both a login and a network connection. currentUser is re-read
                // here because the user may have logged in after bindViews ran.
                if (app.isLoggedIn()) {
                    if(NetworkUtil.isNetworkAvailable(this)) {
                        currentUser = app.getCurrentUser();
                        toggleFavorite();
                    }else {
                        ToastUtil.show("网络异常");
                    }
                } else {
                    ToastUtil.show("请先登录");
                }
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(this,
                        CommentListActivity.class);
                intent.putExtra("msg",msg);
                startActivity(intent);
                break;
            case R.id.tv_input:
                // Commenting checks the network first and then the Cyan login. A user without a
                // login is sent to the login screen instead of the input popup.
                if(NetworkUtil.isNetworkAvailable(this)) {
                    if (CyanCommentHelper.isLoggedIn(cyanSdk,this)) {
                        showCommentPopup();
                    } else {
                        startActivity(new Intent(this, LogonActivity.class));
                    }
                }else {
                    ToastUtil.show("网络连接失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareProgress != null) {
            shareProgress.hide();
        }
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves msg so initMessage can restore it when the activity is recreated without its
		// intent extra.
		outState.putParcelable("msg", msg);
	}

    @Subscriber(tag = "tag_comment")
    public void setCommentCount(MovieEvent movieEvent) {
        // Events carry the article id in catId. Comparing it with msg.id makes every activity
        // showing a different article ignore the event. The comment container is shown only after
        // a count arrives.
        if(movieEvent.catId.equals(msg.id)){
            commentCountView.setText(movieEvent.commentCount + "");
            commentContainer.setVisibility(View.VISIBLE);
        }
    }
    @Subscriber(tag = "tag_topicid")
    public void setTopicId(MovieEvent movieEvent){
        // Stores the topic id that commenting needs, then requests the count that setCommentCount
        // will display.
        if(movieEvent.catId.equals(msg.id)) {
            msg.topicId = movieEvent.topicId;
            CyanCommentHelper.loadCommentCount(cyanSdk, this, msg);
        }

    }
}
