/*
 * Shows replies that others made to the user's comments, one row per reply, through
 * BaseListAdapter's createView and bindView hooks. Each row shows the trimmed topic title, the
 * user's original comment with a red prefix, and the reply line with a blue nickname and a grey
 * relative time. Emoticon codes in both lines become animated drawables, whose frames redraw their
 * own text view through MyReplyEmojiCallback.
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
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.obmetec.yulequan.R;
import com.obmetec.yulequan.cyan.emoji.EmojiDrawable;
import com.obmetec.yulequan.cyan.emoji.EmojiManager;
import com.obmetec.yulequan.cyan.emoji.EmoticonDrawable;
import com.obmetec.yulequan.modules.message.share.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyReplyAdapter extends BaseListAdapter {
    @Override
    public View createView(LayoutInflater inflater, int position) {
        // The holder goes into the view's tag, and bindView gets it back as its viewHolder
        // argument.
        MyReplyViewHolder holder = new MyReplyViewHolder(this);
        View view = inflater.inflate(R.layout.item_reply, null);
        holder.titleView = (TextView) view.findViewById(R.id.topic_title);
        holder.contentView = (TextView) view.findViewById(R.id.reply_content);
        holder.replyView = (TextView) view.findViewById(R.id.comment_content);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemShown(int position) {

    }

    @Override
    public void bindView(Object viewHolder, int position) {
        MyReplyViewHolder holder = (MyReplyViewHolder) viewHolder;
        ReplyRcvComment comment = comments.get(position);
        //adjust topic_title
        String title = comment.topic_title;
        // Same trim as the comment list: a trailing "娱乐圈" is cut by its 3 characters, and
        // topic_title must be non-null.
        if (title.endsWith("娱乐圈")) {
            holder.titleView.setText(title.subSequence(0, title.length() - 3));
        } else {
            holder.titleView.setText(title);
        }
        SpannableString content = new SpannableString(applyEmojis("我的评论：" + comment.replied_content, holder.contentView));
        // Indexes 0 to 5 are the five prefix characters "我的评论：".
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#ef1011")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(content);

        // passport and nickname must be non-null, since the nickname's length sets the blue span.
        String nickName = comment.passport.nickname;
        String ago = FormatUtils.formatTimeAgo(comment.create_time);
        SpannableString replyContent = new SpannableString(applyEmojis(nickName + " 回复你：" + comment.content + "      " + ago, holder.replyView));
        // For the nickname "Ann", the blue span covers indexes 0 to 3 of "Ann 回复你：...".
        replyContent.setSpan(new ForegroundColorSpan(Color.parseColor("#009afe")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // applyEmojis adds spans without changing the length, so the time is still the last
        // ago.length() characters.
        replyContent.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), replyContent.length() - ago.length(), replyContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.replyView.setText(replyContent);

    }

    public MyReplyAdapter(Context context) {
        super(context);
        this.context = context;
        comments = new ArrayList<>();
        emojiManager = EmojiManager.getInstance();
    }

    public void addComments(ArrayList<ReplyRcvComment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void replaceComments(ArrayList<ReplyRcvComment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    private EmojiManager emojiManager;
    /**
     * Matches "[/" and then non-whitespace up to the first "]"; the lazy quantifier keeps two
     * codes side by side from merging into one match.
     */
    private Pattern emojiPattern = Pattern.compile("\\[\\/(\\S+?)\\]");
    private ArrayList<ReplyRcvComment> comments;
    private Context context;


    /**
     * Each match shorter than 8 characters that EmojiManager maps to a resource gets a span over
     * the whole code; all other text is left as typed.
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
                // For example, "[/ab]" is 5 characters and gets looked up, while "[/abcdef]" is 9
                // and is skipped.
                continue;
            }
            // getResourceId returns -1 for a name with no emoticon.
            if (-1 != (resId = emojiManager.getResourceId(token))) {
                // The raw resource stream feeds the animated drawable, and the callback redraws
                // this text view on each frame.
                EmoticonDrawable drawable = new EmoticonDrawable(context.getResources().openRawResource(resId), new MyReplyEmojiCallback(this, textView));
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
