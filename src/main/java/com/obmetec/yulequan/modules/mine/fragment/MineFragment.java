/*
 * Drives the profile tab. It shows either the logged-in user or a login prompt, opens the
 * settings, favorites, comments and login screens, and toggles push and the data-saver switch. It
 * also runs two server syncs through the inherited download method, each with its own request
 * code, and onResult compares result.getProgress() with 1222 for favorites and 1223 for offline
 * data. Offline data goes to OfflineSyncTask, whose background thread calls parseOfflineArticles
 * to parse articles, queue image preloads, save each category through NewsDao and advance
 * syncProgressBar. RKApplication reports login changes through the UserListener methods registered
 * in initViews.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvinia.libsharesdk.ShareLoginManager;
import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.imageloader.ImageTask;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.RKCircleImageView;
import com.alrinor.library.widgets.ToastUtil;
import com.galtator.switchbutton.SwitchButton;
import com.telrono.libbaidupush.PushManagerHelper;
import com.telrono.libbaidupush.PushPrefs;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.app.RKApplication;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.db.CategoryRefreshDao;
import com.obmetec.yulequan.db.CollectDao;
import com.obmetec.yulequan.db.NewsDao;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.mine.activity.MoreSettingActivity;
import com.obmetec.yulequan.modules.mine.activity.MyCollectActivity;
import com.obmetec.yulequan.modules.mine.activity.MyCommentActivity;
import com.obmetec.yulequan.modules.mine.activity.UserActivity;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.mine.entities.UserListener;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;
import com.obmetec.yulequan.setting.AppSettings;
import com.obmetec.yulequan.setting.UserPreferences;
import com.obmetec.yulequan.widgets.NormalSettingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment extends LazyFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, UserListener
{

	private RKCircleImageView avatarView;
	private TextView nicknameText;
	private View userStatsLayout;
	private View userInfoLayout;
	private View userActionsLayout;
	private NormalSettingBar loginBar;
	private TextView logoutButton;
	private ShareLoginManager shareManager;
	private PushPrefs pushPrefs;
	private AppSettings appSettings;
	/**
	 * Null while logged out. onLogin treats null as a fresh login and only then fetches favorites.
	 */
	private User currentUser;
	private RKApplication app;
	/**
	 * The bar and the button below are package-visible because OfflineSyncTask and OfflineDoneTask
	 * hide the bar and re-enable the button.
	 */
	ProgressBar syncProgressBar;
	View offlineSyncButton;
	private SwitchButton iconSwitch;

	/**
	 * Runs on the OfflineSyncTask thread. When status is positive, it parses and saves each
	 * article's slide and list arrays in turn and moves the bar to i+1 out of the article count,
	 * so 3 articles give progress 1, 2, 3; it then returns 1. When status is 0 or less it returns
	 * -1. A missing key throws JSONException, which the task turns into -1, and any articles
	 * already saved stay saved.
	 */
	int parseOfflineArticles(String data) throws JSONException
	{
		JSONObject json = new JSONObject(data);
		int status = json.getInt("status");
		if (status > 0)
		{
			JSONArray array = json.getJSONArray("article");
			syncProgressBar.setMax(array.length());
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject root = array.getJSONObject(i);
				JSONArray slideArray = root.getJSONArray("slide");
				ArrayList<Msg> slides = new ArrayList<Msg>();
				for (int slideIndex = 0; slideIndex < slideArray.length(); slideIndex++)
				{
					JSONObject item = slideArray.getJSONObject(slideIndex);
					Msg msg = parseMsg(item, new Msg());
					preloadImage(msg.imageUrl);
					slides.add(msg);
				}
				JSONArray listArray = root.getJSONArray("list");
				ArrayList<Msg> list = new ArrayList<Msg>();
				for (int index = 0; index < listArray.length(); index++)
				{
					JSONObject item = listArray.getJSONObject(index);
					Msg msg = parseMsg(item, new Msg());
					preloadImage(msg.imageUrl);
					list.add(msg);
				}
				saveOfflineByCategory(list, slides);
				syncProgressBar.setProgress(i + 1);
				syncProgressBar.postInvalidate();
			}
			return 1;
		}
		else
		{
			ToastUtil.cancel();
			return -1;
		}
	}

	/**
	 * Fills the given Msg in place and returns it. Every key listed is required, module is always
	 * "news", and aboutnews is kept as its JSON text.
	 */
	private Msg parseMsg(JSONObject item, Msg msg) throws JSONException
	{
		msg.id = item.getString("id");
		msg.catid = item.getString("catid");
		msg.title = item.getString("title");
		msg.imageUrl = item.getString("thumb");
		msg.inputTime = item.getLong("inputtime");
		msg.summary = item.getString("description");
		msg.content = item.getString("content");
		msg.views = item.getInt("views");
		msg.source = item.getString("from");
		msg.url = item.getString("url");
		msg.iconCount = item.getInt("imgcount");
		msg.module = "news";
		msg.aboutMsgList = item.getJSONArray("aboutnews").toString();
		return msg;
	}

	private void initServices()
	{
		// Registering lets updateLoadIcon receive "tag_loadicon" events, including the ones this
		// fragment posts itself.
		EventBus.getDefault().register(this);
		shareManager = new ShareLoginManager();
		pushPrefs = PushPrefs.getInstance(getActivity());
		appSettings = AppSettings.getInstance(getActivity());
		app = (RKApplication) getActivity().getApplication();
	}

	private void initViews(ViewGroup layout)
	{
		userInfoLayout = layout.findViewById(R.id.user_info_layout);
		loginBar = (NormalSettingBar) layout.findViewById(R.id.me_login_bar);
		userStatsLayout = layout.findViewById(R.id.user_stat_layout);
		userActionsLayout = layout.findViewById(R.id.more_settings_bar);
		logoutButton = (TextView) layout.findViewById(R.id.logout_button);
		nicknameText = (TextView) layout.findViewById(R.id.user_nickname);
		avatarView = (RKCircleImageView) layout.findViewById(R.id.user_avatar);
		syncProgressBar = (ProgressBar) layout.findViewById(R.id.sync_progress_bar);
		offlineSyncButton = layout.findViewById(R.id.offline_reading_bar);
		iconSwitch = (SwitchButton) layout.findViewById(R.id.btn_loadicon);
		SwitchButton pushButton = (SwitchButton) layout.findViewById(R.id.btn_push);
		// Both switches get their saved state before their listeners are attached, so this first
		// setChecked does not reach onCheckedChanged and start or stop push.
		pushButton.setChecked(pushPrefs.isNeedPush());
		iconSwitch.setChecked(appSettings.isDataSaver());
		layout.findViewById(R.id.more_settings_bar).setOnClickListener(this);
		layout.findViewById(R.id.my_favorites_bar).setOnClickListener(this);
		layout.findViewById(R.id.my_comments_bar).setOnClickListener(this);
		offlineSyncButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		pushButton.setOnCheckedChangeListener(this);
		iconSwitch.setOnCheckedChangeListener(this);
		// onDestroy removes this listener. The check below covers a user who was already logged in
		// before this view was built.
		app.addUserListener(this);
		if (app.isLoggedIn())
		{
			currentUser = app.getCurrentUser();
			showUserInfo(currentUser);
		}
	}

	/**
	 * Saves each entry under the current user's id as it goes, so a key missing partway through
	 * leaves the earlier entries saved and onResult reports failure. currentUser must be non-null
	 * when the reply arrives.
	 */
	private void saveFavorites(JSONObject json) throws JSONException
	{
		JSONArray array = json.getJSONArray("data");
		ArrayList<Msg> favorites = new ArrayList<Msg>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject item = array.getJSONObject(i);
			Msg msg = new Msg();
			msg.id = item.getString("id");
			msg.title = item.getString("title");
			msg.inputTime = item.getLong("inputtime");
			msg.views = item.getInt("views");
			msg.imageUrl = item.getString("thumb");
			msg.summary = item.getString("description");
			msg.type = item.getString("type");
			favorites.add(msg);
			CollectDao.saveCollect(msg, currentUser.userId);
		}
		ToastUtil.show("同步成功");
	}

	private void showLoggedOutState()
	{
		ImageLoader.getInstance().displayImage("", avatarView, R.drawable.ic_user_avatar);
		nicknameText.setText(R.string.has_not_login);
		loginBar.setVisibility(View.VISIBLE);
		userInfoLayout.setVisibility(View.GONE);
		userStatsLayout.setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		userActionsLayout.setVisibility(View.GONE);
	}

	/**
	 * Saves each category's slides and list under that category and stamps its refresh time; an
	 * article with no messages saves nothing.
	 */
	private void saveOfflineByCategory(ArrayList<Msg> list, ArrayList<Msg> slides)
	{
		LinkedHashMap<String, ArrayList<Msg>> lists = groupByCategory(list);
		LinkedHashMap<String, ArrayList<Msg>> slideLists = groupByCategory(slides);
		// The union of category ids from both groups, in first-seen order. A category that has
		// only slides, or only list items, is still saved, and the side it lacks is passed as null
		// because LinkedHashMap.get returns null for an absent key.
		LinkedHashSet<String> catids = new LinkedHashSet<String>(lists.keySet());
		catids.addAll(slideLists.keySet());
		for (String catid : catids)
		{
			ArrayList<Msg> categoryList = lists.get(catid), categorySlides = slideLists.get(catid);
			NewsDao.saveOfflineNewsAsync(categoryList, categorySlides, catid);
			CategoryRefreshDao.updateRefreshTime(catid);
		}
	}

	/**
	 * Groups messages by catid while keeping first-seen order. For example, messages with catids
	 * a, b, a give {a: [1st, 3rd], b: [2nd]}.
	 */
	private LinkedHashMap<String, ArrayList<Msg>> groupByCategory(ArrayList<Msg> messages)
	{
		LinkedHashMap<String, ArrayList<Msg>> groups = new LinkedHashMap<String, ArrayList<Msg>>();
		for (Msg msg : messages)
		{
			if (!groups.containsKey(msg.catid))
				groups.put(msg.catid, new ArrayList<Msg>());
			groups.get(msg.catid).add(msg);
		}
		return groups;
	}

	private void preloadImage(String url)
	{
		ImageTask task = new ImageTask();
		task.url = url;
		// ImageLoader.load is main-thread only, and this runs on the OfflineSyncTask thread.
		syncProgressBar.post(() -> ImageLoader.getInstance().load(task));
	}

	private void requestOfflineData()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "offline");
		// 1223 is the code that onResult checks before handing the reply to OfflineSyncTask.
		download(params, 1223, false);
	}

	private void showUserInfo(User user)
	{
		ImageLoader.getInstance().displayImage(user.avatarUrl, avatarView, R.drawable.ic_user_avatar);
		nicknameText.setText(user.nickname);
		userInfoLayout.setVisibility(View.VISIBLE);
		userStatsLayout.setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.VISIBLE);
		userActionsLayout.setVisibility(View.VISIBLE);
		loginBar.setVisibility(View.GONE);
	}

	private void requestFavorites(User user)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "listFavorite");
		params.put("userid", user.userId);
		params.put("page", "1");
		// 1222 is the request code that onResult routes to favorites sync; only page 1 is fetched.
		download(params, 1222, false);
	}

	@Override
	public void onResult(RequestResult result)
	{
		// Status 1 carries favorites to save, status 2 has nothing to save but still reports
		// success, and any other status or a parse error reports failure.
		if (result.getProgress() == 1222)
		{
			if (result.getState() == RequestState.SUCCESS)
			{
				try
				{
					JSONObject json = new JSONObject(result.getData());
					int status = json.getInt("status");
					if (status == 1)
					{
						saveFavorites(json);
					}
					else if (status == 2)
						ToastUtil.show("同步成功");
					else
						ToastUtil.show("同步失败");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					ToastUtil.show("同步失败");
				}
			}
			else
			{
				ToastUtil.show("同步失败");
			}
		}
		if (result.getProgress() == 1223)
		{
			if (result.getState() == RequestState.SUCCESS)
			{
				try
				{
					// Parsing and saving run off the main thread. This catch covers only
					// exceptions raised while starting the task; parse errors are handled inside
					// OfflineSyncTask.
					new OfflineSyncTask(this).execute(new String[] { result.getData() });
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ToastUtil.cancel();
					syncProgressBar.setVisibility(View.INVISIBLE);
					offlineSyncButton.setEnabled(true);
				}
			}
			else
			{
				// Any state other than success restores the idle look: the bar is hidden and the
				// sync button can be used again.
				ToastUtil.cancel();
				syncProgressBar.setVisibility(View.INVISIBLE);
				offlineSyncButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onLogin(User user)
	{
		// Favorites are fetched only on a change from logged out to logged in while a network is
		// available. The request goes out before currentUser is set, but saveFavorites reads
		// currentUser only when the reply arrives.
		if (currentUser == null && NetworkUtil.isNetworkAvailable(getActivity()))
			requestFavorites(user);
		currentUser = user;
		showUserInfo(user);
	}

	@Override
	public void onLogout(User user)
	{
		// The user argument is ignored, and the view returns to the login prompt.
		currentUser = null;
		showLoggedOutState();
	}

	@Override
	public void onUserUpdate(User user)
	{
		currentUser = user;
		showUserInfo(user);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		switch (compoundButton.getId())
		{
		case R.id.btn_push:
			// The preference is saved first, then push is started or stopped to match it.
			pushPrefs.setNeedPush(isChecked);
			if (isChecked)
				PushManagerHelper.startPush(getActivity());
			else
				PushManagerHelper.stopPush(getActivity());
			break;
		case R.id.btn_loadicon:
		{
			appSettings.setDataSaver(isChecked);
			MovieEvent event = new MovieEvent();
			// Also delivered to this fragment's updateLoadIcon, which re-reads the saved setting.
			event.catId = "isloadicon";
			// Also delivered to this fragment's own updateLoadIcon, which re-reads the saved
			// setting.
			EventBus.getDefault().post(event, "tag_loadicon");
			break;
		}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.more_settings_bar:
			startActivity(new Intent(getActivity(), MoreSettingActivity.class));
			break;
		case R.id.my_favorites_bar:
			startActivity(new Intent(getActivity(), MyCollectActivity.class));
			break;
		case R.id.my_comments_bar:
			startActivity(new Intent(getActivity(), MyCommentActivity.class));
			break;
		case R.id.offline_reading_bar:
			// The button stays disabled until the sync ends, so each tap starts only one request.
			// It is re-enabled by onResult on failure, by OfflineSyncTask, or by OfflineDoneTask.
			offlineSyncButton.setEnabled(false);
			syncProgressBar.setVisibility(View.VISIBLE);
			syncProgressBar.setProgress(0);
			requestOfflineData();
			break;
		case R.id.user_avatar:
			if (currentUser == null)
				startActivity(new Intent(getActivity(), LogonActivity.class));
			else
				startActivity(new Intent(getActivity(), UserActivity.class));
			break;
		case R.id.logout_button:
			// The button is visible only after showUserInfo, when currentUser is set. Phone login
			// has no third-party account to remove; any other login type is removed by its type
			// name.
			if (!currentUser.loginType.equals("手机登录"))
				shareManager.removeAccount(getActivity(), currentUser.loginType);
			CyanCommentHelper.logout(getActivity());
			// This handler leaves the views as they are; showLoggedOutState runs only from
			// onLogout.
			app.setCurrentUser(null);
			UserPreferences preferences = UserPreferences.create(getActivity());
			// Clearing the stored user id and turning off auto-login keeps the next launch from
			// signing this user back in.
			preferences.setUserId("");
			preferences.setAutoLogin(false);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initServices();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_mine, container, false);
		initViews(layout);
		lazyLoad();
		return layout;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the addUserListener call in initViews.
		app.removeUserListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LoadingDialog.dismissLoading();
	}

	@Subscriber(tag = "tag_loadicon")
	public void updateLoadIcon(MovieEvent event)
	{
		// The switch is set from the stored setting rather than from the event, so it shows what
		// was saved.
		iconSwitch.setChecked(appSettings.isDataSaver());
	}

}
