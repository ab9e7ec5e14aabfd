package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's scroll callback of {@link MyScrollView} (the app names
 * it by this letter): told the new vertical scroll offset on every scroll.
 */
public interface c {

	void a(int scrollY);

}
