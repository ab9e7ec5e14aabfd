/*
 * Callback for StarDetailFragment's handler: a message with what 1 carrying an image URL string
 * opens the photo preview for it, null or empty URLs are dropped, and every message is reported as
 * handled.
 */
package com.obmetec.yulequan.modules.star.fragment;

import android.os.Handler;
import android.os.Message;

import com.alrinor.library.d.StringUtil;

class ToastHandlerCallback
  implements Handler.Callback
{
  final StarDetailFragment owner;

  ToastHandlerCallback(StarDetailFragment fragment)
  {
    this.owner = fragment;
  }

  public boolean handleMessage(Message msg)
  {
    if (msg.what == 1) {
      String imageUrl = (String)msg.obj;
      if (!StringUtil.isNullOrEmpty(imageUrl)) {
        this.owner.showPhotoPreview(imageUrl);
      }
    }
    // Returning true for every message means the Handler's own handleMessage is never called.
    return true;
  }
}
