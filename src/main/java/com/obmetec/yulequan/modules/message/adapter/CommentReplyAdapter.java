/*
 * Shows the replies under one comment, one TextView per row: the replier's nickname and a colon,
 * the reply text with inline emoji, then a relative time. getView reuses rows through the TextView
 * kept as the tag and builds the combined text. It then swaps short [/name] tags for emoji images
 * and colours the nickname and the time. setComments replaces the whole list.
 */
package com.obmetec.yulequan.modules.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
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

public class CommentReplyAdapter extends BaseAdapter {

	private ArrayList<Comment> comments;
	private Context context;
	private Pattern emojiPattern = Pattern.compile("\\[\\/(\\S+?)\\]");
	private EmojiManager emojiManager;

	public CommentReplyAdapter(Context context) {
		super();
		comments = new ArrayList<Comment>();
		this.context = context;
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
			// The full match, brackets included, is what the emoji manager is asked about.
			String faceName = matcher.group(0);
			int start = matcher.start();
			int end = matcher.end();

			// This limit applies to the whole tag: [/abc] spans 6 characters and becomes an image,
			// while anything 8 or longer stays text.
			if ((end - start) < 8) {
				int resId = emojiManager.getResourceId(faceName);
				if (-1 != resId) {
					InputStream is = context.getResources().openRawResource(
							resId);
					EmoticonDrawable emoticon = new EmoticonDrawable(is,
							new ReplyEmoticonInvalidator(this, textView));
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

	public void setComments(ArrayList<Comment> comments) {
		this.comments.clear();
		// The caller's list is copied, so later changes to it do not reach this adapter until the
		// next setComments.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cell_comment_reply, null);
			textView = (TextView) convertView.findViewById(R.id.cell_comment_reply_content);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		Comment comment = comments.get(position);
		String nickname = comment.passport.nickname;
		String time = FormatUtils.formatTimeAgo(comment.create_time);
		// Emoji spans leave the characters in place, so the colour offsets below still index the
		// plain combined string, with six spaces before the time. Example: nickname "Ann" and time
		// "5m" give blue over the first 4 characters, the name plus the colon, and grey over the
		// last 2.
		SpannableString text = new SpannableString(buildEmotionText(nickname
				+ "：" + comment.content + "      " + time, textView));
		// Nickname and colon in blue, trailing time in grey
		text.setSpan(new ForegroundColorSpan(Color.parseColor("#009afe")), 0,
				nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
				text.length() - time.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
		return convertView;
	}
}
