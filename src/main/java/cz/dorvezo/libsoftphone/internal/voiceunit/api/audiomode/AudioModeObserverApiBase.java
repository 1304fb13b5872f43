package cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode;

import android.media.AudioManager;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.internal.voiceunit.AudioMode;

/**
 * Waits for the audio mode to change: the listener hears of each mode seen until it accepts one;
 * if it accepts none within the timeout, the timeout is reported, once.
 */
public abstract class AudioModeObserverApiBase {
    public interface Listener {
        /**
         * @return true to accept the mode and end the wait
         */
        boolean onAudioModeSwitchDetected(AudioMode mode);

        void onAudioModeSwitchTimeout();
    }

    protected final AudioManager mAudioManager;
    /**
     * A single Runnable instance, so removeCallbacks finds the posted timeout.
     */
    private final Runnable mTimeout = this::onTimeout;
    private Listener mListener;

    protected AudioModeObserverApiBase(AudioManager audioManager) {
        mAudioManager = audioManager;
    }

    public void waitForModeSwitch(long timeoutMillis, Listener listener) {
        // Any wait still running ends first: its timeout is cancelled, and its listener hears
        // nothing more.
        stopWaiting();
        mListener = listener;
        startObserving();
        AndroidUtil.handler.postDelayed(mTimeout, timeoutMillis);
    }

    /**
     * Ends any wait without telling the listener.
     */
    public void tearDown() {
        stopWaiting();
    }

    /**
     * Called on the main thread by the implementations with each mode they see.
     */
    protected void onModeChanged(int mode) {
        // Read once, in case a wait ends while the listener runs.
        Listener listener = mListener;
        // A mode that fromValue does not know throws here.
        if (listener != null && listener.onAudioModeSwitchDetected(AudioMode.fromValue(mode))) {
            stopWaiting();
        }
    }

    protected abstract void startObserving();

    protected abstract void stopObserving();

    private void onTimeout() {
        Listener listener = mListener;
        // Stopped first: the listener may start a new wait.
        stopWaiting();
        if (listener != null) {
            listener.onAudioModeSwitchTimeout();
        }
    }

    private void stopWaiting() {
        // Only a wait that is active is stopped, so repeated calls stop observing once.
        if (mListener != null) {
            mListener = null;
            AndroidUtil.handler.removeCallbacks(mTimeout);
            stopObserving();
        }
    }
}
