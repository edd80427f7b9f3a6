// Stand-in for the app's backend (stubs/server): the mailbox — the message list, reading, taking
// the attachments (credited once: coins and experience) and deleting (MailService). The mails are
// those that State.addMail sent as things happened.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class MailApi {
    static final int UNREAD = 1;
    static final int READ = 2;
    static final int TAKEN = 3;
    static final int DELETED = 4;

    private MailApi() {
    }

    static void register(StubServer s) {
        State st = s.state();

        s.route("/message/v1/queryMessageList", r -> State.retDate(State.page(st.mails(r.account()),
                r.lng("flagId", 0), r.integer("type", 1), r.integer("size", 20), m -> m.id)));

        s.route("/message/v1/readMessage", r -> {
            read(mails(st, r));
            return null;
        });

        s.route("/message/v1/readMessageAll", r -> {
            read(st.mails(r.account()));
            return null;
        });

        s.route("/message/v1/takeMessage", r -> {
            take(st, r.account(), mails(st, r));
            return null;
        });

        s.route("/message/v1/takeMessageAll", r -> {
            Account a = r.account();
            take(st, a, st.mails(a));
            return null;
        });

        s.route("/message/v1/deleteMessage", r -> {
            // What a deleted mail still held is given up with it.
            for (State.Mail m : mails(st, r)) {
                m.status = DELETED;
            }
            return null;
        });
    }

    /** Marks the unread mails read. */
    private static void read(List<State.Mail> mails) {
        for (State.Mail m : mails) {
            if (m.status == UNREAD) {
                m.status = READ;
            }
        }
    }

    /** Credits each mail's attachments once (id 1 coins, id 2 experience) and marks it taken. */
    private static void take(State st, Account a, List<State.Mail> mails) {
        for (State.Mail m : mails) {
            if (m.status == TAKEN || m.messageAttachList.isEmpty()) {
                continue;
            }
            for (State.Attach attach : m.messageAttachList) {
                if (attach.id == 1) {
                    st.changeCoins(a, attach.num, "邮件附件");
                } else if (attach.id == 2) {
                    st.addExp(a, (long) attach.num);
                }
            }
            m.status = TAKEN;
        }
    }

    /** The caller's (undeleted) mails that the body's "ids" array names. */
    private static List<State.Mail> mails(State st, Req r) {
        Account a = r.account();
        if (!r.body.has("ids") || !r.body.get("ids").isJsonArray()) {
            throw new ApiError("参数错误: ids");
        }
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray("ids")) {
            ids.add(e.getAsLong());
        }
        List<State.Mail> out = new ArrayList<>();
        for (State.Mail m : st.mails(a)) {
            if (ids.contains(m.id)) {
                out.add(m);
            }
        }
        return out;
    }
}
