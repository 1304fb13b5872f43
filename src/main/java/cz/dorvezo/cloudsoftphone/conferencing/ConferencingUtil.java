/*
 * Reads the conferencing switch from the default shared preferences; it counts as off until true
 * is stored under PREF_CHIME_CONFERENCING_ENABLED.
 */
package cz.dorvezo.cloudsoftphone.conferencing;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ConferencingUtil {
    public static final String PREF_CHIME_CONFERENCING_ENABLED = "chime_conferencing_enabled";

    private ConferencingUtil() {
    }

    public static boolean isChimeConferencingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_CHIME_CONFERENCING_ENABLED, false);
    }
}
