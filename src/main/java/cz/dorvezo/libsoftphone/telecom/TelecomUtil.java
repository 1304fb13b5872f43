package cz.dorvezo.libsoftphone.telecom;

import android.telecom.TelecomManager;

import cz.dorvezo.ali.AndroidUtil;

public final class TelecomUtil {
    private TelecomUtil() {
    }

    /**
     * Whether a call, of this app or another, is in progress.
     */
    public static boolean hasExternalCall() {
        return AndroidUtil.getSystemService(TelecomManager.class).isInCall();
    }
}
