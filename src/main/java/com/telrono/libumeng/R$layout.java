package com.telrono.libumeng;

/**
 * Layout ids from the build, consecutive here from 2130903128 to 2130903146 in name order. Do not
 * rely on that order; each value must match the compiled layout table.
 */
public final class R$layout {
  public static final int tb_munion_aditem=2130903128;

  public static final int tb_munion_adview=2130903129;

  public static final int umeng_common_download_notification=2130903130;

  public static final int umeng_fb_activity_contact=2130903131;

  public static final int umeng_fb_activity_conversation=2130903132;

  public static final int umeng_fb_audio_dialog=2130903133;

  public static final int umeng_fb_contact=2130903134;

  public static final int umeng_fb_contact_spinner=2130903135;

  public static final int umeng_fb_fragment=2130903136;

  public static final int umeng_fb_input_contact=2130903137;

  public static final int umeng_fb_input_conversation=2130903138;

  public static final int umeng_fb_input_conversation_audio=2130903139;

  public static final int umeng_fb_list_header=2130903140;

  public static final int umeng_fb_list_item=2130903141;

  public static final int umeng_fb_new_reply_alert_dialog=2130903142;

  public static final int umeng_fb_reply_item_audio=2130903143;

  public static final int umeng_fb_reply_item_text=2130903144;

  public static final int umeng_fb_welcome_item=2130903145;

  public static final int umeng_update_dialog=2130903146;
}
