package com.telrono.libumeng;

/**
 * String ids from the build. Values are unrelated to name order, for example UMAppUpdate
 * 2131034240 and UMBreak_Network 2131034232, and app_name 2131034112 stands well apart from the
 * rest. Text is resolved through these ints, so any value out of step with the compiled strings
 * shows the wrong text or fails the lookup. Keep names unchanged, since code refers to them by
 * name. Regenerate alongside the string resources and never edit single entries.
 */
public final class R$string {
  public static final int UMAppUpdate=2131034240;

  public static final int UMBreak_Network=2131034232;

  public static final int UMDialog_InstallAPK=2131034244;

  public static final int UMGprsCondition=2131034238;

  public static final int UMIgnore=2131034242;

  public static final int UMNewVersion=2131034234;

  public static final int UMNotNow=2131034241;

  public static final int UMTargetSize=2131034237;

  public static final int UMToast_IsUpdating=2131034243;

  public static final int UMUpdateCheck=2131034245;

  public static final int UMUpdateContent=2131034235;

  public static final int UMUpdateNow=2131034239;

  public static final int UMUpdateSize=2131034236;

  public static final int UMUpdateTitle=2131034233;

  public static final int app_name=2131034112;

  public static final int tb_munion_tip_download_prefix=2131034190;

  public static final int umeng_common_action_cancel=2131034195;

  public static final int umeng_common_action_continue=2131034194;

  public static final int umeng_common_action_info_exist=2131034191;

  public static final int umeng_common_action_pause=2131034193;

  public static final int umeng_common_download_failed=2131034201;

  public static final int umeng_common_download_finish=2131034202;

  public static final int umeng_common_download_notification_prefix=2131034196;

  public static final int umeng_common_icon=2131034205;

  public static final int umeng_common_info_interrupt=2131034192;

  public static final int umeng_common_network_break_alert=2131034200;

  public static final int umeng_common_patch_finish=2131034203;

  public static final int umeng_common_pause_notification_prefix=2131034197;

  public static final int umeng_common_silent_download_finish=2131034204;

  public static final int umeng_common_start_download_notification=2131034198;

  public static final int umeng_common_start_patch_notification=2131034199;

  public static final int umeng_fb_back=2131034246;

  public static final int umeng_fb_change_contact_title=2131034207;

  public static final int umeng_fb_contact_email=2131034215;

  public static final int umeng_fb_contact_info=2131034247;

  public static final int umeng_fb_contact_info_hint=2131034248;

  public static final int umeng_fb_contact_key_email=2131034221;

  public static final int umeng_fb_contact_key_other=2131034223;

  public static final int umeng_fb_contact_key_phone=2131034222;

  public static final int umeng_fb_contact_key_qq=2131034220;

  public static final int umeng_fb_contact_other=2131034217;

  public static final int umeng_fb_contact_phone=2131034216;

  public static final int umeng_fb_contact_qq=2131034214;

  public static final int umeng_fb_contact_save=2131034209;

  public static final int umeng_fb_contact_title=2131034249;

  public static final int umeng_fb_contact_update_at=2131034250;

  public static final int umeng_fb_count_down=2131034229;

  public static final int umeng_fb_feedback=2131034208;

  public static final int umeng_fb_no_record_permission=2131034231;

  public static final int umeng_fb_notification_content_formatter_multiple_msg=2131034251;

  public static final int umeng_fb_notification_content_formatter_single_msg=2131034252;

  public static final int umeng_fb_notification_ticker_text=2131034253;

  public static final int umeng_fb_powered_by=2131034259;

  public static final int umeng_fb_press_speech=2131034224;

  public static final int umeng_fb_record_fail=2131034230;

  public static final int umeng_fb_record_time_short=2131034228;

  public static final int umeng_fb_release_cancel=2131034226;

  public static final int umeng_fb_release_send=2131034225;

  public static final int umeng_fb_reply_content_default=2131034254;

  public static final int umeng_fb_reply_content_hint=2131034255;

  public static final int umeng_fb_reply_date_default=2131034256;

  public static final int umeng_fb_send=2131034257;

  public static final int umeng_fb_send_fail=2131034218;

  public static final int umeng_fb_sending=2131034219;

  public static final int umeng_fb_slide_up_cancel=2131034227;

  public static final int umeng_fb_time_minutes_ago=2131034211;

  public static final int umeng_fb_time_pre_year_format=2131034213;

  public static final int umeng_fb_time_right_now=2131034210;

  public static final int umeng_fb_time_this_year_format=2131034212;

  public static final int umeng_fb_title=2131034258;

  public static final int umeng_fb_write_contact_title=2131034206;
}
