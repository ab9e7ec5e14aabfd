/*
 * Parses the offline payload off the main thread by passing its single string argument to
 * MineFragment.parseOfflineArticles, then reports the outcome on the main thread. Any exception
 * becomes -1, which shows a failure toast and restores the idle state at once. Success shows a
 * toast and leaves the full bar visible for a second before OfflineDoneTask resets it.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alrinor.library.widgets.ToastUtil;

class OfflineSyncTask extends AsyncTask
{

	final MineFragment fragment;

	OfflineSyncTask(MineFragment fragment)
	{
		this.fragment = fragment;
	}

	protected Integer loadOfflineData(String... args)
	{
		int result = -1;
		try
		{
			result = fragment.parseOfflineArticles(args[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	protected void handleSyncResult(Integer result)
	{
		super.onPostExecute(result);
		if (result < 0)
		{
			ToastUtil.show("离线数据失败");
			fragment.syncProgressBar.setVisibility(View.INVISIBLE);
			fragment.offlineSyncButton.setEnabled(true);
		}
		else
		{
			ToastUtil.show("离线数据完成");
			// The Handler is created here on the main thread, because AsyncTask calls
			// onPostExecute there.
			new Handler().postDelayed(new OfflineDoneTask(this), 1000);
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The raw AsyncTask hands over an Object[]; the cast works because onResult calls execute
		// with a String[].
		return loadOfflineData((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleSyncResult((Integer) result);
	}
}
