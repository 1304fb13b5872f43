/*
 * Declares the Kotlin side of a native call-log service, with each function on this object an
 * external JNI entry point marked @JvmStatic so native code binds it as a static method. Calls and
 * voicemails get parallel sets of functions: capability checks, counts, one-shot range reads,
 * observable ranges and change streams returned as BeltJNI values, requests to load past entries,
 * and fetching-state and fetch-result streams. Voicemail deletion returns nothing and reports its
 * outcome through the OnVoiceMailRemoved callback instead.
 */
package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.Result
import cz.dorvezo.ali.belts.BeltJNI

import kotlin.jvm.JvmStatic

object CallLogServiceNative {
    @JvmStatic
    @JNI
    external fun supportsVoiceMails(): Boolean

    @JvmStatic
    @JNI
    external fun supportsCalls(): Boolean

    @JvmStatic
    @JNI
    external fun observeCallChanges(): BeltJNI<Array<CallLogChangeNative>>

    @JvmStatic
    @JNI
    external fun observeVoiceMailChanges(): BeltJNI<Array<CallLogChangeNative>>

    @JvmStatic
    @JNI
    external fun getCallCount(query: CallsQueryNative?): Int

    /**
     * Offset, limit and query are all nullable, so native code must handle any of them being
     * absent.
     */
    @JvmStatic
    @JNI
    external fun getCallRange(
            offset: Int?,
            limit: Int?,
            query: CallsQueryNative?
    ): Array<CallLogCallEntryNative>

    /**
     * Takes the same arguments as getCallRange but returns a BeltJNI of the entry array instead of
     * a snapshot.
     */
    @JvmStatic
    @JNI
    external fun observeCallRange(
            offset: Int?,
            limit: Int?,
            query: CallsQueryNative?
    ): BeltJNI<Array<CallLogCallEntryNative>>

    @JvmStatic
    @JNI
    external fun getVoiceMailCount(query: VoiceMailsQueryNative?): Int

    @JvmStatic
    @JNI
    external fun getVoiceMailRange(
            offset: Int?,
            limit: Int?,
            query: VoiceMailsQueryNative?
    ): Array<CallLogVoiceMailEntryNative>

    @JvmStatic
    @JNI
    external fun observeVoiceMailRange(
            offset: Int?,
            limit: Int?,
            query: VoiceMailsQueryNative?
    ): BeltJNI<Array<CallLogVoiceMailEntryNative>>

    /**
     * Returns Unit; success or failure reaches the caller only through onVoiceMailRemoved.
     */
    @JvmStatic
    @JNI
    external fun deleteVoiceMail(
        id: Long?,
        onVoiceMailRemoved: OnVoiceMailRemoved?
    )

    /**
     * Takes a plain non-null count and returns nothing, so any outcome has to be read from the
     * observe functions.
     */
    @JvmStatic
    @JNI
    external fun loadPastVoiceMails(count: Int)

    @JvmStatic
    @JNI
    external fun loadPastCalls(count: Int)

    @JvmStatic
    @JNI
    external fun observeCallsFetching(): BeltJNI<CallLogFetchingStateNative>

    @JvmStatic
    @JNI
    external fun observeVoiceMailsFetching(): BeltJNI<CallLogFetchingStateNative>

    @JvmStatic
    @JNI
    external fun observeCallsFetchResult(): BeltJNI<CallLogFetchResultNative>

    @JvmStatic
    @JNI
    external fun observeVoiceMailsFetchResult(): BeltJNI<CallLogFetchResultNative>

    @JNI
    interface OnVoiceMailRemoved {
        // The Result's error side is a list of strings; the success side is Void.
        @JNI
        fun onVoiceMailRemoved(result: Result<Void, List<String>>)
    }
}
