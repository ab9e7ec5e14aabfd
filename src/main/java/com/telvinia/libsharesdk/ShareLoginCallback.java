/*
 * Receives a social login's result: user details, cancellation, or failure.
 */
package com.telvinia.libsharesdk;

public interface ShareLoginCallback {

	public void onSuccess(ShareUserInfo info);

	public void onCancel();

	public void onError();

}
