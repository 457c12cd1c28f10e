/*
 * Passes RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived and checks the
 * results: the reward broadcast that ConfigReceiver handles, a notification posted at once,
 * WorkManager work scheduled for a later time of day, the reset that cancels that work, and the
 * first launch time set by onNewToken. WorkManager is set up for tests with a synchronous
 * executor, so enqueued work shows its state at once, and delayed work runs only when the test
 * driver marks its delay as met. The data keys and the work tag are hidden strings built with
 * StringDecoder.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;
import com.strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

import app.Singletons;
import app.ads.ui.tracking.PrefsHelper;
import app.ads.ui.tracking.RewardApi;
import app.ads.ui2.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static final String REWARD_KEY = StringDecoder.decode("9d8636804eb13d8fe93e0c9fb1e6dfd9");
    private static final String PAYLOAD_KEY = StringDecoder.decode("448d6a7e896bca01efb094f734efb9c2");
    private static final String RESET_KEY = StringDecoder.decode("97b37c8c347217de29e2bbe962a8098f");
    private static final String WORK_TAG = StringDecoder.decode("aecbb0d9e1bcd367de2dcfd9d5696df5ead623ae8bdf30ceb0cef080652e4598");

    private Application context;
    private MyFirebaseMessagingService service;
    private WorkManager workManager;

    @Before
    public void setUp() throws ReflectiveOperationException {
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
        // This must run before WorkManager.getInstance; without it the test application has no
        // WorkManager to return.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        workManager = WorkManager.getInstance(context);
        // create() runs onCreate, so the service has its context before any message arrives.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private void receive(String key, String value) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // A null key builds a message with no data at all.
        if (key != null) builder.addData(key, value);
        service.onMessageReceived(builder.build());
        // Idling the main looper delivers the broadcast and anything else the service posted to
        // that looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean notificationPosted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.NOTI_ID) != null;
    }

    /** A payload scheduled for two hours from now. */
    private static String payloadInTwoHours(String uniqueName) {
        Calendar at = Calendar.getInstance();
        // Two hours ahead can cross midnight, for example 23:30 gives hour 1, so the expected
        // delay then depends on the service moving the time to the next day.
        at.add(Calendar.HOUR_OF_DAY, 2);
        // When uniqueName is null it is left out, so the payload takes the service's shared
        // default work name.
        return "{" + (uniqueName == null ? "" : "\"uniqueName\":\"" + uniqueName + "\",")
                + "\"textDescription\":\"later\",\"time\":{\"hour\":" + at.get(Calendar.HOUR_OF_DAY)
                + ",\"minute\":" + at.get(Calendar.MINUTE) + ",\"second\":" + at.get(Calendar.SECOND) + "}}";
    }

    private List<WorkInfo> taggedWork() throws Exception {
        return workManager.getWorkInfosByTag(WORK_TAG).get();
    }

    @Test
    public void rewardDataReachesTheGameThroughTheBroadcast() {
        // An array, so that the lambda can increment a counter it captured.
        int[] calls = {0};
        RewardApi rewardApi = new RewardApi();
        rewardApi.SetCallBack(context, () -> calls[0]++);

        receive(REWARD_KEY, "gems:50");
        // The value travels from the service as a broadcast to ConfigReceiver, which stores it
        // through PrefsHelper, where RewardApi reads it.
        assertEquals("gems:50", rewardApi.GetRewardData(context));
        assertEquals(1, calls[0]);

        // A message without the key broadcasts "", which changes nothing.
        receive("other", "x");
        assertEquals("gems:50", rewardApi.GetRewardData(context));
        assertEquals(1, calls[0]);
    }

    @Test
    public void payloadWithoutTimeIsShownAtOnce() {
        receive(PAYLOAD_KEY, "{\"textDescription\":\"now\"}");

        assertTrue(notificationPosted());
    }

    @Test
    public void payloadWithTimeIsScheduledReplacedAndShownWhenDue() throws Exception {
        String payload = payloadInTwoHours(null);
        receive(PAYLOAD_KEY, payload);
        WorkInfo first = taggedWork().get(0);
        long delay = first.getInitialDelayMillis();
        // The payload keeps only whole seconds, so the delay can be a little under two hours; for
        // example, a payload built at 10:00:00.400 for 12:00:00 and enqueued at 10:00:00.450 gives
        // 7,199,550 ms. The 10 s lower bound allows for this gap.
        assertTrue("delay " + delay, delay > 7_190_000L && delay <= 7_200_000L);
        assertEquals(WorkInfo.State.ENQUEUED, first.getState());

        // The same time and no uniqueName: the new work replaces the old.
        receive(PAYLOAD_KEY, payload);
        List<WorkInfo> tagged = taggedWork();
        assertEquals(1, tagged.size());
        // The old work is gone rather than merely cancelled, since a lookup of its id gives null.
        assertNull(workManager.getWorkInfoById(first.getId()).get());
        assertFalse(notificationPosted());

        // setInitialDelayMet runs the work at once on the synchronous executor; idling then lets
        // the notification it posts appear.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(tagged.get(0).getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(tagged.get(0).getId()).get().getState());
        assertTrue(notificationPosted());
    }

    @Test
    public void differentUniqueNamesAreKeptApartAndResetCancelsThemAll() throws Exception {
        receive(PAYLOAD_KEY, payloadInTwoHours("morning"));
        receive(PAYLOAD_KEY, payloadInTwoHours("evening"));
        // Each uniqueName gets its own unique work, so both payloads exist together under one tag.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("morning").get().size());
        assertEquals(2, taggedWork().size());

        // Reset cancels the tagged work; the entries stay listed in the CANCELLED state rather
        // than being removed.
        receive(RESET_KEY, "1");
        for (WorkInfo info : taggedWork()) {
            assertEquals(WorkInfo.State.CANCELLED, info.getState());
        }
    }

    @Test
    public void notificationsOffPostAndQueueNothing() throws Exception {
        // With notifications off, both paths are blocked: posting at once and scheduling for
        // later.
        PrefsHelper.setNotiEnabled(context, false);

        receive(PAYLOAD_KEY, "{\"textDescription\":\"now\"}");
        receive(PAYLOAD_KEY, payloadInTwoHours(null));

        assertFalse(notificationPosted());
        assertTrue(taggedWork().isEmpty());
    }

    @Test
    public void malformedPayloadIsLoggedAndTheServiceGoesOn() {
        // Truncated JSON makes Gson throw a JsonSyntaxException, which the service catches and
        // logs with its stack trace.
        receive(PAYLOAD_KEY, "{\"time\":");
        assertTrue(ShadowLog.getLogsForTag(NotificationHelper.TAG).stream()
                .anyMatch(log -> log.type == android.util.Log.ERROR && log.msg.contains("JsonSyntaxException")));

        // A valid payload after the failure still posts, so the exception did not stop the
        // service.
        receive(PAYLOAD_KEY, "{\"textDescription\":\"now\"}");
        assertTrue(notificationPosted());
    }

    @Test
    public void newTokenRecordsTheFirstLaunchTimeOnce() throws InterruptedException {
        service.onNewToken("first");
        long first = PrefsHelper.getFirstLaunchTime(context);
        assertTrue(first > 0);

        // Sleeping over a second means a second write would store a different value, so an equal
        // value proves the first one was kept.
        Thread.sleep(1100);
        service.onNewToken("second");
        assertEquals(first, PrefsHelper.getFirstLaunchTime(context));
    }
}
