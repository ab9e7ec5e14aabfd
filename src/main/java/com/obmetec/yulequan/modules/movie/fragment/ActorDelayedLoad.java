/*
 * Delayed Runnable that calls loadIfNeeded on the actor fragment it was built with.
 */
package com.obmetec.yulequan.modules.movie.fragment;

class ActorDelayedLoad implements Runnable {

	final MovieActorFragment fragment;

	ActorDelayedLoad(MovieActorFragment actorFragment) {
		fragment = actorFragment;
	}

	@Override
	public void run() {
		fragment.loadIfNeeded();
	}
}
