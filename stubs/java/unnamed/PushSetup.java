// Stand-in for FirebaseApp.initializeApp (Firebase not served): nothing to set up.
package unnamed;

public final class PushSetup {
    public static void initialize(android.content.Context context) {}
}
