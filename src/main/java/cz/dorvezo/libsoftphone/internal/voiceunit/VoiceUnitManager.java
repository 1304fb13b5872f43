package cz.dorvezo.libsoftphone.internal.voiceunit;

/**
 * A part of the voice unit that the engine creates and drives through its lifecycle.
 */
public abstract class VoiceUnitManager {
    public abstract void onCreate();

    public abstract void onPause();
}
