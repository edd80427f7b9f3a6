/*
 * Holds the single helper for hunter.db. init builds it, and db() shares it with UserMgr and
 * MessageMgr; db() fails if init has not run. onCreate makes both tables the first time the file
 * opens.
 */
package com.ralrilor.app.hunter.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database behind UserMgr and MessageMgr. Each row keeps its entity as Gson JSON, beside
 * the columns that the queries use.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "hunter.db", null, 1);
    }

    /**
     * Called once at start, by the application.
     */
    public static synchronized void init(Context context) {
        // A second init closes the old helper before replacing it.
        if (instance != null) {
            instance.close();
        }
        instance = new DbHelper(context.getApplicationContext());
    }

    /**
     * Package-private, so only the managers in this package reach the database. The first call
     * opens the file and runs onCreate.
     */
    static synchronized SQLiteDatabase db() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on uid is what lets UserMgr's replace match on uid.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, json TEXT)");
        // No AUTOINCREMENT here: id is the mail's server id, supplied on insert.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY, status INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
