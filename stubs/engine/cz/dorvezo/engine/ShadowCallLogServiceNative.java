// Stand-in for the native engine's call history server (the C++ side of CallLogServiceNative), as a
// Robolectric shadow: calls and voicemails are held in memory and filled by the run or the test.
package cz.dorvezo.engine;

import android.os.Handler;
import android.os.Looper;

import cz.dorvezo.ali.Result;
import cz.dorvezo.ali.belts.BeltJNI;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogCallEntryNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogChangeNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogEntryNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogFetchResultNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogFetchingStateNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogServiceNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogVoiceMailEntryNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallsQueryNative;
import cz.dorvezo.softphone.history.calllog.service.jni.VoiceMailsQueryNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@Implements(CallLogServiceNative.class)
public class ShadowCallLogServiceNative {
    /** How long a fetch from the server takes. */
    public static final long FETCH_MILLIS = 1000;

    private static final List<CallLogCallEntryNative> sCalls = new ArrayList<>();
    private static final List<CallLogVoiceMailEntryNative> sVoiceMails = new ArrayList<>();
    private static Server sCallServer = new Server();
    private static Server sVoiceMailServer = new Server();
    private static boolean sFetchFails;
    private static int sFetchCount;

    /** The belts of one list: changes, fetching and the last fetch's result. */
    private static final class Server {
        final BeltJNI<CallLogChangeNative[]> changes = new BeltJNI<>(new CallLogChangeNative[0]);
        final BeltJNI<CallLogFetchingStateNative> fetching = new BeltJNI<>(new CallLogFetchingStateNative(false));
        final BeltJNI<CallLogFetchResultNative> fetchResult = new BeltJNI<>(new CallLogFetchResultNative(true));

        void changed(long id) {
            changes.update(new CallLogChangeNative[]{new CallLogChangeNative(id)});
        }

        void fetch() {
            sFetchCount++;
            fetching.update(new CallLogFetchingStateNative(true));
            boolean success = !sFetchFails;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                fetching.update(new CallLogFetchingStateNative(false));
                fetchResult.update(new CallLogFetchResultNative(success));
            }, FETCH_MILLIS);
        }
    }

    public static void addCall(CallLogCallEntryNative call) {
        sCalls.add(call);
        sCallServer.changed(call.getId());
    }

    public static void addVoiceMail(CallLogVoiceMailEntryNative voiceMail) {
        sVoiceMails.add(voiceMail);
        sVoiceMailServer.changed(voiceMail.getId());
    }

    /** Whether the fetches started from now on fail. */
    public static void setFetchFails(boolean fails) {
        sFetchFails = fails;
    }

    /** How many fetches of either list were started. */
    public static int getFetchCount() {
        return sFetchCount;
    }

    @Resetter
    public static void reset() {
        sCalls.clear();
        sVoiceMails.clear();
        sFetchFails = false;
        sFetchCount = 0;
        sCallServer = new Server();
        sVoiceMailServer = new Server();
    }

    @Implementation
    protected static BeltJNI<CallLogChangeNative[]> observeCallChanges() {
        return sCallServer.changes;
    }

    @Implementation
    protected static BeltJNI<CallLogChangeNative[]> observeVoiceMailChanges() {
        return sVoiceMailServer.changes;
    }

    @Implementation
    protected static CallLogCallEntryNative[] getCallRange(Integer offset, Integer limit, CallsQueryNative query) {
        return range(sCalls, offset, limit, call -> query == null
                || (matches(query.getIds(), call)
                && (query.getUris() == null || Arrays.asList(query.getUris()).contains(call.getUri()))
                && (query.getResults() == null || Arrays.asList(query.getResults()).contains(call.getResult()))))
                .toArray(new CallLogCallEntryNative[0]);
    }

    @Implementation
    protected static CallLogVoiceMailEntryNative[] getVoiceMailRange(Integer offset, Integer limit,
            VoiceMailsQueryNative query) {
        return range(sVoiceMails, offset, limit, voiceMail -> query == null
                || (matches(query.getIds(), voiceMail)
                && (query.getReadStates() == null || (voiceMail.isRead() != null
                && contains(query.getReadStates(), voiceMail.isRead())))))
                .toArray(new CallLogVoiceMailEntryNative[0]);
    }

    /** Answers the callback: an error for an unknown id or one that can't be deleted. */
    @Implementation
    protected static void deleteVoiceMail(Long id, CallLogServiceNative.OnVoiceMailRemoved onVoiceMailRemoved) {
        CallLogVoiceMailEntryNative voiceMail = sVoiceMails.stream()
                .filter(entry -> entry.getId().equals(id)).findFirst().orElse(null);
        Result<Void, List<String>> result;
        if (voiceMail == null) {
            result = Result.ofErr(Collections.singletonList("No voicemail " + id));
        } else if (voiceMail.getDeletionUrl() == null) {
            result = Result.ofErr(Collections.singletonList("Voicemail " + id + " can't be deleted"));
        } else {
            sVoiceMails.remove(voiceMail);
            sVoiceMailServer.changed(id);
            result = Result.ofOk(null);
        }
        if (onVoiceMailRemoved != null) {
            onVoiceMailRemoved.onVoiceMailRemoved(result);
        }
    }

    @Implementation
    protected static void loadPastCalls(int count) {
        sCallServer.fetch();
    }

    @Implementation
    protected static void loadPastVoiceMails(int count) {
        sVoiceMailServer.fetch();
    }

    @Implementation
    protected static BeltJNI<CallLogFetchingStateNative> observeCallsFetching() {
        return sCallServer.fetching;
    }

    @Implementation
    protected static BeltJNI<CallLogFetchingStateNative> observeVoiceMailsFetching() {
        return sVoiceMailServer.fetching;
    }

    @Implementation
    protected static BeltJNI<CallLogFetchResultNative> observeCallsFetchResult() {
        return sCallServer.fetchResult;
    }

    @Implementation
    protected static BeltJNI<CallLogFetchResultNative> observeVoiceMailsFetchResult() {
        return sVoiceMailServer.fetchResult;
    }

    private static boolean matches(long[] ids, CallLogEntryNative entry) {
        return ids == null || Arrays.stream(ids).anyMatch(id -> id == entry.getId());
    }

    private static boolean contains(boolean[] values, boolean value) {
        for (boolean candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /** The entries that pass, newest first, from the offset on, at most limit of them. */
    private static <T extends CallLogEntryNative> List<T> range(List<T> entries, Integer offset, Integer limit,
            Predicate<T> filter) {
        return entries.stream()
                .filter(filter)
                .sorted(Comparator.comparing(CallLogEntryNative::getTimestamp).reversed())
                .skip(offset == null ? 0 : offset)
                .limit(limit == null ? Long.MAX_VALUE : limit)
                .collect(Collectors.toList());
    }
}
