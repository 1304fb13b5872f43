/*
 * Switches the system audio mode on request from native code and reports back through two native
 * callbacks whether an acceptable mode was reached. onCreate must run first, since it picks the
 * mode observer that setMode relies on, and onPause tears that observer down. A request succeeds
 * at once if the current mode is already acceptable; otherwise it arms the observer with a 500 ms
 * timeout and then calls AudioManager.setMode, unless the current mode is InCall or a Telecom
 * connection service exists. On timeout, an InCommunication target gets one forced retry that
 * bypasses those two guards.
 */
package cz.dorvezo.libsoftphone.internal.voiceunit;

import android.media.AudioManager;
import android.os.Build;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.ali.JNI;
import cz.dorvezo.ali.Log;
import cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.AudioModeObserverApiBase;
import cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.compat.AudioModeObserverApi21Impl;
import cz.dorvezo.libsoftphone.internal.voiceunit.api.audiomode.compat.AudioModeObserverApi31Impl;
import cz.dorvezo.libsoftphone.telecom.ConnectionService;
import cz.dorvezo.libsoftphone.telecom.TelecomUtil;

import java.util.Arrays;
import java.util.List;

public class AudioModeManager extends VoiceUnitManager {

    private static final Log LOG = VoiceUnitLog.createLog(AudioModeManager.class);

    /**
     * How long the observer waits for a mode change before calling onAudioModeSwitchTimeout.
     */
    private static final long MODE_SWITCH_TIMEOUT_MILLIS = 500;

    private final AudioManager mAudioManager;
    /**
     * Assigned in onCreate and used by setMode without a null check.
     */
    private AudioModeObserverApiBase mObserver;

    @JNI
    public AudioModeManager() {
        mAudioManager = AndroidUtil.getSystemService(AudioManager.class);
    }

    @JNI
    private native void onModeSwitchSuccess();

    @JNI
    private native void onModeSwitchFailed();

    /**
     * Rejects a desired mode missing from acceptableModes by logging and returning without calling
     * either native callback; otherwise it starts an unforced switch.
     */
    @JNI
    protected void setMode(AudioMode mode, AudioMode[] acceptableModes) {
        List<AudioMode> acceptableModesList = Arrays.asList(acceptableModes);
        if (!acceptableModesList.contains(mode)) {
            LOG.fail("Requested mode %s is not in the list of acceptable modes: %s", mode, AudioModeUtil.formatAudioModeList(acceptableModesList));
            return;
        }
        setMode(mode, acceptableModesList, false);
    }

