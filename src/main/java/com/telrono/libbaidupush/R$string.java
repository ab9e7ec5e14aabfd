package com.telrono.libbaidupush;

public final class R$string {
    public static final int app_name = 2131034112;
    public static final int baidu_push_key = 2131034113;
}
