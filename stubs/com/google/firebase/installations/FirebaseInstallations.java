// Stand-in for com.google.firebase.installations.FirebaseInstallations (Firebase, not served): there is
// no Firebase installation here, so delete() has nothing to remove.
package com.google.firebase.installations;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; the SDK's delete() returns a Task<Void>.
     */
    public void delete() {
    }
}
