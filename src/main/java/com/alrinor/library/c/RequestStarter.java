/*
 * Decides whether a request runs at all. With no network, start and startWithFiles set the result
 * to UNCONNECT with the load_nonet message and send it to the handler at once, on the calling
 * thread. Otherwise they launch a RequestThread with the same inputs and drop their own reference
 * to the result, leaving the thread to fill and deliver it.
 */
package com.alrinor.library.c;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R;
import com.alrinor.library.d.NetworkUtil;

import java.util.HashMap;

public class RequestStarter {
	private Context context;
	private HashMap<String, String> params;
	private HashMap<String, String> files;
	private RequestResult result;
	private boolean forceReload;

	/**
	 * This constructor leaves files null, so startWithFiles on such a starter ends in a plain form
	 * post.
	 */
	public RequestStarter(Context context, HashMap<String, String> params, RequestResult result, boolean forceReload) {
		this.context = context;
		this.params = params;
		this.result = result;
		this.forceReload = forceReload;
	}

	public RequestStarter(Context context, HashMap<String, String> params, HashMap<String, String> files, RequestResult result, boolean forceReload) {
		this.context = context;
		this.params = params;
		this.files = files;
		this.result = result;
		this.forceReload = forceReload;
	}

	public void start(Handler handler) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result.setState(RequestState.UNCONNECT);
			result.setMessage(context.getString(R.string.load_nonet));
			Message message = handler.obtainMessage();
			message.setData(result.toBundle());
			handler.sendMessage(message);
		} else {
			RequestThread thread = new RequestThread(handler, context, params, result, forceReload);
			thread.start();
			// After this the field is null, so a later call on this starter would have no result
			// to fill.
			result = null;
		}
	}

	public void startWithFiles(Handler handler) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result.setState(RequestState.UNCONNECT);
			result.setMessage(context.getString(R.string.load_nonet));
			Message message = handler.obtainMessage();
			message.setData(result.toBundle());
			handler.sendMessage(message);
		} else {
			RequestThread thread = new RequestThread(handler, context, params, files, result, forceReload);
			thread.start();
			result = null;
		}
	}
}
