package com.obmetec.yulequan.db;

import java.util.ArrayList;

/**
 * Carries a list onto a background thread and saves it through StarDao.saveStarsSync.
 */
class StarSaveRunnable implements Runnable {

	private final ArrayList list;

	StarSaveRunnable(ArrayList list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		StarDao.saveStarsSync(list);
	}
}
