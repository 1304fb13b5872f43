package cz.dorvezo.softphone.history.calllog.service.jni

import cz.dorvezo.ali.JNI

/**
 * A call as native code hands it over; direction and result are the names of the
 * CallLogEntry.Call enums.
 */
data class CallLogCallEntryNative @JNI constructor(
    override val id: Long?,
    override val timestamp: Long?,
    val uri: String,
    val name: String?,
    val direction: String,
    val result: String,
    val duration: Long?,
) : CallLogEntryNative
