package com.telrono.libbaidupush;

public final class R$layout {
    public static final int layout_dialog_tip = 2130903050;
    public static final int layout_main = 2130903077;
    public static final int layout_webview = 2130903122;
}
