package com.telrono.libumeng;

/**
 * Generated resource ids; values must match the compiled resources, so regenerate rather than edit
 * by hand.
 */
public final class R$anim {
  public static final int umeng_fb_audio_play_anim=2130968593;

  public static final int umeng_fb_slide_in_from_left=2130968594;

  public static final int umeng_fb_slide_in_from_right=2130968595;

  public static final int umeng_fb_slide_out_from_left=2130968596;

  public static final int umeng_fb_slide_out_from_right=2130968597;
}
