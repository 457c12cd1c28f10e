/*
 * Handles the broadcast sent by the notification's cancel button. It removes the notification that
 * NotificationHelper posts, logs an analytics event through EventLogger and writes a debug line.
 * Exceptions inside the try block are logged instead of thrown.
 */
package app.ads.ui2;

import static com.strings.StringDecoder.decode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.ads.ui.tracking.EventLogger;

public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String TAG = decode("8bf2119cea750a49dbcc913770e7fe51");
        try {
            // This uses the same fixed id the helper posts with, so it removes exactly that one
            // notification.
            NotificationManagerCompat.from(context).cancel(NotificationHelper.NOTI_ID);

            EventLogger.logStringEvent(context,decode("6bb8ab73e50f994be59a0a36ffce5c3a5cac96f6a21cd8e591f75292c60bbc87"),null);

            Log.d(TAG,decode("b9a46ac971240b23775b383910f279d8d22b81d0ee6b41b1bdd50ae1082217bb"));
        } catch (Exception e) {
            Log.e(TAG,Log.getStackTraceString(e));
        }
    }
}
