package cz.dorvezo.libsoftphone;

import cz.dorvezo.ali.JNI;
import cz.dorvezo.libsoftphone.data.DialActionSet;
import cz.dorvezo.libsoftphone.event.StreamParty;

/**
 * Groups native entry points by area. It is never instantiated.
 */
public final class Instance {
    private Instance() {
    }

    public static final class Registration {
        private Registration() {
        }

        /**
         * The id of the account that calls are placed from, or null when there is none.
         */
        @JNI
        public static native String getDefaultAccountId();
    }

    public static final class Calls {
        private Calls() {
        }

        /**
         * Dials the party from the given account, with the actions in the set.
         */
        @JNI
        public static native void dial(StreamParty party, String accountId, DialActionSet dialActionSet);
    }
}
