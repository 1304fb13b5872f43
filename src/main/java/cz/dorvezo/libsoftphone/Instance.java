package cz.dorvezo.libsoftphone;

import cz.dorvezo.ali.JNI;
import cz.dorvezo.libsoftphone.data.DialActionSet;
import cz.dorvezo.libsoftphone.event.StreamParty;

/**
 * The native engine's entry points.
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
         * Places a call to the party from the account, with the actions of the set.
         */
        @JNI
        public static native void dial(StreamParty party, String accountId, DialActionSet dialActionSet);
    }
}
