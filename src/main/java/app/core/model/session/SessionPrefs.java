/*
 * Keeps session timing, an expiry deadline, a check cooldown, ad and logging switches and a few
 * stored strings as key-value pairs in one private SharedPreferences file named by file_name.
 * Every method reopens that file and writes with commit, so each write finishes before the method
 * returns and later reads see it. Times come from AppUtils.getCurrentTimeSeconds and are stored in
 * seconds; unset longs read as 0, unset booleans as false and unset strings as empty.
 * recordFirstRun and scheduleExpiry write only once, while recordSessionStart overwrites its time
 * on each call, flips the tracking flag and reports to AnalyticsHub.
 */
package app.core.model.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ads.ui.tracking.AppUtils;
import app.analytics.AnalyticsHub;

import com.strings.StringDecoder;

public class SessionPrefs {

    /**
     * Public so other code can open the same preferences file; all keys below live in it.
     */
    public static final String file_name = StringDecoder.decode("ecfe7117f840a8bda35bb6011eb403ed");
    private static final String SET_FIRST_RUN_TIME = StringDecoder.decode("3657f7fc11b5db1e64cbd2a571de76cda586ca279c71f800e0496c30889f1638");
    private static final String IS_DISABLED = StringDecoder.decode("ec92c96d6f14d1c11d360839a4d9df09");
    private static final String EXPIRY = StringDecoder.decode("379a02b9032c9507c48a606c893cdc8b4598541b2a513889c727f1be689b9bb7");
    private static final String SESSION_START = StringDecoder.decode("9b4aae0b77a6cf8bf8fc282137bd5a4be9278992b0d507d562797ccaa744ae00");
    private static final String STORED_TRACKING_FLAG = StringDecoder.decode("daf8248b405da2dde92dab93e7b561ed");

    private static final String LAST_CHECKED = StringDecoder.decode("55293a51035726a8e84f9dc725c767256f0f92e6be6284291829dc9a4b364ca6");
    /**
     * Holds whatever string setStoredAppKey is given.
     */
    private static final String STORED_ADPRO_EMAIL = StringDecoder.decode("20c191587ee53593b5ddd1c5ac4d01f7");
    private static final String STORED_ADPRO_CODE = StringDecoder.decode("3dde7c03f4fa73cbca11d8d864d38a12");
    private static final String ENABLE_LOGGING = StringDecoder.decode("c10d39a2de02e02d74d9b42ed7545e09");
    private static final String STORED_NAME = StringDecoder.decode("e70dde3b2442cee7751ed49621bece20");
    private static final String FIRST_LAUNCH_TIME = StringDecoder.decode("f4f6560baa093f174d7b80eca8b261d8");


