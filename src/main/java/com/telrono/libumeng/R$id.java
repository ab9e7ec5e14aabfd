package com.telrono.libumeng;

/**
 * View ids from the build, listed by name, not by value. For example umeng_fb_contact_spinner is
 * 2131231103 while umeng_fb_contact_title is 2131231095. Code passes these to findViewById, so a
 * stale value makes the lookup return null. The fb_reply_item_view_* and
 * umeng_fb_reply_item_view_* entries are separate ids with separate values. Regenerate together
 * with the layouts that declare them.
 */
public final class R$id {
  public static final int ad_image=2131231072;

  public static final int fb_reply_item_view_line=2131231108;

  public static final int fb_reply_item_view_tag=2131231107;

  public static final int loading=2131231076;

  public static final int progress_frame=2131231074;

  public static final int promoter_frame=2131231073;

  public static final int status_msg=2131231075;

  public static final int umeng_common_icon_view=2131231077;

  public static final int umeng_common_notification=2131231081;

  public static final int umeng_common_notification_controller=2131231078;

  public static final int umeng_common_progress_bar=2131231084;

  public static final int umeng_common_progress_text=2131231083;

  public static final int umeng_common_rich_notification_cancel=2131231080;

  public static final int umeng_common_rich_notification_continue=2131231079;

  public static final int umeng_common_title=2131231082;

  public static final int umeng_fb_action_collapse=2131231096;

  public static final int umeng_fb_audio_dialog_count_down_tag_tv=2131231094;

  public static final int umeng_fb_audio_dialog_count_down_tv=2131231092;

  public static final int umeng_fb_audio_dialog_count_tv=2131231093;

  public static final int umeng_fb_audio_dialog_layout=2131231091;

  public static final int umeng_fb_back=2131231086;

  public static final int umeng_fb_contact_header=2131231085;

  public static final int umeng_fb_contact_info=2131231088;

  public static final int umeng_fb_contact_spinner=2131231103;

  public static final int umeng_fb_contact_title=2131231095;

  public static final int umeng_fb_contact_update_at=2131231089;

  public static final int umeng_fb_container=2131231090;

  public static final int umeng_fb_conversation_umeng_logo=2131231111;

  public static final int umeng_fb_keyboard_tag_btn=2131231109;

  public static final int umeng_fb_list_reply_header=2131231112;

  public static final int umeng_fb_record_btn=2131231110;

  public static final int umeng_fb_record_tag_btn=2131231106;

  public static final int umeng_fb_reply_audio_duration=2131231118;

  public static final int umeng_fb_reply_audio_layout=2131231116;

  public static final int umeng_fb_reply_audio_play_anim=2131231117;

  public static final int umeng_fb_reply_content=2131231114;

  public static final int umeng_fb_reply_content_layout=2131231115;

  public static final int umeng_fb_reply_date=2131231113;

  public static final int umeng_fb_reply_item_view_line=2131231102;

  public static final int umeng_fb_reply_item_view_tag=2131231101;

  public static final int umeng_fb_reply_list=2131231100;

  public static final int umeng_fb_resend=2131231119;

  public static final int umeng_fb_save=2131231087;

  public static final int umeng_fb_send_btn=2131231104;

  public static final int umeng_fb_send_content=2131231105;

  public static final int umeng_fb_send_layout=2131231098;

  public static final int umeng_fb_spinnerTarget=2131231097;

  public static final int umeng_fb_swipe_container=2131231099;

  public static final int umeng_fb_welcome_info=2131231120;

  public static final int umeng_update_content=2131231124;

  public static final int umeng_update_frame=2131231121;

  public static final int umeng_update_id_cancel=2131231127;

  public static final int umeng_update_id_check=2131231125;

  public static final int umeng_update_id_close=2131231123;

  public static final int umeng_update_id_ignore=2131231128;

  public static final int umeng_update_id_ok=2131231126;

  public static final int umeng_update_wifi_indicator=2131231122;
}
