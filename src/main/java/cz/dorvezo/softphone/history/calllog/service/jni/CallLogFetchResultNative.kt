package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

/**
 * The outcome of the last fetch from the server.
 */
data class CallLogFetchResultNative @JNI constructor(
    val isSuccess: Boolean,
)
