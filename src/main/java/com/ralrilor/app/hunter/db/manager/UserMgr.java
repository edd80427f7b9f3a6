/*
 * Stores users as Gson JSON in the user table, one row per uid. getUser parses a row back and
 * restores its id, which the JSON never holds. insertOrReplace writes a user and gives it the row
 * id.
 */
package com.ralrilor.app.hunter.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.db.entity.User;

/**
 * The users in the local database, one row per uid.
 */
public class UserMgr {
    private static final Dao dao = new Dao();

    public static Dao getDao() {
        return dao;
    }

    /**
     * Null when no row has this uid.
     */
    public static User getUser(String uid) {
        Cursor cursor = DbHelper.db().rawQuery("SELECT id, json FROM user WHERE uid = ?", new String[]{uid});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new Gson().fromJson(cursor.getString(1), User.class);
            user.setId(cursor.getLong(0));
            return user;
        } finally {
            cursor.close();
        }
    }

    public static class Dao {
        /**
         * Replaces the row of the user's id, or of its uid; without either it adds a row. The user
         * gets the row's id.
         */
        public void insertOrReplace(User user) {
            ContentValues values = new ContentValues();
            if (user.getId() != null) {
                // Without an id, SQLite assigns one through AUTOINCREMENT.
                values.put("id", user.getId());
            }
            values.put("uid", user.getUid());
            values.put("json", new Gson().toJson(user));
            // With REPLACE, a uid clash deletes the old row and inserts a new one, so a user
            // stored without its id gets a new id. The returned id is -1 on failure.
            user.setId(DbHelper.db().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE));
        }
    }
}
