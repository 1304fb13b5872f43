/*
 * Formats modes as a bracketed, comma-separated list of their enum names, for example "[Normal,
 * InCall]".
 */
package cz.dorvezo.libsoftphone.internal.voiceunit;

import android.text.TextUtils;

import java.util.List;

public final class AudioModeUtil {
    private AudioModeUtil() {
    }

    public static String formatAudioModeList(List<AudioMode> modes) {
        return "[" + TextUtils.join(", ", modes) + "]";
    }
}
