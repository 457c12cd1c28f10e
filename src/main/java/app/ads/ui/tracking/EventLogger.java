/*
 * Sends Firebase Analytics events that carry at most one value, a string, float or int, stored
 * under one hidden parameter key. Each call gets the FirebaseAnalytics instance for the given
 * context and builds a fresh Bundle, so the methods share no state and can be called in any order.
 */
package app.ads.ui.tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * All three methods log their value under the same parameter key. Any exception is caught and
 * logged, so analytics failures never reach the caller.
 */
public class EventLogger {
    /**
     * The event name goes to Firebase unchanged; only the optional value is wrapped in a Bundle.
     */
    public static void logStringEvent(Context context,String event, @Nullable String param) {
        try {
            // A null or empty param sends the event with no parameters rather than an empty value.
            if (param == null || param.isEmpty()) {
                FirebaseAnalytics.getInstance(context).logEvent(event, null);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("6e7d4c071fb70ef2c2f35c22f228e396"), param);
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception ex) {
            // Only the stack trace is logged, under the notification helper's tag; the event is
            // dropped and not retried.
            Log.e(NotificationHelper.TAG, Log.getStackTraceString(ex));
        }
    }

    /**
     * There is no empty case here: 0f is still sent as a value.
     */
    public static void logFloatEvent(Context context,String event, float param) {
        try {
            Bundle bundle = new Bundle();
            bundle.putFloat(StringDecoder.decode("6e7d4c071fb70ef2c2f35c22f228e396"), param);
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception ex) {
            Log.e(NotificationHelper.TAG, Log.getStackTraceString(ex));
        }
    }

    /**
     * AnalyticsHub.trackSession uses this method to send its tracking flag as 1 or 0.
     */
    public static void logIntEvent(Context context,String event, int param) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode("6e7d4c071fb70ef2c2f35c22f228e396"), param);
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception ex) {
            Log.e(NotificationHelper.TAG, Log.getStackTraceString(ex));
        }
    }
}
