package com.umeng.update;

/**
 * Stand-in for Umeng update's answer to an update check: the newest version on offer.
 */
public class UpdateResponse {
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
