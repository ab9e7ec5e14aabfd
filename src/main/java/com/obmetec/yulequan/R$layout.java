package com.obmetec.yulequan;

/**
 * Each field is an int handle for one layout resource, handed to inflation calls such as
 * setContentView or LayoutInflater.inflate. It is not the layout itself. The class is rebuilt from
 * the resource directory, so add, rename or remove layout files rather than editing these lines by
 * hand.
 */
public final class R$layout {
    /**
     * An ID packs three parts, high byte first. For 0x7f030000 these are package 0x7f, resource
     * type 0x03 and entry index 0x0000. Every field in this class shares the 0x7f03 prefix, and
     * the low 16 bits count up from zero.
     */
    public static final int layout_aboutapp=0x7f030000;
    /**
     * These are static final ints with constant initializers, so Java copies their values into
     * every class that reads them at compile time. If a value changes, callers keep the old number
     * until they are recompiled too.
     */
    public static final int layout_changepicture=0x7f030001;
    public static final int layout_collecttoast=0x7f030002;
    public static final int layout_comment_mine=0x7f030003;
    public static final int layout_commentbarpopupwindow=0x7f030004;
    public static final int layout_commentlist=0x7f030005;
    public static final int layout_commentlist_item=0x7f030006;
    public static final int layout_commet_mine_item=0x7f030007;
    public static final int layout_detail_item_text=0x7f030008;
    public static final int layout_dialog=0x7f030009;
    public static final int layout_dialog_tip=0x7f03000a;
    public static final int layout_fb_custom=0x7f03000b;
    public static final int layout_film_list=0x7f03000c;
    public static final int layout_filtrate_popupwindow=0x7f03000d;
    public static final int layout_flowlayout_item=0x7f03000e;
    public static final int layout_forgetpassword=0x7f03000f;
    public static final int layout_gvitem_star=0x7f030010;
    public static final int layout_home=0x7f030011;
    public static final int layout_home_f_mine=0x7f030012;
    public static final int layout_home_f_mine_moresetting=0x7f030013;
    public static final int layout_home_f_mine_normal=0x7f030014;
    public static final int layout_home_f_mine_reply_collect=0x7f030015;
    public static final int layout_home_f_movie=0x7f030016;
    public static final int layout_home_f_msg=0x7f030017;
    public static final int layout_home_f_picture=0x7f030018;
    public static final int layout_home_f_star=0x7f030019;
    public static final int layout_image_detail=0x7f03001a;
    public static final int layout_isloadicondialog=0x7f03001b;
    public static final int layout_loading_dialog=0x7f03001c;
    public static final int layout_logon=0x7f03001d;
    public static final int layout_lvitem_movie_item=0x7f03001e;
    public static final int layout_lvitem_mycollect_msg=0x7f03001f;
    public static final int layout_lvitem_mycollect_picture=0x7f030020;
    public static final int layout_lvitem_news_img=0x7f030021;
    public static final int layout_lvitem_news_slide=0x7f030022;
    public static final int layout_lvitem_news_text=0x7f030023;
    public static final int layout_lvitem_picture_img=0x7f030024;
    /**
     * An entry index follows the sorted order of the resource names, not any screen order. Adding
     * a file that sorts earlier shifts every later index by one. Never persist these numbers or
     * send them off the device; store resource names instead.
     */
    public static final int layout_main=0x7f030025;
    public static final int layout_moresetting=0x7f030026;
    public static final int layout_movie_list=0x7f030027;
    public static final int layout_moviedetail=0x7f030028;
    public static final int layout_moviefilmplay=0x7f030029;
    public static final int layout_moviefilmplay_item=0x7f03002a;
    public static final int layout_movieinfos=0x7f03002b;
    public static final int layout_movierecommend_list=0x7f03002c;
    public static final int layout_movieroledetail=0x7f03002d;
    public static final int layout_movietvanimeplay=0x7f03002e;
    public static final int layout_movietvstar_item=0x7f03002f;
    public static final int layout_movietvstars=0x7f030030;
    public static final int layout_movietvstars_head=0x7f030031;
    public static final int layout_movietvstory=0x7f030032;
    public static final int layout_movietvstorydetail=0x7f030033;
    public static final int layout_movievarietyplay=0x7f030034;
    public static final int layout_moviewebview=0x7f030035;
    public static final int layout_mycollect=0x7f030036;
    public static final int layout_mycomment=0x7f030037;
    public static final int layout_news_detail=0x7f030038;
    public static final int layout_news_list=0x7f030039;
    public static final int layout_notification=0x7f03003a;
    public static final int layout_picture_detail=0x7f03003b;
    public static final int layout_picture_list=0x7f03003c;
    public static final int layout_playcountgridview=0x7f03003d;
    public static final int layout_regist=0x7f03003e;
    public static final int layout_regist_photo=0x7f03003f;
    public static final int layout_replaycommet_item=0x7f030040;
    public static final int layout_replayme_mine_item=0x7f030041;
    public static final int layout_rkloadlayout_progress=0x7f030042;
    public static final int layout_rkloadlayout_tips=0x7f030043;
    public static final int layout_searchlist_film=0x7f030044;
    public static final int layout_searchlist_picture=0x7f030045;
    public static final int layout_searchlist_stars=0x7f030046;
    public static final int layout_share=0x7f030047;
    public static final int layout_star_infos=0x7f030048;
    public static final int layout_star_works=0x7f030049;
    public static final int layout_star_workskind=0x7f03004a;
    public static final int layout_stardetail=0x7f03004b;
    public static final int layout_starfilter_list=0x7f03004c;
    public static final int layout_tabbar=0x7f03004d;
    public static final int layout_titlebar=0x7f03004e;
    public static final int layout_titlebar_gray=0x7f03004f;
    public static final int layout_topic_seach=0x7f030050;
    public static final int layout_userinfos=0x7f030051;
    public static final int layout_webview=0x7f030052;
    public static final int layout_xlistview_footer=0x7f030053;
    public static final int layout_xlistview_header=0x7f030054;
    /**
     * Names without the layout_ prefix come from bundled components. They share the same type byte
     * and the same running index as the app's own layouts, so they must not collide in name with
     * any app layout file.
     */
    public static final int pull_to_refresh_header_horizontal=0x7f030055;
    public static final int pull_to_refresh_header_vertical=0x7f030056;
    public static final int slidingmenumain=0x7f030057;
    /**
     * These are the layouts that bundled library code inflates by name or ID. Removing the
     * matching XML files breaks those screens at runtime, not at compile time.
     */
    public static final int tb_munion_aditem=0x7f030058;
    public static final int tb_munion_adview=0x7f030059;
    /**
     * The umeng_ layouts run from 0x7f03005a to 0x7f03006a, 17 consecutive entries. They sit at
     * the end only because their names sort last.
     */
    public static final int umeng_common_download_notification=0x7f03005a;
    public static final int umeng_fb_activity_contact=0x7f03005b;
    public static final int umeng_fb_activity_conversation=0x7f03005c;
    public static final int umeng_fb_audio_dialog=0x7f03005d;
    public static final int umeng_fb_contact=0x7f03005e;
    public static final int umeng_fb_contact_spinner=0x7f03005f;
    public static final int umeng_fb_fragment=0x7f030060;
    public static final int umeng_fb_input_contact=0x7f030061;
    public static final int umeng_fb_input_conversation=0x7f030062;
    public static final int umeng_fb_input_conversation_audio=0x7f030063;
    public static final int umeng_fb_list_header=0x7f030064;
    public static final int umeng_fb_list_item=0x7f030065;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f030066;
    public static final int umeng_fb_reply_item_audio=0x7f030067;
    public static final int umeng_fb_reply_item_text=0x7f030068;
    public static final int umeng_fb_welcome_item=0x7f030069;
    public static final int umeng_update_dialog=0x7f03006a;
}
