// Stand-in for the native engine's side of AudioModeManager, as a Robolectric shadow: it counts the
// mode switch outcomes that the manager reports back.
package cz.dorvezo.engine;

import cz.dorvezo.libsoftphone.internal.voiceunit.AudioModeManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioModeManager.class)
public class ShadowAudioModeManager {
    private static int sSuccesses;
    private static int sFailures;

    public static int getSuccesses() {
        return sSuccesses;
    }

    public static int getFailures() {
        return sFailures;
    }

    public static void reset() {
        sSuccesses = 0;
        sFailures = 0;
    }

    @Implementation
    protected void onModeSwitchSuccess() {
        sSuccesses++;
    }

    @Implementation
    protected void onModeSwitchFailed() {
        sFailures++;
    }
}
