/*
 * Loads and shows one star's profile inside a pager tab and hosts its comment entry points. When
 * the tab becomes visible and nothing is loaded, a delayed task leads to lazyLoad, which requests
 * "getStarshow" for the catId and starId read in readArgs; onResult checks the reply's status and
 * parseStar fills the header, renders the body HTML in a WebView and fills msg with the comment
 * topic data. The topic id and comment count then arrive as EventBus events matched on msg.id, and
 * posting a comment uses that topic id. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.MyScrollView;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.d.StreamUtil;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.message.widgets.PhotoPreviewDialog;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.modules.star.entities.Star;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StarDetailFragment extends LazyFragment implements View.OnClickListener, com.handmark.pulltorefresh.library.ScrollViewListener, OnRetryListener,
		CommentSubmitListener
{
	private String catId;
	private String starId;

	private Star star;
	private Msg msg = new Msg(); //用来保存评论需要的topic数据

	private RKLoadLayout loadLayout;
	private View bottomBar;

	private View commentBadge;
	private TextView commentCount;

	private View contentView;
	private TextView titleView;
	private TextView professionView;
	private ImageView thumbView;
	private ImageView backToTopButton;

	private WebView webView;
	private MyScrollView scrollView;
	private CommentInputPopup commentPopup;

	private CyanSdk cyanSdk;

	/**
	 * Handler on the thread that creates the fragment; its callback turns a message with what 1
	 * and a non-empty URL string into a photo preview.
	 */
	Handler handler = new Handler(new ToastHandlerCallback(this));

	/**
	 * Arguments carry both ids under "catid" and "starid", the same keys readArgs reads and
	 * onSaveInstanceState writes.
	 */
	public static StarDetailFragment newInstance(String catId, String starId)
	{
		StarDetailFragment fragment = new StarDetailFragment();
		Bundle args = new Bundle();
		args.putString("catid", catId);
		args.putString("starid", starId);
		fragment.setArguments(args);
		return fragment;
	}

	private void readArgs(Bundle savedInstanceState)
	{
		cyanSdk = CyanSdk.getInstance(getActivity());
		// Registration here pairs with the unregister in onDestroy; without it the tag_comment and
		// tag_topicid subscribers below get no events.
		EventBus.getDefault().register(this);

		Bundle arguments = getArguments();
		// Arguments take precedence: when they exist the saved bundle is ignored, so saved state
		// is used only for a fragment made without arguments.
		if (arguments != null)
		{
			savedInstanceState = arguments;
		}

		if (savedInstanceState != null)
		{
			catId = savedInstanceState.getString("catid");
			starId = savedInstanceState.getString("starid");
		}
	}

	//*************************UI***************************************

	private void initViews(ViewGroup wrapper)
	{
		bottomBar = wrapper.findViewById(R.id.star_bottom_bar);

		commentBadge = wrapper.findViewById(R.id.comment_count_badge);
		commentCount = (TextView) wrapper.findViewById(R.id.comment_count);

		loadLayout = (RKLoadLayout) wrapper.findViewById(R.id.star_load_layout);
		loadLayout.setListener(this);

		contentView = wrapper.findViewById(R.id.star_content);
		scrollView = (MyScrollView) wrapper.findViewById(R.id.star_scrview);
		titleView = (TextView) wrapper.findViewById(R.id.item_profile_name);
		professionView = (TextView) wrapper.findViewById(R.id.item_profile_type);
		thumbView = (ImageView) wrapper.findViewById(R.id.iv_profile_image);
		backToTopButton = (ImageView) wrapper.findViewById(R.id.iv_to_top);

		webView = (WebView) wrapper.findViewById(R.id.wv_events_content);
		setupWebView(webView);
		// This fragment's onScrollChanged shows or hides the back-to-top button as the page
		// scrolls.
		scrollView.setOnScrollListener(this);
		
		thumbView.setOnClickListener(this);
		backToTopButton.setOnClickListener(this);
		wrapper.findViewById(R.id.comment_btn).setOnClickListener(this);
		wrapper.findViewById(R.id.comment_count_btn).setOnClickListener(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView(WebView webView)
	{
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		// Script runs only for the images' taps to the bridge; the server's text gets no local files.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAllowContentAccess(false);

		// Registered as "obj", the name the rewritten img onClick handlers in showStar call
		// through window.obj.
		webView.addJavascriptInterface(new ImageLoadBridge(this), "obj");
	}

	private void showStar(Star star)
	{
		// Hidden on every display; onScrollChanged shows it again once the page is scrolled more
		// than one view height.
		backToTopButton.setVisibility(View.GONE);
		
		try
		{
			String template = StreamUtil.readAsset("DetailTemplet.html", getActivity());
			//将content中的所有<img标签替换为带有JavaScript脚本的<img标签，以便需要下载实体图片的时候调用到Bridge类ImageLoadBridge中的方法
			template = template.replace("#body#", star.content.replace("<img",
					"<img onClick=\"window.obj.imageLoad(this.src)\""));
			// The filled template is loaded as a string with a null base URL, as UTF-8 HTML.
			webView.loadDataWithBaseURL(null, template, "text/html", "UTF-8", null);

			titleView.setText(star.title);
			professionView.setText(star.professional);

			// When FormatUtils says images may not be loaded, the default drawable is set instead
			// of fetching the thumbnail.
			if (FormatUtils.canLoadImages(getActivity()))
				ImageLoader.getInstance().displayImage(star.thumb, thumbView, R.drawable.thumb_default1);
			else
				thumbView.setImageResource(R.drawable.thumb_default1);

			contentView.setVisibility(View.VISIBLE);
		}
		catch (IOException e)
		{
			// An IOException from reading the asset skips every later step, so the header stays
			// unset and contentView stays hidden.
			e.printStackTrace();
		}
	}

	private void showCommentPopup()
	{
		// The popup is built once and reused; it is anchored to the bottom bar and reports
		// submissions to onSubmit.
		if (commentPopup == null)
		{
			commentPopup = new CommentInputPopup(getActivity(), bottomBar);
			commentPopup.setListener(this);
		}
		commentPopup.show();
	}

	//*************************网络请求部分******************************

	private void parseStar(JSONObject json) throws JSONException
	{
		// State and isLoaded are set before any field is read, so a JSONException thrown below
		// reaches onResult's catch, which then reports LOAD_FAIL with isLoaded already true.
		loadLayout.setState(RequestState.SUCCESS);
		isLoaded = true;

		JSONObject starItem = json.getJSONObject("starshow");
		star = new Star();
		star.id = starItem.getString("id");
		star.title = starItem.getString("title");
		star.thumb = starItem.getString("thumb");

		star.professional = starItem.getString("professional");
		star.content = starItem.getString("content");

		// msg holds the comment topic for this star: type "star", id equal to star.id, an empty
		// summary and the star's title; that id is what the EventBus handlers match against.
		msg.type = "star";
		msg.id = star.id;
		msg.summary = "";
		msg.title = star.title;
		CyanCommentHelper.loadTopic(cyanSdk, getActivity(), msg);

		showStar(star);
	}

	public void onRetry()
	{
		loadIfNeeded();
	}

	public void onScrollChanged(int scrollY)
	{
		// Example: with a 900-pixel-high scroll view, scrollY 901 shows the button and scrollY 900
		// hides it.
		if (scrollY > scrollView.getHeight())
		{
			backToTopButton.setVisibility(View.VISIBLE);
		}
		else
		{
			backToTopButton.setVisibility(View.GONE);
		}
	}

	public void onResult(RequestResult result)
	{
		// Status 1 parses the star, 2 shows the no-data state, and any other status, bad JSON or a
		// failed request shows the failure state with isLoaded passed along.
		if (result.getState() == RequestState.SUCCESS)
		{
			try
			{
				JSONObject json = new JSONObject(result.getData());
				int status = json.getInt("status");
				if (status == 1)
				{
					parseStar(json);
				}
				else if (status == 2)
				{
					loadLayout.setState(RequestState.NODATA);
				}
				else
				{
					loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
			}
		}
		else
		{
			loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
		}
	}

	public void showPhotoPreview(String imageUrl)
	{
		PhotoPreviewDialog dialog = new PhotoPreviewDialog(getActivity());
		dialog.setImageUrl(imageUrl);
		dialog.show();
	}

	public void onSubmit(String comment, long parentId)
	{
		// The comment goes to the topic in msg.topicId, which setTopicId stores, and the count is
		// then requested again so setCommentCount can update the badge.
		CyanCommentHelper.postComment(cyanSdk, getActivity(), msg.topicId, comment, 0L);
		CyanCommentHelper.loadCommentCount(cyanSdk, getActivity(), msg);
	}

	//*************************LifeCycle********************************

	protected void lazyLoad()
	{
		loadLayout.setState(RequestState.LOADING, isLoaded);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "getStarshow");
		params.put("subnavid", catId);
		// catId is sent as subnavid and starId as id; both are whatever readArgs found, which may
		// be null if neither arguments nor saved state held them.
		params.put("id", starId);
		download(params, false);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_profile_image: //具体的影人页面里点击图片出现大图是点图片
			showPhotoPreview(star.thumb);
			break;
		case R.id.iv_to_top:
			scrollView.fullScroll(View.FOCUS_UP);
			backToTopButton.setVisibility(View.GONE);
			break;

		case R.id.comment_btn:
			// Posting needs a network connection and a logged-in comment account: without a
			// connection a toast is shown and nothing else happens, and without login the logon
			// screen opens instead of the popup.
			if (!NetworkUtil.isNetworkAvailable(getActivity()))
			{
				ToastUtil.show("网络连接失败");
				return;
			}

			if (CyanCommentHelper.isLoggedIn(cyanSdk, getActivity()))
			{
				showCommentPopup();
			}
			else
			{
				startActivity(new Intent(getActivity(), LogonActivity.class));
			}
			break;
		case R.id.comment_count_btn:
			Intent intent = new Intent(getActivity(), CommentListActivity.class);
			// The whole msg goes along, so CommentListActivity receives the topic data gathered in
			// parseStar and setTopicId.
			intent.putExtra("msg", msg);
			startActivity(intent);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// catId and starId must be read here, before lazyLoad can build its request from them.
		readArgs(savedInstanceState);
	}

	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_star_detail, container, false);
		initViews(root);
		return root;
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("catid", catId);
		outState.putString("starid", starId);
	}

	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only while isLoaded is false; the load runs 200 ms later through DelayedLoadTask
		// on a new Handler.
		if (isVisibleToUser && !isLoaded)
		{
			new Handler().postDelayed(new DelayedLoadTask(this), 200);
		}
	}
	
	@Subscriber(tag="tag_comment")
	public void setCommentCount(MovieEvent event){
		// Events for other ids are ignored; the badge appears only after a count for this star's
		// id arrives.
		if(event.catId.equals(msg.id)){
			commentCount.setText(event.commentCount+"");
			commentBadge.setVisibility(View.VISIBLE);
		}
	}

	@Subscriber(tag="tag_topicid")
	public void setTopicId(MovieEvent event){
		// Once this star's topic id arrives it is stored in msg and the comment count is requested
		// with it.
		if(event.catId.equals(msg.id)){
			msg.topicId = event.topicId;
			CyanCommentHelper.loadCommentCount(cyanSdk, getActivity(), msg);
		}
	}
}
