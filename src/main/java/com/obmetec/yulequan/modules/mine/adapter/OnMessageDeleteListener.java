/*
 * DeleteClickListener calls this with the message a user deletes, before the row leaves the list.
 */
package com.obmetec.yulequan.modules.mine.adapter;

import com.obmetec.yulequan.modules.message.entities.Msg;

public interface OnMessageDeleteListener {
    void onMessageDelete(Msg msg);
}
