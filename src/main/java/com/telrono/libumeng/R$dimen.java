package com.telrono.libumeng;

/**
 * Dimension ids from the build. They are not in name order, for example item_height 2131296262
 * comes before item_content_size 2131296263.
 */
public final class R$dimen {
  public static final int umeng_fb_item_content_size=2131296263;

  public static final int umeng_fb_item_height=2131296262;

  public static final int umeng_fb_item_line_height=2131296265;

  public static final int umeng_fb_item_time_size=2131296264;

  public static final int umeng_fb_record_btn_text_size=2131296267;

  public static final int umeng_fb_spinner_padding_left=2131296266;
}
