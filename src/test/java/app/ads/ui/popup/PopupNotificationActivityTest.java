/*
 * Drives PopupNotificationActivity the way a user reaches it. A notification is posted through
 * NotificationHelper, its tap intent is taken from the shadow NotificationManager, and the
 * activity is built from that intent. Ad calls are checked through the lines NativeAdsManager logs
 * under its TAG, in the form "load|show network adUnitId", where network 0 carries the admob id
 * and 1 the fan id. The tests cover the shown data and accept path, the ad fallback, the close
 * button and bad input.
 */
package app.ads.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.services.nativeads.NativeAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.Singletons;
import app.ads.ui.tracking.PrefsHelper;
import app.ads.ui2.NotificationHelper;
import app.ads.ui2.R;

@RunWith(RobolectricTestRunner.class)
public class PopupNotificationActivityTest {

    private Application context;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Posts a notification with this popup data and opens the popup from its tap. */
    private PopupNotificationActivity open(String popupData) {
        // The popup JSON becomes the popupData member of the payload; every other payload setting
        // keeps its default.
        NotificationHelper.getInstance(context).CreateNotification("{\"popupData\":" + popupData + "}");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so the test opens
        // exactly what a tap would.
        Intent tap = shadowOf(shadowOf(manager).getNotification(NotificationHelper.NOTI_ID).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(PopupNotificationActivity.class, tap).setup().get();
    }

    private static List<String> adCalls() {
        // ShadowLog keeps every log of the test, so a caller that compares whole lists clears it
        // between opens.
        return ShadowLog.getLogsForTag(NativeAdsManager.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Advances the clock frame by frame, as a display would. */
    private static void playFrames(long millis) {
        // Steps of 16 ms, about one 60 Hz frame, give animators a callback each frame; millis is
        // rounded up to whole steps, so 500 gives 32 steps, or 512 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void popupShowsItsDataAndAcceptStoresTheReward() {
        // Animation frames follow the test's clock.
        ShadowChoreographer.setPaused(true);
        // With isAdmobFirst and a non-empty admobId the first load succeeds, so the fan id is
        // never tried.
        PopupNotificationActivity popup = open("{\"isAdmobFirst\":true,\"admobId\":\"admob-1\",\"fanId\":\"fan-1\","
                + "\"description\":\"Take your gift\",\"rewardData\":\"gems:50\"}");

        assertEquals("Take your gift", ((TextView) popup.findViewById(R.id.label_description)).getText().toString());
        ImageView panel = popup.findViewById(R.id.popup_message_panel);
        // This is the same fallback drawable that AppUtils.getDrawableId returns for an unknown
        // name.
        assertEquals(app.ads.ui.R.drawable.popup_noti_missing_texture, shadowOf(panel.getDrawable()).getCreatedFromResId());
        assertEquals(List.of("load 0 admob-1", "show 0 admob-1"), adCalls());

        // Entrance animations: every view is hidden at first; the panel is in by 2 s, the close
        // button only after 5 s.
        View close = popup.findViewById(R.id.button_close);
        playFrames(500);
        assertEquals(0f, panel.getAlpha(), 0.01f);
        assertEquals(0f, close.getAlpha(), 0.01f);
        // Time played so far is 512 + 1504 = 2016 ms.
        playFrames(1500);
        assertEquals(1f, panel.getAlpha(), 0.01f);
        assertEquals(0f, close.getAlpha(), 0.01f);
        // Time played so far is 6016 ms, past the close button's delay.
        playFrames(4000);
        assertEquals(1f, close.getAlpha(), 0.01f);

        // Accept stores rewardData through PrefsHelper and finishes the activity.
        popup.findViewById(R.id.popup_message_buttonAccept).performClick();
        assertEquals("gems:50", PrefsHelper.getRewardData(context));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void failedAdFallsBackOnceToTheOtherNetwork() {
        open("{\"isAdmobFirst\":false,\"fanId\":\"\",\"admobId\":\"admob-1\"}");
        // With fan first and an empty fanId the load fails ("load 1 " ends with a space for the
        // empty id); admob then loads and shows.
        assertEquals(List.of("load 1 ", "load 0 admob-1", "show 0 admob-1"), adCalls());

        // Cleared so that the next list holds only the second popup's calls.
        ShadowLog.clear();
        open("{\"isAdmobFirst\":true}");
        // With both ids null each network is tried once, nothing is shown, and there is no third
        // attempt.
        assertEquals(List.of("load 0 null", "load 1 null"), adCalls());
    }

    @Test
    public void closeFinishesUnlessItIsDisabled() {
        // The close button works by default, since isDisableButtonClose defaults to false.
        PopupNotificationActivity popup = open("{\"description\":\"x\"}");
        popup.findViewById(R.id.button_close).performClick();
        assertTrue(popup.isFinishing());

        popup = open("{\"isDisableButtonClose\":true}");
        // A disabled close button is GONE, so it takes no layout space, rather than being only
        // invisible.
        assertEquals(View.GONE, popup.findViewById(R.id.button_close).getVisibility());
    }

    @Test
    public void missingOrBadDataOpensTheRedirect() {
        // No extra and unparsable JSON both take the same redirect path.
        for (Intent intent : new Intent[] {
                new Intent(context, PopupNotificationActivity.class),
                new Intent(context, PopupNotificationActivity.class).putExtra(PopupNotificationActivity.EXTRA_DATA, "{oops")}) {
            PopupNotificationActivity popup = Robolectric.buildActivity(PopupNotificationActivity.class, intent).setup().get();

            // Robolectric records the started intent instead of launching it, so its target class
            // can be read here.
            assertEquals(SplashRedirectActivity.class.getName(),
                    shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
            assertTrue(popup.isFinishing());
        }
    }
}
