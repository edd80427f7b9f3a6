/*
 * Exercises the local database managers under Robolectric. UserMgr keeps rows by their stored id,
 * so a fresh copy written back with that id replaces the row. MessageMgr pages mails around an
 * edge id, newest first, and status updates and deletes show in later pages.
 */
package com.ralrilor.app.hunter.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.db.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void userIsReplacedInPlaceWhenWrittenBackWithItsId() {
        User user = new Gson().fromJson("{\"uid\":\"u1\",\"nickname\":\"a\",\"isEmployer\":0}", User.class);
        UserMgr.getDao().insertOrReplace(user);
        User stored = UserMgr.getUser("u1");
        assertEquals("a", stored.getNickname());
        assertNull(UserMgr.getUser("u2"));

        // As UserUtil.saveUserInfo and MainActivity do: a fresh copy takes the stored row's id.
        User fresh = new Gson().fromJson("{\"uid\":\"u1\",\"nickname\":\"b\"}", User.class);
        fresh.setId(stored.getId());
        fresh.setIsEmployer(1);
        UserMgr.getDao().insertOrReplace(fresh);
        User again = UserMgr.getUser("u1");
        assertEquals(stored.getId(), again.getId());
        assertEquals("b", again.getNickname());
        assertEquals(1, again.getIsEmployer());
    }

    @Test
    public void mailsArePagedNewestFirstAroundTheEdgeId() {
        List<Message> mails = new ArrayList<>();
        for (int id = 1; id <= 25; id++) {
            mails.add(new Gson().fromJson("{\"id\":" + id + ",\"status\":1}", Message.class));
        }
        MessageMgr.insert(mails);

        // Edge 0 with false gives the newest 20 of ids 1 to 25: 25 down to 6.
        List<Message> first = MessageMgr.getMsg(0, 20, false);
        assertEquals(20, first.size());
        assertEquals(25, first.get(0).getId());
        // With true it pages older than the edge: below id 6 only 5 down to 1 remain, newest
        // first.
        List<Message> older = MessageMgr.getMsg(first.get(19).getId(), 20, true);
        assertEquals(5, older.size());
        assertEquals(5, older.get(0).getId());
        // With false and the newest id as edge, nothing newer is found.
        assertEquals(0, MessageMgr.getMsg(25, 20, false).size());

        older.get(0).setStatus(3);
        MessageMgr.update(older.get(0));
        MessageMgr.updateReadAll();
        MessageMgr.delete(older.get(1));
        // Ids 5 to 1, less the deleted 4, leave 5, 3, 2 and 1: id 5 keeps status 3, while
        // updateReadAll turned id 3's status 1 into 2.
        List<Message> rest = MessageMgr.getMsg(6, 20, true);
        assertEquals(4, rest.size());
        assertEquals(3, rest.get(0).getStatus());
        assertEquals(2, rest.get(1).getStatus());

        MessageMgr.getDao().deleteAll();
        assertEquals(0, MessageMgr.getMsg(0, 20, true).size());
    }
}
