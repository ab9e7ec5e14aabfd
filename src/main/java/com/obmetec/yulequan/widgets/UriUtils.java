/*
 * Resolves a Uri to a file path according to its kind. A file Uri gives its path directly. A
 * document Uri from the external-storage provider is mapped under external storage, and one from
 * the media provider is looked up as an image row. Any other content Uri is queried for its DATA
 * column. Anything else gives null.
 */
package com.obmetec.yulequan.widgets;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image (file, content or KitKat document Uri) into its file path.
 */
public class UriUtils {

	/**
	 * Returns null when the Uri names no file on this device.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids are split at ":". An external-storage id such as vol:DCIM/a.jpg gives
			// the external storage directory plus /DCIM/a.jpg. A media id uses its last part as
			// the image _id.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[split.length - 1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first column of the first row is read. The finally block closes the cursor
			// on every path, including when getString throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
