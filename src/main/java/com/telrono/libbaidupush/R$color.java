package com.telrono.libbaidupush;

public final class R$color {
    public static final int push_webpage_nav_bg = 2131099648;
}
