package com.alrinor.library.d;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**流操作工具类
 * 
 */
public class StreamUtil {

	/**读取流数据
	 * @param inputStream
	 * @return 数据
	 * @throws IOException
	 */
	public static String readStream(InputStream inputStream)
			throws IOException {
		// All bytes are read first and decoded as UTF-8 at the end; the stream is not closed.
		int size = -1;
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while ((size = inputStream.read(buffer)) != -1) {
			output.write(buffer, 0, size);
		}
		return output.toString("UTF-8");
	}

	/**读取assest目录下文件
	 * @param fileName
	 * @param context
	 * @return 数据
	 * @throws IOException
	 */
	public static String readAsset(String fileName, Context context)
			throws IOException {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = assetManager.open(fileName);
		return readStream(inputStream);
	}
}
