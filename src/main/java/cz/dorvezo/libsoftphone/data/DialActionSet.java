/*
 * Turns a gesture into what a dial does: a single tap yields a voice call and a long press a video
 * call.
 */
package cz.dorvezo.libsoftphone.data;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class DialActionSet {
    public enum DialAction {
        VoiceCall,
        VideoCall
    }

    /**
     * Holds exactly one action in an unmodifiable EnumSet, so callers of getActions cannot change
     * it.
     */
    private final Set<DialAction> mActions;

    private DialActionSet(DialAction action) {
        mActions = Collections.unmodifiableSet(EnumSet.of(action));
    }

    public static DialActionSet dialActionSetForSingleTap() {
        return new DialActionSet(DialAction.VoiceCall);
    }

    public static DialActionSet dialActionSetForLongPress() {
        return new DialActionSet(DialAction.VideoCall);
    }

    public Set<DialAction> getActions() {
        return mActions;
    }
}
