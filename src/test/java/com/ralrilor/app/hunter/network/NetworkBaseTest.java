/*
 * Checks that NetworkBase.paramEncrypt adds an access token, a request time in seconds and a sign
 * over the uid and all values in key order, and that a null access leaves the token out.
 */
package com.ralrilor.app.hunter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.utils.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetworkBaseTest {

    @Test
    public void signCoversTheUidAndTheValuesInKeyOrder() {
        ConfigMgr.add("login_uid", "7");
        HashMap<String, Object> params = new HashMap<>();
        params.put("b", 2);
        // Put in out of order so that the sign proves the sorting: "a" comes before "b" though "b"
        // went in first.
        params.put("a", 1);
        NetworkBase.paramEncrypt(params, "acc");

        String token = SecurityUtil.getToken("7acc");
        assertEquals(token, params.get("interfaceAccessToken"));
        Object time = params.get("requestTime");
        // requestTime is in seconds since the epoch and may differ from the test's clock by up to
        // 5 s.
        assertEquals(System.currentTimeMillis() / 1000, ((Long) time).doubleValue(), 5);
        // keys a, b, interfaceAccessToken, requestTime
        assertEquals(SecurityUtil.getSign("7" + "1" + "2" + token + time), params.get("sign"));

        HashMap<String, Object> noAccess = new HashMap<>();
        NetworkBase.paramEncrypt(noAccess, null);
        assertFalse(noAccess.containsKey("interfaceAccessToken"));
        // Without the token, the sign covers only the uid "7" and the request time.
        assertEquals(SecurityUtil.getSign("7" + noAccess.get("requestTime")), noAccess.get("sign"));
    }
}
