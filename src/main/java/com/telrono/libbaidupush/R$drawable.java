package com.telrono.libbaidupush;

public final class R$drawable {
    public static final int btn_back_1 = 2130837505;
    public static final int btn_back_2 = 2130837506;
    public static final int ic_launcher = 2130837534;
    public static final int push_shape_progressbar = 2130837606;
    public static final int selector_btn_back = 2130837615;
}
