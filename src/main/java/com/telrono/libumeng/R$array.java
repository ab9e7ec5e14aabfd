package com.telrono.libumeng;

/**
 * The two array ids are not in declaration order; each id is tied to its name, not its position.
 */
public final class R$array {
  public static final int umeng_fb_contact_key_array=2131361793;

  public static final int umeng_fb_contact_type_array=2131361792;
}
