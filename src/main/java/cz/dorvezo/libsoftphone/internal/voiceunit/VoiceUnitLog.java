/*
 * Creates the Log used by voice unit classes, tagged with the simple name of the class.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit;

import cz.dorvezo.ali.Log;

public final class VoiceUnitLog {
    private VoiceUnitLog() {
    }

    public static Log createLog(Class<?> cls) {
        return new Log(cls);
    }
}
