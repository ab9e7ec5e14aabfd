/*
 * Receives FilterPopup's parameter-to-value map when its confirm button is tapped.
 */
package com.obmetec.yulequan.modules.star.widgets;

import java.util.HashMap;

public interface OnFilterConfirmedListener {
	void onFilterConfirmed(HashMap<String, String> filters);
}
