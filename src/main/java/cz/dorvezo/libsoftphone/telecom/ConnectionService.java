package cz.dorvezo.libsoftphone.telecom;

/**
 * The app's Telecom connection service; while it exists, Telecom manages the audio mode.
 */
public class ConnectionService extends android.telecom.ConnectionService {
    /**
     * Volatile, because it is read from other threads without a lock.
     */
    private static volatile boolean sHasInstance;

    public static boolean hasInstance() {
        return sHasInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sHasInstance = true;
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so it is already false while teardown runs.
        sHasInstance = false;
        super.onDestroy();
    }
}
