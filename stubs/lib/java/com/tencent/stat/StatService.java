// Stand-in for the Tencent MTA analytics SDK (not served): StatService keeps each event that it is
// handed, in order, in a list instead of reporting it.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class StatService {
    /** The events so far: the event id, then its properties if any, e.g. "hunter_boot {result=success}". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void trackCustomEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        events.add(eventId + " " + properties);
    }
}
