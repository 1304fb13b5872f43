/*
 * Wraps a single isFetching flag in a data class with a JNI-annotated constructor.
 */
package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

data class CallLogFetchingStateNative @JNI constructor(
    val isFetching: Boolean,
)