    /**
     * Tests presence of the key, not its value, so a stored empty string still counts as stored.
     */
    public static boolean hasStoredAppKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.contains(STORED_ADPRO_EMAIL);
    }
    public static String getStoredAppKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getString(STORED_ADPRO_EMAIL,"");
    }
    public static void setStoredAppKey(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(STORED_ADPRO_EMAIL, key);
        editor.commit();
    }

    public static boolean hasStoredCode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.contains(STORED_ADPRO_CODE);
    }
    public static String getStoredCode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getString(STORED_ADPRO_CODE,"");
    }
    public static void setStoredCode(Context context, String code) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(STORED_ADPRO_CODE, code);
        editor.commit();
    }

    /**
     * Returns 0 until recordFirstRun has run once.
     */
    public static long getFirstRunTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getLong(SET_FIRST_RUN_TIME, 0);
    }
    private static boolean hasFirstRunTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        boolean has = sharedPref.contains(SET_FIRST_RUN_TIME);
        return has;
    }
    /**
     * Checking first keeps the earliest timestamp; later calls log nothing and change nothing.
     */
    public static void recordFirstRun(Context context) {
        if (hasFirstRunTime(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long time_now = AppUtils.getCurrentTimeSeconds();
        editor.putLong(SET_FIRST_RUN_TIME, time_now);
        editor.commit();
        AppUtils.logMessage(StringDecoder.decode("65cd8ae9a6548e4c13963202eca611d38b0511b555448ef7332942886c47be67") + time_now);
    }

    /**
     * Unlike recordFirstRun this always overwrites, so getSessionStartTime reflects the latest
     * session only.
     */
    public static void recordSessionStart(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long time_now = AppUtils.getCurrentTimeSeconds();
        editor.putLong(SESSION_START, time_now);
        editor.commit();
        AppUtils.logMessage(StringDecoder.decode("6d2ccc214dfa686514558de662a15da2d3c2e185975eb7003b352fbaf9f1c0aa") + time_now);
        // Each session start negates the flag, so it alternates: unset reads false, the first
        // session stores true, the second false, and so on.
        toggleTrackingFlag(context);
        AnalyticsHub.trackSession(context);
    }
    public static long getSessionStartTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getLong(SESSION_START, 0);
    }

    /*
        stores now plus the given delay as expiry time, unless one is already stored
     */
    public static void scheduleExpiry(Context context, int seconds) {
        // A later call keeps the first deadline even with another delay; for example
        // scheduleExpiry at time 1000 with 3600 stores 4600, and a following call with 60 leaves
        // 4600.
        if (hasExpiryTime(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long time_now = AppUtils.getCurrentTimeSeconds();
        // The int delay widens to long before adding; a negative delay yields a deadline already
        // in the past.
        long expiry = time_now + seconds;
        editor.putLong(EXPIRY, expiry);
        editor.commit();
        AppUtils.logMessage(StringDecoder.decode("68a4b5d7f5249691d125e931b98e4ef94c24d69966ca1402727572767fd0572a") + expiry);
        Log.d(StringDecoder.decode("8bf2119cea750a49dbcc913770e7fe51"), StringDecoder.decode("68a4b5d7f5249691d125e931b98e4ef94c24d69966ca1402727572767fd0572a") + expiry);
    }
    private static boolean hasExpiryTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        boolean has = sharedPref.contains(EXPIRY);
        return has;
    }
    public static long getExpiryTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getLong(EXPIRY, 0);
    }
    /**
     * The comparison is inclusive: with expiry 4600, time 4599 gives false and 4600 gives true.
     * With no expiry stored the target is 0, so it reports expired.
     */
    public static boolean isExpired(Context context) {
        long current_time = AppUtils.getCurrentTimeSeconds();
        long target = SessionPrefs.getExpiryTime(context);
        return current_time >= target;
    }

    public static boolean hasFirstLaunchMark(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.contains(FIRST_LAUNCH_TIME);
    }

    /**
     * Reads the current value through getTrackingFlag, false when unset, and stores its negation.
     */
    public static void toggleTrackingFlag(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        boolean current_value = getTrackingFlag(context);
        editor.putBoolean(STORED_TRACKING_FLAG, !current_value);
        editor.commit();
    }
    public static boolean getTrackingFlag(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(STORED_TRACKING_FLAG, false);
    }
    /**
     * check to see if cooldown has passed since the last check
     */
    public static boolean checkCooldown(Context context, long cooldown) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        long time_now = AppUtils.getCurrentTimeSeconds();
        long last_checked_with_cooldown = sharedPref.getLong(LAST_CHECKED, 0) + cooldown;
        boolean can_do = time_now > last_checked_with_cooldown;
        if (!can_do) {
            long diff = last_checked_with_cooldown - time_now;
            AppUtils.logMessage(StringDecoder.decode("d428fe0db807c3d68310e8c1cf12c7e1694def298c50f830a9f16c35cac1570d") + diff);
        }
        return can_do;
    }

    /**
     * Sets the time that checkCooldown adds the cooldown to.
     */
    public static void saveLastChecked(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long time_now = AppUtils.getCurrentTimeSeconds();
        editor.putLong(LAST_CHECKED, time_now);
        editor.commit();
    }

    /**
     * The key is used exactly as given, so it shares one namespace with the fixed keys of this
     * class; unset keys read as 0.
     */
    public static long getStoredTime(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getLong(key, 0);
    }

    /**
     * Logs the key and the stored time after the commit.
     */
    public static void setStoredTime(Context context, String key, long time) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, time);
        editor.commit();
        AppUtils.logMessage(StringDecoder.decode("0c3b09e21858fc4180d32705754e185f") + key + StringDecoder.decode("9acc345a3cc4be5f0519e41c916640b7") + time);
    }

    /**
     * Only ever stores true; nothing in this class resets it, so isAdsDisabled stays true
     * afterwards.
     */
    public static void disableAds(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_DISABLED, true);
        editor.commit();
    }
    /**
     * Reads false until disableAds has been called.
     */
    public static boolean isAdsDisabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        boolean is_disabled = sharedPref.getBoolean(IS_DISABLED, false);
        return is_disabled;
    }
    /**
     * Off by default: the key reads false until setLoggingEnabled stores a value.
     */
    public static boolean isLoggingEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(ENABLE_LOGGING, false);
    }

    public static void setLoggingEnabled(Context context, boolean is_enabled) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(ENABLE_LOGGING, is_enabled);
        editor.commit();
    }

    /**
     * Returns an empty string when no name has been set.
     */
    public static String getStoredName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sharedPref.getString(STORED_NAME, "");
    }

    public static void setStoredName(Context context, String name) {
        SharedPreferences sharedPref = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(STORED_NAME, name);
        editor.commit();
    }

}
