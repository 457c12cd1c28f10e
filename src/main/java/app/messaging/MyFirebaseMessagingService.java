/*
 * Receives Firebase Cloud Messaging callbacks and turns data messages into scheduled or immediate
 * notifications. Each incoming message is first rebroadcast to ConfigReceiver and then handled
 * inside a try/catch. A message with no data re-subscribes the FCM channel, and one carrying the
 * reset key cancels all scheduled notification work. One carrying a JSON payload is parsed into a
 * NotificationConfig and passed, together with the raw text, to NotificationScheduler. A new token
 * records the first launch time and subscribes the channel.
 */
package app.messaging;

import android.content.Intent;
import android.util.Log;

import receiver.ConfigReceiver;
import app.ads.ui2.NotificationConfig;
import app.ads.ui.tracking.PrefsHelper;
import app.ads.ui.tracking.EventLogger;
import app.ads.ui2.NotificationHelper;
import app.scheduler.NotificationScheduler;

import com.strings.StringDecoder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Decoded from the same literal as NotificationScheduler's TAG, so both classes log under one
     * tag.
     */
    private String TAG = StringDecoder.decode("400d44cfc178de03e0be04202cb1ace4");

    /**
     * Runs for every message, before the notification setting is checked, so ConfigReceiver gets a
     * broadcast even when notifications are off.
     */
    private void broadcastRewardData(RemoteMessage remoteMessage) {
        // Send broadcast intent
        var data = "";
        var message = remoteMessage.getData();
        // When the key is absent, the extra is sent as an empty string rather than null.
        if (message.containsKey(StringDecoder.decode("9d8636804eb13d8fe93e0c9fb1e6dfd9"))) data = message.get(StringDecoder.decode("9d8636804eb13d8fe93e0c9fb1e6dfd9"));

        Intent intent = new Intent(this, ConfigReceiver.class);
        intent.putExtra(StringDecoder.decode("4a9e2eea83ec8c7b9e5716916c720c81eb97c73defd6683224b7b7fec227604a"), data);
        sendBroadcast(intent);
    }

    /**
     * Logs the sender, and logs the data map at debug level only when it is non-empty.
     */
    private void logIncomingMessage(RemoteMessage remoteMessage) {
        Log.d(TAG, StringDecoder.decode("f6570f17f48f68b7b932b6edc0d6045fcc9b4d015db61ad8209e97294db0a2ea") + remoteMessage.getFrom());

        //Check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, StringDecoder.decode("8448dd037c8f52ebd6014b1eb5d6612fce41447a1caf5e08aae36977e12097ad") + remoteMessage.getData());
        }
    }

    private void handleDataMessage(RemoteMessage fcmMessage)
    {
        // With notifications disabled nothing below runs, including the channel subscription and
        // the scheduler reset.
        if (!PrefsHelper.isNotiEnabled(getApplicationContext())) return;

        // if there's no data, just subscribe the FCM channel
        if (fcmMessage.getData().size() <= 0) {
            NotificationHelper nh = NotificationHelper.getInstance(this);
            nh.SubscribeFCMChannel();
            return;
        }

        EventLogger.logStringEvent(getApplicationContext(), StringDecoder.decode("6bb8ab73e50f994be59a0a36ffce5c3aacc77e53f7b432f5ca6bfd9710556c8b"), null);

        var data = fcmMessage.getData();

        // check if this FCM is a reset message, if so then reset schedulers
        if (data.containsKey(StringDecoder.decode("97b37c8c347217de29e2bbe962a8098f"))) {
            NotificationScheduler scheduler = NotificationScheduler.getInstance(this);
            scheduler.ResetAllSchedulers();
            return;
        }

        // check if this FCM has payload, if not then return;
        if (!data.containsKey(StringDecoder.decode("448d6a7e896bca01efb094f734efb9c2"))) {
            Log.e(TAG, StringDecoder.decode("a6187e2e92ebef25ca9cc003a29ac87bb38de22ea180f178abb793de46037ddc"));
            return;
        }

        // parse the payload and hand it to the scheduler
        var payload = data.get(StringDecoder.decode("448d6a7e896bca01efb094f734efb9c2"));
        // Malformed JSON makes Gson throw; the exception reaches the catch in onMessageReceived
        // and is logged there.
        NotificationConfig configModel = new Gson().fromJson(payload, NotificationConfig.class);

        NotificationScheduler scheduler = NotificationScheduler.getInstance(this);
        // The raw JSON string becomes the worker's input, while the parsed model only drives the
        // scheduling choices.
        scheduler.StartNotificationWorker(payload, configModel);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Broadcast incoming reward data
        broadcastRewardData(remoteMessage);

        // handle the data message directly
        try {
            // Any exception from handling is logged instead of escaping the callback; the
            // broadcast above has already been sent by then.
            handleDataMessage(remoteMessage);
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(TAG, StringDecoder.decode("9270dff22ddbdf128ad115aabb6555a54c1ce0516d896f89a1c2fd2f4355e489"));

        // record the first launch time
        PrefsHelper.recordFirstLaunchTime(getApplicationContext());

        // get helper, and subscribe to the FCM channel
        NotificationHelper nh = NotificationHelper.getInstance(this);
        // Unlike the empty-data path, subscribing on a new token does not depend on the
        // notification setting.
        nh.SubscribeFCMChannel();
    }


}
