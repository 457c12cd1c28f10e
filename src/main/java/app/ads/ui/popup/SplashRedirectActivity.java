/*
 * A trampoline activity with no layout: on creation it logs an event, starts the activity whose
 * class name is decoded at run time, then finishes at once so it stays off the back stack.
 */
package app.ads.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.ads.ui.tracking.EventLogger;
import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

public class SplashRedirectActivity extends Activity
{
    private void launchTargetActivity()
    {
        try {
            // The target activity is looked up by its encoded class name
            Class mainActivityClass = Class.forName(StringDecoder.decode("fd500598b400e5acba9d4efdb6b41fe2798ffeb0db64fb5337953374bdfb6ba4b2922bd2defd198bbd77105c0aee2f22"));
            Intent intent = new Intent(getApplicationContext(), mainActivityClass);
            this.startActivity(intent);

        } catch (ClassNotFoundException ex) {
            Log.e(NotificationHelper.TAG, Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.logStringEvent(getApplicationContext(), StringDecoder.decode("6bb8ab73e50f994be59a0a36ffce5c3a72b5e74a902e4690da151a62314ad694"), null);
        launchTargetActivity();
        // finish runs even when the class lookup fails, so nothing is started in that case and the
        // screen below is left showing.
        this.finish();
    }
}
