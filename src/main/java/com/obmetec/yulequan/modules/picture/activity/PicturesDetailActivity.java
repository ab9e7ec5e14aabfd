/*
 * Shows a set of pictures as a swipeable gallery with a caption and a page counter for each page,
 * plus comment, share and favourite actions. onCreate reads the set from the intent or the saved
 * state, binds the views, then calls loadPicture. loadPicture takes the set from the local NewsDao
 * store when its pictures are there, or else requests it from the server. Both paths end in
 * loadCoverImage, whose load completion calls showPictures, and both start a comment topic lookup.
 * Network answers all arrive in onResult(RequestResult), told apart by the GET_PICTURE_DETAIL and
 * ADD_FAVOURITE codes. EventBus subscribers receive the topic id and then the comment count, which
 * is why the activity registers in initData and unregisters in onDestroy.
 */
package com.obmetec.yulequan.modules.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.d.StringUtil;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.imageloader.ImageTask;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.base.GestureActivity;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.message.widgets.ShareDialog;
import com.obmetec.yulequan.modules.message.widgets.ShareListener;
import com.obmetec.yulequan.modules.message.widgets.ShareType;
import com.obmetec.yulequan.modules.message.widgets.CollectToast;
import com.obmetec.yulequan.modules.message.share.ShareHelper;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.movie.parser.MovieJsonParser;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.picture.gallery.PhotoPagerAdapter;
import com.obmetec.yulequan.modules.picture.gallery.TapListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PicturesDetailActivity extends GestureActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, OnRetryListener,
		CommentSubmitListener, ShareListener, TapListener {

	/**
	 * Request codes passed to download and read back through getProgress in onResult, to tell
	 * which request has answered.
	 */
	private static final int GET_PICTURE_DETAIL = 1116;
	private static final int ADD_FAVOURITE = 1115;

	/**
	 * The set being shown. loadLocalPicture replaces it with the stored record and
	 * parsePictureDetail fills it in. Its pictures list is what the counter and captions index
	 * into.
	 */
	private Msg picture;
	private RKLoadLayout loadLayout;

	private PhotoPagerAdapter pictureAdapter;

	private ViewPager viewPager;

	private TextView pageCounter;
	private TextView descriptionText;
	private TextView commentCountText;
	private TextView titleText;

	private ViewGroup topBar;
	private View bottomBar;
	private View shareAnchor;
	private ImageView favoriteButton;

	private RKApplication app;
	/**
	 * Set in bindViews only for a logged-in user and re-read on every toggleFavorite. undoFavorite
	 * and requestFavorite use whatever value it last held.
	 */
	private User currentUser;
	private ShareDialog shareDialog;
	private CommentInputPopup commentPopup;
	private LoadingDialog progressDialog;

	/**
	 * True while the bars are hidden. onPhotoTap applies the opposite visibility and then flips
	 * it.
	 */
	private boolean barsHidden = false;
	private View commentBar;
	private CyanSdk cyanSdk;

	/**
	 * Written with its full name because this class also implements the widgets ShareListener, a
	 * different type with the same simple name. onResult(ShareType) creates it on first use.
	 */
	private com.obmetec.yulequan.modules.message.share.ShareListener shareCallback;

	/**
	 * Returns false when neither the intent nor the saved state holds a set, and onCreate then
	 * finishes; the intent extra wins over the saved copy. Registration happens before that check,
	 * so it also happens when false is returned, and onDestroy unregisters in both cases.
	 */
	private boolean initData(Bundle savedInstanceState) {
		cyanSdk = CyanSdk.getInstance(this);
		app = (RKApplication) getApplication();

		EventBus.getDefault().register(this);

		picture = getIntent().getParcelableExtra("picture");
		if (picture == null && savedInstanceState != null) {
			picture = savedInstanceState.getParcelable("picture");
		}
		return picture != null;
	}

	/**
	 * The load layout enters its loading state first. Either branch later moves it on to SUCCESS,
	 * NODATA or LOAD_FAIL.
	 */
	private void loadPicture() {
		loadLayout.setState(RequestState.LOADING);

		if (NewsDao.hasPictures(picture.id)) {
			loadLocalPicture();
		} else {
			requestPictureDetail();
		}
	}

	/**
	 * The answer comes back in onResult under GET_PICTURE_DETAIL. onRetry sends this same request
	 * even when the first load was local.
	 */
	private void requestPictureDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getPictureshow");
		params.put("id", picture.id);
		download(params, GET_PICTURE_DETAIL, false);
	}

	private void loadLocalPicture() {
		// Replaces the intent's copy with the stored record, then rebuilds the picture list from
		// the JSON text that parsePictureDetail saved as pictureList. The set's summary is taken
		// from the first picture; with an empty list it stays as stored, and loadCoverImage then
		// shows NODATA.
		picture = NewsDao.getNews(picture.id);
		picture.pictures = MovieJsonParser.parseBannerItems(picture.pictureList);
		if (picture.pictures.size() > 0) {
			picture.summary = picture.pictures.get(0).summary;
		}
		loadCoverImage();

		//评论框获取topicid
		CyanCommentHelper.loadTopic(cyanSdk, this, picture);
	}

	private void bindViews() {
		shareAnchor = findViewById(R.id.anchor_share);
		commentBar = findViewById(R.id.share_bar);
		bottomBar = findViewById(R.id.bottom_bar);
		pageCounter = (TextView) findViewById(R.id.page_counter);
		descriptionText = (TextView) findViewById(R.id.description);
		descriptionText.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		loadLayout = (RKLoadLayout) findViewById(R.id.load_view);
		topBar = (ViewGroup) findViewById(R.id.top_bar);
		viewPager = (ViewPager) findViewById(R.id.picture_pager);

		pictureAdapter = new PhotoPagerAdapter(this);
		viewPager.setAdapter(pictureAdapter);

		favoriteButton = (ImageView) findViewById(R.id.btn_favorite);
		commentCountText = (TextView) findViewById(R.id.text_comment_count);

		loadLayout.setListener(this);
		pictureAdapter.setTapListener(this);
		viewPager.setOnPageChangeListener(this);

		findViewById(R.id.btn_submenu).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// The favourite icon is set only for a logged-in user. currentUser stays null otherwise,
		// and toggleFavorite takes the user again, who may have logged in since (from the comment button).
		if (app.isLoggedIn()) {
			currentUser = app.getCurrentUser();
			if (CollectDao.isCollected(picture.id, currentUser.userId)) {
				favoriteButton.setImageResource(R.drawable.icon_collected);
			} else {
				favoriteButton.setImageResource(R.drawable.icon_collect);
			}
		}
	}

	private void loadCoverImage() {
		// An empty set ends in NODATA without loading anything, so this path never calls
		// showPictures, which reads index 0, with no pictures.
		if (picture.pictures.isEmpty()) {
			loadLayout.setState(RequestState.NODATA);
			return;
		}
		// Only the first image is requested here. PictureLoadListener.onLoaded then calls
		// showPictures, which hands every URL to the adapter.
		String url = picture.pictures.get(0).imageUrl;

		ImageLoader loader = ImageLoader.getInstance();
		ImageTask task = new ImageTask();
		task.url = url;
		task.setListener(new PictureLoadListener(this));
		loader.load(task);
	}

	/**
	 * Package-private so that PictureLoadListener can call it. The title view is looked up only
	 * when there is a title, so titleText stays null for untitled sets and onPageSelected checks
	 * for that. The counter starts at 1/N (1/8 for eight pictures), and the first caption is
	 * stripped of HTML and trimmed.
	 */
	final void showPictures() {
		if (!StringUtil.isNullOrEmpty(picture.title)) {
			titleText = (TextView) findViewById(R.id.text_title);
			titleText.setText(picture.title);
		}
		ArrayList<String> urls = new ArrayList<String>();
		for (Msg item : picture.pictures) {
			urls.add(item.imageUrl);
		}
		pictureAdapter.setImages(urls);
		pageCounter.setText("1/" + picture.pictures.size());
		String description = picture.pictures.get(0).summary;
		if (!StringUtil.isNullOrEmpty(description)) {
			descriptionText.setText(Html.fromHtml(description).toString().trim());
		}
		loadLayout.setState(RequestState.SUCCESS);
	}

	/**
	 * Runs only for status 1. It marks SUCCESS before parsing, so a JSONException thrown below is
	 * caught in onResult, which switches the layout to LOAD_FAIL.
	 */
	private void parsePictureDetail(JSONObject json) throws JSONException {
		loadLayout.setState(RequestState.SUCCESS);

		JSONObject pictureshow = json.getJSONObject("pictureshow");

		// getString throws JSONException when a key is missing, so a set without a title or URL
		// counts as a failed load.
		picture.title = pictureshow.getString("title");
		picture.url = pictureshow.getString("url");
		picture.type = "pic";

		JSONArray images = pictureshow.getJSONArray("picturelist");
		ArrayList<Msg> result = new ArrayList<Msg>();
		for (int i = 0, count = images.length(); i < count; i++) {
			JSONObject imgObj = images.getJSONObject(i);
			Msg item = new Msg();
			item.imageUrl = imgObj.getString("url");
			item.summary = imgObj.getString("alt");

			result.add(item);
			// Overwritten on each pass, so the set's summary ends as the last image's alt text.
			// loadLocalPicture takes the first one instead.
			picture.summary = imgObj.getString("alt");
		}
		picture.pictures = result;
		// The list tile of this set is rewritten by updateNews: keep its photo count, and share the
		// caption as the text.
		picture.iconCount = result.size();
		picture.content = picture.summary;

		// The raw array is stored so that a later opening can rebuild the list through
		// loadLocalPicture without a request.
		picture.pictureList = images.toString();

		// Saved before the image load starts, so the next opening of this set takes the local path
		// in loadPicture.
		NewsDao.updateNews(picture);

		loadCoverImage();
		//评论框获取topicid
		CyanCommentHelper.loadTopic(cyanSdk, this, picture);
	}

	/**
	 * Created on first use and then reused. Its listener is this activity, so submitted text
	 * reaches onSubmit.
	 */
	private void showCommentPopup() {
		if (commentPopup == null) {
			commentPopup = new CommentInputPopup(this, shareAnchor);
			commentPopup.setListener(this);
		}
		commentPopup.show();
	}

	/**
	 * The local collection and the icon are flipped at once. The button stays disabled until the
	 * server answers under ADD_FAVOURITE; undoFavorite flips them back when it did not take it.
	 */
	private void toggleFavorite() {
		// Re-read because the user may have logged in after bindViews ran. onClick calls this only
		// when the user is logged in and the network is up.
		currentUser = app.getCurrentUser();
		if (CollectDao.isCollected(picture.id, currentUser.userId)) {
			favoriteButton.setImageResource(R.drawable.icon_collect);
			CollectDao.deleteCollect(picture.id, currentUser.userId);
			favoriteButton.setEnabled(false);
		} else {
			favoriteButton.setImageResource(R.drawable.icon_collected);
			
			// The module label is stored with the collection record.
			picture.module = "图库";
			
			CollectDao.saveCollect(picture, currentUser.userId);

			favoriteButton.setEnabled(false);
		}

		// Sent for both branches: the same request serves both adding and removing a favourite.
		requestFavorite();
	}

	/**
	 * The server did not change the favourite: the local collection and the icon go back to what
	 * they were, and the button can be tapped again.
	 */
	private void undoFavorite() {
		// Decides from the local state, which toggleFavorite has already flipped, so this flips it
		// back. For example, if the tap removed the record, isCollected is now false and the
		// record is saved again.
		if (CollectDao.isCollected(picture.id, currentUser.userId)) {
			favoriteButton.setImageResource(R.drawable.icon_collect);
			CollectDao.deleteCollect(picture.id, currentUser.userId);
		} else {
			favoriteButton.setImageResource(R.drawable.icon_collected);
			picture.module = "图库";
			CollectDao.saveCollect(picture, currentUser.userId);
		}
		favoriteButton.setEnabled(true);
	}

	/**
	 * The catid value is fixed for this screen. The userid comes from currentUser as last set by
	 * toggleFavorite.
	 */
	private void requestFavorite() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "addFavorite");
		params.put("catid", "picture_12");
		params.put("id", picture.id);
		params.put("userid", currentUser.userId);
		download(params, ADD_FAVOURITE, false);
	}

	/**
	 * Created on first use and reused. Its listener is this activity, so the chosen target arrives
	 * in onResult(ShareType).
	 */
	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
			shareDialog.setListener(this);
		}
		shareDialog.show();
	}

	@Override
	public void onRetry() {
		requestPictureDetail();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// nothing
	}

	@Override
	public void onPageSelected(int position) {
		// A position at or beyond the list size clears the texts instead of indexing past the
		// list.
		if (position >= picture.pictures.size()) {
			descriptionText.setText("");
			pageCounter.setText("");

			if (titleText != null)
				titleText.setText("");
		} else {
			// title
			if (titleText != null)
				titleText.setText(picture.title);
			// page counter
			pageCounter.setText((position + 1) + "/" + picture.pictures.size());
			// description text
			String description = picture.pictures.get(position).summary;
			// Cleared first so that a page without a caption does not keep the previous page's
			// text. A new caption is scrolled back to the top because the view scrolls.
			descriptionText.setText("");
			if (!StringUtil.isNullOrEmpty(description)) {
				descriptionText.setText(Html.fromHtml(description).toString().trim());
				descriptionText.scrollTo(descriptionText.getScrollX(), 0);
			}
		}
	}

	@Override
	public void onResult(RequestResult result) {
		// The two request codes are checked separately, and each handles both success and failure
		// of its own request.
		if (result.getProgress() == GET_PICTURE_DETAIL) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					// Status 1 carries the data, 2 means there is nothing to show, and any other
					// value is a failure.
					if (status == 1) {
						parsePictureDetail(json);
					} else if (status == 2) {
						loadLayout.setState(RequestState.NODATA);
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

		if (result.getProgress() == ADD_FAVOURITE) {
			if (result.getState() == RequestState.SUCCESS) {
				try {
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					if (status == 1) {
						//收藏按钮是否可点击
						favoriteButton.setEnabled(true);

						String resultStr = json.getString("msg");

						// Shows the message text from the server's answer.
						CollectToast.getInstance().showResult(resultStr, 1);

					} else {
						ToastUtil.show("收藏失败");
						// Any other status means the server did not take the change, so the local
						// flip is reverted.
						undoFavorite();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("收藏失败");
					undoFavorite();
				}
			} else {
				ToastUtil.show("收藏失败");
				undoFavorite();
			}
		}
	}

	@Override
	public void onResult(ShareType type) {
		// 调用Share需初始化
		ShareSDK.initSDK(this);
		if (shareCallback == null) {
			shareCallback = new com.obmetec.yulequan.modules.message.share.ShareListener();
		}

		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, "正在分享");
			progressDialog.setBackCancelable(true);
		}
		LoadingDialog.show(this, "正在分享");

		// Each share type goes to its own helper with the same set and callback. An unlisted type
		// does nothing past showing the loading dialog.
		switch (type) {
		case TYPE_WECHAT:
			ShareHelper.shareToWechat(picture, shareCallback);
			break;
		case TYPE_WECHAT_ZONE:
			ShareHelper.shareToWechatMoments(picture, shareCallback);
			break;
		case TYPE_RRW:
			ShareHelper.shareToRenren(this, picture, shareCallback);
			break;
		case TYPE_TENGXU:
			ShareHelper.shareToTencentWeibo(this, picture, shareCallback);
			break;
		case TYPE_SINA:
			ShareHelper.shareToSinaWeibo(this, picture, shareCallback);
			break;
		case TYPE_QQ:
			ShareHelper.shareToQQ(picture, shareCallback);
			break;
		case TYPE_QZONE:
			ShareHelper.shareToQZone(this, picture, shareCallback);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_picture_detail);

		applyGesture(true);
		// bindViews needs picture for the favourite check, and loadPicture needs the views, hence
		// this order; without a set the screen closes.
		if (initData(savedInstanceState)) {
			bindViews();
			loadPicture();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData.
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	@Override
	public void onSubmit(String content, long commentId) {

		// Posts with the topic id learnt in setTopicId, then asks for the count again so that
		// setCommentCount updates it. commentId is not used.
		CyanCommentHelper.postComment(cyanSdk, this, picture.topicId, content, 0);
		CyanCommentHelper.loadCommentCount(cyanSdk, this, picture);
	}

	@Override
	public void onPhotoTap() {
		// The top, bottom and comment bars all switch together, chosen by the state from before
		// this tap.
		topBar.setVisibility(barsHidden ? View.VISIBLE : View.GONE);
		bottomBar.setVisibility(barsHidden ? View.VISIBLE : View.GONE);
		commentBar.setVisibility(barsHidden ? View.VISIBLE : View.GONE);

		barsHidden = !barsHidden;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submenu:
			showShareDialog();
			break;
		case R.id.btn_share: {
			// btn_share opens the comment input; the share dialog comes from btn_submenu.
			// Commenting needs a network connection and a login with the comment service, and
			// without that login LogonActivity is opened.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show("网络连接失败");
				return;
			}
			if (CyanCommentHelper.isLoggedIn(cyanSdk, this)) {
				showCommentPopup();
			} else {
				
				Intent intent = new Intent(this, LogonActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.btn_comment: {

			// The comment list receives the whole set under the extra "msg".
			Intent intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("msg", picture);
			startActivity(intent);
		}
			break;
		case R.id.btn_favorite:
			// Login is checked before the network, so a logged-out user is asked to log in even
			// when offline.
			if (app.isLoggedIn()) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					toggleFavorite();
				} else {
					ToastUtil.show("网络异常");
				}
			} else {
				ToastUtil.show("请先登录");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides progressDialog, if one was created, each time the activity returns to the
		// foreground.
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that initData can restore the set when the intent no longer holds it.
		outState.putParcelable("picture", picture);
	}

	@Subscriber(tag = "tag_comment")
	public void setCommentCount(MovieEvent movieEvent) {
		// Compares catId with this set's id so that events for other items are ignored. The
		// comment bar becomes visible only once a count arrives.
		if (movieEvent.catId.equals(picture.id)) {
			commentCountText.setText("" + movieEvent.commentCount);
			commentBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Subscriber(tag = "tag_topicid")
	public void setTopicId(MovieEvent movieEvent) {
		// The same id check as in setCommentCount applies before the topic id is stored.
		if (movieEvent.catId.equals(picture.id)) {
			// The comment count can be requested only once the topic id is known, and that
			// count reaches setCommentCount.
			picture.topicId = movieEvent.topicId;
			CyanCommentHelper.loadCommentCount(cyanSdk, this, picture);
		}
	}
}
