/*
 * Tests ActivityBridge, which writes nothing until SetActivity gives it an activity, and the
 * SessionPrefs values it and the app store: expiry, the ads-disabled flag, first run, cooldown,
 * session start with its tracking flag, stored strings and times, and the logging switch that also
 * turns notifications off. Times are whole seconds from AppUtils.getCurrentTimeSeconds, so a test
 * that needs a later time waits for the next second.
 */
package app.core.model.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.ui.tracking.AppUtils;
import app.ads.ui.tracking.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivityBridgeTest {

    private Activity activity;
    private Context context;
    /**
     * The bridge keeps its activity between calls; JUnit builds a new test instance, and so a new
     * bridge, for each test, so no activity carries over.
     */
    private final ActivityBridge bridge = new ActivityBridge();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = activity.getApplicationContext();
    }

    private static void waitForTheNextSecond() throws InterruptedException {
        // Waits until the seconds value changes, so at most about one second passes; the 20 ms
        // sleeps keep the loop from spinning.
        long now = AppUtils.getCurrentTimeSeconds();
        while (AppUtils.getCurrentTimeSeconds() == now) Thread.sleep(20);
    }

    @Test
    public void bridgeStoresExpiryOnceAndDisablesAdsOnlyAfterSetActivity() {
        bridge.SetActiveTime(3600);
        bridge.DisableAds();
        // Before SetActivity the bridge has no context, so both calls are ignored: expiry stays 0
        // and ads stay enabled.
        assertEquals(0, SessionPrefs.getExpiryTime(context));
        assertFalse(SessionPrefs.isAdsDisabled(context));

        bridge.SetActivity(activity);
        bridge.SetActiveTime(3600);
        // Only the first SetActiveTime after SetActivity is stored. The later 0 would set the
        // expiry to now, yet the expiry stays about an hour ahead.
        bridge.SetActiveTime(0);
        long expiry = SessionPrefs.getExpiryTime(context);
        // 3599 rather than 3600 allows for the clock moving one second between storing and this
        // read.
        assertTrue(expiry >= AppUtils.getCurrentTimeSeconds() + 3599);
        assertFalse(SessionPrefs.isExpired(context));
        bridge.DisableAds();
        assertTrue(SessionPrefs.isAdsDisabled(context));
        // ForceCrash throws a RuntimeException rather than ending the process, so the test can
        // catch it.
        assertThrows(RuntimeException.class, bridge::ForceCrash);
    }

    @Test
    public void expiryIsReachedAtItsTime() {
        bridge.SetActivity(activity);
        // With an active time of 0 the expiry is the current second, and isExpired already counts
        // that second as reached.
        bridge.SetActiveTime(0);
        assertTrue(SessionPrefs.isExpired(context));
    }

    @Test
    public void firstRunIsKeptAndTheCooldownPasses() throws InterruptedException {
        SessionPrefs.recordFirstRun(context);
        long firstRun = SessionPrefs.getFirstRunTime(context);
        SessionPrefs.saveLastChecked(context);
        // A cooldown of 0 has not passed within the same second as saveLastChecked; it passes only
        // in a later second.
        assertFalse(SessionPrefs.checkCooldown(context, 0));

        waitForTheNextSecond();
        SessionPrefs.recordFirstRun(context);
        // A second recordFirstRun keeps the first stored value.
        assertEquals(firstRun, SessionPrefs.getFirstRunTime(context));
        assertTrue(SessionPrefs.checkCooldown(context, 0));
        // 3600 seconds have not passed, so that cooldown still holds.
        assertFalse(SessionPrefs.checkCooldown(context, 3600));
    }

    @Test
    public void sessionStartStoresTheTimeAndFlipsTheTrackingFlag() {
        SessionPrefs.recordSessionStart(context);
        assertTrue(SessionPrefs.getSessionStartTime(context) > 0);
        // The flag starts false, so the first session start sets it true; each later call flips
        // it.
        assertTrue(SessionPrefs.getTrackingFlag(context));

        SessionPrefs.recordSessionStart(context);
        assertFalse(SessionPrefs.getTrackingFlag(context));
    }

    @Test
    public void storedValuesReadBackAndLoggingTurnsNotificationsOff() {
        // A fresh app has nothing stored.
        assertFalse(SessionPrefs.hasStoredAppKey(context));
        SessionPrefs.setStoredAppKey(context, "key-1");
        SessionPrefs.setStoredCode(context, "code-1");
        SessionPrefs.setStoredName(context, "Ann");
        SessionPrefs.setStoredTime(context, "bonus", 42L);
        assertTrue(SessionPrefs.hasStoredAppKey(context) && SessionPrefs.hasStoredCode(context));
        // The stored time reads back as the same long, under the name it was stored with.
        assertEquals("key-1 code-1 Ann 42", SessionPrefs.getStoredAppKey(context) + " " + SessionPrefs.getStoredCode(context)
                + " " + SessionPrefs.getStoredName(context) + " " + SessionPrefs.getStoredTime(context, "bonus"));

        assertTrue(PrefsHelper.isNotiEnabled(context));
        // Enabling logging turns notifications off.
        SessionPrefs.setLoggingEnabled(context, true);
        assertFalse(PrefsHelper.isNotiEnabled(context));
        SessionPrefs.setLoggingEnabled(context, false);
        // This is checked with logging already off, so the two switches are tested separately.
        PrefsHelper.setNotiEnabled(context, false);
        assertFalse(PrefsHelper.isNotiEnabled(context));
    }
}
