package com.jingdong.jdsdk.mta;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's analytics service, which can't be had here: records and logs each event with its
 * event id, page id, data id and ext JSON. The blank fields the module leaves unused are not kept.
 */
public final class JDMtaUtils {
    /** One sent event: "click" or "exposure", with the fields the module fills. */
    public static final class Event {
        public final String kind, eventId, pageId, dataId, ext;

        Event(String kind, String eventId, String pageId, String dataId, String ext) {
            this.kind = kind;
            this.eventId = eventId;
            this.pageId = pageId;
            this.dataId = dataId;
            this.ext = ext;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static void sendClickDataWithExt(Context context, String eventId, String blank1, String blank2, String pageId,
            String dataId, String blank3, String blank4, String ext, Map<String, String> extra) {
        record("click", eventId, pageId, dataId, ext);
    }

    public static void sendExposureDataWithExt(Context context, String eventId, String blank1, String pageId,
            String dataId, String blank2, String ext, Map<String, String> extra) {
        record("exposure", eventId, pageId, dataId, ext);
    }

    private static synchronized void record(String kind, String eventId, String pageId, String dataId, String ext) {
        events.add(new Event(kind, eventId, pageId, dataId, ext));
        Log.i("JDMtaUtils", kind + " " + eventId + " page=" + pageId + " data=" + dataId + " ext=" + ext);
    }

    /** The events sent so far, oldest first. */
    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }
}
