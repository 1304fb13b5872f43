/*
 * Turns the native call log engine into Kotlin types. Reads go straight to CallLogServiceNative
 * with an offset and a limit, and each native record is mapped to a CallLogEntry. Native belts
 * become flows that start with their current value. Voicemail deletion waits for the native
 * callback as a suspend call. Queries are converted with toNative before each read, and the
 * fetching state is combined from two belts.
 */
package cz.dorvezo.softphone.history.calllog.service

import android.net.Uri
import cz.dorvezo.ali.Result
import cz.dorvezo.ali.belts.BeltJNI
import cz.dorvezo.softphone.history.calllog.data.CallLogEntry
import cz.dorvezo.softphone.history.calllog.data.CallLogFetchingState
import cz.dorvezo.softphone.history.calllog.data.CallLogQuery
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogCallEntryNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogChangeNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogFetchResultNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogFetchingStateNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogServiceNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogVoiceMailEntryNative
import cz.dorvezo.softphone.history.calllog.service.jni.CallsQueryNative
import cz.dorvezo.softphone.history.calllog.service.jni.VoiceMailsQueryNative
import java.time.Duration
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The call history kept on the server, as the native engine serves it. The app creates one.
 */
class CallLogService {

    /**
     * Reads one call by id: a query for that id alone over the whole range, giving the first match
     * or null when there is none.
     */
    fun getCall(id: Long): CallLogEntry.Call? =
        getCalls(CallLogQuery.CallsQuery().withIds(id), CallLogQuery.PageInfo.all()).firstOrNull()

    /**
     * Same lookup as getCall, for a voicemail id.
     */
    fun getVoiceMail(id: Long): CallLogEntry.VoiceMail? =
        getVoiceMails(CallLogQuery.VoiceMailsQuery().withIds(id), CallLogQuery.PageInfo.all()).firstOrNull()

    /**
     * Runs synchronously through native code. The page picks the range: offset 40 and limit 20 ask
     * for the 41st to the 60th entry. Each record then goes through toEntry.
     */
    fun getCalls(query: CallLogQuery.CallsQuery, page: CallLogQuery.PageInfo): List<CallLogEntry.Call> =
        CallLogServiceNative.getCallRange(page.offset, page.limit, query.toNative()).map { it.toEntry() }

    fun getVoiceMails(query: CallLogQuery.VoiceMailsQuery, page: CallLogQuery.PageInfo): List<CallLogEntry.VoiceMail> =
        CallLogServiceNative.getVoiceMailRange(page.offset, page.limit, query.toNative()).map { it.toEntry() }

    /**
     * The first item is the belt's current value, not a new change; CallLogDao drops it.
     */
    fun observeCallChanges(): Flow<Array<CallLogChangeNative>> = CallLogServiceNative.observeCallChanges().asFlow()

    fun observeVoiceMailChanges(): Flow<Array<CallLogChangeNative>> =
        CallLogServiceNative.observeVoiceMailChanges().asFlow()

    /**
     * The error holds the reasons that the server gave.
     */
    suspend fun deleteVoiceMail(id: Long): Result<Void, List<String>> = suspendCancellableCoroutine { continuation ->
        CallLogServiceNative.deleteVoiceMail(id, object : CallLogServiceNative.OnVoiceMailRemoved {
            // The native callback resumes the suspended caller with the result. If the coroutine
            // was cancelled first, the result is dropped. A second callback would make resume
            // throw IllegalStateException.
            override fun onVoiceMailRemoved(result: Result<Void, List<String>>) {
                continuation.resume(result)
            }
        })
    }

    /**
     * Asks native code to load more past calls; progress and failure are seen through
     * observeIsFetchingCalls.
     */
    fun fetchCalls(count: Int) = CallLogServiceNative.loadPastCalls(count)

    fun fetchVoiceMails(count: Int) = CallLogServiceNative.loadPastVoiceMails(count)

