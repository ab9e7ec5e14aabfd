package com.umeng.fb.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.umeng.fb.audio.AudioAgent;
import com.umeng.fb.model.Reply;

class a$4 implements View.OnClickListener {
    final a_2 c;
    final a$a a;
    final Reply b;

    a$4(a_2 adapter, a$a holder, Reply reply) {
        this.c = adapter;
        this.a = holder;
        this.b = reply;
    }

    @Override
    public void onClick(View view) {
        if (c.h == null) {
            c.h = AudioAgent.getInstance(c.g_2);
        }
        c.c();
        AnimationDrawable animationDrawable = (AnimationDrawable) a.b.getBackground();
        if (c.h.getPlayStatus()) {
            c.h.stopPlayer();
            if (c.e_3 != null && animationDrawable.equals(c.e_3)) {
                return;
            }
        }
        c.e_3 = animationDrawable;
        c.e_3.start();
        c.h.startPlay(b.reply_id);
    }
}
