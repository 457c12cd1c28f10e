/*
 * Stores a notification on/off flag, an opaque reward string and the time of first launch in
 * SharedPreferences. Each getter and setter reopens the same private file. Writes use commit(), so
 * the value is on disk before the method returns. The first-launch time is in seconds from
 * AppUtils and is written only once.
 */
package app.ads.ui.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ads.ui2.NotificationHelper;
import app.core.model.session.SessionPrefs;

import com.strings.StringDecoder;

/**
 * Every value lives in the one preferences file named by PREF_LOCATION, opened with MODE_PRIVATE.
 */
public class PrefsHelper {
    private static final String PREF_LOCATION = StringDecoder.decode("ecfe7117f840a8bda35bb6011eb403ed");

    public static boolean isNotiEnabled(Context context) {
        // When SessionPrefs reports logging enabled, notifications count as off whatever the
        // stored flag says. Otherwise the flag defaults to true if it was never set.
        if (SessionPrefs.isLoggingEnabled(context)) {
            return false;
        }
        return context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).getBoolean(StringDecoder.decode("230c4e232ef51f3bf0071199bc35788cc7e5c071ed11d293f87d8d912dd1358c"), true);
    }

    public static void setNotiEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode("230c4e232ef51f3bf0071199bc35788cc7e5c071ed11d293f87d8d912dd1358c"), enabled);
        // commit() blocks until the write finishes, and its boolean result is ignored.
        editor.commit();
    }

    public static String getRewardData(Context context) {
        // Returns "" when no reward data has been stored yet.
        return context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).getString(StringDecoder.decode("925049adefc6c8275a248bd08dbbe674b7449c6cbde8a5d9332e0769b7298698"), "");
    }

    public static void setRewardData(Context context,String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).edit();
        editor.putString(StringDecoder.decode("925049adefc6c8275a248bd08dbbe674b7449c6cbde8a5d9332e0769b7298698"),data);
        editor.commit();
    }

    public static long getFirstLaunchTime(Context context) {
        // Returns 0 until recordFirstLaunchTime has run once.
        return context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).getLong(StringDecoder.decode("3657f7fc11b5db1e64cbd2a571de76cda586ca279c71f800e0496c30889f1638"), 0L);
    }

    /**
     * Checks that the key is present rather than its value, so a stored 0 still counts as
     * recorded.
     */
    private static boolean hasFirstLaunchTime(Context context) {
        return context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).contains(StringDecoder.decode("3657f7fc11b5db1e64cbd2a571de76cda586ca279c71f800e0496c30889f1638"));
    }

    public static void recordFirstLaunchTime(Context context) {
        // This guard makes later calls do nothing, so the first recorded time is kept.
        if (hasFirstLaunchTime(context)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE).edit();
        long currentTime = AppUtils.getCurrentTimeSeconds();
        editor.putLong(StringDecoder.decode("3657f7fc11b5db1e64cbd2a571de76cda586ca279c71f800e0496c30889f1638"), currentTime);
        editor.commit();
        Log.d(NotificationHelper.TAG, StringDecoder.decode("65cd8ae9a6548e4c13963202eca611d38b0511b555448ef7332942886c47be67") + currentTime);
    }
}
