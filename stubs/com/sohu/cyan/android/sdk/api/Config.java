package com.sohu.cyan.android.sdk.api;

import android.view.View;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's settings, given to {@link CyanSdk#register}: the
 * colours of its own views, which sign-in buttons they offer and the anonymous comment token.
 */
public class Config {
    public UI ui = new UI();
    public Login login = new Login();
    public Comment comment = new Comment();

    public static class UI {
        public int toolbar_border = 0xFFDADADA;
        public int toolbar_bg = 0xFFFFFFFF;
        public int login_bg = 0xFFFFFFFF;
        public int login_input_text = 0xFF333333;
        public int login_input = 0xFFEEEEEE;
        public int login_btn_text = 0xFFFFFFFF;
        public int login_btn = 0xFFEF1011;
    }

    public static class Login {
        public boolean Custom_oauth_login;
        public boolean QQ;
        public boolean SINA;
        public boolean SOHU;
        public boolean SSOLogin;
        public View.OnClickListener QQ_btn_listerner;
        public View.OnClickListener SINA_btn_listerner;
        public Class<?> loginActivityClass;
    }

    public static class Comment {
        public String anonymous_token;
    }
}
