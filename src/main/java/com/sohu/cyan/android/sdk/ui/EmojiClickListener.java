/*
 * Handles a tap on an emoji cell by editing the input found in the adapter's Activity by
 * PostCommentActivity.editTextId: position 23 deletes backwards from the cursor, and any other
 * position appends the emoji's bracketed name through EmojiUtil.
 */
package com.sohu.cyan.android.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sohu.cyan.android.sdk.activity.PostCommentActivity;
import com.sohu.cyan.android.sdk.util.EmojiUtil;

import java.io.IOException;

class EmojiClickListener implements View.OnClickListener {
  final EmojiAdapter adapter;
  int position;

  public EmojiClickListener(EmojiAdapter adapter,int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    EditText editText = (EditText) ((Activity)adapter.context).findViewById(PostCommentActivity.editTextId);
    if(position == 23) {
      //删除键
      int cursor = editText.getSelectionStart();
      String text = editText.getText().toString();
      // A cursor of 0, or -1 when there is no selection, deletes nothing.
      if(cursor > 0) {
        // A ']' before the cursor with a '[' somewhere before it removes the whole token: for
        // "hi[/smile]" with cursor 10, '[' is at index 2, so delete(2, 10) leaves "hi".
        if("]".equals(text.substring(cursor - 1, cursor)) && text.lastIndexOf("[", cursor - 1) >= 0) {
          int tokenStart = text.lastIndexOf("[", cursor - 1);
          editText.getText().delete(tokenStart,cursor);
        } else {
          editText.getText().delete(cursor - 1,cursor);
        }
      }
    } else {
      //设置名称
      String title = "[/" + adapter.emojis.get(position).getName() + "]";
      try {
        // Appends at the end of the text, whatever the cursor position.
        editText.append(EmojiUtil.getEmojiText(adapter.panel.getContext(),adapter.emojis.get(position).getPath(), title));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
