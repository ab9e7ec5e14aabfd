/*
 * Handles a tap on a message row's delete control. With a network connection it tells the
 * adapter's listener, then drops the row from the adapter's list and refreshes; without one it
 * only shows a toast.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import android.view.View;

import com.alrinor.library.d.NetworkUtil;
import com.alrinor.library.widgets.ToastUtil;
import com.obmetec.yulequan.modules.message.entities.Msg;

class DeleteClickListener implements View.OnClickListener {
    DeleteClickListener(MessageAdapter adapter, Msg msg, int position) {
        this.adapter = adapter;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            // The local removal still happens when no listener is set.
            if (adapter.listener != null) {
                adapter.listener.onMessageDelete(msg);
            }
            adapter.messages.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show("网络异常");
        }
    }

    final MessageAdapter adapter;
    private final Msg msg;
    private final int position;
}
