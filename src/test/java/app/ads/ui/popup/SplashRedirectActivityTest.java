package app.ads.ui.popup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ads.ui2.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashRedirectActivityTest {

    @Test
    public void redirectLogsTheHiddenTargetLookupAndFinishes() {
        SplashRedirectActivity activity = Robolectric.buildActivity(SplashRedirectActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(NotificationHelper.TAG).stream()
                .anyMatch(log -> log.msg.contains("ClassNotFoundException")));
    }
}
