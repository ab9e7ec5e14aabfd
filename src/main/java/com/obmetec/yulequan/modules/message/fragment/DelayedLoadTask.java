/*
 * Runnable that calls loadIfNeeded on the article fragment it was given, used for the delayed
 * first load.
 */
package com.obmetec.yulequan.modules.message.fragment;

class DelayedLoadTask implements Runnable {

    final ArticleListFragment fragment;

    DelayedLoadTask(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadIfNeeded();
    }


}
