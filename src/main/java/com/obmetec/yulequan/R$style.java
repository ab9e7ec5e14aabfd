package com.obmetec.yulequan;

/**
 * Style handles have type byte 0x07. They are used by the manifest and by calls such as new
 * Dialog(context, R.style...).
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
    public static final int KeyboardAnimation=0x7f070008;
    public static final int MD=0x7f070002;
    public static final int SwipeBackLayout=0x7f070006;
    public static final int SwitchButtonStyle=0x7f07000d;
    /**
     * Names with dots in resources appear here with underscores, so Theme_Light_NoTitleBar_Default
     * refers to a style declared with dots.
     */
    public static final int Theme_Light_NoTitleBar_Default=0x7f070004;
    public static final int Theme_Light_NoTitleBar_Default_SwipeBack=0x7f070007;
    public static final int UmengFBSpeechStyle=0x7f070003;
    public static final int activity_animation=0x7f070005;
    public static final int dialog_image_detail=0x7f07000c;
    public static final int filtrateAnimation=0x7f07000b;
    public static final int inviteAnimation=0x7f070009;
    public static final int picturedialogAnimation=0x7f07000a;
}
