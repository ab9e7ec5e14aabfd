package com.obmetec.yulequan;

/**
 * Each field is a handle for one string resource, passed to getString or setText. It is not the
 * text. The type byte here is 0x05, so every value starts with 0x7f05. The actual text lives in
 * the resource files and may vary by device locale.
 */
public final class R$string {
    /**
     * The hex values do not rise in field order. UMAppUpdate is 0x7f050080, while UMBreak_Network,
     * listed right after it, is 0x7f050078. So the fields are sorted by name, but the indices
     * follow the order the strings were declared in resources. Never assume that a neighbouring
     * field holds the next number.
     */
    public static final int UMAppUpdate=0x7f050080;
    public static final int UMBreak_Network=0x7f050078;
    public static final int UMDialog_InstallAPK=0x7f050084;
    public static final int UMGprsCondition=0x7f05007e;
    public static final int UMIgnore=0x7f050082;
    public static final int UMNewVersion=0x7f05007a;
    public static final int UMNotNow=0x7f050081;
    public static final int UMTargetSize=0x7f05007d;
    public static final int UMToast_IsUpdating=0x7f050083;
    public static final int UMUpdateCheck=0x7f050085;
    public static final int UMUpdateContent=0x7f05007b;
    public static final int UMUpdateNow=0x7f05007f;
    public static final int UMUpdateSize=0x7f05007c;
    public static final int UMUpdateTitle=0x7f050079;
    public static final int aboutapp=0x7f0500b7;
    public static final int agree=0x7f0500c4;
    /**
     * app_channel, app_id, auth_key and the check_version pair only name where configuration text
     * is stored. Reading them means resolving the resource at runtime with getString, and that
     * text, not this int, is what gets sent anywhere.
     */
    public static final int app_channel=0x7f05009e;
    public static final int app_id=0x7f05009c;
    public static final int app_id_check_version=0x7f0500a0;
    public static final int app_name=0x7f050000;
    public static final int auth_code=0x7f0500c7;
    public static final int auth_key=0x7f05009d;
    public static final int auth_key_check_version=0x7f0500a1;
    /**
     * This value, 0x7f050001, is entry index 1. It is read the same way as any other string,
     * through Resources.getString.
     */
    public static final int baidu_push_key=0x7f050001;
    public static final int baidutieba=0x7f05003e;
    public static final int baidutieba_client_inavailable=0x7f050010;
    public static final int bluetooth=0x7f050034;
    public static final int change_mima=0x7f0500c1;
    public static final int clearcache=0x7f0500b3;
    public static final int cyan_appid=0x7f0500a3;
    public static final int cyan_appkey=0x7f0500a4;
    /**
     * The cyan_ entries span 0x7f0500a3 to 0x7f0500a5, three consecutive entries declared
     * together. Code that uses one of them usually needs all three to be present.
     */
    public static final int cyan_callbackUri=0x7f0500a5;
    public static final int douban=0x7f050021;
    public static final int dropbox=0x7f05002b;
    public static final int email=0x7f05001c;
    public static final int evernote=0x7f050023;
    public static final int facebook=0x7f050018;
    public static final int facebookmessenger=0x7f05003d;
    public static final int feedback=0x7f0500b5;
    public static final int flickr=0x7f050029;
    public static final int forget_mima=0x7f0500bf;
    public static final int forget_mima1=0x7f0500c0;
    public static final int foursquare=0x7f050026;
    /**
     * The *_client_inavailable strings are spelled exactly as shown. Fix the spelling only by
     * renaming the resource, because every Java reference uses this field name and the resource
     * name must match it.
     */
    public static final int google_plus_client_inavailable=0x7f050007;
    public static final int googleplus=0x7f050025;
    public static final int hint_comment=0x7f0500ea;
    public static final int hint_fb=0x7f0500cc;
    public static final int hint_fb_commit=0x7f0500cd;
    public static final int hint_fb_contain=0x7f0500ce;
    public static final int hint_input_search=0x7f0500ec;
    public static final int hint_nickname=0x7f0500d2;
    public static final int hint_password=0x7f0500cf;
    public static final int hint_photo=0x7f0500ca;
    public static final int hint_regist_photo=0x7f0500cb;
    public static final int img_error=0x7f05009a;
    public static final int input_auth_code=0x7f0500c8;
    public static final int instagram=0x7f05002d;
    public static final int instagram_client_inavailable=0x7f05000a;
    public static final int instapager_email_or_password_incorrect=0x7f05003c;
    /**
     * An entry whose name ends in _html suggests its text holds markup. Treat it as formatted
     * content if it is displayed, not as plain text.
     */
    public static final int instapager_login_html=0x7f050002;
    public static final int instapaper=0x7f050037;
    public static final int instapaper_email=0x7f050038;
    public static final int instapaper_login=0x7f05003a;
    public static final int instapaper_logining=0x7f05003b;
    public static final int instapaper_pwd=0x7f050039;
    public static final int kaixin=0x7f05001b;
    public static final int kakaostory=0x7f050032;
    public static final int kakaostory_client_inavailable=0x7f05000e;
    public static final int kakaotalk=0x7f050031;
    public static final int kakaotalk_client_inavailable=0x7f05000d;
    public static final int label_system_error=0x7f050099;
    public static final int laiwang=0x7f05003f;
    public static final int laiwang_client_inavailable=0x7f050011;
    public static final int laiwangmoments=0x7f050040;
    public static final int line=0x7f050033;
    public static final int line_client_inavailable=0x7f05000c;
    public static final int linkedin=0x7f050024;
    public static final int load_loadfail=0x7f050096;
    public static final int load_loading=0x7f050095;
    public static final int load_nodata=0x7f050098;
    public static final int load_nonet=0x7f050094;
    public static final int load_success=0x7f050097;
    public static final int loadicon=0x7f0500af;
    public static final int logoning=0x7f0500b1;
    public static final int logout=0x7f0500b2;
    public static final int mima=0x7f0500ba;
    public static final int mingdao=0x7f050030;
    public static final int mingdao_share_content=0x7f050044;
    public static final int msgpush=0x7f0500ae;
    public static final int mycollect=0x7f0500ab;
    public static final int mylogon=0x7f0500b8;
    public static final int myregist=0x7f0500bd;
    public static final int myreply=0x7f0500ac;
    public static final int neteasemicroblog=0x7f050020;
    public static final int newmima=0x7f0500bc;
    public static final int next=0x7f0500c5;
    public static final int offline=0x7f0500ad;
    public static final int oldmima=0x7f0500bb;
    public static final int one_logon=0x7f0500c2;
    public static final int photoregist=0x7f0500be;
    public static final int pinterest=0x7f050028;
    public static final int pinterest_client_inavailable=0x7f050009;
    public static final int pocket=0x7f050036;
    /**
     * The pull_to_refresh_ labels come in ordered triples: pull, release, refreshing. The bottom
     * variants are 0x7f05004b, 0x7f05004c and 0x7f05004d, and their declaration order follows the
     * same sequence.
     */
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f05004b;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f05004d;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f05004c;
    public static final int pull_to_refresh_pull_label=0x7f050048;
    public static final int pull_to_refresh_refreshing_label=0x7f05004a;
    public static final int pull_to_refresh_release_label=0x7f050049;
    public static final int qq=0x7f050027;
    public static final int qq_client_inavailable=0x7f050008;
    public static final int qzone=0x7f050014;
    public static final int regist_nickname=0x7f0500d1;
    public static final int regist_ok=0x7f0500c6;
    public static final int regist_photo=0x7f0500c3;
    public static final int regist_protocol=0x7f0500c9;
    public static final int regist_usericon=0x7f0500d0;
    public static final int renren=0x7f05001a;
    public static final int setting=0x7f0500b0;
    public static final int share_to_baidutieba=0x7f050041;
    public static final int share_to_mingdao=0x7f050045;
    public static final int share_to_qq=0x7f050043;
    public static final int share_to_qzone=0x7f050042;
    public static final int share_to_qzone_default=0x7f050046;
    public static final int sharetoweix=0x7f0500b6;
    public static final int shortmessage=0x7f05001d;
    public static final int sinaweibo=0x7f050012;
    public static final int sohumicroblog=0x7f05001e;
    public static final int sohusuishenkan=0x7f05001f;
    /**
     * tab_text_1 to tab_text_5 hold consecutive indices 0xa6 to 0xaa. Even so, look each tab label
     * up by field name and not by adding an offset, because a later insertion would break the
     * arithmetic silently.
     */
    public static final int tab_text_1=0x7f0500a6;
    public static final int tab_text_2=0x7f0500a7;
    public static final int tab_text_3=0x7f0500a8;
    public static final int tab_text_4=0x7f0500a9;
    public static final int tab_text_5=0x7f0500aa;
    public static final int tb_munion_tip_download_prefix=0x7f05004e;
    public static final int tencentweibo=0x7f050013;
    public static final int text_aboutnews=0x7f0500da;
    public static final int text_bindphone=0x7f0500d6;
    public static final int text_cancer=0x7f0500dc;
    public static final int text_changepassword=0x7f0500d7;
    public static final int text_clearcollect=0x7f0500d9;
    public static final int text_comment=0x7f0500e9;
    public static final int text_filtrate=0x7f0500db;
    public static final int text_isloadicondialog=0x7f0500ed;
    public static final int text_loginmath=0x7f0500d5;
    public static final int text_moviedirector=0x7f0500e0;
    public static final int text_moviesource=0x7f0500de;
    public static final int text_moviestar=0x7f0500e1;
    public static final int text_movietype=0x7f0500df;
    public static final int text_ok=0x7f0500dd;
    public static final int text_pagedown=0x7f0500e8;
    public static final int text_pageup=0x7f0500e7;
    public static final int text_qq=0x7f0500f2;
    public static final int text_qq_zone=0x7f0500f4;
    public static final int text_regist_photo=0x7f0500d3;
    public static final int text_regist_picture=0x7f0500d4;
    public static final int text_role=0x7f0500e3;
    public static final int text_roledetail=0x7f0500e2;
    public static final int text_rrw=0x7f0500f3;
    public static final int text_selected=0x7f0500e5;
    public static final int text_send=0x7f0500eb;
    public static final int text_sina=0x7f0500f0;
    public static final int text_star=0x7f0500e4;
    public static final int text_tengxun=0x7f0500f1;
    public static final int text_tiaozhuan=0x7f0500d8;
    public static final int text_tvselected=0x7f0500e6;
    public static final int text_wechat=0x7f0500ef;
    public static final int text_wechat_zone=0x7f0500ee;
    public static final int tumblr=0x7f05002a;
    public static final int twitter=0x7f050019;
    public static final int umeng_common_action_cancel=0x7f050053;
    public static final int umeng_common_action_continue=0x7f050052;
    public static final int umeng_common_action_info_exist=0x7f05004f;
    public static final int umeng_common_action_pause=0x7f050051;
    public static final int umeng_common_download_failed=0x7f050059;
    public static final int umeng_common_download_finish=0x7f05005a;
    public static final int umeng_common_download_notification_prefix=0x7f050054;
    public static final int umeng_common_icon=0x7f05005d;
    public static final int umeng_common_info_interrupt=0x7f050050;
    public static final int umeng_common_network_break_alert=0x7f050058;
    public static final int umeng_common_patch_finish=0x7f05005b;
    public static final int umeng_common_pause_notification_prefix=0x7f050055;
    public static final int umeng_common_silent_download_finish=0x7f05005c;
    public static final int umeng_common_start_download_notification=0x7f050056;
    public static final int umeng_common_start_patch_notification=0x7f050057;
    public static final int umeng_fb_back=0x7f050086;
    public static final int umeng_fb_change_contact_title=0x7f05005f;
    public static final int umeng_fb_contact_email=0x7f050067;
    public static final int umeng_fb_contact_info=0x7f050087;
    public static final int umeng_fb_contact_info_hint=0x7f050088;
    public static final int umeng_fb_contact_key_email=0x7f05006d;
    public static final int umeng_fb_contact_key_other=0x7f05006f;
    public static final int umeng_fb_contact_key_phone=0x7f05006e;
    public static final int umeng_fb_contact_key_qq=0x7f05006c;
    public static final int umeng_fb_contact_other=0x7f050069;
    public static final int umeng_fb_contact_phone=0x7f050068;
    public static final int umeng_fb_contact_qq=0x7f050066;
    public static final int umeng_fb_contact_save=0x7f050061;
    public static final int umeng_fb_contact_title=0x7f050089;
    public static final int umeng_fb_contact_update_at=0x7f05008a;
    public static final int umeng_fb_count_down=0x7f050075;
    public static final int umeng_fb_feedback=0x7f050060;
    public static final int umeng_fb_no_record_permission=0x7f050077;
    /**
     * These two formatter strings are probably used with format arguments. If their text is
     * changed, the placeholders must stay in the same order and with the same types, or formatting
     * will throw at runtime.
     */
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f05008b;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f05008c;
    public static final int umeng_fb_notification_ticker_text=0x7f05008d;
    public static final int umeng_fb_powered_by=0x7f050093;
    public static final int umeng_fb_press_speech=0x7f050070;
    public static final int umeng_fb_record_fail=0x7f050076;
    public static final int umeng_fb_record_time_short=0x7f050074;
    public static final int umeng_fb_release_cancel=0x7f050072;
    public static final int umeng_fb_release_send=0x7f050071;
    public static final int umeng_fb_reply_content_default=0x7f05008e;
    public static final int umeng_fb_reply_content_hint=0x7f05008f;
    public static final int umeng_fb_reply_date_default=0x7f050090;
    public static final int umeng_fb_send=0x7f050091;
    public static final int umeng_fb_send_fail=0x7f05006a;
    public static final int umeng_fb_sending=0x7f05006b;
    public static final int umeng_fb_slide_up_cancel=0x7f050073;
    public static final int umeng_fb_time_minutes_ago=0x7f050063;
    /**
     * Time format strings: changing their pattern changes how dates in feedback replies are
     * displayed.
     */
    public static final int umeng_fb_time_pre_year_format=0x7f050065;
    public static final int umeng_fb_time_right_now=0x7f050062;
    public static final int umeng_fb_time_this_year_format=0x7f050064;
    public static final int umeng_fb_title=0x7f050092;
    public static final int umeng_fb_write_contact_title=0x7f05005e;
    /**
     * umeng_statistics_key, like the other key-named entries, is an ID pointing at resource text.
     * Rotating that value means editing the resource, not this field.
     */
    public static final int umeng_statistics_key=0x7f0500a2;
    public static final int updateapp=0x7f0500b4;
    /**
     * url_root and url_check_version are read at runtime. Changing their resource text redirects
     * network calls without any change to Java code.
     */
    public static final int url_check_version=0x7f05009f;
    public static final int url_root=0x7f05009b;
    public static final int use_login_button=0x7f050047;
    public static final int vkontakte=0x7f05002c;
    public static final int website=0x7f050004;
    public static final int wechat=0x7f050015;
    public static final int wechat_client_inavailable=0x7f050006;
    public static final int wechatfavorite=0x7f050017;
    public static final int wechatmoments=0x7f050016;
    public static final int weibo_oauth_regiseter=0x7f050003;
    public static final int weibo_upload_content=0x7f050005;
    public static final int whatsapp=0x7f050035;
    public static final int whatsapp_client_inavailable=0x7f05000f;
    public static final int yixin=0x7f05002e;
    public static final int yixin_client_inavailable=0x7f05000b;
    public static final int yixinmoments=0x7f05002f;
    public static final int youdao=0x7f050022;
    public static final int zhanghao=0x7f0500b9;
}
