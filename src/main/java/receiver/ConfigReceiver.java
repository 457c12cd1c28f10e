/*
 * Passes a pushed reward value into the game: it is written through PrefsHelper first, then
 * NotificationHelper fires the game's listener, which can read the value back.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.ui.tracking.PrefsHelper;
import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

/**
 * Receives the reward data that MyFirebaseMessagingService broadcasts with every message. A
 * non-empty value is stored and the game's claim-reward listener is called; "" changes nothing.
 */
public class ConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra's name is hidden. A missing extra gives null, and TextUtils.isEmpty treats
        // null the same as "".
        String data = intent.getStringExtra(StringDecoder.decode("4a9e2eea83ec8c7b9e5716916c720c81eb97c73defd6683224b7b7fec227604a"));
        if (TextUtils.isEmpty(data)) return;

        // The value is stored before the callback, so a listener that reads the reward data sees
        // this value.
        PrefsHelper.setRewardData(context, data);
        NotificationHelper.getInstance(context).DoCallBackOnClaimReward();
    }
}
