/*
 * Shows a list of comments. Each row has an avatar, nickname, relative time, text with inline
 * emoji, and a nested reply list fed by its own CommentReplyAdapter. createView inflates the row
 * and stores a CommentViewHolder as its tag, and bindView fills that holder from the comment at
 * the given position. A tap on the reply button goes through CommentClickListener to the listener
 * set with setCommentClickListener. Animated emoji redraw their TextView through
 * EmoticonInvalidator.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.CJListView;
import com.alrinor.library.widgets.adapter.BaseListAdapter;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.emoji.EmojiDrawable;
import com.obmetec.yulequan.cyan.emoji.EmojiManager;
import com.obmetec.yulequan.cyan.emoji.EmoticonDrawable;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends BaseListAdapter {

	private Context context;
	private ArrayList<Comment> comments;
	/**
	 * Matches a tag such as [/abc]: an opening bracket, a slash, the shortest run of non-space
	 * characters, then a closing bracket.
	 */
	private Pattern emojiPattern = Pattern.compile("\\[\\/(\\S+?)\\]");
	private EmojiManager emojiManager;
	/**
	 * Package-private so CommentClickListener can read it when a click happens. While it is null,
	 * reply taps do nothing.
	 */
	OnCommentClickListener commentClickListener;

	public CommentAdapter(Context context) {
		super(context);
		this.context = context;
		comments = new ArrayList<Comment>();
		emojiManager = EmojiManager.getInstance();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Replaces short [/name] tags in the text with emoji images
	private SpannableString buildEmotionText(String rawText, TextView textView) {
		SpannableString spanString = SpannableString.valueOf(rawText);
		Matcher matcher = emojiPattern.matcher(spanString);
		while (matcher.find()) {
			// The whole match, brackets included, is the lookup key, not the captured name alone.
			String faceName = matcher.group(0);
			int start = matcher.start();
			int end = matcher.end();

			// Only matches spanning fewer than 8 characters become images. For example, [/abc]
			// spans 6 and qualifies, while [/abcdef] spans 9 and stays text.
			if ((end - start) < 8) {
				int resId = emojiManager.getResourceId(faceName);
				// A result of -1 means the manager has no image for this tag, so the tag stays as
				// plain text.
				if (-1 != resId) {
					InputStream is = context.getResources().openRawResource(
							resId);
					EmoticonDrawable emoticon = new EmoticonDrawable(is,
							new EmoticonInvalidator(this, textView));
					EmojiDrawable emoji = new EmojiDrawable(emoticon);
					WeakReference<EmojiDrawable> emojiRef = new WeakReference<EmojiDrawable>(
							emoji);
					emoji = emojiRef.get();
					spanString.setSpan(emoji, start, end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return spanString;
	}

	@Override
	public View createView(LayoutInflater inflater, int position) {
		CommentViewHolder holder = new CommentViewHolder(this);
		View view = inflater.inflate(R.layout.cell_comment, null);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.replyButton = (ImageView) view.findViewById(R.id.reply_btn);
		holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
		holder.timeView = (TextView) view.findViewById(R.id.time);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		holder.replyList = (CJListView) view.findViewById(R.id.reply_list);
		holder.replyAdapter = new CommentReplyAdapter(context);
		holder.replyList.setAdapter(holder.replyAdapter);
		view.setTag(holder);

		return view;
	}

	@Override
	public void onItemRemoved(int position) {

	}

	public void setCommentClickListener(OnCommentClickListener listener) {
		commentClickListener = listener;
	}

	@Override
	public void bindView(Object viewHolder, int position) {
		CommentViewHolder holder = (CommentViewHolder) viewHolder;
		Comment comment = comments.get(position);
		Passport passport = comment.passport;
		ImageLoader.getInstance().displayImage(passport.img_url, holder.avatar,
				R.drawable.img_def_user_icon);
		holder.nicknameView.setText(passport.nickname);
		holder.timeView.setText(FormatUtils.formatTimeAgo(comment.create_time));
		holder.contentView.setText(buildEmotionText(comment.content, holder.contentView));
		// Replies are copied into the row's own reply adapter, replacing whatever an earlier
		// binding left there.
		holder.replyAdapter.setComments(comment.comments);

		String nickname = comment.passport.nickname;
		long commentId = comment.comment_id;

		// A new listener is attached on every bind, so a recycled row reports the comment it shows
		// now, not an earlier one.
		holder.replyButton.setOnClickListener(new CommentClickListener(this,
				nickname, commentId));
	}

	public void addComments(ArrayList<Comment> list) {
		comments.addAll(list);
		notifyDataSetChanged();
	}

	public void setComments(ArrayList<Comment> list) {
		comments.clear();
		comments.addAll(list);
		notifyDataSetChanged();
	}
}
