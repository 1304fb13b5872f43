/*
 * Abstract voice unit manager with creation and pause hooks for subclasses.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit;

public abstract class VoiceUnitManager {
    public abstract void onCreate();

    public abstract void onPause();
}
