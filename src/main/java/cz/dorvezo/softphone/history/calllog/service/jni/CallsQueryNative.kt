package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

/**
 * A null array sets no filter; results are CallLogEntry.Call.Result names.
 */
class CallsQueryNative @JNI constructor(
    val ids: LongArray?,
    val uris: Array<String>?,
    val results: Array<String>?,
)
