package com.telvinia.libsharesdk;

/**
 * Ids follow resource order, not declaration order: yixin_client_inavailable is 0x7f05000b while
 * line_client_inavailable, declared above it, is 0x7f05000c, and 0x7f050001 is skipped.
 */
public final class R$string {
	/**
	 * The name of app
	 */
	public static final int	app_name				= 0x7f050000;
	/**
	 * The misspelled names such as instapager and regiseter are part of the identifier, so callers
	 * and resources must use them exactly as written.
	 */
	public static final int	instapager_login_html	= 0x7f050002;
	public static final int	weibo_oauth_regiseter	= 0x7f050003;
	public static final int	website					= 0x7f050004;
	public static final int	weibo_upload_content	= 0x7f050005;
	public static final int	wechat_client_inavailable	= 0x7f050006;
	public static final int	google_plus_client_inavailable	= 0x7f050007;
	public static final int	qq_client_inavailable	= 0x7f050008;
	public static final int	pinterest_client_inavailable	= 0x7f050009;
	public static final int	instagram_client_inavailable	= 0x7f05000a;
	public static final int	line_client_inavailable	= 0x7f05000c;
	public static final int	yixin_client_inavailable	= 0x7f05000b;
	public static final int	kakaotalk_client_inavailable	= 0x7f05000d;
	public static final int	kakaostory_client_inavailable	= 0x7f05000e;
	public static final int	whatsapp_client_inavailable	= 0x7f05000f;
	public static final int	baidutieba_client_inavailable	= 0x7f050010;
	public static final int	laiwang_client_inavailable	= 0x7f050011;

	//新浪微博,腾讯微博,QQ,QQ空间,微信,微信朋友圈,微信收藏，FaceBook,Twitter，
	// 人人网,开心网,邮箱，短信分享

	public static final int sinaweibo = 0x7f050012;
	public static final int tencentweibo = 0x7f050013;
	public static final int qzone = 0x7f050014;
	public static final int wechat = 0x7f050015;
	public static final int wechatmoments = 0x7f050016;
	public static final int wechatfavorite = 0x7f050017;
	public static final int facebook = 0x7f050018;
	public static final int twitter = 0x7f050019;
	public static final int renren = 0x7f05001a;
	public static final int kaixin = 0x7f05001b;
	public static final int email = 0x7f05001c;
	public static final int shortmessage = 0x7f05001d;
	public static final int sohumicroblog = 0x7f05001e;
	public static final int sohusuishenkan = 0x7f05001f;
	public static final int neteasemicroblog = 0x7f050020;
	/**
	 * youdao is 0x7f050022 and douban 0x7f050021, so the two ids are swapped relative to the order
	 * of the lines.
	 */
	public static final int youdao = 0x7f050022;
	public static final int douban = 0x7f050021;
	public static final int evernote = 0x7f050023;
	public static final int linkedin = 0x7f050024;
	public static final int googleplus = 0x7f050025;
	public static final int foursquare = 0x7f050026;
	public static final int qq = 0x7f050027;
	public static final int pinterest = 0x7f050028;
	public static final int flickr = 0x7f050029;
	public static final int tumblr = 0x7f05002a;
	public static final int dropbox = 0x7f05002b;
	public static final int vkontakte = 0x7f05002c;
	public static final int instagram = 0x7f05002d;
	public static final int yixin = 0x7f05002e;
	public static final int yixinmoments = 0x7f05002f;
	public static final int mingdao = 0x7f050030;
	public static final int kakaotalk = 0x7f050031;
	public static final int kakaostory = 0x7f050032;
	public static final int line = 0x7f050033;
	public static final int bluetooth = 0x7f050034;
	public static final int whatsapp = 0x7f050035;
	public static final int pocket = 0x7f050036;
	public static final int instapaper = 0x7f050037;
	public static final int instapaper_email = 0x7f050038;
	public static final int instapaper_pwd = 0x7f050039;
	public static final int instapaper_login = 0x7f05003a;
	public static final int instapaper_logining = 0x7f05003b;
	public static final int instapager_email_or_password_incorrect = 0x7f05003c;
	public static final int facebookmessenger = 0x7f05003d;
	public static final int baidutieba = 0x7f05003e;
	/**
	 * laiwang, further down, is 0x7f05003f, so laiwangmoments at 0x7f050040 sits after it in the
	 * id range even though it is declared first.
	 */
	public static final int laiwangmoments = 0x7f050040;
	public static final int share_to_baidutieba = 0x7f050041;
	public static final int share_to_qzone = 0x7f050042;
	public static final int share_to_qq = 0x7f050043;
	public static final int laiwang = 0x7f05003f;
	public static final int mingdao_share_content = 0x7f050044;
	public static final int share_to_mingdao = 0x7f050045;
	public static final int share_to_qzone_default = 0x7f050046;

	/**
	 * This is the last id shown, so a new string here would take the next free value after
	 * 0x7f050047.
	 */
	public static final int use_login_button = 0x7f050047;
}
