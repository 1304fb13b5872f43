/*
 * Observes mode changes by polling. startObserving records the current mode. poll then reruns
 * every 20 ms on the main handler and hands onModeChanged only modes that differ from the last one
 * seen.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.compat;

import android.media.AudioManager;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.AudioModeObserverApiBase;

/**
 * Before API 31 AudioManager tells nobody of mode changes, so the mode is polled on the main thread.
 */
public class AudioModeObserverApi21Impl extends AudioModeObserverApiBase {
    private static final long POLL_INTERVAL_MILLIS = 20;

    private final Runnable mPoll = this::poll;
    /**
     * Starts at the mode that was current when observing began, so that mode itself is never
     * reported.
     */
    private int mLastMode;

    public AudioModeObserverApi21Impl(AudioManager audioManager) {
        super(audioManager);
    }

    @Override
    protected void startObserving() {
        mLastMode = mAudioManager.getMode();
        AndroidUtil.handler.postDelayed(mPoll, POLL_INTERVAL_MILLIS);
    }

    @Override
    protected void stopObserving() {
        AndroidUtil.handler.removeCallbacks(mPoll);
    }

    private void poll() {
        // Reposted before onModeChanged runs. That call may end the wait, and stopObserving then
        // removes this very post; posting afterwards would leave polling running after the wait
        // ended.
        AndroidUtil.handler.postDelayed(mPoll, POLL_INTERVAL_MILLIS);
        int mode = mAudioManager.getMode();
        if (mode != mLastMode) {
            mLastMode = mode;
            onModeChanged(mode);
        }
    }
}
