/*
 * Feeds the emoji grid: each cell is a new centered LinearLayout holding an ImageView whose bitmap
 * is decoded from that emoji's asset path and scaled to 40dp square. Clicks go to an
 * EmojiClickListener, which reads this adapter's context, emojis and panel fields, so those fields
 * are shared with it.
 */
package com.sohu.cyan.android.sdk.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.entity.ChatEmoji;
import com.sohu.cyan.android.sdk.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	Context context;
	List<ChatEmoji> emojis;
	final EmojiPanel panel;
	
	public EmojiAdapter(EmojiPanel panel, Context context, List<ChatEmoji> emojis) {
		super();
		this.panel = panel;
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the click listener reads the emoji list through the
		// emojis field instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is ignored, so every bind creates a new cell and decodes and scales the bitmap
      // again.
      AssetManager assets = context.getResources().getAssets();
    	LinearLayout cell = new LinearLayout(context);
    	ImageView imageView = new ImageView(context);
	    try {
		    InputStream input = assets.open(emojis.get(position).getPath());
		    Bitmap bitmap = BitmapFactory.decodeStream(input);
		    input.close();
		    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, DensityUtil.dpToPx(context, 40), DensityUtil.dpToPx(context, 40), true);
		    imageView.setImageBitmap(scaled);
	    } catch (IOException e) {
		    e.printStackTrace();
	    }
	    cell.addView(imageView);
	    cell.setGravity(Gravity.CENTER);
	    cell.setOnClickListener(new EmojiClickListener(this,position));
		return cell;
	}

}
