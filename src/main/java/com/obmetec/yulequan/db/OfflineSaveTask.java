package com.obmetec.yulequan.db;

import java.util.ArrayList;

/**
 * Background job for NewsDao.saveOfflineNewsBatch; shares the caller's lists without copying, so
 * they must stay unchanged until it runs.
 */
class OfflineSaveTask implements Runnable {

    @SuppressWarnings("rawtypes")
    private final ArrayList newsList;
    @SuppressWarnings("rawtypes")
    private final ArrayList slideNewsList;
    private final String categoryId;

    @SuppressWarnings("rawtypes")
    OfflineSaveTask(ArrayList newsList, ArrayList slideNewsList,
                    String categoryId) {

        this.newsList = newsList;
        this.slideNewsList = slideNewsList;
        this.categoryId = categoryId;

    }

    @Override
    public void run() {
        NewsDao.saveOfflineNewsBatch(newsList, slideNewsList, categoryId);
    }

}
