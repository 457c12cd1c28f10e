/*
 * Turns stored session state into analytics events through EventLogger.logIntEvent; nothing is
 * cached, and the flag is read from SessionPrefs on each call.
 */
package app.analytics;

import android.content.Context;

import app.ads.ui.tracking.EventLogger;
import app.core.model.session.SessionPrefs;

public class AnalyticsHub {

    /**
     * Reports a session start with the tracking flag that SessionPrefs.recordSessionStart has just
     * flipped, as 1 or 0.
     */
    public static void trackSession(Context context) {
        EventLogger.logIntEvent(context, "session_start", SessionPrefs.getTrackingFlag(context) ? 1 : 0);
    }
}
