// Stand-in for Firebase Crashlytics (firebase-crashlytics, not served): nothing is sent; the collection switch is kept.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    /**
     * Needs no initialized FirebaseApp here, unlike the SDK's getInstance.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
