/*
 * Forwards calls to SessionPrefs, EventLogger and Crashlytics through a small set of instance
 * methods. SetActivity must run before SetActiveTime or DisableAds, because both take the stored
 * activity's application context; without one they log a debug message and return without writing
 * anything. The TriggerEvent overloads take their own context, so they work whether or not an
 * activity has been set.
 */
package app.core.model.session;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ads.ui.tracking.EventLogger;

import com.strings.StringDecoder;
import com.crashlytics.android.Crashlytics;

public class ActivityBridge {

    /**
     * Its only use is as the source of an application context for the preference writes below.
     */
    private Activity activity;

    public void SetActivity(Activity activity) {
        this.activity = activity;
    }
    /**
     * Makes Crashlytics crash the process on purpose.
     */
    public void ForceCrash() {
        Crashlytics.getInstance().crash();
    }
    public void SetActiveTime(int seconds) {
        if (activity == null) {
            Log.d(StringDecoder.decode("8bf2119cea750a49dbcc913770e7fe51"), StringDecoder.decode("0b5eda96814374aa795e1f3ff96325ecbc3c29a9651a1a2f8d068cff946e56f3"));
            return;
        }
        Context context = activity.getApplicationContext();
        // Only the first call ever stores an expiry, because scheduleExpiry returns early once one
        // exists.
        SessionPrefs.scheduleExpiry(context, seconds);
    }
    /**
     * The overload is picked by the static type of value, so passing a String literal null is
     * ambiguous between the String overload and no other; a typed null goes to the String one.
     */
    public void TriggerEvent(Context context, String event_name, float value) {
        EventLogger.logFloatEvent(context, event_name, value);
    }
    public void TriggerEvent(Context context, String event_name, @Nullable String value) {
        EventLogger.logStringEvent(context, event_name, value);
    }
    public void TriggerEvent(Context context, String event_name, int value) {
        EventLogger.logIntEvent(context, event_name, value);
    }
    public void DisableAds() {
        if (activity == null) {
            Log.d(StringDecoder.decode("8bf2119cea750a49dbcc913770e7fe51"), StringDecoder.decode("0b5eda96814374aa795e1f3ff96325ecbc3c29a9651a1a2f8d068cff946e56f3"));
            return;
        }
        Context context = activity.getApplicationContext();
        SessionPrefs.disableAds(context);
    }

    public void CreateShortcut() {
    }

}
