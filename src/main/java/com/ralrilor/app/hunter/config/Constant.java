/*
 * Builds every server address once, when the class loads, from the hunter.server property. All
 * URLs share BASE_URL, so changing the property after loading has no effect.
 */
package com.ralrilor.app.hunter.config;

public class Constant {

    public static class Urls {
        /**
         * The server, from the system property hunter.server.
         */
        public static final String BASE_URL = System.getProperty("hunter.server", "http://127.0.0.1:8090");
        /**
         * The passport uses the same server as every other call.
         */
        public static final String PASSPORT_URL = BASE_URL;

        public static final String PROTOCOL_URL = BASE_URL + "/page/protocol.html";
        /**
         * The callers append the uid.
         */
        public static final String WORLD_TASK_URL = BASE_URL + "/page/worldTask.html?uid=";
        /**
         * Like WORLD_TASK_URL, it ends in uid= for the caller to complete.
         */
        public static final String NEWS_INTRODUCTION_URL = BASE_URL + "/page/newsIntroduction.html?uid=";
        public static final String FAQ_COMMON_URL = BASE_URL + "/page/faq_common.html";
        public static final String FAQ_HOW_TO_EARN_COIN_URL = BASE_URL + "/page/faq_how_to_earn_coin.html";
        public static final String FAQ_LEVEL_DES_URL = BASE_URL + "/page/faq_level_des.html";
        public static final String FAQ_HUNTER_LEVEL_URL = BASE_URL + "/page/faq_hunter_level.html";
        public static final String FAQ_WAIT_FOR_ACCOUNT_URL = BASE_URL + "/page/faq_wait_for_account.html";
    }
}
