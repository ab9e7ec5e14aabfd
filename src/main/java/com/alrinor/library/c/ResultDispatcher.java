/*
 * Passes a result to its listener; cancel clears the listener and sets the flag, so dispatch then
 * does nothing unless a new listener is set.
 */
package com.alrinor.library.c;

/**结果分发者。分发线程的结果到界面
 * 
 */
public class ResultDispatcher {
	private  ResultListener listener;
	private boolean	cancelled;
	public ResultDispatcher() {
		cancelled = false;
	}
	public void cancel() {
		listener = null;
		cancelled = true;
	}
	public void dispatch(RequestResult result) {
		if (listener != null)
			listener.onResult(result);
	}
	public void setListener(ResultListener listener){
		this.listener = listener;
	}
	public boolean isCancelled() {
		return cancelled;
	}
}
