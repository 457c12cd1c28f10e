/*
 * Small static helpers shared by the tracking code. They cover a seconds-based clock, debug
 * logging under NotificationHelper's tag, masking of separated tokens in a string, drawable lookup
 * by name, and reading this app's own version details. Lookups that can fail return a fixed
 * fallback instead of throwing.
 */
package app.ads.ui.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import app.ads.ui.R;
import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Integer division truncates to whole seconds since the epoch, so for example 1234567 ms gives
     * 1234.
     */
    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static void logMessage(String message) {
        Log.d(NotificationHelper.TAG, message);
    }

    // Replaces every token found between the separators with a fixed placeholder.
    public static String maskTokens(String str) {
        // Both null and empty input return "" rather than throwing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // The text is split on the decoded pattern, and each trimmed piece is replaced
            // everywhere in str. Because str changes with each pass, a piece already altered by an
            // earlier replacement may no longer be found.
            for (String token : Pattern.compile(StringDecoder.decode("ef6c57f43d974440c484b19bfce36772fee9ebfdcd6a4012ee7c70f0548c5966")).split(str)) {
                if (token != null) {
                    try {
                        String trim = token.trim();
                        if (!trim.isEmpty()) {
                            str = str.replace(trim, StringDecoder.decode("2d6d4082c902dce77029606cbd2bb6b4"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getDrawableId(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(name, StringDecoder.decode("b83e9c0dcc6150ec2a8dbf656f33d276"), packageName);
        // getIdentifier returns 0 when the package has no resource of that name and type, so the
        // bundled placeholder drawable is used instead.
        if (id == 0) {
            return R.drawable.popup_noti_missing_texture;
        }
        return id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return StringDecoder.decode("57f4dd51eb5afab2d07d283485022137");
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
