/*
 * Shows a popup screen built from a JSON payload carried in the launching Intent, plays staggered
 * entrance animations and requests a native ad through NativeAdsManager. onCreate runs everything
 * in order: loadData fills the shared data field, and if nothing was parsed or any later step
 * throws, control passes to SplashRedirectActivity instead. The ad request tries one id first,
 * picked by data.isAdmobFirst, and falls back once to the other id. The accept button stores
 * reward data and starts a class resolved by name, while the close button just finishes.
 */
package app.ads.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.ui2.NotificationHelper;
import app.ads.ui2.R;
import app.ads.ui.model.PopupData;
import app.ads.ui.tracking.AppUtils;
import app.ads.ui.tracking.EventLogger;
import app.ads.ui.tracking.PrefsHelper;

import com.strings.StringDecoder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.unity3d.services.nativeads.Callbacks.NativeAdsCallback;
import com.unity3d.services.nativeads.NativeAdsManager;

public class PopupNotificationActivity extends Activity {

    /**
     * Intent extra key under which a sender must put the PopupData JSON; it is public so senders
     * can use the same key.
     */
    public static String EXTRA_DATA=StringDecoder.decode("54a12f3f4f7cc95176e4cbed973deca497d489a2cbadababdbe62aefc17ad97e");

    /**
     * Null until loadData parses the extra; the other methods read it, so onCreate calls them only
     * after its null check.
     */
    PopupData data;
    private String TAG=StringDecoder.decode("400d44cfc178de03e0be04202cb1ace4");

