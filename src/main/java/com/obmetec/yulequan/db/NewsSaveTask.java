package com.obmetec.yulequan.db;

import java.util.ArrayList;

/**
 * Background job that hands the lists to NewsDao.saveNewsBatch; the lists are not copied, so
 * callers must not change them after starting it.
 */
class NewsSaveTask implements Runnable{

    @SuppressWarnings("rawtypes")
    private final ArrayList newsList;
    @SuppressWarnings("rawtypes")
    private final ArrayList slideNewsList;
    private final String categoryId;

    @SuppressWarnings("rawtypes")
    NewsSaveTask(ArrayList newsList, ArrayList slideNewsList,
                 String categoryId) {

        this.newsList = newsList;
        this.slideNewsList = slideNewsList;
        this.categoryId = categoryId;

    }

    @Override
    public void run() {
        NewsDao.saveNewsBatch(newsList, slideNewsList,categoryId);
    }

}
