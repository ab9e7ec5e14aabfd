package com.telrono.libumeng;

/**
 * Color resource ids from the build. Neighbouring values are not ordered by name, so never derive
 * one id from another.
 */
public final class R$color {
  public static final int main_color=2131099651;

  public static final int tb_munion_item_force=2131099652;

  public static final int umeng_fb_audo_dialog_bg=2131099658;

  public static final int umeng_fb_color_btn_normal=2131099659;

  public static final int umeng_fb_color_btn_pressed=2131099660;

  public static final int umeng_fb_gray=2131099654;

  public static final int umeng_fb_lightblue=2131099653;

  public static final int umeng_fb_line=2131099655;

  public static final int umeng_fb_secondary_text_light=2131099656;

  public static final int umeng_fb_white=2131099657;
}
