/*
 * Builds and posts a single custom-layout notification from a JSON config, and sets up its channel
 * and FCM topic subscriptions. CreateNotification parses the JSON into a NotificationConfig and
 * stops early if Unity is running, notifications are disabled or the first-launch wait has not
 * passed. Otherwise it stores the config in the shared NotificationData field and calls
 * showNotification, which fills RemoteViews, wires the cancel button to
 * NotificationDismissReceiver and posts under NOTI_ID. loadImagesAsync then swaps in remote
 * images. setNotificationData must run before any method that reads NotificationData.
 */
package app.ads.ui2;

import static com.strings.StringDecoder.decode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ads.ui.model.ClaimRewardListener;
import app.ads.ui.popup.PopupNotificationActivity;
import app.ads.ui.popup.SplashRedirectActivity;
import app.ads.ui.tracking.AppUtils;
import app.ads.ui.tracking.EventLogger;
import app.ads.ui.tracking.PrefsHelper;
import app.core.model.MainApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

	/**
	 * Holds the config currently shown. Only setNotificationData assigns it, and it is never null
	 * after that call. The builder methods read it without null checks.
	 */
	NotificationConfig NotificationData;
	public static String TAG = decode("400d44cfc178de03e0be04202cb1ace4");
	/**
	 * One fixed id serves as the notify id, the content PendingIntent request code, the id Picasso
	 * re-posts with and the id the dismiss receiver cancels. Posting again replaces the earlier
	 * notification rather than adding a second one.
	 */
	public static final int NOTI_ID = 191828;

	private static NotificationHelper instance;
	private static final String CHANNEL_ID = decode("2f473e4e7bb52a0be731fd1cd34bd19fc5672b5fb8547258ef7ba0dd33f43a31");
	private static final String CHANNEL_NAME = decode("12c89283133b2c24363452e8d2764329c7e5c071ed11d293f87d8d912dd1358c");

	private static final String RECEIVER_CLOSE_ID = decode("2f5095c18ae6c2215078d7d288a8d138cc868e54c4f4356162830104df92fadd");
	/**
	 * Topic names built by initChannels: the package name, and the package name joined to the app
	 * version by a decoded separator.
	 */
	private List <String> channels;

	private ClaimRewardListener callbacks;
	private Context context=null;


	/**
	 * Builds the topic list and the channel at once, so SubscribeFCMChannel and posting can follow
	 * straight after construction.
	 */
	public NotificationHelper(Context context) {
		this.context = context;
		initChannels();

		CreateNotificationChannel();
	}

	/**
	 * Stores the application context rather than the caller's, so the long-lived instance keeps no
	 * activity. The later check refills the context if it was cleared.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context.getApplicationContext());
		}
		if(instance.context==null)instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Returns true while the current time is before the first launch time plus the wait. Example:
	 * launch 1000, wait 3600 and now 2000 give waitEndTime 4600, so it returns true and logs 2600
	 * seconds left.
	 */
	private boolean isInWaitPeriod(long timeWaitInSeconds) {

		long currentTimeInSeconds = AppUtils.getCurrentTimeSeconds();
		long waitEndTime = PrefsHelper.getFirstLaunchTime(context)+timeWaitInSeconds;
		if (currentTimeInSeconds < waitEndTime) {

			Log.d(TAG, decode("533a4434588658bc49a1cd667516d9043244e67f42048ed25996cb91f85c8309") + (waitEndTime - currentTimeInSeconds));

			return true;
		}
		return false;
	}

	/**
	 * A null config is replaced by the defaults, so later readers always get an object.
	 */
	private void setNotificationData(NotificationConfig notificationData) {
		if (notificationData == null) {
			notificationData = createDefaultData();
		}
		NotificationData = notificationData;

	}

	/**
	 * The defaults carry no image URLs and no popup data, so no images load and a tap opens
	 * SplashRedirectActivity. timeWaitFirstTime stays 0.
	 */
	private NotificationConfig createDefaultData() {
		NotificationConfig configData = new NotificationConfig();

		configData.textDescriptionColor = decode("ae03bc7ed9b994048fc0d7b40b2d90b0");
		configData.textAction = decode("e08fe512c5ca45e1c3c27963f9c3fc81");
		configData.textDescription = decode("69c2084eceb95a2d1478aaceba09bff383eb8059e1eea64b49623a4f8eba53a0");
		configData.isHideButtonCancel = false;
		configData.isSwipeCancelable = false;

		return configData;
	}

	private String getPopupDataJson() {
		if (NotificationData.popupData!=null) return new Gson().toJson(NotificationData.popupData);
		else return null;
	}

	/**
	 * Picasso's RemoteViews targets re-post the notification under NOTI_ID as each image arrives,
	 * replacing the drawables set in fillViews. Null or empty URLs are skipped. Failures are
	 * caught, so the text-only notification stays up.
	 */
	private void loadImagesAsync(final RemoteViews views, final Notification notification) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());

			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (NotificationData.urlIcon != null && isNotEmpty(NotificationData.urlIcon))
							Picasso.get().load(NotificationData.urlIcon).into(views, R.id.icon_noti, NOTI_ID, notification);

						if (NotificationData.urlBackground != null && isNotEmpty(NotificationData.urlBackground))
							Picasso.get().load(NotificationData.urlBackground).into(views, R.id.bg_noti, NOTI_ID, notification);

						if (NotificationData.urlButtonAction != null && isNotEmpty(NotificationData.urlButtonAction))
							Picasso.get().load(NotificationData.urlButtonAction).into(views, R.id.button_accept, NOTI_ID, notification);

						if (NotificationData.urlButtonCancel != null && isNotEmpty(NotificationData.urlButtonCancel))
							Picasso.get().load(NotificationData.urlButtonCancel).into(views, R.id.button_cancel, NOTI_ID, notification);

						if (NotificationData.urlTitle != null && isNotEmpty(NotificationData.urlTitle))
							Picasso.get().load(NotificationData.urlTitle).into(views, R.id.label_title, NOTI_ID, notification);
					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	private void initChannels(){
		String packageName = context.getPackageName();
		String appVersion = AppUtils.getVersionName(context);
		channels = new ArrayList <>();
		channels.add(packageName);
		channels.add(packageName+decode("2d6d4082c902dce77029606cbd2bb6b4")+appVersion);
	}


	/**
	 * Text and color are applied only when non-empty, so the layout defaults stay otherwise. A bad
	 * color string makes Color.parseColor throw, and the exception is logged. The image views are
	 * always reset to bundled drawables looked up by name.
	 */
	private void fillViews(Context context, final RemoteViews views) {
		String textDescription = NotificationData.textDescription;
		if (isNotEmpty(textDescription)) {
			views.setTextViewText(R.id.label_description_noti, textDescription);
		}
		String textDescriptionColor = NotificationData.textDescriptionColor;

		if (isNotEmpty(textDescriptionColor)) {
			try {
				int color = Color.parseColor(textDescriptionColor);
				views.setTextColor(R.id.label_description_noti, color);
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
		}
		String textAction = NotificationData.textAction;
		if (isNotEmpty(textAction)) {
			views.setTextViewText(R.id.label_noti_action, textAction);
		}
		views.setImageViewResource(R.id.bg_noti, AppUtils.getDrawableId(context, decode("e14603ab949997f958772d4963d19133")));
		views.setImageViewResource(R.id.button_accept, AppUtils.getDrawableId(context, decode("fc54e4c9f226144a3fabadeb2a729a142578bd232a7f7e659e6e51efd13ab800")));
		views.setImageViewResource(R.id.button_cancel, AppUtils.getDrawableId(context, decode("c44265a758c119a9276831ee3d3e1468d6a854198b2be51da9e1ea2fae3e3184")));
		views.setImageViewResource(R.id.label_title, AppUtils.getDrawableId(context, decode("25f8b187469fe77f15b98b5bc22ee1e5")));
		views.setImageViewResource(R.id.icon_noti, AppUtils.getDrawableId(context, decode("4afb28381c8e98e662bff07f829bf6ff")));
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		int buttonCancelVisibility = NotificationData.isHideButtonCancel ? View.INVISIBLE : View.VISIBLE;
		views.setViewVisibility(R.id.button_cancel, buttonCancelVisibility);

	}


	private void setCancelClickIntent(Context context, RemoteViews views) {

		Intent intentCancel = new Intent(context, NotificationDismissReceiver.class);
		PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentCancel, 0);
		views.setOnClickPendingIntent(R.id.button_cancel, pendingIntentCancel);
	}

	/**
	 * Both null and "" count as empty. A string of spaces counts as non-empty.
	 */
	final boolean isNotEmpty(String str) {
		if (str==null) return false;
		return !str.isEmpty();

	}

	/**
	 * A tap opens PopupNotificationActivity with the popup JSON when popupData exists, and
	 * SplashRedirectActivity otherwise. FLAG_UPDATE_CURRENT with request code NOTI_ID refreshes
	 * the extras of an existing PendingIntent, so a new payload replaces the old one.
	 */
	private void showNotification() {

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

		Intent intent = new Intent(context, SplashRedirectActivity.class);
		if (NotificationData.popupData!=null){
			intent = new Intent(context, PopupNotificationActivity.class);
			intent.putExtra(PopupNotificationActivity.EXTRA_DATA,getPopupDataJson());
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, NOTI_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);

		setCancelClickIntent(context, views);
		fillViews(context, views);

		// Defaults leave isSwipeCancelable false, so the notification is ongoing and cannot be
		// swiped away. Auto-cancel still removes it on tap. The vibration pattern is 0 ms delay,
		// 400 on, 200 off, 400 on. The light blinks 500 ms on and 500 off.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(AppUtils.getDrawableId(context, decode("18d53b59b5a154e885b190f449d3892f249ce44b58c90e56ec81a9d28b9fe5dc")))
				.setCustomContentView(views)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setOngoing(!NotificationData.isSwipeCancelable)
				.setVibrate(new long[]{0, 400, 200, 400})
				.setLights(Color.GREEN, 500, 500)
				.setSound(RingtoneManager
						.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

		// The notification is built before images load because Picasso needs this instance to
		// re-post after each image.
		final Notification notification = mBuilder.build();

		// This only queues work on the main looper, so when called from the main thread the notify
		// below runs first.
		loadImagesAsync(views, notification);

		notificationManager.notify(NOTI_ID, notification);
		EventLogger.logStringEvent(context,decode("6bb8ab73e50f994be59a0a36ffce5c3a3f65d0a5faaa6fa38e92c4ec453b9a10"),null);
	}

	/**
	 * Malformed JSON, or null data that yields a null config, throws in these steps. The exception
	 * is logged and nothing is shown.
	 */
	public void CreateNotification(String data) {
		try {
			if (MainApplication.IsUnityPlayerRunning){
				Log.d(decode("2e20427568eaaed3ff5e8abb875d05e9"),decode("40c13d6d86101b47a69a2bf038408feb292a205d38390c7c8b2f3a81377ea574"));
				return;
			}

			if (!PrefsHelper.isNotiEnabled(context.getApplicationContext())){
				return;
			}

			NotificationConfig notificationData = new Gson().fromJson(data, NotificationConfig.class);

			if (isInWaitPeriod(notificationData.timeWaitFirstTime)){
				return;
			}

			// Goes through the singleton, so the config and the notification land on the shared
			// instance even if this instance differs.
			NotificationHelper.getInstance(context).setNotificationData(notificationData);
			NotificationHelper.getInstance(context).showNotification();

		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	public void CreateNotificationChannel() {
		// Notification channels exist only from API 26.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}

		NotificationChannel notiChannel=null;
		try {
			// High importance allows heads-up display. Creating a channel whose id already exists
			// does not change its importance.
			notiChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(notiChannel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards to the registered listener and does nothing when none is set.
	 */
	public void DoCallBackOnClaimReward() {
		if (callbacks != null) {
			callbacks.OnClickClaimReward();
		}
	}

	/**
	 * A null argument is ignored, so the previous listener stays.
	 */
	public void SetCallBack(ClaimRewardListener callback){
		if (callback != null) {
			this.callbacks = callback;
		}
	}

	/**
	 * Each topic is checked in masked form and skipped when the mask is empty or matches one of
	 * two decoded values. Otherwise it is subscribed under its unmasked name, and the result is
	 * only logged.
	 */
	public void SubscribeFCMChannel() {
		for(String channel:channels){
			String masked = AppUtils.maskTokens(channel);
			if(TextUtils.isEmpty(masked) || TextUtils.equals(decode("2d6d4082c902dce77029606cbd2bb6b4"),masked) || TextUtils.equals(decode("694def298c50f830a9f16c35cac1570d"),masked)){
				continue;
			}

			FirebaseMessaging.getInstance().subscribeToTopic(channel)
					.addOnCompleteListener(new OnCompleteListener <Void>() {
						@Override
						public void onComplete(@NonNull Task <Void> task) {
							Log.d(TAG,decode("cdfb3371920bc2318d4e16b040ee88ac249ce44b58c90e56ec81a9d28b9fe5dc")+channel+decode("a8797ac9de2c7107a9648fce6c2d26c3")+task.isSuccessful());

						}
					});
		}


	}
}
