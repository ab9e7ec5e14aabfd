/*
 * Shows the details of one movie fetched from the server, opens its playback page and handles its
 * comments through the Cyan comment helpers. lazyLoad sends a getFilminfo request for the movie id
 * and category. onResult checks the reply's status and passes a status-1 reply to parseMovieInfo,
 * which writes the server's values into the shared movie object, fills commentMsg, starts the
 * topic lookup and calls bindMovie to fill the views. Comment events arrive through two EventBus
 * subscriber methods, registered in onCreate and unregistered in onDestroy, and each acts only
 * when the event's catId equals commentMsg.id. A load is requested 200 ms after the page becomes
 * visible while isLoaded is false, and the play button is handled by a separate
 * MovieDetailPlayListener.
 */
package com.obmetec.yulequan.modules.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.c.RequestResult;
import com.alrinor.library.c.RequestState;
import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.CyanCommentHelper;
import com.obmetec.yulequan.base.LazyFragment;
import com.obmetec.yulequan.modules.message.activity.CommentListActivity;
import com.obmetec.yulequan.modules.message.entities.Msg;
import com.obmetec.yulequan.modules.message.share.FormatUtils;
import com.obmetec.yulequan.modules.message.widgets.CommentInputPopup;
import com.obmetec.yulequan.modules.message.widgets.CommentSubmitListener;
import com.obmetec.yulequan.modules.mine.activity.LogonActivity;
import com.obmetec.yulequan.modules.movie.entities.Movie;
import com.obmetec.yulequan.modules.movie.entities.MovieEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MovieDetailFragment extends LazyFragment implements OnClickListener, OnRetryListener, CommentSubmitListener {

    /**
     * Switches between the loading, success, no-data and failure displays; initViews registers
     * this fragment as its listener, so its retry callback reaches onRetry.
     */
    private RKLoadLayout loadLayout;

    private ImageView posterView;
    private ImageView thumbView;
    private ImageView hdBadge;
    private TextView tipView;
    private TextView typeView;
    private TextView titleView;
    private TextView infoView;
    private TextView nameView;
    private TextView castView;
    private TextView introView;
    /**
     * Hidden at the start of each successful parse and shown again at the end of bindMovie, so the
     * detail block appears only after every view has been filled.
     */
    private View contentView;
    private TextView hostLabel;
    private TextView directorView;
    private TextView broadcastLabel;

    /**
     * View the comment input popup is attached to when showCommentPopup first creates it.
     */
    private View anchorView;
    private TextView commentCountView;
    /**
     * Made visible only by setCommentCount, when a count event for this movie arrives.
     */
    private View commentContainer;

    /**
     * Created on the first permitted tap of the add-comment button and reused afterwards; its
     * submit callback is onSubmit.
     */
    private CommentInputPopup commentPopup;

    /**
     * Package-private so MovieDetailPlayListener can read url and title when clicked.
     * parseMovieInfo writes the reply's values into this same object, so after a parsed reply the
     * play button uses the server's url.
     */
    Movie movie;
    /**
     * Sent as navid with each request, and compared with "41" and "31" in bindMovie to adjust
     * labels.
     */
    private String categoryId;

    private CyanSdk cyanSdk;
    /**
     * Describes this movie to the comment helpers. Its id is filled in parseMovieInfo and is
     * used to filter incoming events.
     */
    private Msg commentMsg = new Msg();

    /**
     * Stores the category id and movie under "catid" and "movie", the same keys that
     * onSaveInstanceState writes and onCreate reads.
     */
    public static MovieDetailFragment newInstance(String catid, Movie movie) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("catid", catid);
        args.putParcelable("movie", movie);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The views found here are used by onResult, bindMovie and the subscriber methods, so those
     * only work once onCreateView has run this.
     */
    private void initViews(ViewGroup root) {
        anchorView = root.findViewById(R.id.movie_detail_anchor);
        commentContainer = root.findViewById(R.id.movie_detail_comment_box);
        commentCountView = (TextView) root.findViewById(R.id.movie_detail_comments);

        loadLayout = (RKLoadLayout) root.findViewById(R.id.rk_load_layout);
        loadLayout.setListener(this);

        posterView = (ImageView) root.findViewById(R.id.movie_detail_movie_poster);
        hdBadge = (ImageView) root.findViewById(R.id.movie_detail_movie_hd);
        thumbView = (ImageView) root.findViewById(R.id.movie_detail_movie_thumb);
        hostLabel = (TextView) root.findViewById(R.id.movie_detail_movie_host_label);
        directorView = (TextView) root.findViewById(R.id.movie_detail_movie_director);
        tipView = (TextView) root.findViewById(R.id.movie_detail_movie_tip);
        typeView = (TextView) root.findViewById(R.id.movie_detail_movie_type);
        titleView = (TextView) root.findViewById(R.id.movie_detail_movie_title);
        infoView = (TextView) root.findViewById(R.id.movie_detail_movie_info);
        nameView = (TextView) root.findViewById(R.id.movie_detail_movie_name);
        broadcastLabel = (TextView) root.findViewById(R.id.movie_detail_broadcast_label);
        castView = (TextView) root.findViewById(R.id.movie_detail_movie_cast);
        introView = (TextView) root.findViewById(R.id.movie_detail_movie_brief);
        contentView = root.findViewById(R.id.movie_detail_content);

        root.findViewById(R.id.movie_detail_movie_comment_add_btn).setOnClickListener(this);
        root.findViewById(R.id.movie_detail_movie_comment_more).setOnClickListener(this);

        // The play button gets its own listener object that holds this fragment and reads movie at
        // click time.
        root.findViewById(R.id.movie_detail_play_button).setOnClickListener(new MovieDetailPlayListener(this));
    }

    /**
     * Fills every detail view from the given movie and finally reveals contentView.
     */
    private void bindMovie(Movie movie) {
        // Set first so later failure states receive true, and so setUserVisibleHint stops posting
        // load tasks.
        isLoaded = true;

        // Category "41" gets different texts for the host and broadcast labels, and category "31"
        // hides the broadcast label and the cast row; any other id keeps the layout's own labels.
        if (categoryId.equals("41")) {
            hostLabel.setText("主持人：");
            broadcastLabel.setText("播出：");
        } else if (categoryId.equals("31")) {
            broadcastLabel.setVisibility(View.GONE);
            castView.setVisibility(View.GONE);
        }

        directorView.setText(movie.director);
        tipView.setText(movie.tip);
        typeView.setText(movie.genre);
        titleView.setText(movie.title);
        nameView.setText(movie.sourceName);
        castView.setText(movie.starring);
        // Html.fromHtml resolves tags and entities, but concatenating with a String keeps only its
        // plain text, so no styling from the HTML survives.
        introView.setText("简介：" + Html.fromHtml(movie.content));
        // Joins three fields with slashes; for example filmTime "2010", area "A" and language "B"
        // give "2010/A/B", and a null field shows as "null".
        infoView.setText(movie.filmTime + "/" + movie.area + "/" + movie.language);

        // The poster is fetched from the network only when FormatUtils.canLoadImages returns
        // true. Otherwise the placeholder image is shown.
        if (FormatUtils.canLoadImages(getActivity())) {
            ImageLoader.getInstance().displayImage(movie.thumb, posterView, R.drawable.img_default);
        } else {
            posterView.setImageResource(R.drawable.img_default);
        }

        ImageLoader.getInstance().displayImage(movie.sourceLogo, thumbView, R.drawable.transparent);

        // parseMovieInfo hides the badge before this runs and does not read clarity from the
        // reply, so the badge follows the clarity the movie came with; only a positive value shows
        // it.
        if (movie.clarity > 0) {
            hdBadge.setVisibility(View.VISIBLE);
        }

        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads every field from the "filmshow" object. A missing key throws JSONException, which
     * onResult turns into a failure state before any view or commentMsg changes, though the movie
     * fields read before that key are already overwritten.
     */
    private void parseMovieInfo(JSONObject json) throws JSONException {
        JSONObject show = json.getJSONObject("filmshow");

        movie.id = show.getString("id");
        movie.title = show.getString("title");
        movie.thumb = show.getString("thumb");
        movie.tip = show.getString("filmtip");
        movie.inputTime = show.getLong("inputtime");
        movie.genre = show.getString("filmtype");
        movie.area = show.getString("filmarea");
        movie.filmTime = show.getString("filmtime");
        movie.starring = show.getString("starring");
        movie.language = show.getString("filmlanguage");
        movie.director = show.getString("director");
        movie.content = show.getString("content");
        movie.sourceId = show.getString("sourceid");
        movie.sourceName = show.getString("name");
        movie.sourceLogo = show.getString("sourceidlogo");
        movie.url = show.getString("url");

        loadLayout.setState(RequestState.SUCCESS);

        // Both are hidden here and bindMovie shows them again as the movie allows, so each parse
        // starts from the same hidden state.
        hdBadge.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        // The comment target must be filled before loadTopic, because the topic event is matched
        // against its id.
        commentMsg.type = "v";
        commentMsg.id = movie.id;
        commentMsg.url = movie.url;
        // The reply carries no type, so subType keeps the value of the movie passed in.
        commentMsg.subType = movie.type;
        commentMsg.title = movie.title;

        CyanCommentHelper.loadTopic(cyanSdk, getActivity(), commentMsg);

        bindMovie(movie);
    }

    private void initServices() {
        cyanSdk = CyanSdk.getInstance(getActivity());
        EventBus.getDefault().register(this);
    }

    /**
     * The popup is built once, anchored to anchorView, and later taps show the same instance
     * again.
     */
    private void showCommentPopup() {
        if (commentPopup == null) {

            commentPopup = new CommentInputPopup(getActivity(), anchorView);
            commentPopup.setListener(this);
        }

        commentPopup.show();
    }

    @Override
    public void onRetry() {
        // Retry goes through the same loadIfNeeded call as the delayed load task.
        loadIfNeeded();
    }

    /**
     * For example {"status":1,"filmshow":{...}} is parsed, {"status":2} shows the no-data state,
     * and status 0, unparseable data, a missing key or a failed request show the failure state
     * with isLoaded passed along.
     */
    @Override
    public void onResult(RequestResult result) {
        if (result.getState() == RequestState.SUCCESS) {
            try {
                JSONObject json = new JSONObject(result.getData());
                int status = json.getInt("status");

                if (status == 1) {
                    parseMovieInfo(json);
                } else if (status == 2) {
                    loadLayout.setState(RequestState.NODATA);
                } else {
                    loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
            }
        } else {
            loadLayout.setState(RequestState.LOAD_FAIL, isLoaded);
        }
    }

    /**
     * Posts the comment to the topic found earlier and then asks for a fresh count, which comes
     * back through "tag_comment". The replyId argument is not used.
     */
    @Override
    public void onSubmit(String content, long replyId) {
        CyanCommentHelper.postComment(cyanSdk, getActivity(), commentMsg.topicId, content, 0L);
        CyanCommentHelper.loadCommentCount(cyanSdk, getActivity(), commentMsg);
    }

    @Override
    protected void lazyLoad() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "getFilminfo");
        params.put("navid", categoryId);
        params.put("id", movie.id);

        download(params, false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            // Checks run in order: without a network only a toast appears, a logged-in user gets
            // the comment popup, and anyone else is sent to the logon screen, so the popup is only
            // created after a login check passes.
            case R.id.movie_detail_movie_comment_add_btn:
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show("网络连接失败");
                } else if (CyanCommentHelper.isLoggedIn(cyanSdk, getActivity())) {
                    showCommentPopup();
                } else {
                    intent = new Intent(getActivity(), LogonActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.movie_detail_movie_comment_more:
                intent = new Intent(getActivity(), CommentListActivity.class);
                // Passes the current commentMsg, which carries a topicId only after setTopicId has
                // handled a matching event.
                intent.putExtra("msg", commentMsg);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments replace saved state whenever they exist, so for a fragment made by newInstance
        // the saved bundle is not read.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("catid");
            movie = savedInstanceState.getParcelable("movie");
        }

        // Runs on each onCreate, matched by the unregister call in onDestroy.
        initServices();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_movie_detail, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("catid", categoryId);
        // The movie saved here includes any fields parseMovieInfo has already written into it.
        outState.putParcelable("movie", movie);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isLoaded is checked when the task is posted, not when it runs, so two visibility changes
        // within 200 ms post two tasks.
        if (isVisibleToUser && !isLoaded) {
            new Handler().postDelayed(new MovieDetailLoadTask(this), 200);
        }
    }

    /**
     * Handles events for every movie, so it acts only when the event's catId equals this movie's
     * id. The count is in the event's commentCount field.
     */
    @Subscriber(tag = "tag_comment")
    public void setCommentCount(MovieEvent movieEvent) {
        if (movieEvent.catId.equals(commentMsg.id)) {
            // The + "" yields a String; an int passed straight to setText would select the
            // resource-id overload.
            commentCountView.setText(movieEvent.commentCount + "");
            commentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Once the topic id is stored, the count can be requested.
     */
    @Subscriber(tag = "tag_topicid")
    public void setTopicId(MovieEvent movieEvent) {
        if (movieEvent.catId.equals(commentMsg.id)) {
            // onSubmit posts to commentMsg.topicId, so comments go to the topic stored here.
            commentMsg.topicId = movieEvent.topicId;
            CyanCommentHelper.loadCommentCount(cyanSdk, getActivity(), commentMsg);
        }
    }
}
