/*
 * Performs one POST on a background thread and reports back through a Handler. run first fills a
 * missing urlRoot or authKey from string resources, builds the form pairs with
 * RequestParams.build, and picks a multipart post when files has entries. A null body, from a
 * non-200 status or a caught exception, marks the result LOAD_FAIL; any other body marks it
 * SUCCESS and is stored. The result then reaches the handler's thread in a Message Bundle.
 */
package com.alrinor.library.c;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R;
import com.alrinor.library.d.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class RequestThread extends Thread {

	private Handler	handler;
	private Context	context;
	private HashMap<String,String>	params;
	private HashMap<String,String>	files;
	private RequestResult	result;
	private boolean	forceReload;

	public RequestThread(Handler handler, Context context, HashMap<String,String> params, RequestResult	result, boolean	forceReload) {
        this.handler = handler;
        this.context = context;
        this.params = params;
        this.result = result;
        this.forceReload = forceReload;
    }
	public RequestThread(Handler handler, Context context, HashMap<String,String> params, HashMap<String, String> files, RequestResult	result, boolean	forceReload) {
        this.handler = handler;
        this.context = context;
        this.params = params;
        this.files = files;
        this.result = result;
        this.forceReload = forceReload;
    }

	@Override
	public void run() {
		if(result.urlRoot == null){
			result.urlRoot = context.getString(R.string.url_root);
		}
		if(result.authKey == null){
			result.authKey = context.getString(R.string.auth_key);
		}
		ArrayList<BasicNameValuePair> nameValuePairs = RequestParams.build(params, context, result.authKey, forceReload);
		String data = null;
		try {
			// A null files map and an empty one both go to the plain form post.
			if(files != null && files.size() >0)
				data = HttpUtil.postWithFiles(result.urlRoot, nameValuePairs, files);
			else
				data = HttpUtil.post(result.urlRoot, nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isNull checks only for null, so an empty body "" still counts as SUCCESS.
		if(StringUtil.isNull(data)){
			result.setState(RequestState.LOAD_FAIL);
		}else{
			result.setState(RequestState.SUCCESS);
			result.setData(data);
		}
		Message message = handler.obtainMessage();
		message.setData(result.toBundle());
		handler.sendMessage(message);
		result = null;
	}

}
