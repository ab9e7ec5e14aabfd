/*
 * Carries one normal news save onto a worker thread: saveNewsAsync builds it with the two lists
 * and the category id, and run passes them unchanged to NewsDao.saveNewsBatch.
 */
package com.obmetec.yulequan.db;

import com.obmetec.yulequan.modules.message.entities.Msg;

import java.util.ArrayList;

class NewsSaveTask implements Runnable{

    private final ArrayList<Msg> newsList;
    private final ArrayList<Msg> slideNewsList;
    private final String categoryId;

    NewsSaveTask(ArrayList<Msg> newsList, ArrayList<Msg> slideNewsList,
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
