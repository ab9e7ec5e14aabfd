package com.telrono.libbaidupush;

public final class R$id {
    public static final int dialog_btn = 2131230782;
    public static final int dialog_msg = 2131230779;
    public static final int dialog_title = 2131230778;
    public static final int nav_left = 2131231054;
    public static final int nav_title = 2131231055;
    public static final int pb_webview = 2131230956;
    public static final int webview = 2131230730;
}
