/*
 * Reports custom events to Tencent MTA through StatService, using the context that HApplication
 * keeps. sendResultEvent adds one property, result, whose value is either success or fail.
 */
package com.ralrilor.app.hunter.common.analytics;

import com.ralrilor.app.hunter.HApplication;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Sends the analytics events (ids in TencentMTAEventID).
 */
public class TencentMTA {

    public static void sendCountEvent(String eventId) {
        StatService.trackCustomEvent(HApplication.getContext(), eventId);
    }

    public static void sendResultEvent(String eventId, boolean success) {
        Properties properties = new Properties();
        properties.setProperty("result", success ? "success" : "fail");
        StatService.trackCustomKVEvent(HApplication.getContext(), eventId, properties);
    }
}
