// Stand-in for the app's backend (stubs/server): one hunter's account, kept in memory by State.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public final class Account {
    /** The id the app keeps as login_uid and sends as "uid". */
    public final String uid;
    /** The number shown as the hunter's ID. */
    public final long hunterId;
    public final String phone;

    public String nickname;
    /** URL of the avatar this server serves; null until one is uploaded. */
    public String avatar;
    /** Signature. */
    public String ps;
    /** The other profile fields by the names that updateHunterInfo sends (gender, birthday, email, ...). */
    public final JsonObject profile = new JsonObject();

    /** Experience gained in all; level, levelName and nextExp follow from it (State.level...). */
    public long exp;
    /** Coin balance; change it through State.changeCoins so that a bill is kept. */
    public double coins;
    /** Cash balance in the smallest unit; change it through State.changeCash so that a bill is kept. */
    public long cash;
    /** Completed missions, shown as the hunter's mission count (the task endpoints count them). */
    public int missionAmount;

    /** This hunter's own invitation code. */
    public String invitationCode;
    /** The uid of the hunter whose code this one used; null when none (State.generation follows from it). */
    public String inviterUid;
    /** The coins that this hunter's paid-out works brought the inviter: the inviter's cut of them. */
    public double inviterCut;
    /** Whether loginInit has offered the invitation-code page once. */
    public boolean inviteOffered;

    /** 1 once the real-name certification has passed (the certification endpoints set it). */
    public int isRealnameAuth;
    public String certNo;
    /** 1 once employer info is submitted. */
    public int isEmployer;

    /** The bound WeChat account; null when none. */
    public String wechatOpenid;
    public String wechatNickname;

    /** Privacy levels as privacy/v1.1/set sends them: 1 everyone, 2 family, 3 nobody (State.canSee). */
    public int baseInfoPrivacy = 1;
    public int socialityInfoPrivacy = 1;
    public int missionInfoPrivacy = 1;
    public int financeInfoPrivacy = 1;

    /** Access strings handed out and not yet used (State.useAccess). */
    public final Set<String> accessStrings = new HashSet<>();

    Account(String uid, long hunterId, String phone) {
        this.uid = uid;
        this.hunterId = hunterId;
        this.phone = phone;
    }
}
