/*
 * Tests NotificationHelper.CreateNotification end to end. A JSON config is posted, the
 * notification is read back from the shadow NotificationManager under NOTI_ID, and its RemoteViews
 * are inflated into real views to check text, colour, visibility and flags. Other tests cover the
 * conditions that stop posting, loading an image URL through Picasso, the cancel button and the
 * tap path to SplashRedirectActivity. Singletons.reset runs first so that the helper singleton
 * binds to this test's application.
 */
package app.ads.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.Singletons;
import app.ads.ui.popup.SplashRedirectActivity;
import app.ads.ui.tracking.PrefsHelper;
import app.core.model.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private Application context;
    private NotificationManager manager;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification post(String json) {
        NotificationHelper.getInstance(context).CreateNotification(json);
        // Gives null when nothing was posted, which the suppression test relies on.
        return shadowOf(manager).getNotification(NotificationHelper.NOTI_ID);
    }

    private View show(Notification notification) {
        // The layout is checked first. apply inflates the views using the FrameLayout as parent
        // but does not attach them to it.
        assertEquals(R.layout.layout_notification, notification.contentView.getLayoutId());
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    @Test
    public void configFillsTheCustomLayout() {
        Notification notification = post("{\"textDescription\":\"Daily gift\",\"textAction\":\"Claim\","
                + "\"textDescriptionColor\":\"#FF0000\",\"isHideButtonCancel\":true,\"isSwipeCancelable\":true}");
        View shown = show(notification);
        TextView description = shown.findViewById(R.id.label_description_noti);
        assertEquals("Daily gift", description.getText().toString());
        // #FF0000 parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, description.getCurrentTextColor());
        assertEquals("Claim", ((TextView) shown.findViewById(R.id.label_noti_action)).getText().toString());
        // isHideButtonCancel makes the button INVISIBLE, so it keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.button_cancel).getVisibility());
        // isSwipeCancelable leaves the ongoing flag clear, so a swipe can dismiss the
        // notification.
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void unparsableColourIsLoggedAndTheRestShown() {
        // An unparsable colour is logged as an error but does not stop the notification from being
        // built.
        Notification notification = post("{\"textDescription\":\"Daily gift\",\"textDescriptionColor\":\"reddish\"}");
        View shown = show(notification);
        assertTrue(ShadowLog.getLogsForTag(NotificationHelper.TAG).stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("Unknown color")));
        // 0xFFFFFFFF is the colour the description keeps when its colour fails to parse.
        assertEquals(0xFFFFFFFF, ((TextView) shown.findViewById(R.id.label_description_noti)).getCurrentTextColor());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.button_cancel).getVisibility());
        // Without isSwipeCancelable the notification is ongoing, so a swipe does not remove it.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void nothingIsPostedWhileUnityRunsNotificationsAreOffOrInTheFirstWait() {
        // Each check turns on one condition and then restores it, so the next check tests only its
        // own condition.
        MainApplication.IsUnityPlayerRunning = true;
        assertNull(post("{}"));
        MainApplication.IsUnityPlayerRunning = false;

        PrefsHelper.setNotiEnabled(context, false);
        assertNull(post("{}"));
        PrefsHelper.setNotiEnabled(context, true);

        // Right after the first launch is recorded, a wait of 3600 has not passed; a wait of 0 is
        // already over.
        PrefsHelper.recordFirstLaunchTime(context);
        assertNull(post("{\"timeWaitFirstTime\":3600}"));
        assertNotNull(post("{\"timeWaitFirstTime\":0}"));
    }

    @Test
    public void imageUrlsAreLoadedIntoThePostedNotification() throws Exception {
        // Picasso gets its context from this content provider; without it Picasso.get() has no
        // context to use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File icon = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A 7x3 bitmap has an unusual size, so a match proves the icon came from this file and
            // not from a default.
            Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        post("{\"urlIcon\":\"file://" + icon.getAbsolutePath() + "\"}");

        Bitmap loaded = null;
        // Picasso decodes off the main thread and hands results back through the main looper, so
        // each round both idles the looper and sleeps in real time; 200 rounds give up after at
        // least 2 s.
        for (int i = 0; i < 200 && loaded == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            // The notification is read again each round, because the loaded icon appears only in a
            // reposted notification.
            View shown = show(shadowOf(manager).getNotification(NotificationHelper.NOTI_ID));
            ImageView iconView = shown.findViewById(R.id.icon_noti);
            if (iconView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                if (bitmap.getWidth() == 7 && bitmap.getHeight() == 3) loaded = bitmap;
            }
        }
        assertNotNull(loaded);
    }

    @Test
    public void cancelButtonRemovesTheNotification() {
        View shown = show(post("{}"));

        shown.findViewById(R.id.button_cancel).performClick();
        // Idling lets the work queued by the click run before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(manager).getNotification(NotificationHelper.NOTI_ID));
    }

    @Test
    public void tapWithoutPopupDataRedirectsAndFinishes() {
        Notification notification = post("{}");
        // With no popupData the tap goes to SplashRedirectActivity rather than to the popup.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashRedirectActivity.class.getName(), tap.getComponent().getClassName());

        Activity redirect = Robolectric.buildActivity(SplashRedirectActivity.class, tap).setup().get();

        // The redirect finishes even when the lookup of its target fails.
        assertTrue(redirect.isFinishing());
        // The target's class name is hidden, so its lookup fails and is logged.
        assertTrue(ShadowLog.getLogsForTag(NotificationHelper.TAG).stream()
                .anyMatch(log -> log.msg.contains("ClassNotFoundException")));
    }
}
