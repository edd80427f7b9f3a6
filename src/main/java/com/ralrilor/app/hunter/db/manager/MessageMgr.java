/*
 * Stores mails as Gson JSON in the message table, keyed by server id. Status sits in its own
 * column, so bulk updates can change it in SQL without parsing each mail. insert and update write
 * both the column and the JSON. getMsg pages through rows by id and puts the column's status back
 * into each parsed mail.
 */
package com.ralrilor.app.hunter.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.db.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The mails in the local database, by their server id. The status column is the mail's status;
 * status 2 is read and 3 taken.
 */
public class MessageMgr {
    /**
     * The Dao only carries deleteAll, which callers reach through getDao.
     */
    private static final Dao dao = new Dao();

    public static Dao getDao() {
        return dao;
    }

    public static void insert(List<Message> messages) {
        for (Message message : messages) {
            ContentValues values = new ContentValues();
            values.put("id", message.getId());
            values.put("status", message.getStatus());
            values.put("json", new Gson().toJson(message));
            // A mail whose id is already stored is replaced whole, so inserting the same page
            // twice leaves one row per id.
            DbHelper.db().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Writes the mails that are stored already; others are left out.
     */
    public static void update(Message... messages) {
        for (Message message : messages) {
            ContentValues values = new ContentValues();
            values.put("status", message.getStatus());
            values.put("json", new Gson().toJson(message));
            // Changes no row when the id is absent, and the returned row count is not checked.
            DbHelper.db().update("message", values, "id = ?", new String[]{String.valueOf(message.getId())});
        }
    }

    public static void delete(Message... messages) {
        for (Message message : messages) {
            DbHelper.db().delete("message", "id = ?", new String[]{String.valueOf(message.getId())});
        }
    }

    /**
     * Taken mails stay taken.
     */
    public static void updateReadAll() {
        DbHelper.db().execSQL("UPDATE message SET status = 2 WHERE status <> 3");
    }

    public static void updateTakenAll() {
        // Sets every row to 3 whatever its status was. The JSON keeps its old status, which getMsg
        // then overrides.
        DbHelper.db().execSQL("UPDATE message SET status = 3");
    }

    /**
     * Up to size mails, newest first: older than edgeId when desc (all when edgeId is 0), else
     * newer than edgeId.
     */
    public static List<Message> getMsg(long edgeId, int size, boolean desc) {
        String where;
        String[] args;
        if (desc && edgeId == 0) {
            where = "";
            args = new String[]{String.valueOf(size)};
        } else {
            where = desc ? "WHERE id < ? " : "WHERE id > ? ";
            args = new String[]{String.valueOf(edgeId), String.valueOf(size)};
        }
        List<Message> messages = new ArrayList<>();
        // Both branches sort by id DESC. So with desc false, edgeId 100 and size 20, the result is
        // the 20 highest ids above 100, not the 20 closest to it.
        Cursor cursor = DbHelper.db().rawQuery("SELECT status, json FROM message " + where + "ORDER BY id DESC LIMIT ?", args);
        try {
            while (cursor.moveToNext()) {
                Message message = new Gson().fromJson(cursor.getString(1), Message.class);
                // The column wins over the JSON's status, because updateReadAll and updateTakenAll
                // change only the column.
                message.setStatus(cursor.getInt(0));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public static class Dao {
        public void deleteAll() {
            DbHelper.db().delete("message", null, null);
        }
    }
}
