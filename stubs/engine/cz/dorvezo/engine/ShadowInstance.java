// Stand-in for the native engine's account registry and call placing (the C++ side of
// Instance.Registration and Instance.Calls), as Robolectric shadows: the default account is set by
// the run or the test, and the calls placed are kept for it to read.
package cz.dorvezo.engine;

import cz.dorvezo.libsoftphone.Instance;
import cz.dorvezo.libsoftphone.data.DialActionSet;
import cz.dorvezo.libsoftphone.event.StreamParty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public final class ShadowInstance {
    private ShadowInstance() {
    }

    /** A call that the engine was asked to place. */
    public static final class PlacedCall {
        public final StreamParty party;
        public final String accountId;
        public final DialActionSet dialActionSet;

        PlacedCall(StreamParty party, String accountId, DialActionSet dialActionSet) {
            this.party = party;
            this.accountId = accountId;
            this.dialActionSet = dialActionSet;
        }
    }

    @Implements(Instance.Registration.class)
    public static class ShadowRegistration {
        private static String sDefaultAccountId;

        public static void setDefaultAccountId(String accountId) {
            sDefaultAccountId = accountId;
        }

        public static void reset() {
            sDefaultAccountId = null;
        }

        @Implementation
        protected static String getDefaultAccountId() {
            return sDefaultAccountId;
        }
    }

    @Implements(Instance.Calls.class)
    public static class ShadowCalls {
        private static final List<PlacedCall> sPlacedCalls = new ArrayList<>();

        public static List<PlacedCall> getPlacedCalls() {
            return sPlacedCalls;
        }

        public static void reset() {
            sPlacedCalls.clear();
        }

        @Implementation
        protected static void dial(StreamParty party, String accountId, DialActionSet dialActionSet) {
            sPlacedCalls.add(new PlacedCall(party, accountId, dialActionSet));
        }
    }
}
