/*
 * Receives download progress as percentages in steps of 10.
 */
package com.alrinor.library.d;

/**进度监听器。分10次提交进度
 * 
 * 
 */
public interface ProgressListener {
	public void onProgress(int progress);
}
