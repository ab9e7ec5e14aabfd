/*
 * Runs one second after a successful offline sync to hide the progress bar and re-enable the sync
 * button. It reaches the fragment through the OfflineSyncTask that posted it.
 */
package com.obmetec.yulequan.modules.mine.fragment;

import android.view.View;

class OfflineDoneTask implements Runnable
{

	final OfflineSyncTask task;

	OfflineDoneTask(OfflineSyncTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.fragment.syncProgressBar.setVisibility(View.INVISIBLE);
		task.fragment.offlineSyncButton.setEnabled(true);
	}
}
