package com.sohu.cyan.android.sdk.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.sohu.cyan.android.sdk.entity.ChatEmoji;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's emoji list of its input panel: the images in the
 * assets folder {@value #FOLDER}, each named by its file name, and the text that shows one of them.
 */
public class EmojiUtil {
    static final String FOLDER = "cyan_emoji";
    public static List<ChatEmoji> emojiList = new ArrayList<ChatEmoji>();

    public static void loadEmojis(Context context) {
        List<ChatEmoji> list = new ArrayList<ChatEmoji>();
        try {
            String[] files = context.getAssets().list(FOLDER);
            for (String file : files) {
                int dot = file.lastIndexOf('.');
                list.add(new ChatEmoji(dot > 0 ? file.substring(0, dot) : file, FOLDER + "/" + file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        emojiList = list;
    }

    /** The title text with the emoji's image drawn over it. */
    public static CharSequence getEmojiText(Context context, String path, String title) throws IOException {
        InputStream is = context.getAssets().open(path);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
        is.close();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString text = new SpannableString(title);
        text.setSpan(new ImageSpan(drawable), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