    private void setMode(AudioMode desiredMode, List<AudioMode> acceptableModes, boolean forceMode) {
        final String acceptableModesStr = AudioModeUtil.formatAudioModeList(acceptableModes);

        LOG.info("Mode switch requested, target mode: %s (enforce: %b), acceptable modes: %s", desiredMode,
                forceMode, acceptableModesStr);

        final AudioMode oldMode = getMode();
        // If the current mode is already acceptable, nothing is changed. Success is posted to
        // AndroidUtil.handler rather than called directly, so it arrives after this call returns.
        // For example, with acceptable modes InCommunication and InCall and current mode InCall,
        // success is reported at once.
        if (acceptableModes.contains(oldMode)) {
            AndroidUtil.handler.post(() -> reportSuccess(desiredMode, desiredMode));
            return;
        }

        // A request for Normal during an external call returns without arming the observer and
        // without calling either callback.
        if (desiredMode == AudioMode.Normal && TelecomUtil.hasExternalCall()) {
            LOG.info("Not switching audio mode to normal, because external call was detected...");
            return;
        }

        // Start watching for the mode change before requesting it
        mObserver.waitForModeSwitch(MODE_SWITCH_TIMEOUT_MILLIS, new AudioModeObserverApiBase.Listener() {
            // Success is reported with the pre-request mode as the old mode, and only for an
            // acceptable detected mode; the boolean goes back to the observer.
            @Override
            public boolean onAudioModeSwitchDetected(AudioMode mode) {
                LOG.info("Audio mode switch detected, new mode: %s, target mode: %s, acceptable modes: %s", mode, desiredMode, acceptableModesStr);
                if (acceptableModes.contains(mode)) {
                    reportSuccess(oldMode, mode);
                    return true;
                }
                return false;
            }

            // On the unforced attempt, a target of InCommunication still not reached after 500 ms
            // triggers a forced retry. If that retry also times out, forceMode is true, so failure
            // is reported.
            @Override
            public void onAudioModeSwitchTimeout() {
                final AudioMode currentMode = getMode();
                LOG.info("Audio mode switch timeout, current mode: %s, target mode: %s, acceptable modes: %s", currentMode, desiredMode, acceptableModesStr);
                if (acceptableModes.contains(currentMode)) {
                    reportSuccess(oldMode, desiredMode);
                } else if (!forceMode && shouldEnforceTargetMode(desiredMode)) {
                    forceSetMode(desiredMode, acceptableModes);
                } else {
                    reportFailure(currentMode, desiredMode);
                }
            }
        });

        // These guards run after the observer is armed, so even when they return early the
        // listener above still decides the outcome.
        if (isModeSwitchForbidden(oldMode)) {
            if (!forceMode) {
                LOG.warning("Audio mode switch is forbidden. Will not change mode.");
                return;
            } else {
                LOG.warning("Audio mode switch is forbidden, forcing audio mode switch.");
            }
        }

        // While a Telecom connection service exists, the unforced attempt leaves the change to
        // Telecom and relies on the listener to notice it.
        if (ConnectionService.hasInstance()) {
            if (!forceMode) {
                LOG.info("Audio mode switch is Telecom API responsibility. Will not change mode.");
                return;
            } else {
                LOG.warning("Telecom API failed to switch audio mode, forcing audio mode switch.");
            }
        }

        setAudioManagerMode(desiredMode);
    }

    private void setAudioManagerMode(AudioMode mode) {
        LOG.info("Switching audio mode to %s", mode);
        mAudioManager.setMode(mode.toAudioManagerConstant());
    }

    private void forceSetMode(AudioMode desiredMode, List<AudioMode> acceptableModes) {
        setMode(desiredMode, acceptableModes, true);
    }

    @JNI
    protected AudioMode getMode() {
        return AudioMode.fromValue(mAudioManager.getMode());
    }

    /**
     * InCall is the only mode from which an unforced switch is refused.
     */
    private boolean isModeSwitchForbidden(AudioMode mode) {
        return mode == AudioMode.InCall;
    }

    /**
     * Only an InCommunication target earns the forced retry on timeout.
     */
    private boolean shouldEnforceTargetMode(AudioMode mode) {
        return mode == AudioMode.InCommunication;
    }

    @Override
    public void onCreate() {
        LOG.debug("Initializing AudioModeManager");
        // Used only in the log line; setMode checks for the connection service again on each
        // request.
        boolean telecomDetected = ConnectionService.hasInstance();
        // VERSION_CODES.S is API level 31, so those devices get the API 31 observer and older ones
        // the API 21 one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mObserver = new AudioModeObserverApi31Impl(mAudioManager);
        } else {
            mObserver = new AudioModeObserverApi21Impl(mAudioManager);
        }
        LOG.info("Using %s (connection service use: %b)", mObserver.getClass().getSimpleName(), telecomDetected);
    }

    @Override
    public void onPause() {
        LOG.debug("Pausing AudioModeManager");
        mObserver.tearDown();
    }

    /**
     * Both report methods only log and then call the matching native callback.
     */
    private void reportFailure(AudioMode currentMode, AudioMode desiredMode) {
        LOG.warning("Mode switch failed, current mode: %s, desired mode: %s", currentMode, desiredMode);
        onModeSwitchFailed();
    }

    private void reportSuccess(AudioMode oldMode, AudioMode newMode) {
        LOG.info("Mode switch successful, old mode: %s, new mode: %s", oldMode, newMode);
        onModeSwitchSuccess();
    }
}
