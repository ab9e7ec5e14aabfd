/*
 * Turns a map of request parameters into a list of name-value pairs for an HTTP request, with the
 * authentication key added as one more pair.
 */
package com.alrinor.library.c;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数: 每个参数一项，再加上认证key
 */
public class RequestParams {

	public static ArrayList<BasicNameValuePair> build(HashMap<String, String> params, Context context,
			String authKey, boolean forceReload) {
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// The pairs follow the HashMap's iteration order, which is not the order the entries were
		// put in.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// The key is always the last pair, and if params already holds an "authkey" entry both
		// pairs are sent.
		pairs.add(new BasicNameValuePair("authkey", authKey));
		return pairs;
	}
}