    fun observeIsFetchingCalls(): Flow<CallLogFetchingState> =
        fetchingState(CallLogServiceNative.observeCallsFetching(), CallLogServiceNative.observeCallsFetchResult())

    fun observeIsFetchingVoiceMails(): Flow<CallLogFetchingState> =
        fetchingState(CallLogServiceNative.observeVoiceMailsFetching(), CallLogServiceNative.observeVoiceMailsFetchResult())

    /**
     * combine emits once both belts have given a value, which asFlow gives at once, and then on
     * each change of either. isFailed follows the last fetch result, so it can stay true while a
     * new fetch is running.
     */
    private fun fetchingState(fetching: BeltJNI<CallLogFetchingStateNative>, result: BeltJNI<CallLogFetchResultNative>) =
        fetching.asFlow().combine(result.asFlow()) { isFetching, lastResult ->
            CallLogFetchingState(isFetching = isFetching.isFetching, isFailed = !lastResult.isSuccess)
        }

    /**
     * Null filters stay null rather than becoming empty arrays; call results go over as enum
     * names.
     */
    private fun CallLogQuery.CallsQuery.toNative() = CallsQueryNative(
        ids?.toLongArray(),
        uris?.toTypedArray(),
        results?.map { it.name }?.toTypedArray(),
    )

    /**
     * Voicemail results become booleans: true for Read and false for any other result.
     */
    private fun CallLogQuery.VoiceMailsQuery.toNative() = VoiceMailsQueryNative(
        ids?.toLongArray(),
        results?.map { it == CallLogEntry.VoiceMail.Result.Read }?.toBooleanArray(),
    )

    /**
     * A missing id becomes 0 and a missing timestamp the epoch. direction and result must name an
     * enum constant, or valueOf throws IllegalArgumentException. A missing duration stays null.
     */
    private fun CallLogCallEntryNative.toEntry() = CallLogEntry.Call(
        id = id ?: 0,
        timestamp = Date(timestamp ?: 0),
        uri = uri,
        displayName = name,
        direction = CallLogEntry.Call.Direction.valueOf(direction),
        result = CallLogEntry.Call.Result.valueOf(result),
        duration = duration?.let(Duration::ofSeconds),
    )

    private fun CallLogVoiceMailEntryNative.toEntry(): CallLogEntry.VoiceMail {
        val mediaUri = Uri.parse(mediaFileUri)
        // A missing duration becomes zero seconds, unlike calls, where it stays null.
        val mediaDuration = Duration.ofSeconds(duration ?: 0)
        // A null read state stays null, and the entry can be deleted only when native code gave a
        // deletion URL.
        return CallLogEntry.VoiceMail(
            id = id ?: 0,
            timestamp = Date(timestamp ?: 0),
            uri = fromUri,
            displayName = fromName,
            mediaFile = if (hasVideo) {
                // hasVideo picks the media kind; both kinds share the parsed URI and duration.
                CallLogEntry.VoiceMail.MediaFile.Video(mediaUri, mediaDuration)
            } else {
                CallLogEntry.VoiceMail.MediaFile.Audio(mediaUri, mediaDuration)
            },
            result = isRead?.let { if (it) CallLogEntry.VoiceMail.Result.Read else CallLogEntry.VoiceMail.Result.Unread },
            transcription = transcription,
            canBeDeleted = deletionUrl != null,
            pendingDeletion = pendingDeletion,
        )
    }

    /**
     * The current value first, then each update.
     */
    private fun <T> BeltJNI<T>.asFlow(): Flow<T> = callbackFlow {
        // trySend does not suspend, so updates from native code's thread never block on a slow
        // collector. A value that does not fit the channel's buffer is dropped.
        val listener = BeltJNI.Listener<T> { trySend(it) }
        // The listener is added before the current value is read, so an update arriving in between
        // is not lost, though it may be seen twice.
        addListener(listener)
        send(value)
        // The flow stays open until the collector cancels; the listener is then removed so the
        // belt keeps no reference to a closed channel.
        awaitClose { removeListener(listener) }
    }
}
