package com.telvinia.libsharesdk;

/**
 * Each value must equal the id of a drawable in the app's resources; renaming a field or changing
 * a value here without changing that resource makes lookups resolve to the wrong image or to none.
 */
public final class R$drawable {
	public static final int	ic_launcher			= 0x7f02001e;
	public static final int	ssdk_auth_title_back = 0x7f02008e;
	public static final int	ssdk_back_arr		= 0x7f02008f;
	public static final int	ssdk_logo			= 0x7f020090;
	public static final int	ssdk_title_div		= 0x7f020091;
}
