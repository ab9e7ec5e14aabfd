/*
 * Carries one offline news save onto a worker thread: saveOfflineNewsAsync builds it with the two
 * lists and the category id, and run passes them unchanged to NewsDao.saveOfflineNewsBatch, which
 * holds the NewsDao class lock.
 */
package com.obmetec.yulequan.db;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

class OfflineSaveTask implements Runnable {

    private final ArrayList<Msg> newsList;
    private final ArrayList<Msg> slideNewsList;
    private final String categoryId;

    OfflineSaveTask(ArrayList<Msg> newsList, ArrayList<Msg> slideNewsList,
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
