/*
 * Maps each AudioManager mode constant to an enum constant that native code can use. fromValue
 * scans values() for the matching constant and throws IllegalArgumentException for any integer not
 * listed.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit;

import android.media.AudioManager;

import cz.dorvezo.ali.JNI;

@JNI
public enum AudioMode {
    Invalid(AudioManager.MODE_INVALID),
    Current(AudioManager.MODE_CURRENT),
    Normal(AudioManager.MODE_NORMAL),
    Ringtone(AudioManager.MODE_RINGTONE),
    InCall(AudioManager.MODE_IN_CALL),
    InCommunication(AudioManager.MODE_IN_COMMUNICATION),
    CallScreening(AudioManager.MODE_CALL_SCREENING),
    CallRedirect(AudioManager.MODE_CALL_REDIRECT),
    CommunicationRedirect(AudioManager.MODE_COMMUNICATION_REDIRECT);

    private final int mValue;

    AudioMode(int value) {
        mValue = value;
    }

    /**
     * Linear search over the nine modes; for example, fromValue(AudioManager.MODE_IN_CALL) returns
     * InCall.
     */
    public static AudioMode fromValue(int value) {
        for (AudioMode mode : values()) {
            if (mode.mValue == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unknown audio mode: " + value);
    }

    /**
     * Gives back the same integer fromValue matched on, so the two are inverses.
     */
    public int toAudioManagerConstant() {
        return mValue;
    }
}
