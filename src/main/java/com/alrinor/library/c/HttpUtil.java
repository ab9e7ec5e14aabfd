/*
 * Posts form data through Apache HttpClient and returns the response text. post sends the pairs as
 * a UTF-8 URL-encoded body, while postWithFiles builds a multipart body with one file part per map
 * entry (field name to local path), followed by one text part per pair. Each call builds its own
 * client with 100-second connect and read timeouts. Both hand the response to readBody, so a
 * non-200 status comes back as null and network errors surface as IOException.
 */
package com.alrinor.library.c;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static String post(String url, ArrayList<BasicNameValuePair> params) throws IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 100000 ms allows up to 100 seconds to connect, and the next line sets the same limit for
		// waiting on data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
		HttpConnectionParams.setSoTimeout(httpParams, 100000);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpResponse response = httpClient.execute(post);
		return readBody(response);
	}

	public static String postWithFiles(String url, ArrayList<BasicNameValuePair> params, HashMap<String, String> files) throws IOException {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
		HttpConnectionParams.setSoTimeout(httpParams, 100000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		// HashMap order is not fixed, so the file parts may appear in any order.
		for (String key : files.keySet()) {
			String value = files.get(key);
			// The suffix check is case-sensitive: a.jpg gets image/jpg, while a.JPG falls through
			// to the default content type.
			if (value.endsWith(".jpg"))
				entity.addPart(key, new FileBody(new File(value), "image/jpg"));
			else if (value.endsWith(".png"))
				entity.addPart(key, new FileBody(new File(value), "image/png"));
			else
				entity.addPart(key, new FileBody(new File(value)));
		}
		for (BasicNameValuePair nameValuePair : params) {
			entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
		}
		post.setEntity(entity);
		HttpResponse response = httpClient.execute(post);
		return readBody(response);
	}

	private static String readBody(HttpResponse response) throws IOException {
		// Only exactly 200 yields a body; 201 or 204, for example, return null.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
		return null;
	}

}
