// Stand-in for the native engine's call history server (the C++ side of CallLogServiceNative), as a
// Robolectric shadow: calls and voicemails are held in memory and filled by the run or the test.
package cz.dorvezo.engine;

import android.os.Handler;
import android.os.Looper;

import cz.dorvezo.ali.Result;
import cz.dorvezo.ali.belts.BeltJNI;
import cz.dorvezo.softphone.history.calllog.service.jni.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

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

    public static int getFetchCount() {
        return sFetchCount;
    }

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
        return range(sCalls.stream().filter(call -> query == null || (has(query.getIds(), call.getId())
                && has(query.getUris(), call.getUri()) && has(query.getResults(), call.getResult()))), offset, limit)
                .toArray(CallLogCallEntryNative[]::new);
    }

    @Implementation
    protected static CallLogVoiceMailEntryNative[] getVoiceMailRange(Integer offset, Integer limit,
            VoiceMailsQueryNative query) {
        return range(sVoiceMails.stream().filter(voiceMail -> query == null || (has(query.getIds(), voiceMail.getId())
                && has(query.getReadStates(), voiceMail.isRead()))),
                offset, limit).toArray(CallLogVoiceMailEntryNative[]::new);
    }

    /** Answers the callback: an error for an unknown id or one that can't be deleted. */
    @Implementation
    protected static void deleteVoiceMail(Long id, CallLogServiceNative.OnVoiceMailRemoved onVoiceMailRemoved) {
        CallLogVoiceMailEntryNative voiceMail = sVoiceMails.stream()
                .filter(entry -> entry.getId().equals(id)).findFirst().orElse(null);
        Result<Void, List<String>> result = Result.ofOk(null);
        if (voiceMail == null || voiceMail.getDeletionUrl() == null) {
            result = Result.ofErr(Collections.singletonList("Voicemail " + id + " can't be deleted"));
        } else {
            sVoiceMails.remove(voiceMail);
            sVoiceMailServer.changed(id);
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

    private static boolean has(long[] values, long value) {
        return values == null || Arrays.stream(values).anyMatch(candidate -> candidate == value);
    }

    private static boolean has(boolean[] values, Boolean value) {
        if (values == null) {
            return true;
        }
        for (boolean candidate : values) {
            if (value != null && candidate == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(Object[] values, Object value) {
        return values == null || Arrays.asList(values).contains(value);
    }

    /** The entries newest first, from the offset on, at most limit of them. */
    private static <T extends CallLogEntryNative> Stream<T> range(Stream<T> entries, Integer offset, Integer limit) {
        return entries.sorted(Comparator.comparing(CallLogEntryNative::getTimestamp).reversed())
                .skip(offset == null ? 0 : offset)
                .limit(limit == null ? Long.MAX_VALUE : limit);
    }
}
