/*
 * Shows the user's own comments, one row per comment, through BaseListAdapter's createView and
 * bindView hooks. bindView trims the topic title and builds a content line from a red prefix, the
 * comment text and a grey relative time. Emoticon codes in that line become animated drawables,
 * which report frames through a MyCommentEmojiCallback that redraws the row's text view.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.widgets.adapter.BaseListAdapter;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.emoji.EmojiDrawable;
import com.obmetec.yulequan.cyan.emoji.EmojiManager;
import com.obmetec.yulequan.cyan.emoji.EmoticonDrawable;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCommentAdapter extends BaseListAdapter {

    public MyCommentAdapter(Context context) {
        super(context);
        this.context = context;
        comments = new ArrayList<>();
        emojiManager = EmojiManager.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater, int position) {
        // The holder is stored as the row's tag, and bindView receives it as its viewHolder argument.
        MyCommentViewHolder holder = new MyCommentViewHolder(this);
        View convertView = inflater.inflate(R.layout.item_mycomment, null);
        holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
        holder.contentView = (TextView) convertView.findViewById(R.id.reply_content);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void onItemShown(int position) {

    }

    @Override
    public void bindView(Object viewHolder, int position) {
        MyCommentViewHolder holder = (MyCommentViewHolder) viewHolder;
        ReplySendComment comment = comments.get(position);
        //adjust topic_title
        String title = comment.topic_title;
        // A title ending in "娱乐圈" loses those 3 characters, so "今日娱乐圈" becomes "今日"; topic_title
        // must be non-null.
        if (title.endsWith("娱乐圈"))  {
            holder.titleView.setText(title.subSequence(0, title.length() - 3));
        } else {
            holder.titleView.setText(title);
        }
        String ago = FormatUtils.formatTimeAgo(comment.create_time);
        // applyEmojis only adds spans and replaces no characters, so the offsets below still line
        // up with the built string.
        SpannableString content = new SpannableString(applyEmojis("我的评论：" + comment.content + "      " + ago, holder.contentView));
        // Indexes 0 to 5 cover the five characters of the "我的评论：" prefix.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#ef1011")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey span covers the last ago.length() characters, which hold the relative time
        // appended at the end.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), content.length() - ago.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(content);
    }

    public void addComments(ArrayList<ReplySendComment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void replaceComments(ArrayList<ReplySendComment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    private EmojiManager emojiManager;
    /**
     * Matches "[/" followed by one or more non-whitespace characters up to the first "]", such as
     * "[/abc]".
     */
    private Pattern emojiPattern = Pattern.compile("\\[\\/(\\S+?)\\]");
    private ArrayList<ReplySendComment> comments;
    private Context context;


    /**
     * Returns the text with an emoticon span over each short code that EmojiManager knows; unknown
     * codes and long codes stay plain text.
     */
    private SpannableString applyEmojis(String originText, TextView textView) {
        SpannableString spannable = SpannableString.valueOf(originText);
        Matcher matcher = emojiPattern.matcher(spannable);
        String token;
        int start, end;
        int resId;
        while (matcher.find()) {
            token = matcher.group(0);
            start = matcher.start();
            end = matcher.end();

            // 长度不小于8个字符的不检查
            if (end - start >= 8) {
                // For example, "[/abcde]" is 8 characters and is left as text.
                continue;
            }
            // getResourceId returns -1 for a name with no emoticon.
            if (-1 != (resId = emojiManager.getResourceId(token))) {
                // The callback holds this row's text view, so each new frame of the animation
                // redraws that view.
                EmoticonDrawable drawable = new EmoticonDrawable(context.getResources().openRawResource(resId), new MyCommentEmojiCallback(this, textView));
                // A new span is made for each match and covers the whole code, brackets included.
                spannable.setSpan(new WeakReference<>(new EmojiDrawable(drawable)).get(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return comments.size();
    }
}
