/*
 * Instance-method wrapper around reward handling. It passes reward data through to PrefsHelper's
 * preferences and registers claim listeners on the NotificationHelper returned for the context.
 */
package app.ads.ui.tracking;

import android.content.Context;
import android.util.Log;

import app.ads.ui.model.ClaimRewardListener;
import app.ads.ui2.NotificationHelper;

import com.strings.StringDecoder;

public class RewardApi {
    public String GetRewardData(Context context) {
        // Preferences are read twice, once for the log line and once for the result.
        Log.d(StringDecoder.decode("8bf2119cea750a49dbcc913770e7fe51"), StringDecoder.decode("3a7ecaa1a7992e173fc93edd4e914803694def298c50f830a9f16c35cac1570d") + PrefsHelper.getRewardData(context));
        return PrefsHelper.getRewardData(context);
    }

    public void SetCallBack(Context context,ClaimRewardListener listener) {
        // The listener is held by the NotificationHelper instance, not by this object.
        NotificationHelper.getInstance(context).SetCallBack(listener);
    }

    public void SetRewardData(Context context,String data) {
        // The value is logged before it is committed to preferences.
        Log.d(StringDecoder.decode("8bf2119cea750a49dbcc913770e7fe51"), StringDecoder.decode("9afb97e1e6ca56d231393fa67eb3212a694def298c50f830a9f16c35cac1570d") + data);
        PrefsHelper.setRewardData(context,data);
    }
}
