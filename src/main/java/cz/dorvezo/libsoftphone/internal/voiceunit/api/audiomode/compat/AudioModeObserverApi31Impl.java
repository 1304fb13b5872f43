/*
 * Observes mode changes through AudioManager's mode listener, available from API 31. The executor
 * posts each callback to the main handler, so onModeChanged runs on the main thread.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.compat;

import android.media.AudioManager;

import androidx.annotation.RequiresApi;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.AudioModeObserverApiBase;

@RequiresApi(31)
public class AudioModeObserverApi31Impl extends AudioModeObserverApiBase {
    /**
     * Kept in a field so removeOnModeChangedListener gets the same instance that was added.
     */
    private final AudioManager.OnModeChangedListener mModeListener = this::onModeChanged;

    public AudioModeObserverApi31Impl(AudioManager audioManager) {
        super(audioManager);
    }

    @Override
    protected void startObserving() {
        mAudioManager.addOnModeChangedListener(AndroidUtil.handler::post, mModeListener);
    }

    @Override
    protected void stopObserving() {
        mAudioManager.removeOnModeChangedListener(mModeListener);
    }
}
