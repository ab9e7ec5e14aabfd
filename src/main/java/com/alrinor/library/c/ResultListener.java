/*
 * Callback that receives each result passed to ResultDispatcher.dispatch.
 */
package com.alrinor.library.c;

public interface ResultListener {
	public void onResult(RequestResult result);
}