    private void openMainActivity()
    {
        Intent intent=new Intent(this, SplashRedirectActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing SplashRedirectActivity in the task,
        // clearing activities above it, and finish keeps this popup off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        this.finish();
    }

    private void loadNativeAd()
    {
        // The first request passes true so that a failure retries with the other id, and that
        // retry passes false, so the two methods never call each other in a loop.
        if(data.isAdmobFirst)
        {
            loadAdmobNativeAd(true);
        }
        else {
            loadFanNativeAd(true);
        }
    }

     final void loadFanNativeAd(final boolean isSwitchWhenFail)
    {
        NativeAdsManager.Instance().LoadNativeAds(this, data.fanId, 1, StringDecoder.decode("315a4bd5a6d3711f9a061358f33fac3f2578bd232a7f7e659e6e51efd13ab800"), new NativeAdsCallback() {
            @Override
            public void OnLoaded() {
                // The ad is shown only from the OnLoaded callback, so nothing is displayed when
                // loading fails.
                NativeAdsManager.Instance().ShowNativeAds(data.fanId, PopupNotificationActivity.this, 0.5f, 0.1f, 1.0f, 1);
            }

            @Override
            public void OnLoadFail() {
                // A failure on the first attempt moves to loadAdmobNativeAd(false); a failure
                // there ends the chain without showing anything.
                if(isSwitchWhenFail)
                    loadAdmobNativeAd(false);
            }
        });
    }

    private void bindViews() {
        EventLogger.logStringEvent(this, StringDecoder.decode("6bb8ab73e50f994be59a0a36ffce5c3a44016ad67a5d587515d4922dede97739"), null);

        ImageView background=findViewById(R.id.popup_message_background);
        background.setBackgroundResource(
                AppUtils.getDrawableId(this
                        , StringDecoder.decode("e914e22c90826d88fc71173ccb1853dd8b2b5fdfdd9746d04ac9140df03fdf14")));

        ImageView panel=findViewById(R.id.popup_message_panel);
        panel.setImageResource(
                AppUtils.getDrawableId(this
                        , StringDecoder.decode("e914e22c90826d88fc71173ccb1853dd88e3b2c622f31d6b6294b54c700bf73b")));

        ImageView buttonAccept=findViewById(R.id.popup_message_buttonAccept);
        buttonAccept.setImageResource(
                AppUtils.getDrawableId(this
                        , StringDecoder.decode("e914e22c90826d88fc71173ccb1853dd4279820dd75313cac5679c44248079a0")));

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reward data is stored before the target activity starts and before the popup
                // finishes.
                PrefsHelper.setRewardData(PopupNotificationActivity.this, data.rewardData);
                launchTargetActivity();
                EventLogger.logStringEvent(PopupNotificationActivity.this, StringDecoder.decode("6bb8ab73e50f994be59a0a36ffce5c3a568659f8393016df2a1797cc9288756e"), null);
                PopupNotificationActivity.this.finish();
            }
        });

        ImageView buttonClose=findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logStringEvent(PopupNotificationActivity.this, StringDecoder.decode("6bb8ab73e50f994be59a0a36ffce5c3a4fd56aa1c7db4a2ce62ced2c821e1b2d"), null);
                PopupNotificationActivity.this.finish();
            }
        });

        TextView tvDescription=findViewById(R.id.label_description);
        tvDescription.setText(data.description);
    }

    final void launchTargetActivity()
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

    private void playEntranceAnimations()
    {
        // Each view is first faded out over 6 ms so it starts hidden, then revealed after its own
        // delay: panel at 1000 ms, description at 2000 ms, accept button at 3000 ms and close
        // button at 5000 ms.
        YoYo.with(Techniques.FadeOut).duration(6).playOn(findViewById(R.id.popup_message_panel));
        YoYo.with(Techniques.FadeIn).delay(1000).duration(500).playOn(findViewById(R.id.popup_message_panel));

        YoYo.with(Techniques.FadeOut).duration(6).playOn(findViewById(R.id.label_description));
        YoYo.with(Techniques.Landing).delay(2000).duration(500).playOn(findViewById(R.id.label_description));

        YoYo.with(Techniques.FadeOut).duration(6).playOn(findViewById(R.id.popup_message_buttonAccept));
        YoYo.with(Techniques.BounceInUp).delay(3000).duration(300).playOn(findViewById(R.id.popup_message_buttonAccept));

        // A disabled close button is removed from the layout and its fade-in is skipped; because
        // of the early return, this block must stay last.
        if(data.isDisableButtonClose)
        {
            View buttonClose=findViewById(R.id.button_close);
            buttonClose.setVisibility(View.GONE);
            return;
        }
        
        YoYo.with(Techniques.FadeOut).duration(6).playOn(findViewById(R.id.button_close));
        YoYo.with(Techniques.FadeIn).delay(5000).duration(250).playOn(findViewById(R.id.button_close));
    }

    private void loadData()
    {
        //Lấy data Json từ Intent
        String jsonData=getIntent().getStringExtra(EXTRA_DATA);
        // Returning with data still null makes onCreate redirect to SplashRedirectActivity.
        if(jsonData==null) return;

        // Chuyển Json thành dữ liệu cho quảng cáo Popup notification
        Gson gson=new Gson();
        // Malformed JSON makes Gson throw, and onCreate's catch turns that into the same redirect.
        data=gson.fromJson(jsonData, PopupData.class);

    }

    final void loadAdmobNativeAd(final boolean isSwitchWhenFail)
    {
        NativeAdsManager.Instance().LoadNativeAds(this, data.admobId, 0, StringDecoder.decode("315a4bd5a6d3711f9a061358f33fac3f2578bd232a7f7e659e6e51efd13ab800"), new NativeAdsCallback() {
            @Override
            public void OnLoaded() {
                NativeAdsManager.Instance().ShowNativeAds(data.admobId, PopupNotificationActivity.this, 0.5f, 0.1f, 1.0f, 0);
            }

            @Override
            public void OnLoadFail() {
                if(isSwitchWhenFail)
                    loadFanNativeAd(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notification_message);

        try {
            loadData();
            if(data==null){
               openMainActivity();
               return;
            }

            // The ad request runs before the views are bound, and an exception from any of these
            // steps still redirects, even when an ad request is already pending.
            loadNativeAd();
            playEntranceAnimations();
            bindViews();
        } catch (Exception ex) {
            openMainActivity();
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }
}
