package com.telrono.libumeng;

/**
 * Style id from the build; it must match the compiled resources.
 */
public final class R$style {
  public static final int UmengFBSpeechStyle=2131165187;
}
