/*
 * Holds one static flag shared by the game and the notification code; it is false at each process
 * start.
 */
package app.core.model;

import android.app.Application;

/**
 * The Application class named in the manifest. The game sets IsUnityPlayerRunning while its
 * player is in front, and NotificationHelper shows no notification then.
 */
public class MainApplication extends Application {

    public static boolean IsUnityPlayerRunning;
}
