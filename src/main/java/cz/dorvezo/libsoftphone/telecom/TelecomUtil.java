/*
 * Asks TelecomManager whether any call is in progress; needs AndroidUtil's context to be set
 * first.
 */
package cz.dorvezo.libsoftphone.telecom;

import android.telecom.TelecomManager;

import cz.dorvezo.ali.AndroidUtil;

public final class TelecomUtil {
    private TelecomUtil() {
    }

    public static boolean hasExternalCall() {
        return AndroidUtil.getSystemService(TelecomManager.class).isInCall();
    }
}
