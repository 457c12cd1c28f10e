package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash report service, which can't be had here: crash() throws, as
 * the service's test crash does, and nothing is reported.
 */
public class Crashlytics {

    private static final Crashlytics instance = new Crashlytics();

    public static Crashlytics getInstance() {
        return instance;
    }

    public void crash() {
        throw new RuntimeException("Forced crash");
    }
}
