/*
 * Shares one writable connection across the DAOs. Each caller pairs openDatabase with
 * closeDatabase, and a counter decides when the connection is really opened or released. The
 * helper is built from the application context when the single instance is first created.
 */
package com.obmetec.yulequan.db;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.obmetec.yulequan.app.RKApplication;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例DB
 */
public class DatabaseManager {
    
    private static DatabaseManager instance;
    private static DatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Counts the openDatabase calls that have no matching closeDatabase yet, so calls must be
     * balanced for the connection to be released.
     */
    private AtomicInteger refCount = new AtomicInteger();
    
    private DatabaseManager() {
        helper = DatabaseHelper.create(RKApplication.getInstance().getApplicationContext());
    }
    
    
    public static synchronized DatabaseManager getInstance() {
        if (null == instance) {
            synchronized (DatabaseManager.class) {
                if (null == instance) {
                    instance = new DatabaseManager();
                }
            }
        }
        
        return instance;
    }
    
    // Reference counted: the first open creates the connection, the last close releases it
    @SuppressLint("NewApi")
	public synchronized SQLiteDatabase openDatabase() {
        int count = refCount.incrementAndGet();
        
        if (1 == count) {
            database = helper.getWritableDatabase();
            // 启用WAL日志
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
                database.enableWriteAheadLogging();
            }
        }
        
        return database;
    }
    
    public synchronized void closeDatabase() {
    	
        // Example: open, open, close leaves the count at 1, so the connection stays open for the
        // remaining user. The second close drops the count to 0 and closes it.
        if (refCount.decrementAndGet() == 0) {
            database.close();
            database = null;
        }
    }
}
