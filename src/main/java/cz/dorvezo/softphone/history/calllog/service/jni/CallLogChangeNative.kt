package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

/**
 * An entry that was added, changed or removed.
 */
data class CallLogChangeNative @JNI constructor(
    val id: Long,
)
