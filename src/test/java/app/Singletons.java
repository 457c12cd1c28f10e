/*
 * Test helper that uses reflection to clear the static singletons of NotificationHelper and
 * NotificationScheduler and to reset the Unity flag. Call it in @Before, before the test takes the
 * application.
 */
package app;

import java.lang.reflect.Field;

import app.ads.ui2.NotificationHelper;
import app.core.model.MainApplication;
import app.scheduler.NotificationScheduler;

/**
 * Android keeps one application context for the life of the process, so the code's singletons
 * keep the first one they see; Robolectric makes a new application for each test, so each test
 * drops them first.
 */
public final class Singletons {

    public static void reset() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {NotificationHelper.class, NotificationScheduler.class}) {
            // Each class must keep its singleton in a static field named exactly instance; a
            // rename makes getDeclaredField throw NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        }
        // A test that set the flag and failed midway would otherwise hide the notifications of
        // later tests.
        MainApplication.IsUnityPlayerRunning = false;
    }
}
