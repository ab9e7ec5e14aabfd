package com.telrono.libumeng;

/**
 * Drawable ids from the build, listed by name. Mostly consecutive, but the list jumps from
 * tb_munion_item_selector 2130837658 to umeng_common_gradient_green 2130837665, so numbers cannot
 * be counted from a neighbour. Every value must match the compiled resource table, because the
 * code looks drawables up by these ints. Renaming or removing an entry breaks any reference to it
 * at compile time, while changing a value by hand breaks lookups only at run time. Regenerate the
 * whole class from resources instead of editing it.
 */
public final class R$drawable {
  public static final int ic_launcher=2130837534;

  public static final int tb_munion_icon=2130837657;

  public static final int tb_munion_item_selector=2130837658;

  public static final int umeng_common_gradient_green=2130837665;

  public static final int umeng_common_gradient_orange=2130837666;

  public static final int umeng_common_gradient_red=2130837667;

  public static final int umeng_fb_action_replay=2130837668;

  public static final int umeng_fb_arrow_right=2130837669;

  public static final int umeng_fb_audio_dialog_cancel=2130837670;

  public static final int umeng_fb_audio_dialog_content=2130837671;

  public static final int umeng_fb_audio_play_01=2130837672;

  public static final int umeng_fb_audio_play_02=2130837673;

  public static final int umeng_fb_audio_play_03=2130837674;

  public static final int umeng_fb_audio_play_bg=2130837675;

  public static final int umeng_fb_back_normal=2130837676;

  public static final int umeng_fb_back_selected=2130837677;

  public static final int umeng_fb_back_selector=2130837678;

  public static final int umeng_fb_bar_bg=2130837679;

  public static final int umeng_fb_btn_bg_selector=2130837680;

  public static final int umeng_fb_conversation_bg=2130837681;

  public static final int umeng_fb_gradient_green=2130837682;

  public static final int umeng_fb_gradient_orange=2130837683;

  public static final int umeng_fb_gray_frame=2130837684;

  public static final int umeng_fb_keyboard=2130837685;

  public static final int umeng_fb_list_item=2130837686;

  public static final int umeng_fb_list_item_pressed=2130837687;

  public static final int umeng_fb_list_item_selector=2130837688;

  public static final int umeng_fb_logo=2130837689;

  public static final int umeng_fb_point_new=2130837690;

  public static final int umeng_fb_point_normal=2130837691;

  public static final int umeng_fb_record=2130837692;

  public static final int umeng_fb_reply_left_bg=2130837693;

  public static final int umeng_fb_reply_right_bg=2130837694;

  public static final int umeng_fb_see_list_normal=2130837695;

  public static final int umeng_fb_see_list_pressed=2130837696;

  public static final int umeng_fb_see_list_selector=2130837697;

  public static final int umeng_fb_statusbar_icon=2130837698;

  public static final int umeng_fb_submit_selector=2130837699;

  public static final int umeng_fb_tick_normal=2130837700;

  public static final int umeng_fb_tick_selected=2130837701;

  public static final int umeng_fb_tick_selector=2130837702;

  public static final int umeng_fb_top_banner=2130837703;

  public static final int umeng_fb_user_bubble=2130837704;

  public static final int umeng_fb_write_normal=2130837705;

  public static final int umeng_fb_write_pressed=2130837706;

  public static final int umeng_fb_write_selector=2130837707;

  public static final int umeng_update_btn_check_off_focused_holo_light=2130837708;

  public static final int umeng_update_btn_check_off_holo_light=2130837709;

  public static final int umeng_update_btn_check_off_pressed_holo_light=2130837710;

  public static final int umeng_update_btn_check_on_focused_holo_light=2130837711;

  public static final int umeng_update_btn_check_on_holo_light=2130837712;

  public static final int umeng_update_btn_check_on_pressed_holo_light=2130837713;

  public static final int umeng_update_button_cancel_bg_focused=2130837714;

  public static final int umeng_update_button_cancel_bg_normal=2130837715;

  public static final int umeng_update_button_cancel_bg_selector=2130837716;

  public static final int umeng_update_button_cancel_bg_tap=2130837717;

  public static final int umeng_update_button_check_selector=2130837718;

  public static final int umeng_update_button_close_bg_selector=2130837719;

  public static final int umeng_update_button_ok_bg_focused=2130837720;

  public static final int umeng_update_button_ok_bg_normal=2130837721;

  public static final int umeng_update_button_ok_bg_selector=2130837722;

  public static final int umeng_update_button_ok_bg_tap=2130837723;

  public static final int umeng_update_close_bg_normal=2130837724;

  public static final int umeng_update_close_bg_tap=2130837725;

  public static final int umeng_update_dialog_bg=2130837726;

  public static final int umeng_update_title_bg=2130837727;

  public static final int umeng_update_wifi_disable=2130837728;
}
