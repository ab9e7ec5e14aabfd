/*
 * Carries a star list onto a background thread and saves it there through StarDao.saveStarsSync.
 */
package com.obmetec.yulequan.db;

import com.obmetec.yulequan.modules.star.entities.Star;

import java.util.ArrayList;

class StarSaveRunnable implements Runnable {

	private final ArrayList<Star> stars;

	StarSaveRunnable(ArrayList<Star> stars) {
		this.stars = stars;
	}
	
	@Override
	public void run() {
		StarDao.saveStarsSync(stars);
	}
}
